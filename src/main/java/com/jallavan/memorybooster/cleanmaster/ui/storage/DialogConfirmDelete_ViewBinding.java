/*
 * Finds DialogConfirmDelete's five view fields by id in a source view and assigns them, then
 * clears them on unbind. Each lookup throws if the view is absent, and the typed lookups also
 * throw if it is not a TextView; the quoted field name goes into that error message.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallavan.memorybooster.cleanmaster.R;

public class DialogConfirmDelete_ViewBinding implements Unbinder {
  private DialogConfirmDelete target;

  public DialogConfirmDelete_ViewBinding(DialogConfirmDelete target, View source) {
    this.target = target;

    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warning_delete_file_desc, "field 'mWarningView'",
        TextView.class);
    target.mDeleteProgressLayout = Utils.findRequiredView(source, R.id.delete_progress_layout, "field 'mDeleteProgressLayout'");
    target.mDeleteProgressText = Utils.findRequiredViewAsType(source, R.id.delete_progress_text, "field 'mDeleteProgressText'",
        TextView.class);
    target.mDeleteNameText = Utils.findRequiredViewAsType(source, R.id.delete_progress_name_file, "field 'mDeleteNameText'",
        TextView.class);
    target.mButtonLayout = Utils.findRequiredView(source, R.id.dialog_button_layout, "field 'mButtonLayout'");
  }

  @Override
  public void unbind() {
    // The target is cleared before the check, so a second unbind returns early without touching
    // the fields again.
    DialogConfirmDelete target = this.target;
    this.target = null;
    if (target == null) {
      return;
    }

    target.mWarningView = null;
    target.mDeleteProgressLayout = null;
    target.mDeleteProgressText = null;
    target.mDeleteNameText = null;
    target.mButtonLayout = null;
  }
}
