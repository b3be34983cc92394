/*
 * Connects RateUsDialog to its views by assigning the LikeUsView field and routing close button
 * clicks to onCloseClick. unbind clears both and may run only once.
 */
package com.jallavan.memorybooster.cleanmaster.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.LikeUsView;

public class RateUsDialog_ViewBinding implements Unbinder {
  private RateUsDialog target;

  private View closeButton;

  public RateUsDialog_ViewBinding(final RateUsDialog target, View source) {
    this.target = target;

    View view;
    // This throws if like_us_view_dialog or btn_close_dialog is missing from source, or if the
    // first is not a LikeUsView.
    target.mLikeUsView = Utils.findRequiredViewAsType(source, R.id.like_us_view_dialog, "field 'mLikeUsView'", LikeUsView.class);
    view = Utils.findRequiredView(source, R.id.btn_close_dialog, "method 'onCloseClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RateUsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeUsView = null;

    // Removing the listener stops the button from calling back into the released dialog.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
