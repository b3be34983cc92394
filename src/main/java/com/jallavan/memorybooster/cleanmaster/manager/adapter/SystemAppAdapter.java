/*
 * Lists system apps in collapsible sections with sticky headers, grouping each app as disabled,
 * disable-able, or recommended to keep. The constructor sorts the input into SystemAppGroup
 * entries once, and the base adapter's section callbacks index into that list by section number.
 * Headers and rows both send their clicks to this adapter. A row opens the shared SystemAppDialog
 * or calls CommonUtils.openAppSettings with its package name. A header toggles its section's
 * collapsed state, using the section index it carries as its tag.
 */
package com.jallavan.memorybooster.cleanmaster.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;
import com.jallavan.memorybooster.cleanmaster.ui.manager.dialog.SystemAppDialog;
import com.jallavan.memorybooster.cleanmaster.ui.stickyheaders.StickyHeaderAdapter;

import java.util.ArrayList;

public class SystemAppAdapter extends StickyHeaderAdapter implements View.OnClickListener {

    private Context context;
    private SystemAppDialog dialog;
    /**
     * Holds one entry per GroupType that occurs in the input. A group's index in this list is also
     * its section index and its position field.
     */
    ArrayList<SystemAppGroup> groups = new ArrayList<>();

    /**
     * These are the section kinds; classify decides which one an app gets.
     */
    enum GroupType {
        DISABLE,
        MOST_DISABLE,
        RECOMMEND_KEEPING
    }

    /**
     * Holds the apps of one kind, plus the section index assigned when the group was first
     * created.
     */
    private class SystemAppGroup {
        GroupType level;
        int position;
        ArrayList<AppManagerInfo> apps = new ArrayList<>();

        /**
         * Two groups are equal when their levels match. This lets fillGroups find an existing
         * group through contains and indexOf using a throwaway probe object.
         */
        @Override
        public boolean equals(Object obj) {
            return level.equals(((SystemAppGroup) obj).level);
        }
    }

    public SystemAppAdapter(Context context, ArrayList<AppManagerInfo> apps) {
        this.context = context;
        dialog = new SystemAppDialog(context);
        fillGroups(apps);
    }

    /**
     * The disabled check comes first, so a disabled app lands in DISABLE whatever its state.
     * Enabled apps in the MOST_DISABLE or CAN_DISABLE state share one group, and every other state
     * becomes RECOMMEND_KEEPING.
     */
    private GroupType classify(AppManagerInfo app) {
        if (!app.isEnabled()) {
            return GroupType.DISABLE;
        } else if (app.getState() == AppManagerInfo.AppState.MOST_DISABLE
                || app.getState() == AppManagerInfo.AppState.CAN_DISABLE) {
            return GroupType.MOST_DISABLE;
        } else {
            return GroupType.RECOMMEND_KEEPING;
        }
    }

    /**
     * Sections follow the order in which their first app appears, not enum order. For example,
     * inputs of keep, disabled, keep give RECOMMEND_KEEPING at index 0 with two apps, then DISABLE
     * at index 1 with one app.
     */
    private void fillGroups(ArrayList<AppManagerInfo> apps) {
        for (AppManagerInfo app : apps) {
            GroupType level = classify(app);
            SystemAppGroup group = new SystemAppGroup();
            group.level = level;
            if (groups.contains(group)) {
                group = groups.get(groups.indexOf(group));
                group.apps.add(app);
            } else {
                group.apps.add(app);
                // Read before the add, so it equals the index the new group will occupy in groups.
                group.position = groups.size();
                // The disabled section is marked expanded, as sections are by default; empty
                // input yields no sections at all.
                if (level == GroupType.DISABLE) collapsedSections.put(group.position, false);
                groups.add(group);
            }
        }
    }

    class HeaderViewHolder extends StickyHeaderAdapter.HeaderViewHolder {

        private View header;
        private TextView name;
        private TextView explain;
        private ImageView icon;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.sticky_header_layout);
            header.setOnClickListener(SystemAppAdapter.this);
            name = itemView.findViewById(R.id.header_name);
            explain = itemView.findViewById(R.id.header_explain);
            icon = itemView.findViewById(R.id.header_icon);
        }

        void setExpanded(boolean expanded) {

        }

        public void bind(SystemAppGroup group) {
            // The section index stored as the tag is what onClick reads to toggle this section.
            header.setTag(group.position);
            switch (group.level) {
                case DISABLE:
                    icon.setImageResource(R.drawable.ic_header_disabled);
                    name.setText(context.getResources().getString(
                            R.string.app_manager_preinstall_disbale_list));
                    explain.setText(context.getResources().getString(
                            R.string.app_manager_preinstall_disbale_subtitle));
                    explain.setVisibility(View.VISIBLE);
                    break;
                // This group has no subtitle; the view is hidden, so a recycled holder does not
                // show the one from an earlier group.
                case MOST_DISABLE:
                    icon.setImageResource(R.drawable.ic_header_most_disable);
                    name.setText(context.getResources().getString(R.string.disable_group_most_disable_title));
                    explain.setVisibility(View.GONE);
                    break;
                case RECOMMEND_KEEPING:
                    icon.setImageResource(R.drawable.ic_header_recommend_keeping);
                    name.setText(context.getResources().getString(R.string.disable_group_recommend_keeping_title));
                    explain.setText(context.getResources().getString(R.string.disable_group_recommend_keeping_subtitle));
                    explain.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    class AppItemViewHolder extends StickyHeaderAdapter.ItemViewHolder {

        private View appLayout, infoLayout;
        private ImageView icon;
        private TextView name, explain, percent;

        public AppItemViewHolder(View itemView) {
            super(itemView);
            appLayout = itemView.findViewById(R.id.app_system_layout);
            appLayout.setOnClickListener(SystemAppAdapter.this);
            infoLayout = itemView.findViewById(R.id.info_system_layout);
            infoLayout.setOnClickListener(SystemAppAdapter.this);
            icon = itemView.findViewById(R.id.icon_app_system_item);
            name = itemView.findViewById(R.id.name_app_system_item);
            explain = itemView.findViewById(R.id.explain_app_system_item);
            percent = itemView.findViewById(R.id.percent_app_system_item);
        }

        public void bind(AppManagerInfo app) {
            appLayout.setTag(app);
            infoLayout.setTag(app);
            icon.setImageDrawable(app.loadIcon(context));
            name.setText(app.getAppName());
            // The package name serves as the subtitle. The view is hidden when the name is null or
            // empty, so a recycled row does not keep an old subtitle.
            if (!TextUtils.isEmpty(app.getPackageName())) {
                explain.setVisibility(View.VISIBLE);
                explain.setText(app.getPackageName());
            } else explain.setVisibility(View.GONE);

            // The percentage shows only for enabled apps that classify puts in MOST_DISABLE. A
            // rate of 45 reads "45%", while a rate of 7 reads "< 10%". INVISIBLE rather than GONE
            // keeps the column's space reserved.
            if ((app.getState() == AppManagerInfo.AppState.MOST_DISABLE
                    || app.getState() == AppManagerInfo.AppState.CAN_DISABLE)
                    && app.isEnabled()) {
                percent.setVisibility(View.VISIBLE);
                if (app.getRate() >= 10)
                    percent.setText(app.getRate() + "%");
                else percent.setText("< 10%");
            } else {
                percent.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.app_system_item, parent, false);
        return new AppItemViewHolder(layout);
    }

    /**
     * Binds by section index straight into groups, so section numbering depends on the list order
     * built in fillGroups; the header's expanded state comes from the base adapter's collapse
     * tracking.
     */
    @Override
    public void onBindHeaderViewHolder(StickyHeaderAdapter.HeaderViewHolder holder, int sectionIndex, int headerPosition) {
        ((HeaderViewHolder) holder).bind(groups.get(sectionIndex));
        ((HeaderViewHolder) holder).setExpanded(!isSectionCollapsed(sectionIndex));
    }

    /**
     * itemPosition indexes into the section's own app list, not the whole adapter.
     */
    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int sectionIndex, int itemPosition, int headerPosition) {
        ((AppItemViewHolder) holder).bind(groups.get(sectionIndex).apps.get(itemPosition));
    }

    @Override
    public StickyHeaderAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.sticky_header_recyclerview, parent, false);
        return new HeaderViewHolder(layout);
    }

    /**
     * The section index is used directly as a list index, so it must be below getNumberOfSections.
     */
    @Override
    public int getNumberOfItemsInSection(int section) {
        return groups.get(section).apps.size();
    }

    @Override
    public int getNumberOfSections() {
        return groups.size();
    }

    /**
     * Every section gets a header, since the header carries the collapse toggle; no section uses a
     * footer.
     */
    @Override
    public boolean doesSectionHaveHeader(int section) { return true; }

    @Override
    public boolean doesSectionHaveFooter(int section) { return false; }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.app_system_layout:
                final AppManagerInfo app = (AppManagerInfo) v.getTag();
                dialog.showAppInfo(app);
                break;
            // Opens the settings for the row's package through CommonUtils instead of the in-app
            // dialog.
            case R.id.info_system_layout:
                final AppManagerInfo app1 = (AppManagerInfo) v.getTag();
                CommonUtils.openAppSettings(context, app1.getPackageName());
                break;
            case R.id.sticky_header_layout:
                // The tag is the section index set in HeaderViewHolder.bind. Flipping the current
                // state collapses an open section or expands a closed one.
                final int section = (int) v.getTag();
                setSectionIsCollapsed(section, !isSectionCollapsed(section));
                break;
            default:
                break;
        }
    }

}
