/*
 * Shows one installed app's name, icon, shortened summary, date and size, then turns a button
 * press into a follow-up action. A click only records which button was pressed and dismisses the
 * dialog. The dismiss listener then opens the app's settings page or starts uninstalling it, using
 * the app stored by the latest showAppInfo call.
 */
package com.jallavan.memorybooster.cleanmaster.ui.manager.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.manager.appinfo.AppManagerInfo;

public class AppUserDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    @BindView(R.id.title_dialog)        TextView mAppName;
    @BindView(R.id.version_app_info_dialog) TextView mVersion;
    @BindView(R.id.date_app_info_dialog)    TextView mDate;
    @BindView(R.id.size_app_info_dialog)        TextView mSize;
    @BindView(R.id.icon_dialog) ImageView mIcon;

    private AppManagerInfo appInfo;
    private Context context;
    /**
     * Set by onClick and cleared in onDismiss before acting, so a reused dialog does not repeat
     * the action on a later dismissal.
     */
    private boolean infoClicked = false;
    private boolean uninstallClicked = false;

    public AppUserDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_app_user_info);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);

        findViewById(R.id.btn_cancel_dialog).setOnClickListener(this);
        findViewById(R.id.btn_uninstall_dialog).setOnClickListener(this);
        findViewById(R.id.btn_info).setOnClickListener(this);

        ButterKnife.bind(this);

        if (getWindow() != null) {
            // Full width with a fixed height of 240dp, converted to pixels by density; for
            // example, density 2.0 gives 480 px.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * getContext().getResources().getDisplayMetrics().density));
        }
    }

    @SuppressLint("SetTextI18n")
    public void showAppInfo(AppManagerInfo appInfo) {
        mAppName.setText(appInfo.getAppName());
        mIcon.setImageDrawable(appInfo.loadIcon(context));

        // The summary is cut to its first 9 characters, so a 12-character summary shows only 9.
        mVersion.setText(appInfo.getSummary().length() > 9 ? appInfo.getSummary().substring(0, 9) : appInfo.getSummary());
        mDate.setText("Date : " + appInfo.getDateText());

        // Bytes become megabytes, and anything above 1024 MB is shown in GB; for example, 1536 MB
        // prints "Size : 1.50GB".
        float size = appInfo.getSize() / (1024.0f * 1024);
        if (size > 1024) {
            mSize.setText(String.format("Size : %.2fGB", (size / 1024.0f)));
        } else{
            mSize.setText(String.format("Size : %.2fMB", size));
        }
        // Stored before show so that onDismiss can read the package name.
        this.appInfo = appInfo;
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_uninstall_dialog:
                uninstallClicked = true;
                break;
            case R.id.btn_info:
                infoClicked = true;
                break;
            case R.id.btn_cancel_dialog:
                break;
            default:
                // Clicks from any other view return without dismissing.
                return;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also runs on a back press or an outside touch; with neither flag set, nothing happens.
        if (infoClicked){
            infoClicked = false;
            CommonUtils.openAppSettings(context, appInfo.getPackageName());
        }
        else if (uninstallClicked) {
            uninstallClicked = false;
            CommonUtils.uninstallApp(context, appInfo.getPackageName());
        }
    }
}
