/*
 * Connects StoragePictureDetailActivity's annotated fields to views in the given source by id, and
 * routes clicks on the back view to its onBackPressed. unbind reverses this once, nulling the
 * fields and the listener so the views no longer reach the activity.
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

public class StoragePictureDetailActivity_ViewBinding implements Unbinder {
    private StoragePictureDetailActivity target;
    private View actionBarBackView;

    public StoragePictureDetailActivity_ViewBinding(final StoragePictureDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.mTitleScrollView = Utils.findRequiredViewAsType(source, R.id.float_title_layout, "field 'mTitleScrollView'", FloatTitleScrollView.class);
        target.mPhotoListView = Utils.findRequiredViewAsType(source, R.id.photo_list_file, "field 'mPhotoListView'", RecyclerView.class);
        target.mActionBarText = Utils.findRequiredViewAsType(source, R.id.action_bat_text, "field 'mActionBarText'", TextView.class);
        target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.fab_btn_delete, "field 'mDeleteButton'", FloatingActionButton.class);
        // The back view is kept so unbind can remove its listener later.
        view = Utils.findRequiredView(source, R.id.action_bar_back, "method 'onBackPressed'");
        this.actionBarBackView = view;
        // The debouncing listener ignores rapid repeat clicks, so one burst of taps triggers back
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        StoragePictureDetailActivity boundTarget = this.target;
        // The target is nulled on the first call, so a second unbind is detected and rejected.
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            boundTarget.mTitleScrollView = null;
            boundTarget.mPhotoListView = null;
            boundTarget.mActionBarText = null;
            boundTarget.mDeleteButton = null;
            this.actionBarBackView.setOnClickListener(null);
            this.actionBarBackView = null;
        }
    }
}
