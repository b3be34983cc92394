/*
 * Base for entries in the junk list. Subclasses supply the icon and check handling, while the base
 * holds name and size and orders entries largest first, breaking size ties by name.
 */
package com.jallavan.memorybooster.cleanmaster.junk.model;

import android.graphics.drawable.Drawable;

import com.jallavan.memorybooster.cleanmaster.common.CheckState;

public abstract class JunkEntry implements Comparable {
    protected String name;
    protected long size;

    public abstract CheckState getCheckState();

    public abstract Drawable getIcon();

    public abstract long getSelectedSize();

    public abstract void setChecked(boolean checked);

    public int compareTo(Object another) {
        return compare((JunkEntry) another);
    }

    public String getName() {
        return this.name;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * With sizes 10 and 5, the entry of size 10 returns -1 and sorts first. Equal sizes compare
     * names alphabetically, which needs name set on this entry.
     */
    public int compare(JunkEntry another) {
        if (getSize() < another.getSize()) {
            return 1;
        }
        if (getSize() == another.getSize()) {
            return this.name.compareTo(another.name);
        }
        return -1;
    }
}
