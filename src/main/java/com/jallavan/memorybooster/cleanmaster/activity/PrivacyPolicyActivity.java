/*
 * Shows the privacy policy page bundled in the app's assets in a WebView. A fade transition is
 * used both when the page is opened through launch and when Back closes it.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initViews() {
        mWebView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    @Override
    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    @OnClick
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.lsq_fade_in, R.anim.lsq_fade_out);
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
        activity.overridePendingTransition(R.anim.lsq_fade_in, R.anim.lsq_fade_out);
    }
}
