/*
 * Wires a JunkDetailDialog to its inflated views. The constructor finds five text views and the
 * open button by resource id and stores them in the dialog's fields. Both the open and cancel
 * views are routed to the dialog's single onClick. unbind undoes all of this and may run only
 * once.
 */
package com.jallavan.memorybooster.cleanmaster.ui.junk;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class JunkDetailDialog_ViewBinding implements Unbinder {
  private JunkDetailDialog target;

  /**
   * Kept so unbind can clear the click listener after the dialog's own field is nulled.
   */
  private View viewOpen;

  private View viewCancel;

  public JunkDetailDialog_ViewBinding(final JunkDetailDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.junk_dialog_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.junk_dialog_des, "field 'mDescription'", TextView.class);
    target.mSizeView = Utils.findRequiredViewAsType(source, R.id.junk_dialog_size_folder, "field 'mSizeView'", TextView.class);
    target.mContainView = Utils.findRequiredViewAsType(source, R.id.junk_dialog_contain_folder, "field 'mContainView'", TextView.class);
    target.mPathView = Utils.findRequiredViewAsType(source, R.id.junk_dialog_path_folder, "field 'mPathView'", TextView.class);
    // A required lookup throws if the id is absent, so a mismatched layout fails at bind time
    // rather than on first use.
    view = Utils.findRequiredView(source, R.id.junk_dialog_open, "field 'mOpenBTN' and method 'onClick'");
    target.mOpenBTN = Utils.castView(view, R.id.junk_dialog_open, "field 'mOpenBTN'", TextView.class);
    viewOpen = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Cancel is not stored on the dialog, so onClick must tell the two buttons apart by the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.junk_dialog_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    JunkDetailDialog target = this.target;
    // A second call fails here instead of reaching the already nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mSizeView = null;
    target.mContainView = null;
    target.mPathView = null;
    target.mOpenBTN = null;

    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
