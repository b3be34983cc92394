/*
 * Binds the dialog's five view fields by looking each id up in the source view, each one required
 * to be there with the given type. unbind clears the same fields and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.jallavan.memorybooster.cleanmaster.ui.booster;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class AskIgnoreDialog_ViewBinding implements Unbinder {
  private AskIgnoreDialog target;

  public AskIgnoreDialog_ViewBinding(AskIgnoreDialog target, View source) {
    this.target = target;

    target.mRamInfo = Utils.findRequiredViewAsType(source, R.id.app_ram_info_dialog, "field 'mRamInfo'", TextView.class);
    target.mRamType = Utils.findRequiredViewAsType(source, R.id.app_ram_type_dialog, "field 'mRamType'", TextView.class);
    target.mExtraText = Utils.findRequiredViewAsType(source, R.id.btn_extra_dialog, "field 'mExtraText'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_dialog, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_dialog, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AskIgnoreDialog target = this.target;
    // The target is cleared first, so any later unbind fails instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRamInfo = null;
    target.mRamType = null;
    target.mExtraText = null;
    target.mIcon = null;
    target.mTitle = null;
  }
}
