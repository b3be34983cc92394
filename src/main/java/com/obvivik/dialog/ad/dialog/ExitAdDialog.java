/*
 * Builds an exit confirmation dialog. Cancel only dismisses it, while the confirm and store
 * buttons dismiss it and then notify the registered ExitCallback. When the antivirus app is
 * already installed, the constructor replaces the promotion area with a native ad. The listener is
 * read when a button is clicked, so setListener can be called after construction.
 */
package com.obvivik.dialog.ad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.settings.AdsConfig;
import com.jallavan.memorybooster.cleanmaster.ui.ads.NativeAdMatrixView;

public class ExitAdDialog extends Dialog {

    private Context context;

    private RelativeLayout lineLayout;

    private ExitCallback listener;

    public ExitAdDialog(Context context) {
        super(context, AdDialogUtils.getStyleResource(context, "DialogThemeDefault"));
        this.context = context;
        setContentView(AdDialogUtils.getLayoutResource(context, "dialog_ad_exit_antivirus"));

        // Looked up through the generated R class, unlike the other views, and must exist because
        // addNativeAd clears and refills it.
        lineLayout = findViewById(R.id.dialog_ad_antivirus_line);

        findViewById(AdDialogUtils.getIdResource(context, "dialog_ad_antivirus_exit_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(AdDialogUtils.getIdResource(context, "dialog_ad_antivirus_exit_yes")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, confirming only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        findViewById(AdDialogUtils.getIdResource(context, "dialog_ad_antivirus_action_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDialogUtils.openPlayStore(ExitAdDialog.this.context);
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Runs last, after the content view is set, so lineLayout is already bound.
        addNativeAd();
    }

    // Once the antivirus app is installed, the promotion is replaced by a native ad.
    private void addNativeAd() {
        if (!AdDialogUtils.isAppNotInstalled(context)) {
            lineLayout.removeAllViews();
            NativeAdMatrixView adView = new NativeAdMatrixView(context);
            adView.setAdUnit(AdsConfig.getInstance().getString(AdsConfig.nativeAdExitDialogKey));
            adView.setNativeAdLayout(R.layout.native_ads_exit);
            adView.setAutoHide(true);
            adView.loadAd();
            lineLayout.addView(adView);
        }
    }


    public void setListener(ExitCallback listener) {
        this.listener = listener;
    }


    /**
     * The caller implements this to act on a confirmed exit. It is not called on cancel.
     */
    public interface ExitCallback {
        void onConfirm();
    }
}
