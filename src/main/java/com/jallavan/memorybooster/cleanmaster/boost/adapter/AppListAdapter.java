/*
 * RecyclerView adapter over a list of AppInfo, drawn below two fixed header rows: a spacer and a
 * label. Each app row shows icon, name and memory size, dimmed when the app is ignored. Tapping
 * the check area toggles the app's selection in place. Tapping the row hands the app to an
 * AskIgnoreDialog, whose change callback re-sorts the list and redraws it. Both paths notify the
 * OnSelectionChangedListener so the owner can recount.
 */
package com.jallavan.memorybooster.cleanmaster.boost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.boost.model.AppInfo;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.ui.booster.AskIgnoreDialog;

import java.util.ArrayList;
import java.util.Collections;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, AskIgnoreDialog.OnIgnoreChangedListener {
    private Context context;
    private ArrayList<AppInfo> items;
    private OnSelectionChangedListener listener;
    private AskIgnoreDialog dialog;

    public AppListAdapter(Context context, ArrayList<AppInfo> items, OnSelectionChangedListener listener) {
        this.context = context;
        // The caller's list is kept by reference, so the sort in onIgnoreChanged reorders the
        // caller's list too.
        this.items = items;
        this.listener = listener;

        dialog = new AskIgnoreDialog(context);
        dialog.setOnIgnoreChangedListener(this);

    }

    @Override
    public int getItemCount() {
        // Two header rows precede the apps, so three apps give five rows.
        return items.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header holders have nothing to bind; app row p shows items[p - 2], so position 2 is
        // index 0.
        if (viewHolder instanceof AppViewHolder) {
            ((AppViewHolder) viewHolder).bind(items.get(position - 2));
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Codes are 1 for the spacer at position 0, 2 for the label at position 1, and 0 for app
        // rows; onCreateViewHolder relies on the same codes.
        if (position == 0) {
            return 1;
        }
        if (position == 1) {
            return 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_ram_booster_space, parent, false);
            return new LabelViewHolder(v);
        }

        if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_ram_booster_label, parent, false);
            return new LabelViewHolder(v);
        }

        View v = LayoutInflater.from(context).inflate(R.layout.app_ram_boost_item, parent, false);
        return new AppViewHolder(v);
    }

    @Override
    public void onIgnoreChanged() {
        // Sorting uses AppInfo's natural order, so rows may move after an ignore change; the full
        // redraw matches the new order.
        Collections.sort(items);
        notifyDataSetChanged();

        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in bind identifies the tapped app, which is handed to the dialog.
        final AppInfo item = (AppInfo) v.getTag();
        dialog.setAppInfo(item);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {
        private LabelViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iconView;
        private TextView nameView;
        private View checkLayout;
        private CheckBox checkBox;
        private TextView ramView;
        private View itemLayout;

        private AppViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.app_select_item_layout);
            iconView = itemView.findViewById(R.id.icon_app_item);
            nameView = itemView.findViewById(R.id.name_app_item);
            checkLayout = itemView.findViewById(R.id.app_check_item_layout);
            checkLayout.setOnClickListener(this);
            checkBox = itemView.findViewById(R.id.app_check_item);
            ramView = itemView.findViewById(R.id.ram_app_item);
        }

        private void bind(AppInfo item) {
            iconView.setImageDrawable(item.icon);
            nameView.setText(item.label);
            ramView.setText(CommonUtils.formatSize(item.memorySize));
            // Ignored apps are drawn at half opacity.
            iconView.setAlpha(item.ignored?0.5f:1f);
            nameView.setAlpha(item.ignored?0.5f:1f);
            ramView.setAlpha(item.ignored?0.5f:1f);

            checkBox.setChecked(item.selected);
            // Tags are reset on every bind because holders are recycled; click handlers read the
            // tag rather than a position.
            checkLayout.setTag(item);

            itemLayout.setTag(item);
            // Row taps go to the adapter (the ignore dialog), while taps on the check area go to
            // this holder.
            itemLayout.setOnClickListener(AppListAdapter.this);
        }

        @Override
        public void onClick(View v) {
            AppInfo item = (AppInfo) v.getTag();
            // The checkbox is flipped first, then its state is copied into the item so the view
            // and the model agree before the listener recounts.
            checkBox.setChecked(!checkBox.isChecked());
            item.selected = checkBox.isChecked();

            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
    }
}
