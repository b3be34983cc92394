/*
 * Wires the system app dialog's five view fields to views found in a source view, and releases
 * them on unbind.
 */
package com.jallavan.memorybooster.cleanmaster.ui.manager.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class SystemAppDialog_ViewBinding implements Unbinder {
    private SystemAppDialog target;

    /**
     * Every lookup is required and type-checked; if an id is absent or has another view type, it
     * fails and names the quoted field.
     */
    public SystemAppDialog_ViewBinding(SystemAppDialog target, View source) {
        this.target = target;

        target.mAppName = Utils.findRequiredViewAsType(source, R.id.title_dialog, "field 'mAppName'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_dialog, "field 'mIcon'", ImageView.class);
        target.mExplain = Utils.findRequiredViewAsType(source, R.id.explain_app_info_dialog, "field 'mExplain'", TextView.class);
        target.mWarning = Utils.findRequiredViewAsType(source, R.id.warning_app_info_dialog, "field 'mWarning'", TextView.class);
        target.mButtonAction = Utils.findRequiredViewAsType(source, R.id.btn_disable_enable_dialog, "field 'mButtonAction'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy plus the nulled target let unbind run once; later calls return early.
        // Nulling the fields releases the view references.
        SystemAppDialog target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mAppName = null;
        target.mIcon = null;
        target.mExplain = null;
        target.mWarning = null;
        target.mButtonAction = null;
    }
}
