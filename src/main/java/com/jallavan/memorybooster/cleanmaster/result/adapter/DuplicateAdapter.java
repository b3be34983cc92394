/*
 * Shows duplicate image groups as one flat RecyclerView list: a top spacer at position 0, then for
 * each group a header row followed by its images, and a bottom spacer at the last position.
 * setGroups copies the groups and caches the row count, and every position lookup (view type,
 * header key, image) walks the groups in order, adding each group's size plus one for its header.
 * Selection lives on the ImageFile objects, changed either by setSelectMode or by tapping a
 * checkbox, and each change is reported to the hosting context when it implements ScanListener.
 */
package com.jallavan.memorybooster.cleanmaster.result.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.callback.ScanListener;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;
import com.jallavan.memorybooster.cleanmaster.result.file.FileOpener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DuplicateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<DuplicateGroup> groups;
    private boolean selectMode = false;
    private int itemCount = 0;
    private ScanListener listener;
    private int itemWidth;

    /**
     * Shared Glide options for every thumbnail: center-cropped, resized to the cell width minus 4
     * dp, with a grey placeholder while loading.
     */
    private RequestOptions requestOptions;

    public DuplicateAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
        requestOptions = new RequestOptions();
        requestOptions.centerCrop().override(itemWidth - CommonUtils.dpToPx(context, 4.0F)).placeholder(new ColorDrawable(0xffc0c0c0));
        groups = new ArrayList<>();
        // Selection callbacks go out only when the context implements ScanListener; otherwise
        // listener stays null and changes are not reported.
        if (context instanceof ScanListener) {
            listener = (ScanListener) context;
        }
    }

    /**
     * Maps an adapter position to an image, or null for spacer and header positions. With groups
     * of 2 and 3 images, position 5 gives j = 4; group 0 covers j 1..2, so total becomes 3, then
     * group 1 covers j 4..6 and returns its image at index 4 - 3 - 1 = 0.
     */
    private ImageFile getItem(int position) {
        int j = position - 1;
        for (int i = 0, total = 0; i < groups.size(); i++) {
            if (j > total && j <= total + groups.get(i).getItems().size()) {
                return groups.get(i).getItems().get(j - total - 1);
            }
            total += groups.get(i).getItems().size() + 1;
        }
        return null;
    }

    /**
     * Returns the key of the group whose header sits at this position, or 0 when no header is
     * there; with groups of 2 and 3 images, the headers are at positions 1 and 4.
     */
    private int getHeaderValue(int position) {
        int j = position - 1;
        for (int i = 0, total = 0; i < groups.size(); i++) {
            if (total == j) {
                return groups.get(i).getKey();
            }
            total += groups.get(i).getItems().size() + 1;
        }
        return 0;
    }

    private int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setTitle(String.format(context.getResources().getString(R.string.storage_duplicate_group_header), getHeaderValue(pos)));
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setSize(itemWidth);
            ((ItemViewHolder) holder).bind(getItem(pos));
        }
    }

    public void setGroups(ArrayList<DuplicateGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        // Row count is one header per group plus every image plus the two spacers; with groups of
        // 2 and 3 images this is 2 + 5 + 2 = 9. It is recomputed only here, so changes to group
        // contents need another setGroups call.
        this.itemCount = getGroupCount() + countItems() + 2;
        notifyDataSetChanged();
    }

    /**
     * Entering select mode selects every image that is not the best one. The best images
     * are always cleared, in either mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

        for (Iterator<DuplicateGroup> it = groups.iterator(); it.hasNext(); ) {
            DuplicateGroup group = it.next();
            for (Iterator<ImageFile> imageIt = group.getItems().iterator(); imageIt.hasNext(); ) {
                ImageFile image = imageIt.next();
                if (!image.isBest()) {
                    image.setSelected(selectMode);
                } else {
                    image.setSelected(false);
                }
            }
        }

        // The listener is told once, after the whole pass, and the full refresh redraws the
        // checkboxes and the best-image overlay, which depends on selectMode.
        if (listener != null) {
            listener.onSelectionChanged();
        }

        notifyDataSetChanged();
    }

    /**
     * View types are 3 for the top spacer, 4 for the bottom spacer, 2 for a group header found by
     * the same running total as getHeaderValue, and 1 for every other row, which is an image.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 3;
        }

        // Checked before the group walk so the last position is the bottom spacer, even though it
        // lies past every group.
        if (position == getItemCount() - 1) {
            return 4;
        }

        int j = position - 1;

        for (int i = 0, total = 0; i < groups.size(); i++) {
            if (total == j) {
                return 2;
            }
            total += groups.get(i).getItems().size() + 1;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_duplicate_item_header, parent, false));
        } else if (viewType == 3) {
            return new SpaceViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_duplicate_item_space, parent, false));
        } else if (viewType == 4) {
            return new SpaceViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_space_bottom_for_float_button, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_duplicate_item, parent, false));
    }

    public boolean getSelectMode() {
        return this.selectMode;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView groupName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.groupName = itemView.findViewById(R.id.storage_duplicate_header_group_name);
        }

        public void setTitle(String title) {
            this.groupName.setText(title);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private View checkboxLayout, itemLayout, maskView, thumbnailMask;
        private CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.duplicate_item_img);
            this.checkboxLayout = itemView.findViewById(R.id.duplicate_item_checkbox_layout);
            this.checkBox = itemView.findViewById(R.id.duplicate_item_checkbox);
            this.itemLayout = itemView.findViewById(R.id.duplicate_item_layout);
            this.maskView = itemView.findViewById(R.id.duplicate_item_mask);
            this.thumbnailMask = itemView.findViewById(R.id.duplicate_item_img_mask);
        }

        /**
         * Makes the cell a square of itemWidth; this runs on every bind because holders are
         * recycled.
         */
        public void setSize(int itemWidth) {
            this.itemLayout.getLayoutParams().width = itemWidth;
            this.itemLayout.getLayoutParams().height = itemWidth;
        }

        public void bind(final ImageFile image) {
            // Best images get the overlay only while select mode is on; the thumbnail mask marks
            // any selected image.
            maskView.setVisibility(image.isBest() && selectMode ? View.VISIBLE : View.INVISIBLE);
            checkBox.setChecked(image.isSelected());
            thumbnailMask.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
            Glide.with(context)
                    .load(image.getPath())
                    .apply(requestOptions)
                    .into(thumbnail);

            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of the checkbox's current state, and it is
                    // written to the image so it survives rebinding and later setSelectMode
                    // passes.
                    boolean flag = !checkBox.isChecked();
                    image.setSelected(flag);
                    checkBox.setChecked(flag);
                    thumbnailMask.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
                    if (listener != null)
                        listener.onSelectionChanged();
                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping outside the checkbox area opens the image file instead of changing
                    // its selection.
                    FileOpener.openFile(new File(image.getPath()), context, false);
                }
            });
        }
    }

    private class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Counts images across all groups, leaving out headers and spacers.
     */
    public int countItems() {
        int result = 0;
        for (DuplicateGroup group : this.groups) {
            result += group.getItems().size();
        }
        return result;
    }
}
