/*
 * Connects a JunkClearActivity to its inflated layout. The constructor looks up each view by id,
 * stores it in the activity's bound fields and wires the action bar back view to onBackPressed,
 * and unbind reverses all of it. The lookups need the layout to be in place already, and unbind
 * may run only once for each binding.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.FloatTitleScrollView;
import com.jallavan.memorybooster.cleanmaster.ui.junk.JunkProgress;

public class JunkClearActivity_ViewBinding implements Unbinder {
  private JunkClearActivity target;

  private View viewActionBarBack;

  @UiThread
  public JunkClearActivity_ViewBinding(final JunkClearActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type.
    target.mTitleScrollView = Utils.findRequiredViewAsType(source, R.id.float_title_layout, "field 'mTitleScrollView'", FloatTitleScrollView.class);
    target.mJunkProgress = Utils.findRequiredViewAsType(source, R.id.junk_progress, "field 'mJunkProgress'", JunkProgress.class);
    target.mScanStatus = Utils.findRequiredViewAsType(source, R.id.junk_scan_status, "field 'mScanStatus'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.junk_list_file, "field 'mRecyclerView'", RecyclerView.class);
    target.mCleanButtonLayout = Utils.findRequiredViewAsType(source, R.id.junk_btn_delete_layout, "field 'mCleanButtonLayout'", FrameLayout.class);
    target.mCleanButton = Utils.findRequiredViewAsType(source, R.id.junk_btn_delete, "field 'mCleanButton'", AppCompatButton.class);
    view = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackPressed'");
    viewActionBarBack = view;
    // The debouncing listener drops a click that arrives while one is still being handled, so one
    // tap calls onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkClearActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleScrollView = null;
    target.mJunkProgress = null;
    target.mScanStatus = null;
    target.mRecyclerView = null;
    target.mCleanButtonLayout = null;
    target.mCleanButton = null;

    // Removing the listener stops the back view from keeping a reference to the activity after
    // unbinding.
    viewActionBarBack.setOnClickListener(null);
    viewActionBarBack = null;
  }
}
