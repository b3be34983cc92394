package com.jallavan.memorybooster.cleanmaster.model.app;

/**
 * One app-cache rule of the junk database: the owning package, the path relative to a storage
 * volume, the item title and description, the warn level and the age in days shown in the label.
 */
public class CacheEntry {
	private String packageName;
	private String path;
	private String title;
	private String description;
	private int warnLevel;
	private int daysBefore;

	/**
	 * Values are kept as given, and nothing changes them afterwards. Because path is relative, one
	 * entry applies to each storage volume.
	 */
	public CacheEntry(String packageName, String path, String title, String description, int warnLevel, int daysBefore) {
		this.packageName = packageName;
		this.path = path;
		this.title = title;
		this.description = description;
		this.warnLevel = warnLevel;
		this.daysBefore = daysBefore;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getWarnLevel() {
		return warnLevel;
	}

	public int getDaysBefore() {
		return daysBefore;
	}
}
