/*
 * Fills StorageCategoryItemProcessView's four view fields with views looked up by id under a
 * source view, each checked against its expected type, including the ProgressWheel. unbind drops
 * the link to the target and nulls those fields, so each binding can be cleared only once.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.ProgressWheel;

public class StorageCategoryItemProcessView_ViewBinding implements Unbinder {
    private StorageCategoryItemProcessView target;

    public StorageCategoryItemProcessView_ViewBinding(StorageCategoryItemProcessView target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, when its id is missing or the view is not
        // of the stated class.
        target.mScanningText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scanning_text, "field 'mScanningText'", TextView.class);
        target.mScanningProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scanning_progress, "field 'mScanningProgress'", ProgressWheel.class);
        target.mNoFileImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_file_icon, "field 'mNoFileImg'", ImageView.class);
        target.mNoFileText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_file_text, "field 'mNoFileText'", TextView.class);
    }

    @Override
    public void unbind() {
        StorageCategoryItemProcessView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call throw IllegalStateException.
        this.target = null;

        // Once these are null, calling setProcess or setEmptyText on the view would dereference a
        // null field.
        target.mScanningText = null;
        target.mScanningProgress = null;
        target.mNoFileImg = null;
        target.mNoFileText = null;
    }

}
