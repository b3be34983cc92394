/*
 * Shows installed user apps in a RecyclerView, where each row is bound from the AppManagerInfo at
 * its position and shows icon, name, version summary and size. The adapter itself is the click
 * listener for two views in every row. Each of those views carries its row's AppManagerInfo as its
 * tag, so onClick reads the app back from the tag. It then either opens the shared AppUserDialog
 * or starts an uninstall through CommonUtils with the package name. The constructor keeps the
 * given list by reference rather than copying it.
 */
package com.jallavan.memorybooster.cleanmaster.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;
import com.jallavan.memorybooster.cleanmaster.ui.manager.dialog.AppUserDialog;

import java.util.ArrayList;

public class AppUserAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private ArrayList<AppManagerInfo> apps;
    /**
     * One dialog is created up front and reused for every row's info click.
     */
    private AppUserDialog dialog;

    public AppUserAdapter(Context context, ArrayList<AppManagerInfo> apps) {
        this.context = context;
        this.apps = apps;
        this.dialog = new AppUserDialog(context);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position) {
        return createHolder(group, position);
    }

    /**
     * The second argument is the view type passed by RecyclerView, not a row position; it is
     * ignored because there is only one row layout.
     */
    public AppUserViewHolder createHolder(ViewGroup group, int position) {
        View childView = LayoutInflater.from(context).inflate(R.layout.app_user_item, group, false);
        return new AppUserViewHolder(childView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder appContentViewHolder, int position) {
        bindHolder((AppUserViewHolder) appContentViewHolder, position);
    }

    public void bindHolder(AppUserViewHolder appContentViewHolder, int position) {
        appContentViewHolder.bind(apps.get(position));
    }

    @Override
    public void onClick(View v) {
        final AppManagerInfo app;
        switch (v.getId()) {
            case R.id.app_user_layout:
                // The tag was set in bind, so it is the app of the row last bound to this holder.
                app = (AppManagerInfo) v.getTag();
                dialog.showAppInfo(app);
                break;
            case R.id.app_user_uninstall_layout:
                app = (AppManagerInfo) v.getTag();
                CommonUtils.uninstallApp(context, app.getPackageName());
                break;
            default:
                break;
        }
    }

    class AppUserViewHolder extends RecyclerView.ViewHolder {

        private View layout;
        private ImageView icon;
        private TextView name, date, size;
        private View uninstallLayout;

        /**
         * Both clickable views report to the enclosing adapter, which tells them apart by view id
         * in onClick.
         */
        public AppUserViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.app_user_layout);
            layout.setOnClickListener(AppUserAdapter.this);
            icon = v.findViewById(R.id.icon_app_user_item);
            name = v.findViewById(R.id.name_app_user_item);
            date = v.findViewById(R.id.date_app_user_item);
            size = v.findViewById(R.id.size_app_user_item);
            uninstallLayout = v.findViewById(R.id.app_user_uninstall_layout);
            uninstallLayout.setOnClickListener(AppUserAdapter.this);
        }

        private void bind(AppManagerInfo app) {
            // Tags are reset on every bind because holders are recycled; a stale tag would make a
            // click act on the app of an earlier row.
            uninstallLayout.setTag(app);
            layout.setTag(app);
            icon.setImageDrawable(app.loadIcon(context));
            name.setText(app.getAppName());
            date.setText("v" + app.getSummary());
            // Converts bytes to MB by dividing by 1048576; above 1024 MB the value is shown in GB.
            // For example, 2147483648 bytes is 2048 MB and shows "2.0GB", while 524288000 bytes is
            // 500 MB and shows "500.0MB".
            final float sizeMB = app.getSize() / 1048576f;
            if (sizeMB > 1024) {
                size.setText(String.format("%.1fGB", sizeMB / 1024f));
            } else {
                size.setText(String.format("%.1fMB", sizeMB));
            }
        }
    }

}
