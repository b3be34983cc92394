/*
 * A dialog that shows one app's name, icon and memory use and lets the user move it on or off the
 * booster's ignore list, or open its system settings page. setAppInfo both fills the views and
 * shows the dialog. Toggling updates the caller's AppInfo, the PrefsStore list named
 * ram_booster_white_list and an optional listener; the info button only sets a flag, and the
 * settings page is opened from onDismiss once the dialog has closed.
 */
package com.jallavan.memorybooster.cleanmaster.ui.booster;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.boost.model.AppInfo;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;

public class AskIgnoreDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener{

    @BindView(R.id.app_ram_info_dialog)
    TextView mRamInfo;
    @BindView(R.id.app_ram_type_dialog)
    TextView mRamType;
    @BindView(R.id.btn_extra_dialog)
    TextView mExtraText;
    @BindView(R.id.icon_dialog)
    ImageView mIcon;
    @BindView(R.id.title_dialog)
    TextView mTitle;


    /**
     * Set only by the info button and cleared when read in onDismiss, so cancel, the toggle or a
     * tap outside never opens settings.
     */
    private boolean infoClicked = false;
    private AppInfo appInfo;

    private OnIgnoreChangedListener listener;

    public AskIgnoreDialog(Context context){
        super(context, R.style.CustomDialog);
        init(context);
    }


    private Context context;
    private void init(Context context){
        this.context = context;
        setContentView(R.layout.dialog_ask_ignore);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);

        findViewById(R.id.btn_cancel_dialog).setOnClickListener(this);
        findViewById(R.id.btn_extra_dialog).setOnClickListener(this);
        findViewById(R.id.btn_info).setOnClickListener(this);
        ButterKnife.bind(this);
        // Height is 200 dp in pixels: at a density of 2.0 that is 400 px.
        if (getWindow() != null) getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (200 * getContext().getResources().getDisplayMetrics().density));
    }
    public void setAppInfo(AppInfo info){
        this.appInfo = info;
        mTitle.setText(appInfo.label);
        mIcon.setImageDrawable(appInfo.icon);
        // Bytes become MB by dividing by 1048576, and above 1024 MB the value becomes GB:
        // 1610612736 bytes gives 1536 MB, shown as 1.5 GB.
        float mem = appInfo.memorySize / 1048576.0f;
        if (mem > 1024){
            mem /= 1024;
            mRamType.setText("GB");
        }else{
            mRamType.setText("MB");
        }
        mRamInfo.setText(String.format("%.1f", mem));

        if (appInfo.ignored)
            mExtraText.setText(getContext().getResources().getString(R.string.dialog_remove_from_ignorelist));
        else
            mExtraText.setText(getContext().getResources().getString(R.string.add_to_ignore_list_act_title));

        super.show();
    }

    public void setOnIgnoreChangedListener(OnIgnoreChangedListener l){
        listener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // No break here: the info button falls through to the dismiss below, and onDismiss
            // then opens settings.
            case R.id.btn_info:
                infoClicked = true;
            case R.id.btn_cancel_dialog:
                dismiss();
                break;
            case R.id.btn_extra_dialog:
                // The flag is flipped on the caller's own AppInfo object, and the package name is
                // then added to or removed from the stored list to match.
                appInfo.ignored = !appInfo.ignored;
                appInfo.needsRefresh = false;
                if (appInfo.ignored){
                    PrefsStore.INSTANCE.addToStringList("ram_booster_white_list", appInfo.packageName);
                }else{
                    PrefsStore.INSTANCE.removeFromStringList("ram_booster_white_list", appInfo.packageName);
                }
                if (listener != null)
                    listener.onIgnoreChanged();
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (infoClicked){
            infoClicked = false;
            CommonUtils.openAppSettings(context, appInfo.packageName);
        }
    }

    public interface OnIgnoreChangedListener{
        void onIgnoreChanged();
    }
}
