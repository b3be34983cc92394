/*
 * Shows a full-screen dialog describing one junk or app entry: its icon, its name, its size split
 * into number and unit, and a button whose label depends on which show method was used. Each show
 * method fills the bound views, remembers a package name and then displays the dialog, so the
 * views must be bound in the constructor before either method is called. Clicking the button opens
 * the system app details screen for the remembered package and closes the dialog, while the cancel
 * view only closes it.
 */
package com.jallavan.memorybooster.cleanmaster.ui.junk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.KeyedItem;

public class JunkAppDetailDialog extends Dialog {
    @BindView(R.id.junk_app_dialog_icon)
    ImageView mIcon;
    @BindView(R.id.junk_app_dialog_name)
    TextView mName;
    @BindView(R.id.junk_app_dialog_size)
    TextView mSize;
    @BindView(R.id.junk_app_dialog_size_unit)
    TextView mSizeUnit;
    @BindView(R.id.junk_app_dialog_open)
    TextView mOpenBTN;
    /**
     * Used to read string resources; the click handler casts it to Activity to start the settings
     * screen for a result.
     */
    private Context context;
    /**
     * Set by each show method and read on click; a null or empty value means the button only
     * closes the dialog.
     */
    private String packageName;

    public JunkAppDetailDialog(Context context) {
        super(context, R.style.CustomDialog);

        this.context = context;

        setContentView(R.layout.dialog_junk_app_detail);
        // Binding runs after setContentView so the ids resolve in the inflated layout; the show
        // methods and the click handler depend on these fields.
        ButterKnife.bind(this);

        // getWindow can return null, so the full-screen layout is applied only when a window
        // exists.
        if (null != getWindow()) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void showJunkItem(JunkItem junkItem) {
        mIcon.setImageDrawable(junkItem.getIcon());
        mName.setText(junkItem.getTitle());
        // Index 0 holds the number text and index 1 the unit text, which go into separate views.
        String[] sizeParts = CommonUtils.formatSizeParts(junkItem.getSize());
        mSize.setText(sizeParts[0]);
        mSizeUnit.setText(sizeParts[1]);
        mOpenBTN.setText(context.getResources().getString(R.string.clean_dialog_manual_clean));
        packageName = junkItem.getPackageName();
        super.show();
    }

    public void showAppItem(KeyedItem keyedItem) {
        mIcon.setImageDrawable(keyedItem.getIcon());
        mName.setText(keyedItem.getName());
        String[] sizeParts = CommonUtils.formatSizeParts(keyedItem.getSize());
        mSize.setText(sizeParts[0]);
        mSizeUnit.setText(sizeParts[1]);
        mOpenBTN.setText(context.getResources().getString(R.string.clean_dialog_view_info));
        // For app items the key serves as the package name for the settings screen.
        packageName = keyedItem.getKey();
        super.show();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.junk_app_dialog_open:
                if (!TextUtils.isEmpty(packageName)) {
                    Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme URI tells the details screen which app to show.
                    intent.setData(Uri.fromParts("package", packageName, null));
                    ((Activity) context).startActivityForResult(intent, 898);
                }
                // falls through: opening the settings also closes the dialog
            case R.id.junk_app_dialog_cancel:
                dismiss();
                break;
        }
    }
}
