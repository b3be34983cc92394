/*
 * Connects StorageDuplicatePictureActivity to its layout. The constructor looks up six views by id
 * in source and assigns them to the activity's fields. It then sets two debouncing click
 * listeners: the back view calls onBackPressed, and the switch layout calls onRemainClick with the
 * clicked view. Both listener views are kept in fields so that unbind can detach them. unbind
 * nulls every bound field, removes both listeners and clears target.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.FloatTitleScrollView;
import com.github.clans.fab.FloatingActionButton;

public class StorageDuplicatePictureActivity_ViewBinding implements Unbinder {
  private StorageDuplicatePictureActivity target;

  private View backView;

  private View switchDuplicateView;

  public StorageDuplicatePictureActivity_ViewBinding(
      final StorageDuplicatePictureActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleScrollView = Utils.findRequiredViewAsType(source, R.id.float_title_layout, "field 'mTitleScrollView'", FloatTitleScrollView.class);
    target.mDuplicateList = Utils.findRequiredViewAsType(source, R.id.duplicate_list_file, "field 'mDuplicateList'", RecyclerView.class);
    // mBackgroundList and mRemainLayout are looked up as plain views, with no type check. The
    // other lookups throw if the view has a different type, and every lookup throws if the id is
    // missing.
    target.mBackgroundList = Utils.findRequiredView(source, R.id.duplicate_list_file_bg, "field 'mBackgroundList'");
    target.mSwitchRemain = Utils.findRequiredViewAsType(source, R.id.switch_duplicate_img, "field 'mSwitchRemain'", ImageView.class);
    target.mRemainLayout = Utils.findRequiredView(source, R.id.remain_duplicate_layout, "field 'mRemainLayout'");
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.fab_btn_delete, "field 'mDeleteButton'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onBackPressed();
      }
    });
    // The click target is the whole switch layout, not the switch image bound to mSwitchRemain, so
    // a tap anywhere on the layout toggles the mode.
    view = Utils.findRequiredView(source, R.id.switch_duplicate_layout, "method 'onRemainClick'");
    switchDuplicateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onRemainClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StorageDuplicatePictureActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleScrollView = null;
    target.mDuplicateList = null;
    target.mBackgroundList = null;
    target.mSwitchRemain = null;
    target.mRemainLayout = null;
    target.mDeleteButton = null;

    backView.setOnClickListener(null);
    backView = null;
    switchDuplicateView.setOnClickListener(null);
    switchDuplicateView = null;
  }
}
