/*
 * Binds a list of storage category cards into a RecyclerView, reading the numbers from the
 * ScanResult singleton, and places a native ad card after the picture card once the ad has loaded.
 * refreshItems rebuilds the list of StorageCategory values plus the ad; a card's view type is its
 * enum ordinal, or 100 for the ad. Since each bind reads the current ScanResult values,
 * refreshCategory only has to ask for a rebind of one card. A null list in ScanResult is shown as
 * loading, an empty one as an empty state, and anything else as counts and sizes. Clicks go to the
 * Context when it implements StorageCategoryListener.
 */
package com.jallavan.memorybooster.cleanmaster.result.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;
import com.jallavan.memorybooster.cleanmaster.result.ScanResult;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;
import com.jallavan.memorybooster.cleanmaster.ui.ads.NativeAdMatrixView;
import com.jallavan.memorybooster.cleanmaster.ui.storage.StorageCategoryItemProcessView;

import java.util.ArrayList;

public class StorageCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Existing header view supplied by the caller; the HEADER card wraps this instance instead of
     * inflating one.
     */
    private View view;
    /**
     * Created once in the constructor and inserted into items only after it reports loaded.
     */
    private NativeAdMatrixView adView;

    /**
     * Sized for the duplicate thumbnails, 34 dp square with center crop.
     */
    private RequestOptions glideOptions;

    /**
     * Holds StorageCategory values plus at most one NativeAdMatrixView. The view type is derived
     * from the element's class.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    /**
     * Null when the Context does not implement StorageCategoryListener, and every click handler
     * checks for that.
     */
    private StorageCategoryListener listener;

    public StorageCategoryAdapter(Context context, View view) {
        this.context = context;
        this.view = view;

        // The ad load starts before the first list is built; if it finishes later, onAdLoaded
        // rebuilds the list with the ad included.
        createAdView();
        refreshItems();

        glideOptions = new RequestOptions();
        glideOptions.centerCrop().override(CommonUtils.dpToPx(context, 34));

        if (context instanceof StorageCategoryListener) {
            listener = (StorageCategoryListener) context;
        }
    }

    /**
     * A null item list means the scan for that category has not finished; otherwise the card shows
     * the list's size and the given byte total.
     */
    private void bindCategory(RecyclerView.ViewHolder vh, StorageCategory category, ArrayList<? extends FileItem> items, long size) {
        CategoryViewHolder holder = (CategoryViewHolder) vh;

        holder.bind(category);

        if (items == null) holder.showLoading();
        else holder.updateCount(items.size(), size);
    }

    private void refreshItems() {
        items.clear();
        items.add(StorageCategory.HEADER);
        items.add(StorageCategory.PICTURE);

        // Without a loaded ad the list has only categories, so the ad card appears only after
        // onAdLoaded calls this method again.
        if (adView != null && adView.isLoaded()) items.add(adView);

        items.add(StorageCategory.VIDEO);
        items.add(StorageCategory.MUSIC);
        items.add(StorageCategory.APP);
        items.add(StorageCategory.DOCS);
        items.add(StorageCategory.BIG_FILE);

        notifyDataSetChanged();
    }

    private void createAdView() {
        adView = new NativeAdMatrixView(context);

        adView.setNativeAdLayout(R.layout.native_ad_storage_item);
        adView.setAdUnit(AdsConfig.getInstance().getString(AdsConfig.nativeAdStorageItemKey));
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Rebuilds the whole list with the ad slot in it.
                refreshItems();
            }
        });

        adView.loadAd();
    }

    /**
     * Fills the picture card: the duplicate section from ScanResult's duplicate groups and the
     * photo count and size from its pictures.
     */
    private void bindPhotoHolder(RecyclerView.ViewHolder vh) {
        PhotoCategoryViewHolder holder = (PhotoCategoryViewHolder) vh;

        String[] photoPaths = new String[3];
        int duplicateCount = 0;

        ArrayList<ImageFile> files = null;
        // Starting at 1 means only a group with at least two items can become files; on equal
        // sizes the first such group is kept.
        int maxFiles = 1;

        // A null duplicate-group list means the scan is still running, so the duplicate section
        // shows loading and no paths are bound.
        if (ScanResult.getInstance().getDuplicateGroups() == null) holder.showLoading();
        else {
            for (DuplicateGroup group : ScanResult.getInstance().getDuplicateGroups()) {
                // Groups of one are not duplicates and add nothing. For example, groups of 2, 4
                // and 1 give duplicateCount 6 and the group of 4 as files.
                if (group.getItems().size() > 1) {
                    duplicateCount += group.getItems().size();

                    if (group.getItems().size() > maxFiles) {
                        files = group.getItems();
                        maxFiles = group.getItems().size();
                    }
                }
            }

            // Copies at most three paths from the largest group; with a group of 2 the third slot
            // stays null and bindDuplicates skips it.
            if (files != null) {
                int i = 0;

                for (ImageFile file : files) {
                    photoPaths[i++] = file.getPath();

                    if (i == photoPaths.length) break;
                }
            }

            // When no group has more than one item, duplicateCount is 0 and the card shows the
            // empty duplicate state.
            holder.bindDuplicates(duplicateCount,
                    photoPaths[0], photoPaths[1], photoPaths[2]);
        }

        // The photo count and size shown on the card come from the pictures and are updated
        // apart from the duplicate state.
        if (ScanResult.getInstance().getPictures() != null)
            holder.updateSummary(ScanResult.getInstance().getPictures().size(),
                    ScanResult.getInstance().getPictureSize());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder type matches the element because getItemViewType was derived from the same items
     * entry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        Object object = items.get(position);
        if (object instanceof StorageCategory) {
            StorageCategory category = (StorageCategory) object;

            // Raw list so that each category's list of its own item type fits one variable.
            ArrayList items = null;
            long size = 0;

            // PICTURE has its own card layout and binder, so it returns before bindCategory.
            switch (category) {
                case PICTURE:
                    bindPhotoHolder(vh);
                    return;
                case VIDEO:
                    items = ScanResult.getInstance().getVideos();
                    size = ScanResult.getInstance().getVideoSize();
                    break;
                case MUSIC:
                    items = ScanResult.getInstance().getAudioFiles();
                    size = ScanResult.getInstance().getAudioSize();
                    break;
                case APP:
                    items = ScanResult.getInstance().getApps();
                    size = ScanResult.getInstance().getAppSize();
                    break;
                case BIG_FILE:
                    items = ScanResult.getInstance().getBigFiles();
                    size = ScanResult.getInstance().getBigFileSize();
                    break;
                case DOCS:
                    items = ScanResult.getInstance().getDocuments();
                    size = ScanResult.getInstance().getDocumentSize();
                    break;
                // HEADER and any category without scan data bind nothing.
                default:
                    return;
            }

            bindCategory(vh, category, items, size);
        } else if (object instanceof NativeAdMatrixView)
            ((AdViewHolder) vh).setAdView((NativeAdMatrixView) object);
    }

    /**
     * Finds the first StorageCategory in items that equals the given one.
     */
    public void refreshCategory(StorageCategory category) {
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof StorageCategory && object.equals(category)) {
                // Rebinds only the first match, so its card reads the new numbers from
                // ScanResult. items is not changed here.
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof NativeAdMatrixView) return 100;

        // Any element that is not the ad must be a StorageCategory, or this cast throws.
        return ((StorageCategory) items.get(position)).ordinal();
    }

    /**
     * Maps the type back with values()[type], which assumes it came from getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == 100)
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_category_native_item, viewGroup, false));

        StorageCategory category = StorageCategory.values()[type];

        switch (category) {
            case HEADER:
                // Wraps the caller's header view instead of inflating a new one.
                return new HeaderViewHolder(view);
            case PICTURE:
                return new PhotoCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_photo_with_duplicate_item, viewGroup, false));
            case VIDEO:
            case MUSIC:
            case APP:
            case BIG_FILE:
            case DOCS:
                return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_category_item, viewGroup, false));
        }

        return null;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);

            adContainer = view.findViewById(R.id.storage_category_native_container);
        }

        /**
         * A View can have only one parent, so the ad is removed from any holder that showed it
         * before being added here.
         */
        public void setAdView(View view) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);

            // Clears the container so only the current ad view is inside it.
            adContainer.removeAllViews();
            adContainer.addView(view);
        }
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private View contentLayout;
        private TextView titleText;
        private TextView usedText;
        private TextView fileCountText;
        private TextView typeText;
        private TextView descriptionText;
        private StorageCategoryItemProcessView progressView;

        public CategoryViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.storage_category_icon);
            contentLayout = view.findViewById(R.id.storage_category_content_item);
            titleText = view.findViewById(R.id.storage_category);
            usedText = view.findViewById(R.id.storage_category_used);
            fileCountText = view.findViewById(R.id.storage_category_item_number_file);
            typeText = view.findViewById(R.id.storage_category_item_type_file);
            descriptionText = view.findViewById(R.id.storage_category_item_file_description);
            progressView = view.findViewById(R.id.storage_category_progress_view);
        }

        /**
         * Process state 1 goes with the hidden content while data is pending.
         */
        private void showLoading() {
            progressView.setProcess(1);

            contentLayout.setVisibility(View.INVISIBLE);
        }

        /**
         * A count of 0 gives process state 2 with the content hidden; for example, 12 files of
         * 3,000,000 bytes show "12" with the size formatted for the device locale, and state 3.
         */
        private void updateCount(int count, long size) {
            if (count == 0) {
                progressView.setProcess(2);
                contentLayout.setVisibility(View.INVISIBLE);
            } else {
                usedText.setText(Formatter.formatFileSize(context, size));
                fileCountText.setText(Integer.toString(count));

                progressView.setProcess(3);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets only the fixed parts of the card from the category's resources; the numbers come
         * from showLoading or updateCount.
         */
        private void bind(final StorageCategory category) {
            iconView.setImageResource(category.iconRes);

            titleText.setText(context.getResources().getString(category.titleRes));
            typeText.setText(context.getResources().getString(category.typeRes));
            descriptionText.setText(context.getResources().getString(category.descriptionRes));

            // The click handler is replaced on every bind, so a recycled holder reports its
            // current category.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onCategoryClick(category);
                }
            });
        }
    }

    private class PhotoCategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView usedText;

        private View duplicateLayout;
        private TextView duplicateCountText;
        private ImageView duplicateImage1;
        private ImageView duplicateImage2;
        private ImageView duplicateImage3;

        private TextView photoCountText;

        private StorageCategoryItemProcessView progressView;

        public PhotoCategoryViewHolder(View view) {
            super(view);

            usedText = view.findViewById(R.id.storage_photo_item_used);

            duplicateLayout = view.findViewById(R.id.storage_photo_item_duplicate_layout);
            duplicateCountText = view.findViewById(R.id.storage_photo_item_duplicate_number);

            duplicateImage1 = view.findViewById(R.id.storage_photo_item_duplicate_img_1);
            duplicateImage2 = view.findViewById(R.id.storage_photo_item_duplicate_img_2);
            duplicateImage3 = view.findViewById(R.id.storage_photo_item_duplicate_img_3);

            photoCountText = view.findViewById(R.id.storage_photo_item_number_photo);

            progressView = view.findViewById(R.id.storage_photo_item_progress);

            // Set once when the holder is created, since this card always stands for PICTURE.
            view.findViewById(R.id.storage_photo_item_infomation_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onCategoryClick(StorageCategory.PICTURE);
                }
            });
        }

        /**
         * Hides only the duplicate section; the photo count and size are updated separately by
         * updateSummary.
         */
        private void showLoading() {
            progressView.setProcess(1);

            duplicateLayout.setVisibility(View.INVISIBLE);
        }

        private void updateSummary(int count, long size) {
            photoCountText.setText(Integer.toString(count));
            usedText.setText(Formatter.formatFileSize(context, size));
        }

        /**
         * Count 0 shows the empty-duplicate text with process state 2; otherwise the click
         * handler, count and up to three thumbnails are set, then state 3.
         */
        private void bindDuplicates(int count, String path1, String path2, String path3) {
            if (count == 0) {
                progressView.setEmptyText(context.getResources().getString(R.string.storage_category_item_empty_duplicate));
                progressView.setProcess(2);

                duplicateLayout.setVisibility(View.INVISIBLE);
            } else {
                // The duplicate click handler is set only when duplicates exist, and the section
                // stays hidden when there are none.
                duplicateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.onDuplicatePictureClick();
                    }
                });

                duplicateCountText.setText(Integer.toString(count));

                // Empty or null paths are skipped, so a group of two leaves the third image as it
                // was.
                if (!TextUtils.isEmpty(path1))
                    Glide.with(context).applyDefaultRequestOptions(glideOptions).load(path1).into(duplicateImage1);

                if (!TextUtils.isEmpty(path2))
                    Glide.with(context).applyDefaultRequestOptions(glideOptions).load(path2).into(duplicateImage2);

                if (!TextUtils.isEmpty(path3))
                    Glide.with(context).applyDefaultRequestOptions(glideOptions).load(path3).into(duplicateImage3);

                progressView.setProcess(3);

                duplicateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Implemented by the hosting Context to receive category taps and taps on the duplicate
     * picture section.
     */
    public interface StorageCategoryListener {
        void onCategoryClick(StorageCategory category);

        void onDuplicatePictureClick();
    }
}
