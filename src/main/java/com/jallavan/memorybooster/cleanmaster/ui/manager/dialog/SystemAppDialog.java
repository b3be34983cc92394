/*
 * Shows a system app's icon, name and package name, an optional warning, and a disable or enable
 * button colored by the app's state. Every button ends in dismiss. The action and info buttons
 * first set actionClicked, and the dismiss listener then opens the settings page of the stored
 * app. The action button does not change the app itself; it only shows a toast pointing the user
 * to disable or enable it there.
 */
package com.jallavan.memorybooster.cleanmaster.ui.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;

public class SystemAppDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    @BindView(R.id.icon_dialog)             ImageView mIcon;
    @BindView(R.id.title_dialog)            TextView mAppName;
    @BindView(R.id.explain_app_info_dialog) TextView mExplain;
    @BindView(R.id.warning_app_info_dialog) TextView mWarning;
    @BindView(R.id.btn_disable_enable_dialog) TextView mButtonAction;

    private AppManagerInfo appInfo;
    private Context context;
    /**
     * Set by the action or info button and cleared once onDismiss consumes it.
     */
    private boolean actionClicked = false;

    public SystemAppDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_system_app_info);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);

        findViewById(R.id.btn_cancel_dialog).setOnClickListener(this);
        findViewById(R.id.btn_disable_enable_dialog).setOnClickListener(this);
        findViewById(R.id.btn_info).setOnClickListener(this);

        ButterKnife.bind(this);

        if (getWindow() != null) {
            // Width fills the screen and height follows the content, since the warning row may be
            // hidden.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showAppInfo(AppManagerInfo appInfo) {
        mAppName.setText(appInfo.getAppName());
        mIcon.setImageDrawable(appInfo.loadIcon(context));
        // A null or empty package name falls back to a fixed no-statement string.
        mExplain.setText(TextUtils.isEmpty(appInfo.getPackageName()) ? context.getResources().getString(R.string.disable_app_info_dialog_no_statement) : appInfo.getPackageName());

        // Only the RECOMMEND_KEEPING state shows the warning; other states use GONE so the row
        // takes no space.
        if (appInfo.getState() == AppManagerInfo.AppState.RECOMMEND_KEEPING){
            mWarning.setVisibility(View.VISIBLE);
            mWarning.setText(context.getResources().getString(R.string.disable_app_info_dialog_system_error_tip));
        } else{
            mWarning.setVisibility(View.GONE);
        }

        int colorId;
        // Enabled apps get a Disable label, red for MOST_DISABLE or CAN_DISABLE and grey
        // otherwise. Disabled apps get an Enable label, always grey. colorId holds an ARGB value
        // that is passed straight to setTextColor.
        if (appInfo.isEnabled()) {
            mButtonAction.setText(R.string.disable_app_info_dialog_disable_btn_text);
            if (appInfo.getState() == AppManagerInfo.AppState.MOST_DISABLE
                    || appInfo.getState() == AppManagerInfo.AppState.CAN_DISABLE) {
                colorId = 0xffd46565;
            } else {
                colorId = 0xffa4a4a4;
            }

        } else {
            mButtonAction.setText(R.string.disable_app_info_dialog_enable_btn_text);
            colorId = 0xffa4a4a4;
        }
        mButtonAction.setTextColor(colorId);
        this.appInfo = appInfo;
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The action and info buttons fall through to open the app settings and dismiss
        switch (v.getId()) {
            case R.id.btn_disable_enable_dialog:
                // The toast text follows isEnabled: enabled apps get the tap-to-disable hint and
                // disabled apps the tap-to-enable hint.
                Toast.makeText(context,
                        appInfo.isEnabled() ? context.getResources()
                                .getString(R.string.app_manager_tap_to_disable)
                                : context.getResources()
                                .getString(R.string.app_manager_tap_to_enable),
                        Toast.LENGTH_LONG).show();
            case R.id.btn_info:
                actionClicked = true;
            case R.id.btn_cancel_dialog:
                // Cancel arrives here directly, without setting the flag, so onDismiss opens
                // nothing.
                dismiss();
                break;
            default:
                // Other views are ignored and the dialog stays open.
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A back press or an outside touch also lands here. Settings open only when the flag is
        // set, and it is reset first so a later plain dismissal does not reopen them.
        if (actionClicked) {
            actionClicked = false;
            CommonUtils.openAppSettings(context, appInfo.getPackageName());
        }
    }
}
