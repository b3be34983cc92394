/*
 * Shows a full-screen rating dialog built around a LikeUsView and reacts to the score that view
 * reports. When a score is selected, the dialog records a flag in PrefsStore, opens this app's own
 * store listing through CommonUtils.openInMarket and closes. The close button only dismisses.
 */
package com.jallavan.memorybooster.cleanmaster.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.LikeUsView;

public class RateUsDialog extends Dialog implements LikeUsView.OnScoreListener {

    @BindView(R.id.like_us_view_dialog)
            LikeUsView mLikeUsView;
    /**
     * onScoreSelected needs this context for the package name and to launch the store page.
     */
    private Context context;

    public RateUsDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        setContentView(R.layout.dialog_rate_me);
        // Binding must come before setListener, because mLikeUsView is null until it is bound.
        ButterKnife.bind(this);
        mLikeUsView.setListener(this);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x40000000));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    @OnClick
    public void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onScoreSelected(int score) {
        // The score argument is not read, so any selected score sets this flag to true.
        PrefsStore.INSTANCE.putBoolean("rate_us_five_star", true);
        CommonUtils.openInMarket(context, context.getPackageName());
        dismiss();
    }
}
