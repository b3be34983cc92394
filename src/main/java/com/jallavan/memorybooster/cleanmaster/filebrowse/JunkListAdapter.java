/*
 * Feeds a sticky-header sectioned list of junk-scan results. Section 0 is a spacer with no items,
 * and each JunkCategory gets one section after it. Outside check mode the sections are empty, and
 * their headers show sizes pushed through setSizes into shared SizeLabel objects. In check mode
 * rebuild pulls each section's entries from the ScanResultHolder singleton, and headers, cache
 * groups and sub-items show tri-state check icons. Every check toggle ends in notifyListener, so
 * the host can query getTotalSize and hasCheckedItem. setCheckMode swaps modes by rebuilding all
 * sections.
 */
package com.jallavan.memorybooster.cleanmaster.filebrowse;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.common.CheckState;
import com.jallavan.memorybooster.cleanmaster.scanresult.ScanResultHolder;
import com.jallavan.memorybooster.cleanmaster.junk.model.CacheGroup;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkCategory;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkEntry;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.KeyedItem;
import com.jallavan.memorybooster.cleanmaster.ui.ProgressWheel;
import com.jallavan.memorybooster.cleanmaster.ui.junk.JunkAppDetailDialog;
import com.jallavan.memorybooster.cleanmaster.ui.junk.JunkDetailDialog;
import com.jallavan.memorybooster.cleanmaster.ui.stickyheaders.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class JunkListAdapter extends StickyHeaderAdapter {
    private Context context;
    /**
     * Starts false in the constructor; it is changed only through setCheckMode, which rebuilds the
     * sections for the new mode.
     */
    private boolean checkMode;
    private JunkDetailDialog detailDialog;
    private JunkAppDetailDialog appDetailDialog;
    /**
     * A group's position in this list is its section index, and rebuild stores the same number in
     * GroupItem.index.
     */
    private ArrayList<GroupItem> groups;
    /**
     * One long-lived label per category, so sizes pushed by setSizes survive header rebinds; each
     * one writes to whichever header TextView bound it last.
     */
    private SizeLabel appCacheSize = new SizeLabel();
    private SizeLabel adSize = new SizeLabel();
    private SizeLabel tempSize = new SizeLabel();
    private SizeLabel residueSize = new SizeLabel();
    private SizeLabel apkSize = new SizeLabel();
    private SizeLabel bigFileSize = new SizeLabel();
    private SizeLabel memorySize = new SizeLabel();
    /**
     * Set only when the Context implements OnDataChangedListener; otherwise change notifications
     * are dropped.
     */
    private OnDataChangedListener listener;

    public JunkListAdapter(Context context) {
        this.context = context;
        if (context instanceof OnDataChangedListener) {
            this.listener = (OnDataChangedListener) context;
        }
        this.groups = new ArrayList<>();
        this.detailDialog = new JunkDetailDialog(context);
        this.appDetailDialog = new JunkAppDetailDialog(context);
        this.checkMode = false;
        // With checkMode false this builds the spacer plus one empty section per category.
        rebuild();
    }

    /**
     * Outside check mode this returns the shared per-category label that setSizes keeps current
     * (a fresh empty label for the spacer).
     * In check mode it returns a new label summing the group's entries, e.g. entries of 2 MB and 3
     * MB give 5 MB, and setSizes cannot reach that label.
     */
    private SizeLabel getSizeHolder(GroupItem group) {
        SizeLabel holder = new SizeLabel();
        if (checkMode) {
            Iterator it = group.items.iterator();
            while (it.hasNext()) {
                holder.size += ((JunkEntry) it.next()).getSize();
            }
            return holder;
        }
        // The spacer section has no category and no size.
        if (group.type == null) {
            return holder;
        }
        switch (group.type) {
            case APP_CACHE:
                return appCacheSize;
            case AD:
                return adSize;
            case TEMP:
                return tempSize;
            case RESIDUE:
                return residueSize;
            case APK:
                return apkSize;
            case BIG_FILE:
                return bigFileSize;
            case MEMORY:
                return memorySize;
            default:
                return holder;
        }
    }

    /**
     * In check mode this sums getSelectedSize instead of getSize. For example, a 2 MB cache group
     * with 1 MB of sub-items checked plus a fully checked 3 MB entry gives 4 MB. Outside check
     * mode it falls back to getSizeHolder, so the values from setSizes are used.
     */
    private SizeLabel getDisplaySizeHolder(GroupItem group) {
        SizeLabel holder = new SizeLabel();
        if (checkMode) {
            Iterator it = group.items.iterator();
            while (it.hasNext()) {
                holder.size += ((JunkEntry) it.next()).getSelectedSize();
            }
            return holder;
        }
        return getSizeHolder(group);
    }

    /**
     * Only fully CHECKED entries are counted, so an entry that is itself MULTI_CHECKED does not
     * raise checkedCount. An empty group gives CHECKED, because 0 equals the size 0.
     */
    private CheckState getCheckState(GroupItem group) {
        int checkedCount = 0;
        for (JunkEntry item : group.items) {
            if (item.getCheckState() == CheckState.CHECKED) {
                checkedCount++;
            }
        }
        if (checkedCount == group.items.size()) {
            return CheckState.CHECKED;
        }
        if (checkedCount > 0) {
            return CheckState.MULTI_CHECKED;
        }
        return CheckState.UNCHECKED;
    }
    /**
     * setSize redraws the bound TextView only when the value changes. Header binding writes the
     * text directly before attaching, so the view is current even without a change.
     */
    private class SizeLabel {
        long size;
        TextView label;

        void setSize(long size) {
            if (this.size != size) {
                this.size = size;
                if (this.label != null) {
                    this.label.setText(Formatter.formatShortFileSize(context, this.size));
                }
            }
        }

        void setLabel(TextView label) {
            this.label = label;
        }
    }



    /**
     * index is 0 for the spacer group. checkIcon is the check view of the header that last bound
     * this group, and it is refreshed from item-level clicks.
     */
    private class GroupItem {
        JunkCategory type;
        ArrayList<? extends JunkEntry> items;
        int index;
        ImageView checkIcon;

        private GroupItem() {
            this.index = 0;
            this.items = new ArrayList<>();
        }

        /**
         * Maps the group's tri-state to one of three drawables; it does nothing while no header
         * has bound this group.
         */
        private void updateCheckIcon() {
            if (this.checkIcon != null) {
                CheckState state = JunkListAdapter.this.getCheckState(this);
                if (state == CheckState.CHECKED) {
                    this.checkIcon.setImageResource(R.drawable.ic_checked);
                } else if (state == CheckState.MULTI_CHECKED) {
                    this.checkIcon.setImageResource(R.drawable.ic_check_active);
                } else {
                    this.checkIcon.setImageResource(R.drawable.ic_check);
                }
            }
        }
    }

    private class GroupViewHolder extends StickyHeaderAdapter.HeaderViewHolder {
        private View checkLayout;
        private ImageView checkAll;
        private ProgressWheel progressWheel;
        private View headerLayout;
        private ImageView iconView;
        private TextView nameView;
        private TextView sizeView;

        private GroupViewHolder(View itemView) {
            super(itemView);
            this.headerLayout = itemView.findViewById(R.id.junk_header_layout);
            this.iconView = itemView.findViewById(R.id.junk_group_icon);
            this.nameView = itemView.findViewById(R.id.junk_group_name);
            this.sizeView = itemView.findViewById(R.id.junk_group_size);
            this.progressWheel = itemView.findViewById(R.id.junk_group_progress);
            this.checkAll = itemView.findViewById(R.id.junk_group_check_all);
            this.checkLayout = itemView.findViewById(R.id.check_layout);
        }

        /**
         * Writes the current size text, then registers the view with the SizeLabel, so later
         * setSizes calls on shared labels update this header in place.
         */
        private void bind(final GroupItem item, SizeLabel size) {
            this.iconView.setImageResource(item.type.iconRes);
            this.nameView.setText(JunkListAdapter.this.context.getResources().getString(item.type.titleRes));
            this.sizeView.setText(Formatter.formatShortFileSize(JunkListAdapter.this.context, size.size));
            size.setLabel(this.sizeView);
            if (JunkListAdapter.this.checkMode) {
                this.checkAll.setVisibility(View.VISIBLE);
                this.progressWheel.setVisibility(View.GONE);
                item.checkIcon = this.checkAll;
                item.updateCheckIcon();
                // Tapping the header checkbox clears every entry when the group is fully checked,
                // and checks every entry otherwise. For example, 1 of 3 checked is MULTI_CHECKED,
                // so all 3 become checked.
                this.checkLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckState state = JunkListAdapter.this.getCheckState(item);
                        if (state == CheckState.CHECKED) {
                            state = CheckState.UNCHECKED;
                        } else {
                            state = CheckState.CHECKED;
                        }
                        setChildrenChecked(item, state == CheckState.CHECKED);
                        if (state == CheckState.CHECKED) {
                            checkAll.setImageResource(R.drawable.ic_checked);
                        } else {
                            checkAll.setImageResource(R.drawable.ic_check);
                        }
                        // Rebinding the section's items makes their individual check boxes match
                        // the new state.
                        JunkListAdapter.this.notifySectionDataSetChanged(item.index);
                        notifyListener();
                    }
                });
                // Looks the position up rather than trusting item.index; both match the list
                // position set by rebuild.
                this.headerLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int index = JunkListAdapter.this.groups.indexOf(item);
                        if (index != -1) {
                            JunkListAdapter.this.setSectionIsCollapsed(index, !JunkListAdapter.this.isSectionCollapsed(index));
                        }
                    }
                });
                // The check-mode setup is complete, so the scanning-mode view state below is
                // skipped.
                return;
            }
            // Outside check mode the header shows a progress wheel in place of the checkbox.
            this.checkAll.setVisibility(View.GONE);
            this.progressWheel.setVisibility(View.VISIBLE);
        }

        /**
         * Sets every entry in the section to the same state; for entries such as cache groups,
         * setChecked is relied on to pass the state down.
         */
        private void setChildrenChecked(GroupItem item, boolean checked) {
            Iterator it = item.items.iterator();
            while (it.hasNext()) {
                ((JunkEntry) it.next()).setChecked(checked);
            }
        }
    }

    /**
     * Binds one row of a section. App-cache rows can expand a nested list of sub-items inside the
     * same row view.
     */
    private class JunkItemHolder extends StickyHeaderAdapter.ItemViewHolder {
        /**
         * The section this row belongs to, kept so refreshGroup can redraw that section's header
         * icon.
         */
        private GroupItem group;
        private View contentView;
        private ImageView iconView;
        private TextView nameView;
        private TextView sizeView;
        private ImageView checkBox;
        private View checkLayout;
        private View expandLabel;
        private LinearLayout subList;

        /**
         * Inflates a sub-item row for one JunkItem of a cache group. When checkable is false
         * (system caches), the checkbox is made INVISIBLE so it keeps its space, and a tap opens
         * the app detail dialog instead of the junk detail dialog.
         */
        private View createSubView(final CacheGroup cacheGroup, final JunkItem junkItem, boolean checkable) {
            View subView = LayoutInflater.from(JunkListAdapter.this.context).inflate(R.layout.junk_list_sub_item, null);
            View contentView = subView.findViewById(R.id.junk_sub_item_content);
            ImageView iconView = subView.findViewById(R.id.junk_sub_item_icon);
            TextView nameView = subView.findViewById(R.id.junk_sub_item_name);
            TextView sizeView = subView.findViewById(R.id.junk_sub_item_size);
            View checkLayout = subView.findViewById(R.id.junk_check_layout);
            final ImageView checkBox = subView.findViewById(R.id.junk_item_check_box);
            if (junkItem.getIcon() == null) {
                iconView.setImageDrawable(JunkListAdapter.this.context.getResources().getDrawable(R.drawable.ic_sub_junk_item));
            } else {
                iconView.setImageDrawable(junkItem.getIcon());
            }
            nameView.setText(junkItem.getLabel(JunkListAdapter.this.context));
            sizeView.setText(Formatter.formatShortFileSize(JunkListAdapter.this.context, junkItem.getSize()));
            if (checkable) {
                if (junkItem.isChecked()) {
                    checkBox.setImageResource(R.drawable.ic_checked);
                } else {
                    checkBox.setImageResource(R.drawable.ic_check);
                }
                // Toggling a sub-item updates three levels in turn: its own box, the parent cache
                // group's box in this row, then the section header and the listener through
                // refreshGroup.
                checkLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        junkItem.setChecked(!junkItem.isChecked());
                        checkBox.setImageResource(junkItem.isChecked() ? R.drawable.ic_checked : R.drawable.ic_check);
                        updateCheckIcon(cacheGroup);
                        refreshGroup();
                    }
                });
                contentView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        JunkListAdapter.this.detailDialog.showJunkItem(cacheGroup, junkItem);
                    }
                });
            } else {
                contentView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        JunkListAdapter.this.appDetailDialog.showJunkItem(junkItem);
                    }
                });
                checkLayout.setVisibility(View.INVISIBLE);
            }
            return subView;
        }

        /**
         * Called after any check change in a row, so the header's tri-state icon and the host's
         * totals stay in step.
         */
        private void refreshGroup() {
            if (this.group != null) {
                this.group.updateCheckIcon();
            }
            JunkListAdapter.this.notifyListener();
        }

        /**
         * Marks the group expanded so that a later rebind of a recycled row restores the sub-list.
         * The views are cleared before adding, so repeated calls do not duplicate sub-items.
         */
        private void showSubItems(CacheGroup cacheGroup) {
            cacheGroup.setExpanded(true);
            this.expandLabel.setVisibility(View.GONE);
            boolean checkable = !cacheGroup.isSystemCache();
            this.subList.removeAllViews();
            for (JunkItem item : cacheGroup.getItems()) {
                this.subList.addView(createSubView(cacheGroup, item, checkable));
            }
        }

        /**
         * Builds an app-cache row from a CacheGroup, with a group-level checkbox and an expandable
         * list of its JunkItems.
         */
        private void bindItem(JunkEntry item) {
            if (item instanceof CacheGroup) {
                final CacheGroup cacheGroup = (CacheGroup) item;
                this.iconView.setImageDrawable(cacheGroup.getIcon());
                this.nameView.setText(cacheGroup.getName());
                this.sizeView.setText(Formatter.formatShortFileSize(JunkListAdapter.this.context, cacheGroup.getSize()));
                updateCheckIcon(cacheGroup);
                // The drawable is chosen from the state read before the toggle: a group that was
                // CHECKED becomes unchecked, and any other state becomes checked.
                this.checkLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckState state = cacheGroup.getCheckState();
                        cacheGroup.setChecked(state != CheckState.CHECKED);
                        checkBox.setImageResource(state != CheckState.CHECKED ? R.drawable.ic_checked : R.drawable.ic_check);
                        refreshGroup();
                        // Rebuilds the visible sub-items so their check boxes reflect the state
                        // the group just pushed down.
                        if (cacheGroup.isExpanded()) {
                            showSubItems(cacheGroup);
                        }
                    }
                });
                // Recycled rows may hold another group's sub-views, so they are rebuilt or cleared
                // according to this group's saved expansion flag.
                if (cacheGroup.isExpanded()) {
                    showSubItems(cacheGroup);
                } else {
                    this.subList.removeAllViews();
                    this.expandLabel.setVisibility(View.VISIBLE);
                }
                // Tapping the row body toggles expansion, and collapsing drops the sub-views.
                this.contentView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (cacheGroup.isExpanded()) {
                            subList.removeAllViews();
                            cacheGroup.setExpanded(false);
                            expandLabel.setVisibility(View.VISIBLE);
                            return;
                        }
                        showSubItems(cacheGroup);
                    }
                });
            }
        }

        /**
         * Only APP_CACHE sections use the expandable cache-group layout; every other category uses
         * a plain single-entry row.
         */
        private void bind(JunkEntry item, GroupItem group) {
            this.group = group;
            if (group.type == JunkCategory.APP_CACHE) {
                bindItem(item);
            } else {
                bindSimpleItem(item);
            }
        }

        /**
         * Sets this row's checkbox to match the cache group's tri-state, including the
         * partly-checked icon.
         */
        private void updateCheckIcon(CacheGroup cacheGroup) {
            CheckState state = cacheGroup.getCheckState();
            if (state == CheckState.CHECKED) {
                this.checkBox.setImageResource(R.drawable.ic_checked);
            } else if (state == CheckState.MULTI_CHECKED) {
                this.checkBox.setImageResource(R.drawable.ic_check_active);
            } else {
                this.checkBox.setImageResource(R.drawable.ic_check);
            }
        }

        /**
         * Clears the sub-list and expand label because this view may have been recycled from an
         * app-cache row.
         */
        private void bindSimpleItem(final JunkEntry item) {
            this.iconView.setImageDrawable(item.getIcon());
            this.nameView.setText(item.getName());
            this.sizeView.setText(Formatter.formatShortFileSize(JunkListAdapter.this.context, item.getSize()));
            this.subList.removeAllViews();
            this.expandLabel.setVisibility(View.GONE);
            // Plain rows show only two states, so anything other than CHECKED is drawn unchecked.
            if (item.getCheckState() == CheckState.CHECKED) {
                this.checkBox.setImageResource(R.drawable.ic_checked);
            } else {
                this.checkBox.setImageResource(R.drawable.ic_check);
            }
            this.checkLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckState state = item.getCheckState();
                    item.setChecked(state != CheckState.CHECKED);
                    checkBox.setImageResource(state != CheckState.CHECKED ? R.drawable.ic_checked : R.drawable.ic_check);
                    refreshGroup();
                }
            });
            // KeyedItem entries open the app detail dialog; all other entries open the generic
            // junk detail dialog.
            this.contentView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item instanceof KeyedItem) {
                        JunkListAdapter.this.appDetailDialog.showAppItem((KeyedItem) item);
                    } else {
                        JunkListAdapter.this.detailDialog.showJunkEntry(item);
                    }
                }
            });
        }

        private JunkItemHolder(View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(R.id.junk_item_content);
            this.iconView = itemView.findViewById(R.id.junk_item_icon);
            this.nameView = itemView.findViewById(R.id.junk_item_name);
            this.sizeView = itemView.findViewById(R.id.junk_item_size);
            this.checkBox = itemView.findViewById(R.id.junk_item_check_box);
            this.checkLayout = itemView.findViewById(R.id.junk_check_layout);
            this.expandLabel = itemView.findViewById(R.id.junk_item_expandable_label);
            this.subList = itemView.findViewById(R.id.junk_item_sub_list);
        }
    }

    /**
     * Discards all groups and recreates them for the current mode. Group positions follow
     * JunkCategory.values() order, shifted by one for the spacer.
     */
    private void rebuild() {
        this.groups.clear();
        // Section 0 is an empty spacer section
        groups.add(new GroupItem());
        int i;
        GroupItem group;
        if (checkMode) {
            for (i = 0; i < JunkCategory.values().length; i++) {
                group = new GroupItem();
                group.index = i + 1;
                group.type = JunkCategory.values()[i];
                switch (group.type) {
                    case APP_CACHE:
                        group.items = ScanResultHolder.getInstance().getGroups();
                        break;
                    case AD:
                        group.items = ScanResultHolder.getInstance().getAdItems();
                        break;
                    case TEMP:
                        group.items = ScanResultHolder.getInstance().getTempItems();
                        // TEMP and MEMORY sections start collapsed in check mode.
                        collapsedSections.put(group.index, true);
                        break;
                    case RESIDUE:
                        group.items = ScanResultHolder.getInstance().getResidueItems();
                        break;
                    case APK:
                        group.items = ScanResultHolder.getInstance().getApkItems();
                        break;
                    case BIG_FILE:
                        group.items = ScanResultHolder.getInstance().getBigFileItems();
                        break;
                    case MEMORY:
                        group.items = ScanResultHolder.getInstance().getProcesses();
                        collapsedSections.put(group.index, true);
                        break;
                    default:
                        break;
                }
                this.groups.add(group);
            }

        }else {
            // Outside check mode the groups keep the empty lists from the GroupItem constructor,
            // so only headers are shown.
            for (i = 0; i < JunkCategory.values().length; i++) {
                group = new GroupItem();
                group.index = i + 1;
                group.type = JunkCategory.values()[i];
                groups.add(group);
            }
        }
        // Tells the base adapter that every section changed, because the section count and
        // contents may differ from before.
        notifyAllSectionsDataSetChanged();
    }

    private void notifyListener() {
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
    }

    /**
     * Every section uses the same row layout; JunkItemHolder.bind picks the variant at bind time.
     */
    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        return new JunkItemHolder(LayoutInflater.from(this.context).inflate(R.layout.junk_list_item, parent, false));
    }

    /**
     * The arguments map one-to-one to the category labels. Only labels that are bound and whose
     * value changed redraw, and check-mode headers are unaffected.
     */
    public void setSizes(long appCacheSize, long adSize, long tempSize, long residueSize, long apkSize, long bigFileSize, long memorySize) {
        this.appCacheSize.setSize(appCacheSize);
        this.adSize.setSize(adSize);
        this.tempSize.setSize(tempSize);
        this.residueSize.setSize(residueSize);
        this.apkSize.setSize(apkSize);
        this.bigFileSize.setSize(bigFileSize);
        this.memorySize.setSize(memorySize);
    }

    /**
     * The spacer's header is a plain HeaderViewHolder, so the instanceof check leaves it unbound.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int sectionIndex, int headerType) {
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bind(groups.get(sectionIndex), getSizeHolder(groups.get(sectionIndex)));
        }
    }

    /**
     * Passes the owning group so the row can refresh its section header after check changes.
     */
    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int sectionIndex, int itemIndex, int itemType) {
        if (holder instanceof JunkItemHolder) {
            ((JunkItemHolder) holder).bind(groups.get(sectionIndex).items.get(itemIndex), groups.get(sectionIndex));
        }
    }

    /**
     * Type 1 comes only from getSectionHeaderType for section 0 and gives the spacer layout; every
     * other section gets a category header.
     */
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int type) {
        if (type == 1) {
            return new HeaderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.junk_header_space, parent, false));
        }
        return new GroupViewHolder(LayoutInflater.from(this.context).inflate(R.layout.junk_list_header, parent, false));
    }

    /**
     * The spacer always has 0 items, and so does every section outside check mode.
     */
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return groups.get(sectionIndex).items.size();
    }

    @Override
    public int getNumberOfSections() {
        return groups.size();
    }

    /**
     * Every section, including the spacer, has a header, and none has a footer.
     */
    @Override
    public boolean doesSectionHaveHeader(int section) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int section) {
        return false;
    }

    /**
     * Section 0 is the spacer header type; all category sections share type 0.
     */
    @Override
    public int getSectionHeaderType(int sectionIndex) {
        if (sectionIndex == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * The sections are rebuilt at once. In check mode this reads the ScanResultHolder lists as
     * they stand at that moment.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        rebuild();
    }

    /**
     * Sums the display size of every section; the spacer adds 0. Outside check mode this is the
     * total of the last setSizes values. In check mode it is the selected total, for example 4 MB
     * and 1 MB selected in two sections gives 5 MB.
     */
    public long getTotalSize() {
        long totalSize = 0;
        for (GroupItem group : this.groups) {
            totalSize += getDisplaySizeHolder(group).size;
        }
        return totalSize;
    }

    /**
     * True at the first entry that is fully CHECKED. A cache group that is only partly checked
     * does not count, and outside check mode the result is false because every list is empty.
     */
    public boolean hasCheckedItem() {
        for (GroupItem group : this.groups) {
            for (JunkEntry item : group.items) {
                if (item.getCheckState() == CheckState.CHECKED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Implemented by the hosting Context to be told after any check toggle made through this
     * adapter.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
