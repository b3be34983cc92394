/*
 * Lists the junk categories the cleaner shows. Each one ties a title string resource to a group
 * icon and a second drawable, passed to the constructor in that order.
 */
package com.jallavan.memorybooster.cleanmaster.junk.model;

import com.jallavan.memorybooster.cleanmaster.R;

public enum JunkCategory {
    APP_CACHE(R.string.clean_group_cache, R.drawable.cache_junk_group_icon, R.drawable.ic_unknow_app),
    AD(R.string.clean_group_ad, R.drawable.ad_junk_group_icon, R.drawable.ad_default_item_icon),
    TEMP(R.string.clean_group_temp, R.drawable.temp_junk_group_icon, R.drawable.temp_default_item_icon),
    RESIDUE(R.string.clean_group_residue, R.drawable.residue_junk_group_icon, R.drawable.residue_default_item_icon),
    MEMORY(R.string.clean_group_memory, R.drawable.memory_junk_group_icon, R.drawable.ic_unknow_app),
    APK(R.string.clean_group_apk, R.drawable.apk_junk_group_icon, R.drawable.ic_unknow_app),
    BIG_FILE(R.string.clean_group_big_file, R.drawable.big_file_junk_group_icon, R.drawable.big_file_default_item_icon);
    
    /**
     * These fields are public and not final, so any code can reassign a category's resources for
     * every user of that constant.
     */
    public int defaultIconRes;
    public int iconRes;
    public int titleRes;

    private JunkCategory(int titleRes, int iconRes, int defaultIconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.defaultIconRes = defaultIconRes;
    }
}
