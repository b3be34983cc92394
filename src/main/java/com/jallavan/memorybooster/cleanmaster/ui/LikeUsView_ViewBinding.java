package com.jallavan.memorybooster.cleanmaster.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.jallavan.memorybooster.cleanmaster.R;

public class LikeUsView_ViewBinding implements Unbinder {
    private LikeUsView target;

    /**
     * Looks up each star by id in source and assigns it straight to the target's package-visible
     * fields, so those fields must keep their names and stay non-private.
     */
    public LikeUsView_ViewBinding(LikeUsView target, View source) {
        this.target = target;

        target.star1 = b.a(source, R.id.iv_score1, "field 'star1'", ImageView.class);
        target.star2 = b.a(source, R.id.iv_score2, "field 'star2'", ImageView.class);
        target.star3 = b.a(source, R.id.iv_score3, "field 'star3'", ImageView.class);
        target.star4 = b.a(source, R.id.iv_score4, "field 'star4'", ImageView.class);
        target.star5 = b.a(source, R.id.iv_score5, "field 'star5'", ImageView.class);
    }

}
