/*
 * Looks up the four views that JunkCleaningActivity declares with BindView and assigns them to its
 * fields. A missing view or one of the wrong type fails with the field named in the message. No
 * listeners are wired, so unbind only drops the activity reference.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.junk.VacuumCleanerView;

public class JunkCleaningActivity_ViewBinding implements Unbinder {
    private JunkCleaningActivity target;

    public JunkCleaningActivity_ViewBinding(JunkCleaningActivity target, View source) {
        this.target = target;

        target.mCleanerView = Utils.findRequiredViewAsType(source, R.id.vacuum_cleaner_view, "field 'mCleanerView'", VacuumCleanerView.class);
        target.mFreeSize = Utils.findRequiredViewAsType(source, R.id.float_title_number, "field 'mFreeSize'", TextView.class);
        target.mFreeUnit = Utils.findRequiredViewAsType(source, R.id.float_title_unit, "field 'mFreeUnit'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.clean_current_status, "field 'mStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
