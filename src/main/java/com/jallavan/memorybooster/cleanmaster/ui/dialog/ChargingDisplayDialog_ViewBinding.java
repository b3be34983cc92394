/*
 * Connects ChargingDisplayDialog to its views by assigning the switch field and routing clicks on
 * the close button to onCloseClick. unbind reverses both.
 */
package com.jallavan.memorybooster.cleanmaster.ui.dialog;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class ChargingDisplayDialog_ViewBinding implements Unbinder {
  private ChargingDisplayDialog target;

  private View closeButton;

  public ChargingDisplayDialog_ViewBinding(final ChargingDisplayDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from source, so a
    // layout without these views fails here at construction.
    target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.lock_screen_ads_switch, "field 'mSwitchCompat'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_close_dialog, "method 'onCloseClick'");
    closeButton = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChargingDisplayDialog target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchCompat = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
