/*
 * Reads /proc/<pid>/status and looks up fields by name, with a helper that takes the uid from the
 * "Uid" line.
 */
package com.jallavan.memorybooster.cleanmaster.process.proc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

public final class ProcStatus extends ProcFile {

	public static final Parcelable.Creator<ProcStatus> CREATOR = new Parcelable.Creator<ProcStatus>() {
		public ProcStatus createFromParcel(Parcel parcel) {
			return new ProcStatus(parcel);
		}

		public ProcStatus[] newArray(int size) {
            return new ProcStatus[size];
        }
    };

	private ProcStatus(Parcel parcel) {
		super(parcel);
	}

	private ProcStatus(String file) throws IOException {
		super(file);
	}

	public static ProcStatus forPid(int pid) throws IOException {
		return new ProcStatus(String.format("/proc/%d/status", pid));
	}

	/**
	 * The Uid line holds several whitespace-separated ids, and only the first is used:
	 * "Uid:\t10057\t10057\t10057\t10057" gives 10057. A missing or unparsable field returns -1.
	 */
	public int getUid() {
		try {
			return Integer.parseInt(getStatusField("Uid").split("\\s+")[0]);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Matches the line starting with the name plus a colon, so "Uid" cannot match "Uidx:". Returns
	 * the trimmed text after the colon, or null if no line matches.
	 */
	public String getStatusField(String fieldName) {
		String[] fields = content.split("\n");

        for (String field : fields) {
            if (field.startsWith(fieldName + ":")) {
                return field.split(fieldName + ":")[1].trim();
            }
        }

		return null;
	}
}
