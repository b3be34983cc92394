package com.jallavan.memorybooster.cleanmaster.ui.booster;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

/**
 * Binds the five dialog fields by view id. The string names each field for the error raised when a
 * view is missing or has the wrong type.
 */
public class AskIgnoreDialog_ViewBinding implements Unbinder {
  private AskIgnoreDialog target;

  public AskIgnoreDialog_ViewBinding(AskIgnoreDialog target, View source) {
    this.target = target;

    target.mRamInfo = Utils.a(source, R.id.app_ram_info_dialog, "field 'mRamInfo'", TextView.class);
    target.mRamType = Utils.a(source, R.id.app_ram_type_dialog, "field 'mRamType'", TextView.class);
    target.mExtraText = Utils.a(source, R.id.btn_extra_dialog, "field 'mExtraText'", TextView.class);
    target.mIcon = Utils.a(source, R.id.icon_dialog, "field 'mIcon'", ImageView.class);
    target.mTile = Utils.a(source, R.id.title_dialog, "field 'mTile'", TextView.class);
  }
}
