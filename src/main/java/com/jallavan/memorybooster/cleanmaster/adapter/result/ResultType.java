/*
 * Names the feature a result screen reports on and carries its title string and result icon. It is
 * passed between screens as the constant's name in an intent extra and read back with valueOf.
 */
package com.jallavan.memorybooster.cleanmaster.adapter.result;

import android.content.Intent;

import com.jallavan.memorybooster.cleanmaster.R;

/**
 * The feature a result screen reports on: its title and the icon that ResultView animates.
 */
public enum ResultType {
    JUNK_CLEANER(R.string.result_title_junk_cleaner, R.drawable.ic_result_junk_cleaner),
    PHONE_COOLER(R.string.result_title_phone_cooler, R.drawable.ic_result_phone_cooler),
    RAM_BOOSTER(R.string.result_title_ram_booster, R.drawable.ic_result_ram_booster);

    private static final String EXTRA_RESULT_TYPE = "extra_result_type";

    public final int titleRes;
    public final int resultIcon;

    ResultType(int titleRes, int resultIcon) {
        this.titleRes = titleRes;
        this.resultIcon = resultIcon;
    }

    /**
     * Stores name() rather than the ordinal, so reordering constants keeps old intents readable,
     * but renaming one does not.
     */
    public void putToIntent(Intent intent) {
        intent.putExtra(EXTRA_RESULT_TYPE, name());
    }

    /**
     * An intent without the extra passes null to valueOf, which throws NullPointerException; an
     * unknown name throws IllegalArgumentException.
     */
    public static ResultType fromIntent(Intent intent) {
        return valueOf(intent.getStringExtra(EXTRA_RESULT_TYPE));
    }
}
