/*
 * Links DistributionItem's three view fields to views found by id under a source view, and each
 * lookup fails if its view is missing or of the wrong type; unbind clears those fields again.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jallavan.memorybooster.cleanmaster.R;

public class DistributionItem_ViewBinding implements Unbinder {
    private DistributionItem target;

    public DistributionItem_ViewBinding(DistributionItem target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the id is absent or the view is
        // not of the requested class.
        target.mColorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.distribution_color, "field 'mColorView'", ImageView.class);
        target.mNameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.distribution_name, "field 'mNameView'", TextView.class);
        target.mSizeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.distribution_size, "field 'mSizeView'", TextView.class);
    }

    @Override
    public void unbind() {
        DistributionItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so a second unbind finds null and
        // throws.
        this.target = null;

        target.mColorView = null;
        target.mNameView = null;
        target.mSizeView = null;
    }

}
