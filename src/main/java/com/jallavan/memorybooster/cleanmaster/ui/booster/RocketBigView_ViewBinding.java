/*
 * Assigns RocketBigView's two image fields from children of a source view by id, and fails if
 * either is missing or of the wrong type. unbind nulls both fields and may run only once per
 * binding, because a second call finds the target already cleared and throws.
 */
package com.jallavan.memorybooster.cleanmaster.ui.booster;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class RocketBigView_ViewBinding implements Unbinder {
  private RocketBigView target;

  public RocketBigView_ViewBinding(RocketBigView target, View source) {
    this.target = target;

    target.mRocketImg = Utils.findRequiredViewAsType(source, R.id.rocket_big_img, "field 'mRocketImg'", ImageView.class);
    target.mSmokeRocket = Utils.findRequiredViewAsType(source, R.id.rocket_smoke_big_img, "field 'mSmokeRocket'", ImageView.class);
  }

  @Override
  public void unbind() {
    RocketBigView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRocketImg = null;
    target.mSmokeRocket = null;
  }
}
