/*
 * Connects LikeUsView's five star fields to the views with matching ids inside the inflated
 * layout, and clears them on unbind.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class LikeUsView_ViewBinding implements Unbinder {
    private LikeUsView target;

    public LikeUsView_ViewBinding(LikeUsView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not an
        // ImageView, and the quoted field name appears in that error.
        target.star1 = Utils.findRequiredViewAsType(source, R.id.iv_score1, "field 'star1'", ImageView.class);
        target.star2 = Utils.findRequiredViewAsType(source, R.id.iv_score2, "field 'star2'", ImageView.class);
        target.star3 = Utils.findRequiredViewAsType(source, R.id.iv_score3, "field 'star3'", ImageView.class);
        target.star4 = Utils.findRequiredViewAsType(source, R.id.iv_score4, "field 'star4'", ImageView.class);
        target.star5 = Utils.findRequiredViewAsType(source, R.id.iv_score5, "field 'star5'", ImageView.class);
    }

    @Override
    public void unbind() {
        LikeUsView target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.star1 = null;
        target.star2 = null;
        target.star3 = null;
        target.star4 = null;
        target.star5 = null;
    }

}
