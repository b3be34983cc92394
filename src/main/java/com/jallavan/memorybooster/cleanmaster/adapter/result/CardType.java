/*
 * Describes each card of the result list: the constant's position is both its place in the list
 * and the adapter's view type. Function cards carry their background and icon drawables, their
 * title, description and button strings, and the activity their button opens. Placeholder cards
 * such as spacing, ads and "like us" carry none of these.
 */
package com.jallavan.memorybooster.cleanmaster.adapter.result;

import android.app.Activity;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.activity.AppManagerActivity;
import com.jallavan.memorybooster.cleanmaster.activity.JunkClearActivity;
import com.jallavan.memorybooster.cleanmaster.activity.PhoneCoolerActivity;
import com.jallavan.memorybooster.cleanmaster.activity.RAMBoosterActivity;
import com.jallavan.memorybooster.cleanmaster.activity.StorageCategoryActivity;

/**
 * The cards of the result list, in list order; the ordinal is the adapter's view type. Function
 * cards carry their icon, texts and the activity their button opens.
 */
public enum CardType {
    /**
     * Order matters: ordinal() is the view type, so inserting or moving a constant renumbers every
     * later card's view type and changes its place in the list.
     */
    SPACE_TOP,
    ADS_NATIVE,
    JUNK_CLEAN(R.drawable.card_icon_bg_junk_clean, R.drawable.card_icon_junk_clean, R.string.card_junk_clean_title,
            R.string.card_junk_clean_description, R.string.card_junk_clean_button, JunkClearActivity.class),
    STORAGE(R.drawable.card_icon_bg_storage, R.drawable.card_icon_storage, R.string.card_storage_title,
            R.string.card_storage_description, R.string.card_storage_button, StorageCategoryActivity.class),
    ADS_INSTALL_APP,
    RAM_BOOSTER(R.drawable.card_icon_bg_ram_booster, R.drawable.card_icon_ram_booster, R.string.card_ram_booster_title,
            R.string.card_ram_booster_description, R.string.card_ram_booster_button, RAMBoosterActivity.class),
    LIKE_US,
    APP_MANAGER(R.drawable.card_icon_bg_app_manager, R.drawable.card_icon_app_manager, R.string.card_app_manager_title,
            R.string.card_app_manager_description, R.string.card_app_manager_button, AppManagerActivity.class),
    ADS_NATIVE_SMALL,
    PHONE_COOLER(R.drawable.card_icon_bg_phone_cooler, R.drawable.card_icon_phone_cooler, R.string.card_phone_cooler_title,
            R.string.card_phone_cooler_description, R.string.card_phone_cooler_button, PhoneCoolerActivity.class);

    public final int iconBgRes;
    public final int iconRes;
    public final int titleRes;
    public final int descriptionRes;
    public final int buttonTextRes;
    /**
     * Null for every card built with the no-argument constructor, so callers must check it before
     * building an intent from it.
     */
    public final Class<? extends Activity> targetActivity;

    /**
     * Used by cards that are not features: every resource id is 0 and there is no target activity,
     * so nothing here can be looked up or launched for them.
     */
    CardType() {
        this(0, 0, 0, 0, 0, null);
    }

    CardType(int iconBgRes, int iconRes, int titleRes, int descriptionRes, int buttonTextRes,
             Class<? extends Activity> targetActivity) {
        this.iconBgRes = iconBgRes;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.buttonTextRes = buttonTextRes;
        this.targetActivity = targetActivity;
    }
}
