/*
 * Shows a promotion dialog with a close button and an action button that opens the antivirus app's
 * store page, and each button dismisses the dialog. The theme, layout and view ids are resolved by
 * name through AdDialogUtils.
 */
package com.obvivik.dialog.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class AntivirusAdDialog extends Dialog {

    private Context context;

    public AntivirusAdDialog(Context context) {
        super(context, AdDialogUtils.getStyleResource(context, "DialogThemeDefault"));
        this.context = context;
        setContentView(AdDialogUtils.getLayoutResource(context, "dialog_ad_antivirus"));
        findViewById(AdDialogUtils.getIdResource(context, "dialog_ad_virus_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(AdDialogUtils.getIdResource(context, "dialog_ad_antivirus_action_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's stored context starts the store activity before the dialog closes.
                AdDialogUtils.openPlayStore(AntivirusAdDialog.this.context);
                dismiss();
            }
        });
    }

    public static void showAd(Context context) {
        new AntivirusAdDialog(context).show();
    }
}
