/*
 * Reads /proc/<pid>/cgroup into one CgroupEntry per line and finds the entry that lists a given
 * controller. Parcels carry the base file data followed by the entry list.
 */
package com.jallavan.memorybooster.cleanmaster.process.proc;

import android.os.Parcel;

import java.io.IOException;
import java.util.ArrayList;

public final class Cgroup extends ProcFile {

	public static final Creator<Cgroup> CREATOR = new Creator<Cgroup>() {
		public Cgroup createFromParcel(Parcel parcel) {
			return new Cgroup(parcel);
		}

		public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };

	public final ArrayList<CgroupEntry> entries;

    private Cgroup(Parcel parcel) {
        super(parcel);
        // The read order, base data and then entries, has to match writeToParcel.
        entries = parcel.createTypedArrayList(CgroupEntry.CREATOR);
    }

	private Cgroup(String file) throws IOException {
		super(file);

		String[] entryLines = content.split("\n");
		entries = new ArrayList<>();

        for (String line : entryLines) {
            try {
				// Lines that CgroupEntry cannot parse, such as a blank line, are dropped.
				entries.add(new CgroupEntry(line));
			} catch (Exception e) {
				// Ignore.
			}
		}
	}

	public static Cgroup forPid(int pid) throws IOException {
		return new Cgroup(String.format("/proc/%d/cgroup", pid));
	}

	public CgroupEntry findEntry(String controller) {
        for (CgroupEntry entry : entries) {
            // Controllers are comma-separated and compared exactly, so "cpu,cpuacct" matches "cpu"
            // but not "cpuac"; if nothing matches, the method returns null.
            String[] controllers = entry.controllers.split(",");

            for (String candidate : controllers) {
                if (candidate.equals(controller)) {
                    return entry;
                }
            }
        }

		return null;
	}

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(entries);
    }
}
