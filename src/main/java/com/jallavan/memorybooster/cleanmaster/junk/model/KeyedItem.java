/*
 * Junk entry identified by a string key, with a single check flag that starts set. Its selected
 * size is the inherited size when checked and zero otherwise, and equality compares keys only.
 */
package com.jallavan.memorybooster.cleanmaster.junk.model;

import android.graphics.drawable.Drawable;

import com.jallavan.memorybooster.cleanmaster.common.CheckState;

public class KeyedItem extends JunkEntry {
    private String key;
    private Drawable icon;
    private boolean checked;
    public boolean systemApp;

    public KeyedItem(String key) {
        this.key = key;
        this.checked = true;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getKey() {
        return this.key;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    /**
     * Needs a non-null key on this item and a KeyedItem as o, since the cast rejects other types.
     */
    public boolean equals(Object o) {
        return this.key.equals(((KeyedItem) o).key);
    }

    public CheckState getCheckState() {
        if (this.checked) {
            return CheckState.CHECKED;
        }
        return CheckState.UNCHECKED;
    }

    public long getSelectedSize() {
        if (this.checked) {
            return this.size;
        }
        return 0;
    }
}
