/*
 * Groups JunkItem entries under one key and derives the group's size, selected size and check
 * state from those items rather than from its own fields. Checking or unchecking the group pushes
 * the flag down to every item. Ordering puts the system cache group ahead of the others, then
 * falls back to JunkEntry's size-then-name order using the summed size.
 */
package com.jallavan.memorybooster.cleanmaster.junk.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jallavan.memorybooster.cleanmaster.common.CheckState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class CacheGroup extends JunkEntry {
    private Drawable icon;
    private String key;
    private boolean expanded = false;
    private ArrayList<JunkItem> items;

    public CacheGroup(String key) {
        this.key = key;
        this.items = new ArrayList();
    }

    /**
     * Leaves key null, so a group built this way counts as the system cache until setKey is
     * called.
     */
    public CacheGroup(String name, Drawable icon, ArrayList<JunkItem> items) {
        this.name = name;
        this.icon = icon;
        this.items = items;
    }

    // The system cache group always sorts first.
    public int compare(JunkEntry another) {
        // another must be a CacheGroup for the casts here to work; two system cache groups tie at
        // 0.
        if (isSystemCache()) {
            return ((CacheGroup) another).isSystemCache() ? 0 : -1;
        }
        if (((CacheGroup) another).isSystemCache()) {
            return 1;
        }
        return super.compare(another);
    }

    public String getName() {
        return this.name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void addItem(JunkItem item) {
        this.items.add(item);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((JunkItem) it.next()).setChecked(checked);
        }
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isSystemCache() {
        return TextUtils.isEmpty(this.key) || "system cache".equals(this.key);
    }

    public int compareTo(Object another) {
        return compare((JunkEntry) another);
    }

    public void sortItems() {
        Collections.sort(this.items);
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public boolean equals(Object o) {
        // Keys are compared with TextUtils.equals, so two groups whose keys are both null count as
        // equal.
        return o instanceof CacheGroup && TextUtils.equals(this.key, ((CacheGroup) o).key);
    }

    /**
     * Counts checked items: with 3 items, 2 checked gives MULTI_CHECKED and 0 checked gives
     * UNCHECKED. An empty group has 0 equal to size 0 and reports CHECKED.
     */
    public CheckState getCheckState() {
        int n = 0;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            if (((JunkItem) it.next()).isChecked()) {
                n++;
            }
        }
        if (n == this.items.size()) {
            return CheckState.CHECKED;
        }
        if (n > 0) {
            return CheckState.MULTI_CHECKED;
        }
        return CheckState.UNCHECKED;
    }

    /**
     * Ignores the inherited size field and sums the items instead; compare reaches this sum
     * through getSize.
     */
    public long getSize() {
        long size = 0;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            size += ((JunkItem) it.next()).getSize();
        }
        return size;
    }

    /**
     * Adds only checked items, so this never exceeds getSize.
     */
    public long getSelectedSize() {
        long size = 0;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            JunkItem item = (JunkItem) it.next();
            if (item.isChecked()) {
                size += item.getSize();
            }
        }
        return size;
    }

    /**
     * Returns the live list, so a caller's changes alter the group's totals and check state.
     */
    public ArrayList<JunkItem> getItems() {
        return this.items;
    }
}
