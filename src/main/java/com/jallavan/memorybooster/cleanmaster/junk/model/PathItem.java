/*
 * Junk entry for one path whose size is measured with StorageUtils.getPathSize when the entry is
 * built, while its folders and files are counted by walking the path. It starts unchecked, and
 * both its check state and its selected size follow that one flag.
 */
package com.jallavan.memorybooster.cleanmaster.junk.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jallavan.memorybooster.cleanmaster.common.CheckState;
import com.jallavan.memorybooster.cleanmaster.storage.StorageUtils;

import java.io.File;

public class PathItem extends JunkEntry {
    private Drawable icon;
    private String path;
    private boolean checked;
    private int fileCount = 0;
    private int dirCount = 0;

    /**
     * The title becomes the inherited name, which breaks size ties when sorting.
     */
    public PathItem(String path, String title, Drawable icon) {
        this.path = path;
        this.size = StorageUtils.getPathSize(path);
        countFiles(this.path);
        this.name = title;
        this.icon = icon;
    }

    /**
     * Same walk as in JunkItem: the root folder counts as a folder, a missing path counts nothing,
     * and a folder that cannot be listed adds only itself.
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

    public String getPath() {
        return this.path;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDirCount() {
        return this.dirCount;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public CheckState getCheckState() {
        if (this.checked) {
            return CheckState.CHECKED;
        }
        return CheckState.UNCHECKED;
    }

    /**
     * An unchecked item contributes 0, and a checked one contributes its full measured size.
     */
    public long getSelectedSize() {
        if (this.checked) {
            return this.size;
        }
        return 0;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
