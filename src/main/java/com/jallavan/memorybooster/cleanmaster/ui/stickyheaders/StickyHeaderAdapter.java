/*
 * Flattens sections into one list of adapter positions through a cached array of section start
 * positions. The notify methods clear the cache, and getItemCount always rebuilds it. A position
 * is resolved by finding its section in that array, then using its offset inside the section to
 * choose header, item or footer. A header's view type packs the subclass header type above the low
 * byte so onCreateViewHolder can recover both. Footers are empty Views, so subclasses only create
 * and bind headers and items.
 */
package com.jallavan.memorybooster.cleanmaster.ui.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * A RecyclerView adapter of sections. Each section has an optional header, its items (hidden
 * while the section is collapsed) and an optional footer, flattened into adapter positions in
 * that order. Subclasses describe the sections; StickyHeaderLayoutManager keeps the header of
 * the section at the top of the list in view.
 */
public abstract class StickyHeaderAdapter extends RecyclerView.Adapter<StickyHeaderAdapter.ViewHolder> {

    /**
     * Base row types; they use the low 8 bits of a view type.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;
    static final int TYPE_FOOTER = 2;

    /** Section index → collapsed. A collapsed section shows only its header. */
    protected HashMap<Integer, Boolean> collapsedSections = new HashMap<>();

    /** Adapter position of each section's first row; the last entry is the row count. */
    private int[] sectionStarts;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class FooterViewHolder extends ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderType(int sectionIndex) {
        // Stored in the bits above the low byte of the header's view type.
        return 0;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract void onBindItemViewHolder(ItemViewHolder holder, int sectionIndex, int itemIndex, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder holder, int sectionIndex, int headerType);

    public boolean isSectionCollapsed(int sectionIndex) {
        Boolean collapsed = collapsedSections.get(sectionIndex);
        // A section with no entry counts as expanded, and the null check avoids unboxing a missing
        // value.
        return collapsed != null && collapsed;
    }

    public void setSectionIsCollapsed(int sectionIndex, boolean collapsed) {
        collapsedSections.put(sectionIndex, collapsed);
        // The whole cache is dropped because collapsing a section shifts the start of every later
        // section.
        notifyAllSectionsDataSetChanged();
    }

    public void notifyAllSectionsDataSetChanged() {
        sectionStarts = null;
        notifyDataSetChanged();
    }

    public void notifySectionDataSetChanged(int sectionIndex) {
        // Rebuilds everything, since a change in one section moves the positions of all the
        // sections after it.
        notifyAllSectionsDataSetChanged();
    }

    private int[] buildSectionStarts() {
        int count = getNumberOfSections();
        // One entry per section plus a final one that holds the total row count.
        int[] starts = new int[count + 1];
        int position = 0;
        for (int s = 0; s < count; s++) {
            starts[s] = position;
            if (doesSectionHaveHeader(s)) {
                position++;
            }
            // A collapsed section keeps only its header. With a header, 3 items and a footer, then
            // a header and 2 items, the starts are 0, 5 and a total of 8.
            if (!isSectionCollapsed(s)) {
                position += getNumberOfItemsInSection(s);
                if (doesSectionHaveFooter(s)) {
                    position++;
                }
            }
        }
        starts[count] = position;
        sectionStarts = starts;
        return starts;
    }

    private int[] sectionStarts() {
        return sectionStarts != null ? sectionStarts : buildSectionStarts();
    }

    /** The section that holds the given adapter position. */
    int getSectionForAdapterPosition(int position) {
        int[] starts = sectionStarts();
        int section = 0;
        // Linear scan that stops at the last section. With starts 0, 5, 8, position 6 gives
        // section 1, and <= skips sections with no rows that share a start with the next.
        while (section < starts.length - 2 && starts[section + 1] <= position) {
            section++;
        }
        return section;
    }

    /** The adapter position of the section's header, or -1 if it has none. */
    int getAdapterPositionOfSectionHeader(int sectionIndex) {
        int[] starts = sectionStarts();
        // starts.length - 1 is the number of sections, so out-of-range indices return -1.
        if (sectionIndex < 0 || sectionIndex >= starts.length - 1 || !doesSectionHaveHeader(sectionIndex)) {
            return -1;
        }
        return starts[sectionIndex];
    }

    private int getBaseType(int position, int section) {
        int offset = position - sectionStarts()[section];
        if (doesSectionHaveHeader(section)) {
            // A section's first row is its header when it has one.
            if (offset == 0) {
                return TYPE_HEADER;
            }
            offset--;
        }
        // Offsets past the items are the footer: with a header and 3 items, the row at offset 4
        // becomes 3 after the header and is the footer.
        return offset < getNumberOfItemsInSection(section) ? TYPE_ITEM : TYPE_FOOTER;
    }

    private int getItemIndex(int position, int section) {
        int offset = position - sectionStarts()[section];
        // The header row is excluded, so the first item is index 0.
        return doesSectionHaveHeader(section) ? offset - 1 : offset;
    }

    @Override
    public int getItemCount() {
        // Built fresh on each call, so the count follows the subclass data even without a notify
        // call.
        int[] starts = buildSectionStarts();
        return starts[starts.length - 1];
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForAdapterPosition(position);
        int type = getBaseType(position, section);
        if (type == TYPE_HEADER) {
            // Header type 3 gives (3 << 8) | 0 = 768.
            return (getSectionHeaderType(section) << 8) | TYPE_HEADER;
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The low byte gives the base type; for headers, shifting right by 8 recovers the subclass
        // header type.
        switch (viewType & 0xFF) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, viewType >> 8);
            case TYPE_ITEM:
                return onCreateItemViewHolder(parent, 0);
            default:
                // Footers get an empty placeholder View and are never bound.
                return new FooterViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = getSectionForAdapterPosition(position);
        int type = getBaseType(position, section);
        if (type == TYPE_HEADER) {
            // The casts rely on onCreateViewHolder having built the holder from this position's
            // view type.
            onBindHeaderViewHolder((HeaderViewHolder) holder, section, getSectionHeaderType(section));
        } else if (type == TYPE_ITEM) {
            onBindItemViewHolder((ItemViewHolder) holder, section, getItemIndex(position, section), 0);
        }
    }
}
