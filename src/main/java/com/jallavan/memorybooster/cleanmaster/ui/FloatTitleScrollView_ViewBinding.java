/*
 * ButterKnife binding for FloatTitleScrollView: the constructor finds the three text views by id
 * in source and assigns them to the target's fields, failing if one is missing or of the wrong
 * type. unbind clears them.
 */
package com.jallavan.memorybooster.cleanmaster.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class FloatTitleScrollView_ViewBinding implements Unbinder {
  private FloatTitleScrollView target;

  public FloatTitleScrollView_ViewBinding(FloatTitleScrollView target, View source) {
    this.target = target;

    target.titleNumber = Utils.findRequiredViewAsType(source, R.id.float_title_number, "field 'titleNumber'", TextView.class);
    target.titleUnit = Utils.findRequiredViewAsType(source, R.id.float_title_unit, "field 'titleUnit'", TextView.class);
    target.titleInfo = Utils.findRequiredViewAsType(source, R.id.float_title_information, "field 'titleInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    FloatTitleScrollView target = this.target;
    // Bindings can be cleared once; the target is nulled next, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleNumber = null;
    target.titleUnit = null;
    target.titleInfo = null;
  }
}
