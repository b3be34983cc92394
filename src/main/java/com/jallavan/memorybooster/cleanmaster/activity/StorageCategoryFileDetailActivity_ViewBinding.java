/*
 * Connects StorageCategoryFileDetailActivity to its layout. The constructor looks up four views by
 * id in source, assigns them to the activity's fields, and makes the back view call onBackPressed.
 * unbind reverses all of this, nulling the fields and removing the listener.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.FloatTitleScrollView;
import com.github.clans.fab.FloatingActionButton;

public class StorageCategoryFileDetailActivity_ViewBinding implements Unbinder {
  private StorageCategoryFileDetailActivity target;

  private View backView;

  public StorageCategoryFileDetailActivity_ViewBinding(
      final StorageCategoryFileDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted field name appears in the message.
    target.mActionBarText = Utils.findRequiredViewAsType(source, R.id.action_bat_text, "field 'mActionBarText'", TextView.class);
    target.mFloatTitle = Utils.findRequiredViewAsType(source, R.id.float_title_layout, "field 'mFloatTitle'", FloatTitleScrollView.class);
    target.mCategoryList = Utils.findRequiredViewAsType(source, R.id.category_list_file, "field 'mCategoryList'", RecyclerView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.fab_btn_delete, "field 'mDeleteButton'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackPressed'");
    backView = view;
    // The debouncing listener drops repeated clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    StorageCategoryFileDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarText = null;
    target.mFloatTitle = null;
    target.mCategoryList = null;
    target.mDeleteButton = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
