/*
 * Shows a full-screen dialog with one switch that stores the charging lock screen setting and then
 * closes itself. The constructor inflates the layout, binds the views through ButterKnife and
 * registers the dialog as the switch's listener. A separate close button dismisses the dialog
 * without writing anything.
 */
package com.jallavan.memorybooster.cleanmaster.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

public class ChargingDisplayDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    /**
     * ButterKnife.bind in the constructor fills this field; it is null before that call and after
     * unbind.
     */
    @BindView(R.id.lock_screen_ads_switch)
            SwitchCompat mSwitchCompat;

    public ChargingDisplayDialog(Context context) {
        super(context, R.style.DialogAnimation);
        setContentView(R.layout.dialog_enable_lockscreen);
        // This must follow setContentView so the binding can find the views, and precede the
        // listener setup, because mSwitchCompat is null until here.
        ButterKnife.bind(this);
        mSwitchCompat.setOnCheckedChangeListener(this);

        if (getWindow() != null) {
            // 0x40000000 is black at alpha 0x40, about a quarter opaque, and the MATCH_PARENT
            // layout stretches it over the whole screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x40000000));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This runs on every toggle, on or off, and stores the new state before the delayed
        // dismiss.
        PrefsStore.INSTANCE.putBoolean("charging_lock_screen", isChecked);
        // The 200 ms delay leaves the switch in its new position on screen before the dialog
        // closes.
        mSwitchCompat.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);
    }

    @OnClick
    public void onCloseClick(View v) {
        dismiss();
    }
}
