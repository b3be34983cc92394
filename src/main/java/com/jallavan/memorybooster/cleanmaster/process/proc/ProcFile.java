/*
 * A File whose whole text is read once at construction and kept in content, for subclasses to
 * parse. It parcels as path then content, and the parcel constructor restores both without
 * touching the disk.
 */
package com.jallavan.memorybooster.cleanmaster.process.proc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {

	public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
		public ProcFile createFromParcel(Parcel parcel) {
			return new ProcFile(parcel);
		}

		public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

	public final String content;

    protected ProcFile(Parcel parcel) {
        super(parcel.readString());
        content = parcel.readString();
    }

	protected ProcFile(String file) throws IOException {
		super(file);
		content = readFile(file);
	}

	/**
	 * Lines are joined with "\n" and no trailing newline, so file text "a\nb\n" becomes "a\nb".
	 * The reader is closed in finally, and errors on close are ignored so that a read error is not
	 * hidden.
	 */
	protected static String readFile(String file) throws IOException {
		BufferedReader reader = null;

		try {
			StringBuilder result = new StringBuilder();
			reader = new BufferedReader(new FileReader(file));

			String line = reader.readLine();
			String separator = "";

            while (line != null) {
                result.append(separator);
				result.append(line);
				separator = "\n";
				line = reader.readLine();
			}

			return result.toString();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore.
				}
			}
		}
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long length() {
        return content.length();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order, path then content, must match ProcFile(Parcel).
        parcel.writeString(getAbsolutePath());
        parcel.writeString(content);
    }
}
