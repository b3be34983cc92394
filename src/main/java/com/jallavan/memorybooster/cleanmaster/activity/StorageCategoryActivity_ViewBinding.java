/*
 * Connects StorageCategoryActivity to its layout: it binds the recycler view field and routes
 * debounced taps on the action-bar back button to onBackPressed. unbind clears the field and
 * listener once and fails if it is called a second time.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class StorageCategoryActivity_ViewBinding implements Unbinder {
    private StorageCategoryActivity target;

    private View viewActionBarBack;

    public StorageCategoryActivity_ViewBinding(final StorageCategoryActivity target, View source) {
        this.target = target;

        View view;
        target.mStorageCategoryList = Utils.findRequiredViewAsType(source, R.id.storage_recycler_view, "field 'mStorageCategoryList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackPressed'");
        viewActionBarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        StorageCategoryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mStorageCategoryList = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewActionBarBack.setOnClickListener(null);
        viewActionBarBack = null;
    }
}
