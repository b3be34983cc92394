/*
 * Base for the app's screens, giving each the same start-up order. onCreate initialises Engine,
 * applies the language held in CommonUtils.language, and runs the onPreCreate hook. It then styles
 * the system bars on Android 5.0+, inflates the layout from getLayoutId, binds annotated views and
 * calls initViews. Subclasses must supply the layout, view setup and navigation bar colour, and
 * may override the translucency and status bar hooks. onResume relaunches the screen when the
 * global language differs from the one applied at creation.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.engine.Engine;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Fallback for isDestroyed below API 17, where the platform method is missing; false from
     * onCreate, true after onDestroy.
     */
    private boolean destroyed;
    /**
     * Language code captured by applyLocale, compared in onResume to detect a change made while
     * this screen was in the background.
     */
    private String locale;
    /**
     * Window flags are set before the colours; the status bar colour is applied only when
     * isTranslucentStatusBar returns true.
     */
    private void setupSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyTranslucentWindow();
            setStatusBarColor(getStatusBarColor());
            setNavigationBarColor(getNavigationBarColor());
        }
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isTranslucentStatusBar()) {
            getWindow().setStatusBarColor(color);
        }
    }

    protected void setNavigationBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        }
        return destroyed;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * 此函数用于指定底部操作栏颜色，只能在5.0及以上版本指定有效
     *
     * @return the color
     */
    public abstract int getNavigationBarColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Engine.init(this);
        // The locale must be updated before setContentView so strings in the inflated layout
        // resolve in the chosen language.
        applyLocale();

        destroyed = false;
        // Runs before the bars and content are set up, so a subclass can adjust the window first.
        onPreCreate();
        setupSystemBars();

        setContentView(getLayoutId());
        // Binding needs the inflated layout, and initViews needs the bound fields, so these three
        // calls keep this order.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh instance of the same class is started and this one finished, so onCreate
        // reapplies the new language; null means no language was ever applied.
        if(locale != null && !locale.equals(CommonUtils.language)) {
            Intent i = new Intent(getApplicationContext(), this.getClass());
            startActivity(i);
            finish();
        }
    }

    protected void onPreCreate() {

    }

    /**
     * With the default non-translucent setting, both flags are added; when translucent,
     * FLAG_TRANSLUCENT_STATUS is cleared and only the bar-background flag is added.
     */
    protected void applyTranslucentWindow() {
        Window window = getWindow();
        int mask;
        if(!isTranslucentStatusBar()) {
            mask = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mask = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        }
        window.addFlags(mask);
    }

    /**
     * Requires CommonUtils.language to be non-null. The code is lower-cased, so "EN" becomes
     * Locale("en"), written into the shared Configuration and pushed with updateConfiguration.
     */
    public void applyLocale() {
        locale = CommonUtils.language;
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(locale.toLowerCase());
        res.updateConfiguration(conf, dm);
    }

    protected boolean isTranslucentStatusBar() {
        return false;
    }

    protected int getStatusBarColor() {
        return 0;
    }
}
