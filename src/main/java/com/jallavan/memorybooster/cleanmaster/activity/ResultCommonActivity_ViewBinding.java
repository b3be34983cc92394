/*
 * Finds the eleven views of the result layout and stores them in the activity's fields, failing if
 * any id is missing or has the wrong type. It also wires the action-bar back button to the
 * activity's onBackPressed. unbind drops the target and detaches that click listener, while the
 * view fields stay set.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.result.ResultView;

public class ResultCommonActivity_ViewBinding implements Unbinder {
    private ResultCommonActivity target;
    private View backButton;

    public ResultCommonActivity_ViewBinding(final ResultCommonActivity target, View source) {
        this.target = target;

        target.mActionBarLayout = Utils.findRequiredView(source, R.id.action_bar_text_layout, "field 'mActionBarLayout'");
        target.mActionBarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_text_top, "field 'mActionBarTitle'", TextView.class);
        target.mActionBarSummary = Utils.findRequiredViewAsType(source, R.id.action_bar_text_bottom, "field 'mActionBarSummary'", TextView.class);
        target.mCenterTitle = Utils.findRequiredViewAsType(source, R.id.result_center_title, "field 'mCenterTitle'", TextView.class);
        target.mCenterSummary = Utils.findRequiredViewAsType(source, R.id.result_center_summary, "field 'mCenterSummary'", TextView.class);
        target.mResultView = Utils.findRequiredViewAsType(source, R.id.result_center_img, "field 'mResultView'", ResultView.class);
        target.mCenterView = Utils.findRequiredView(source, R.id.result_center_layout, "field 'mCenterView'");
        target.mParentView = Utils.findRequiredView(source, R.id.layout_parent, "field 'mParentView'");
        target.mResultListView = Utils.findRequiredView(source, R.id.result_list_layout, "field 'mResultListView'");
        target.mResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.result_recycler_view, "field 'mResultRecyclerView'", RecyclerView.class);
        target.mTopBarShadow = Utils.findRequiredView(source, R.id.topbar_shadow, "field 'mTopBarShadow'");
        backButton = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackPressed'");
        // Butter Knife's debouncing listener collapses rapid repeat clicks, so one burst of taps
        // calls onBackPressed only once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        target = null;
        // Removing the listener stops later clicks from reaching the released activity.
        backButton.setOnClickListener(null);
    }

}
