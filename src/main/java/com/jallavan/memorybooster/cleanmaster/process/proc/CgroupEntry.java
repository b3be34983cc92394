/*
 * Holds one parsed line of a process's cgroup file and can travel in a Parcel. The fields are
 * immutable once built, whether from the text line or from a parcel.
 */
package com.jallavan.memorybooster.cleanmaster.process.proc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of /proc/<pid>/cgroup, "id:controllers:group".
 */
public class CgroupEntry implements Parcelable {

	public static final Creator<CgroupEntry> CREATOR = new Creator<CgroupEntry>() {
		public CgroupEntry createFromParcel(Parcel parcel) {
			return new CgroupEntry(parcel);
		}

		public CgroupEntry[] newArray(int size) {
			return new CgroupEntry[size];
		}
	};

	public final int id;
	public final String controllers;
	public final String group;

	/**
	 * Needs at least three colon-separated fields with a non-empty third; otherwise it throws
	 * ArrayIndexOutOfBoundsException. A non-numeric first field throws NumberFormatException. A
	 * group that itself contains a colon keeps only its first part.
	 */
	protected CgroupEntry(String line) {
		String[] fields = line.split(":");
		id = Integer.parseInt(fields[0]);
		controllers = fields[1];
		group = fields[2];
	}

	protected CgroupEntry(Parcel parcel) {
		id = parcel.readInt();
		controllers = parcel.readString();
		group = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Must write in the same order the parcel constructor reads: id, controllers, group.
		parcel.writeInt(id);
		parcel.writeString(controllers);
		parcel.writeString(group);
	}
}
