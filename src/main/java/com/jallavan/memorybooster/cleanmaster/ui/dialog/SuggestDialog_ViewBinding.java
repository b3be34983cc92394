/*
 * Connects SuggestDialog to its two text views and two buttons, routing the enable button to
 * onEnableClick and the cancel button to onCloseClick. The button views are kept in fields so
 * unbind can detach their listeners.
 */
package com.jallavan.memorybooster.cleanmaster.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class SuggestDialog_ViewBinding implements Unbinder {
  private SuggestDialog target;

  private View enableButton;

  private View cancelButton;

  public SuggestDialog_ViewBinding(final SuggestDialog target, View source) {
    this.target = target;

    View view;
    // The text fields are assigned before either listener is set, and every lookup throws if its
    // id is missing from source.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.dialog_summary, "field 'mSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_suggest_enable, "method 'onEnableClick'");
    enableButton = view;
    // The debouncing listener ignores a second tap that follows too closely, so one double tap
    // does not run onEnableClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_suggest_cancel, "method 'onCloseClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SuggestDialog target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSummary = null;

    enableButton.setOnClickListener(null);
    enableButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
