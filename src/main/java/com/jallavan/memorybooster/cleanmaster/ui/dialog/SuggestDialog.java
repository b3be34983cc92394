/*
 * Shows a full-screen dialog that suggests turning on one of four notification features and stores
 * the matching preference if the user accepts. Callers create the dialog and then call
 * setSuggestType, which fills in the title and summary for the chosen feature and shows the
 * dialog. The enable button reads the same stored type to pick the PrefsStore key, so the
 * displayed suggestion and the written setting match. The cancel button only dismisses.
 */
package com.jallavan.memorybooster.cleanmaster.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

public class SuggestDialog extends Dialog {
    @BindView(R.id.dialog_summary)
            TextView mSummary;
    @BindView(R.id.dialog_title)
            TextView mTitle;
    private Context context;
    /**
     * Only setSuggestType sets this field, so it stays null until that call; onEnableClick
     * switches on it.
     */
    private SuggestType suggestType;

    /**
     * Each constant selects one title and summary string pair in setSuggestType and one boolean
     * preference key in onEnableClick.
     */
    public enum SuggestType {
        NOTIFICATION_TOGGLE,
        LOW_RAM,
        PHONE_COOLER,
        JUNK_CLEAN
    }

    public SuggestDialog(Context context) {
        super(context, R.style.DialogAnimation);
        this.context = context;
        setContentView(R.layout.dialog_suggest_feature);
        ButterKnife.bind(this);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x40000000));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    /**
     * This method sets both texts and then shows the dialog, so it is how the dialog is displayed.
     * A null type throws NullPointerException at the switch.
     */
    public void setSuggestType(SuggestType type) {
        this.suggestType = type;
        switch (this.suggestType) {
            case NOTIFICATION_TOGGLE:
                this.mTitle.setText(this.context.getResources().getString(R.string.dialog_suggest_notification_alert));
                this.mSummary.setText(this.context.getResources().getString(R.string.dialog_suggest_notification_alert_explain));
                break;
            case LOW_RAM:
                this.mTitle.setText(this.context.getResources().getString(R.string.dialog_suggest_low_ram_alert));
                this.mSummary.setText(this.context.getResources().getString(R.string.dialog_suggest_low_ram_alert_explain));
                break;
            case PHONE_COOLER:
                this.mTitle.setText(this.context.getResources().getString(R.string.dialog_suggest_phone_cooler_alert));
                this.mSummary.setText(this.context.getResources().getString(R.string.dialog_suggest_phone_cooler_explain));
                break;
            case JUNK_CLEAN:
                this.mTitle.setText(this.context.getResources().getString(R.string.dialog_suggest_clean_alert));
                this.mSummary.setText(this.context.getResources().getString(R.string.dialog_suggest_clean_alert_explain));
                break;
        }
        // Showing only after the texts are set means this path never displays the layout's default
        // text.
        super.show();
    }

    @OnClick
    public void onCloseClick(View v) {
        dismiss();
    }

    @OnClick
    public void onEnableClick(View view) {
        // setSuggestType must run first, because a null suggestType throws NullPointerException
        // here. For example, after setSuggestType(LOW_RAM), a click stores
        // notification_ram_booster as true and then dismisses.
        switch (this.suggestType) {
            case NOTIFICATION_TOGGLE:
                PrefsStore.INSTANCE.putBoolean("notification_toggle", true);
                // Only this case acts at once: besides storing the flag, it starts the
                // notification through ReaderService.
                ReaderService.startNotification(this.context);
                break;
            case LOW_RAM:
                PrefsStore.INSTANCE.putBoolean("notification_ram_booster", true);
                break;
            case PHONE_COOLER:
                PrefsStore.INSTANCE.putBoolean("notification_phone_cooler", true);
                break;
            case JUNK_CLEAN:
                PrefsStore.INSTANCE.putBoolean("notification_junk_clean", true);
                break;
        }
        dismiss();
    }
}
