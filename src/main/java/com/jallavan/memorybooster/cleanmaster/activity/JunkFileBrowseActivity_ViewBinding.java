/*
 * Connects a JunkFileBrowseActivity to its inflated layout. It fills the three view fields by id
 * and routes clicks on the action bar back view to onBackActionBar, and unbind clears the fields
 * and the listener and may run only once.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.junk.BreadcrumbLayout;

public class JunkFileBrowseActivity_ViewBinding implements Unbinder {
  private JunkFileBrowseActivity target;

  private View viewActionBarBack;

  @UiThread
  public JunkFileBrowseActivity_ViewBinding(final JunkFileBrowseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent from source or the view has a
    // different type.
    target.mActionBarText = Utils.findRequiredViewAsType(source, R.id.action_bat_text, "field 'mActionBarText'", TextView.class);
    target.mBreadcrumbLayout = Utils.findRequiredViewAsType(source, R.id.path_over_view, "field 'mBreadcrumbLayout'", BreadcrumbLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_file_browse, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackActionBar'");
    viewActionBarBack = view;
    // The debouncing listener drops rapid repeat clicks, so onBackActionBar runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackActionBar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkFileBrowseActivity target = this.target;
    // Calling unbind twice throws because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarText = null;
    target.mBreadcrumbLayout = null;
    target.mListView = null;

    // Removing the listener stops the back view from keeping a reference to the activity after
    // unbinding.
    viewActionBarBack.setOnClickListener(null);
    viewActionBarBack = null;
  }
}
