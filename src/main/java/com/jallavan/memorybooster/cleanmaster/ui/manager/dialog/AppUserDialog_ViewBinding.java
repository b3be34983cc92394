/*
 * Fills the app dialog's five view fields from a source view, and unbind clears them again.
 */
package com.jallavan.memorybooster.cleanmaster.ui.manager.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class AppUserDialog_ViewBinding implements Unbinder {
    private AppUserDialog target;

    /**
     * Each lookup is required: a missing id or a view of the wrong type fails with a message
     * naming the quoted field.
     */
    public AppUserDialog_ViewBinding(AppUserDialog target, View source) {
        this.target = target;

        target.mAppName = Utils.findRequiredViewAsType(source, R.id.title_dialog, "field 'mAppName'", TextView.class);
        target.mVersion = Utils.findRequiredViewAsType(source, R.id.version_app_info_dialog, "field 'mVersion'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date_app_info_dialog, "field 'mDate'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_dialog, "field 'mIcon'", ImageView.class);
        target.mSize = Utils.findRequiredViewAsType(source, R.id.size_app_info_dialog, "field 'mSize'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind call a no-op, and nulling the fields drops
        // the dialog's references to its views.
        AppUserDialog target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mAppName = null;
        target.mVersion = null;
        target.mDate = null;
        target.mIcon = null;
        target.mSize = null;
    }
}
