/*
 * Describes one cleanable file, folder or app package, holding its size, check flag, warning level
 * and age in days. Constructors that take a path walk it once when the item is built, to count its
 * folders and files. The constructor built from a package name keeps size zero and counts nothing.
 * Sorting is by size, largest first, and equality keys on package name when one is set, otherwise
 * on path.
 */
package com.jallavan.memorybooster.cleanmaster.junk.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.storage.StorageUtils;

import java.io.File;

public class JunkItem implements Comparable {
    private Drawable icon;
    private boolean checked;
    private long size;
    private String path;
    private String title;
    private String description;
    private String packageName;
    private int warnLevel;
    private int daysBefore;
    private int fileCount = 0;
    private int dirCount = 0;

    /**
     * Uses the caller's size as given but still walks path to count its files.
     */
    public JunkItem(Drawable icon, String title, String path, long size) {
        this.icon = icon;
        this.title = title;
        this.path = path;
        countFiles(this.path);
        this.size = size;
    }

    public JunkItem(String title, String packageName, Drawable icon) {
        this.title = title;
        this.packageName = packageName;
        this.icon = icon;
    }

    /**
     * Size comes from StorageUtils.getPathSize for the path, and both counts are filled in here.
     */
    public JunkItem(String path, String title, String description, int warnLevel, int daysBefore) {
        this.path = path;
        this.size = StorageUtils.getPathSize(path);
        countFiles(this.path);
        this.title = title;
        this.description = description;
        this.warnLevel = warnLevel;
        this.daysBefore = daysBefore;
        // Entries with a low warning level are preselected for cleaning.
        this.checked = warnLevel < 10;
    }

    /**
     * Counts the root folder itself, each nested folder and each file. A folder holding two files
     * and a subfolder with one file gives dirCount 2 and fileCount 3. A missing or empty path adds
     * nothing, and a folder whose listing returns null is counted without its contents.
     */
    private void countFiles(String path) {
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                if (f.isDirectory()) {
                    this.dirCount++;
                    File[] files = f.listFiles();
                    if (files != null) {
                        for (File item : files) {
                            countFiles(item.getPath());
                        }
                        return;
                    }
                    return;
                }
                this.fileCount++;
            }
        }
    }

    /**
     * Unlike JunkEntry, equal sizes return 0 with no name tie-break.
     */
    public int compare(JunkItem junkItem) {
        if (this.size > junkItem.size) {
            return -1;
        }
        if (this.size < junkItem.size) {
            return 1;
        }
        return 0;
    }

    public String getPath() {
        return this.path;
    }

    public String getLabel(Context ctx) {
        // With daysBefore 7 and title "Logs" the label is "Logs (7 " plus the days-ago string plus
        // ")". Zero or negative days gives the bare title.
        if (this.daysBefore > 0) {
            return this.title + " (" + this.daysBefore + " " + ctx.getApplicationContext().getString(R.string.clean_days_ago) + ")";
        }
        return this.title;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public int compareTo(Object another) {
        return compare((JunkItem) another);
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * obj must be a JunkItem. An item with neither a package name nor a path equals nothing, not
     * even itself, and a null key on the other item gives false.
     */
    public boolean equals(Object obj) {
        String key;
        String otherKey;
        if (!TextUtils.isEmpty(this.packageName)) {
            key = this.packageName;
            otherKey = ((JunkItem) obj).packageName;
        } else if (TextUtils.isEmpty(this.path)) {
            return false;
        } else {
            key = this.path;
            otherKey = ((JunkItem) obj).path;
        }
        return key.equals(otherKey);
    }

    public long getSize() {
        return this.size;
    }

    public int getWarnLevel() {
        return this.warnLevel;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public int getDirCount() {
        return this.dirCount;
    }
}
