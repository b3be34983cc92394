/*
 * Looks up the cloud and rocket views in the inflated layout and stores them in the activity's
 * fields. The lookup fails if either id is missing or has the wrong type. unbind clears both
 * fields, and a second call throws because target is already null.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.booster.CloudView;
import com.jallavan.memorybooster.cleanmaster.ui.booster.RocketBigView;

public class RAMBoosterKillDownActivity_ViewBinding implements Unbinder {
    private RAMBoosterKillDownActivity target;

    public RAMBoosterKillDownActivity_ViewBinding(RAMBoosterKillDownActivity target, View source) {
        this.target = target;

        target.mCloudView = Utils.findRequiredViewAsType(source, R.id.cloud_view, "field 'mCloudView'", CloudView.class);
        target.mRocketBigView = Utils.findRequiredViewAsType(source, R.id.rocket_big_layout, "field 'mRocketBigView'", RocketBigView.class);
    }

    @Override
    public void unbind() {
        RAMBoosterKillDownActivity target = this.target;
        // The first unbind nulls target, so a repeated call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloudView = null;
        target.mRocketBigView = null;
    }
}
