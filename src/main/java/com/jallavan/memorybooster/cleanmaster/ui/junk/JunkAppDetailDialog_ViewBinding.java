/*
 * Connects a JunkAppDetailDialog to its inflated layout by looking up each required view by id and
 * storing the display views in the dialog's fields. Clicks on both the open view and the cancel
 * view go to the dialog's single onClick, which tells them apart by id. References to the two
 * clickable views are kept so unbind can detach their listeners. Unbind may run only once, and a
 * second call throws.
 */
package com.jallavan.memorybooster.cleanmaster.ui.junk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class JunkAppDetailDialog_ViewBinding implements Unbinder {
    private JunkAppDetailDialog target;
    private View cancelView;
    private View openView;

    public JunkAppDetailDialog_ViewBinding(final JunkAppDetailDialog target, View source) {
        this.target = target;
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.junk_app_dialog_icon, "field 'mIcon'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.junk_app_dialog_name, "field 'mName'", TextView.class);
        target.mSize = Utils.findRequiredViewAsType(source, R.id.junk_app_dialog_size, "field 'mSize'", TextView.class);
        target.mSizeUnit = Utils.findRequiredViewAsType(source, R.id.junk_app_dialog_size_unit, "field 'mSizeUnit'", TextView.class);
        // The open view is both stored in a field and wired to onClick, so it is fetched once and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.junk_app_dialog_open, "field 'mOpenBTN' and method 'onClick'");
        target.mOpenBTN = Utils.castView(view, R.id.junk_app_dialog_open, "field 'mOpenBTN'", TextView.class);
        this.openView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The cancel view has no field on the dialog; it is looked up only so it can receive the
        // click listener.
        View cancelButton = Utils.findRequiredView(source, R.id.junk_app_dialog_cancel, "method 'onClick'");
        this.cancelView = cancelButton;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        JunkAppDetailDialog target = this.target;
        // A null target means unbind already ran, so the code skips to the exception below.
        if (target != null) {
            this.target = null;
            target.mIcon = null;
            target.mName = null;
            target.mSize = null;
            target.mSizeUnit = null;
            target.mOpenBTN = null;
            // Removing the listeners stops the views from holding the captured dialog reference.
            this.openView.setOnClickListener(null);
            this.openView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
