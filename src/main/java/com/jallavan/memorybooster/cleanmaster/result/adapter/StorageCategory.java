/*
 * Lists the storage overview's rows, from the header to each file category, with the icon and
 * strings each row shows. A category is handed to another screen as its name in an intent extra.
 * Its ordinal doubles as the overview's view type and as the request code of the screen it opens,
 * so the constants' order is part of the contract.
 */
package com.jallavan.memorybooster.cleanmaster.result.adapter;

import android.content.Intent;

import com.jallavan.memorybooster.cleanmaster.R;

/**
 * The rows of the storage overview and the parts of the storage scan. The ordinal is also the
 * overview's view type and the request code of the screens a category opens.
 */
public enum StorageCategory {
    /**
     * The header row uses the same ordinal-as-view-type scheme but has no icon or strings; all its
     * ids are 0 and must not be resolved.
     */
    HEADER(0, 0, 0, 0, 0),
    /**
     * VIDEO, MUSIC, DOCS and BIG_FILE share the "files" type string, while PICTURE uses photos and
     * APP uses apps.
     */
    PICTURE(R.drawable.ic_storage_picture, R.string.storage_category_item_pics,
            R.string.storage_category_item_type_photos, R.string.storage_category_item_desc_pics,
            R.string.storage_category_item_summary_pics),
    VIDEO(R.drawable.ic_storage_video, R.string.storage_category_item_video,
            R.string.storage_category_item_type_files, R.string.storage_category_item_desc_video,
            R.string.storage_category_item_summary_video),
    MUSIC(R.drawable.ic_storage_music, R.string.storage_category_item_music,
            R.string.storage_category_item_type_files, R.string.storage_category_item_desc_music,
            R.string.storage_category_item_summary_music),
    APP(R.drawable.ic_storage_app, R.string.storage_category_item_app,
            R.string.storage_category_item_type_apps, R.string.storage_category_item_desc_app,
            R.string.storage_category_item_summary_app),
    DOCS(R.drawable.ic_storage_docs, R.string.storage_category_item_docs,
            R.string.storage_category_item_type_files, R.string.storage_category_item_desc_docs,
            R.string.storage_category_item_summary_docs),
    BIG_FILE(R.drawable.ic_storage_big_file, R.string.storage_category_item_big_file,
            R.string.storage_category_item_type_files, R.string.storage_category_item_desc_big_file,
            R.string.storage_category_item_summary_big_file);

    /**
     * The extra key; putInto and fromIntent must agree on it and on using name().
     */
    private static final String EXTRA_CATEGORY = "storage_category";

    public final int iconRes;
    public final int titleRes;
    public final int typeRes;
    public final int descriptionRes;
    public final int summaryRes;

    StorageCategory(int iconRes, int titleRes, int typeRes, int descriptionRes, int summaryRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.typeRes = typeRes;
        this.descriptionRes = descriptionRes;
        this.summaryRes = summaryRes;
    }

    /**
     * The name survives reordering, unlike the ordinal, which is the request code and view type.
     */
    public void putInto(Intent intent) {
        intent.putExtra(EXTRA_CATEGORY, name());
    }

    /**
     * A missing extra makes valueOf throw NullPointerException, and an unknown name throws
     * IllegalArgumentException.
     */
    public static StorageCategory fromIntent(Intent intent) {
        return valueOf(intent.getStringExtra(EXTRA_CATEGORY));
    }
}
