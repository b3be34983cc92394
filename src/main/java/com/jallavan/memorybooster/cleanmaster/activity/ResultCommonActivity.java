/*
 * Shows the result of a finished action. The ResultType and summary arrive through the intent
 * built by start. ResultView plays its own animation first; when that ends, playEnterAnimation
 * moves the center block to the top and slides the result list in. Scrolling the list then feeds
 * scrollOffset into updateScrollEffects, which moves the top shadow and fades the center block
 * against the action-bar titles. The storage permission flow is also handled here:
 * requestStoragePermissions asks for what is missing, and request codes 102 and 103 open the
 * matching screen and close this one once everything is granted.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultAdapter;
import com.jallavan.memorybooster.cleanmaster.adapter.result.ResultType;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.ui.result.ResultView;

import java.util.ArrayList;
import java.util.List;

public class ResultCommonActivity extends BaseActivity {

    @BindView(R.id.result_center_img)
    ResultView mResultView;
    @BindView(R.id.action_bar_text_layout)
    View mActionBarLayout;
    @BindView(R.id.result_center_layout)
    View mCenterView;
    @BindView(R.id.layout_parent)
    View mParentView;
    @BindView(R.id.topbar_shadow)
    View mTopBarShadow;
    @BindView(R.id.result_list_layout)
    View mResultListView;
    @BindView(R.id.action_bar_text_top)
    TextView mActionBarTitle;
    @BindView(R.id.action_bar_text_bottom)
    TextView mActionBarSummary;
    @BindView(R.id.result_center_title)
    TextView mCenterTitle;
    @BindView(R.id.result_center_summary)
    TextView mCenterSummary;
    @BindView(R.id.result_recycler_view)
    RecyclerView mResultRecyclerView;
    private ResultType params;
    private String summary;

    private ResultAdapter adapter;
    private int centerTranslationY;
    private ObjectAnimator alphaAnimator;
    private boolean summaryHidden;

    private int scrollOffset;
    private int listTopOffset;

    /**
     * The intent carries the ResultType and the summary under "extra_summary", and initViews reads
     * both back.
     */
    public static void start(Context context, ResultType params, String summary) {
        Intent starter = new Intent(context, ResultCommonActivity.class);
        params.putToIntent(starter);
        starter.putExtra("extra_summary", summary);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_common;
    }

    @Override
    public void initViews() {
        // While the five-star flag is unset, each creation of this screen adds one to the
        // "need_show_after_action" counter.
        if (!PrefsStore.INSTANCE.getBoolean("rate_us_five_star", false)) {
            PrefsStore.INSTANCE.putInt("need_show_after_action", PrefsStore.INSTANCE.getInt("need_show_after_action", 0) + 1);
        }

        params = ResultType.fromIntent(getIntent());
        summary = getIntent().getStringExtra("extra_summary");
        setupTitles();
        // The enter animation waits for ResultView's own animation to end.
        mResultView.setResult(params, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playEnterAnimation();
            }
        });
        setupRecycler();
    }

    @Override
    public int getNavigationBarColor() {
        // Packed ARGB colour value.
        return -14312707;
    }

    private void setupTitles() {
        mCenterTitle.setText(getResources().getString(params.titleRes));
        mActionBarTitle.setText(getResources().getString(params.titleRes));

        // A null or empty summary hides both summary views instead of showing blank text.
        if (TextUtils.isEmpty(summary)) {
            mCenterSummary.setVisibility(View.GONE);
            mActionBarSummary.setVisibility(View.GONE);
        } else {
            mCenterSummary.setText(summary);
            mActionBarSummary.setText(summary);
        }
    }

    // Moves and shrinks the center view to the top while the result list slides in from below.
    private void playEnterAnimation() {
        Rect rect = new Rect();
        // The center view's rect is turned into the coordinates of mParentView's parent, so
        // rect.top is measured from that container.
        mCenterView.getDrawingRect(rect);
        ((ViewGroup) mParentView.getParent()).offsetDescendantRectToMyCoords(mCenterView, rect);
        int destSize = CommonUtils.dpToPx(this, 20.0F);

        int finalSize = CommonUtils.dpToPx(this, 148.0F);
        // The scale shrinks the center view to 148 dp tall. For example, a 900 px view with a 450
        // px target gives 0.5.
        float scale = (float) finalSize / rect.height();

        // The shift moves the view's top to 20 dp from the container top. It is kept in a field so
        // that scrolling can later offset from it.
        centerTranslationY = destSize - rect.top;
        // Before Lollipop, the view is shifted a further 25 dp up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) centerTranslationY -= CommonUtils.dpToPx(this, 25.0F);

        ObjectAnimator centerTransY = ObjectAnimator.ofFloat(mCenterView, "translationY", new float[] {0, centerTranslationY});
        // The list starts lower by the parent height minus the final center size and slides to its
        // own place.
        ObjectAnimator listTransY = ObjectAnimator.ofFloat(mResultListView, "translationY", new float[] {mParentView.getHeight() - finalSize, 0});

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mCenterView, "scaleX", new float[] {scale});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mCenterView, "scaleY", new float[] {scale});

        AnimatorSet set = new AnimatorSet();
        set.setDuration(800);
        set.playTogether(new Animator[] {centerTransY, scaleXAnimator, scaleYAnimator, listTransY});
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // On start, the navigation bar turns to the list's background colour and the list
                // becomes visible.
                setNavigationBarColor(-1118482);
                mResultListView.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }

    private void setupRecycler() {
        listTopOffset = CommonUtils.dpToPx(this, 6.0F);
        // Scrolling is tracked as a pixel offset: exact while the first item is on screen,
        // otherwise summed from dy.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultRecyclerView.setLayoutManager(layoutManager);
        adapter = new ResultAdapter(this, params);
        mResultRecyclerView.setAdapter(adapter);
        mResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View itemView = layoutManager.findViewByPosition(0);
                // For example, with the 6 dp top offset at 18 px and the first item's top at -82,
                // scrollOffset is 100.
                if (itemView != null) scrollOffset = listTopOffset - itemView.getTop();
                    else scrollOffset = scrollOffset + dy;
                updateScrollEffects();
            }
        });
    }

    private void updateScrollEffects() {
        int toHide = CommonUtils.dpToPx(this, 15.0F);
        int toElevation = CommonUtils.dpToPx(this, 120.0F);
        int toBackground = CommonUtils.dpToPx(this, 120.0F) + CommonUtils.dpToPx(this, 6.0F);
        // The shadow follows the scroll up by at most 120 dp, then stays put.
        mTopBarShadow.setTranslationY(-(scrollOffset <= toElevation ? scrollOffset : toElevation));
        // Past 126 dp the shadow background turns transparent; below that it is opaque light grey.
        mTopBarShadow.setBackgroundColor(scrollOffset > toBackground ? 0 : Color.parseColor("#ffeeeeee"));
        // Past 15 dp the center view fades out once, guarded by summaryHidden. Below 15 dp it
        // fades back in if hidden and tracks the scroll from its entry position.
        if (scrollOffset > toHide) {
            if (!summaryHidden) hideCenterView();
        } else {
            if (summaryHidden) showCenterView();
            mCenterView.setTranslationY((centerTranslationY - scrollOffset));
        }
    }

    @Override
    @OnClick
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void hideCenterView() {
        summaryHidden = true;
        // A running fade is cancelled, and the new one starts from the current alpha, so quick
        // reversals don't jump.
        if (alphaAnimator != null) alphaAnimator.cancel();
        alphaAnimator = ObjectAnimator.ofFloat(mCenterView, "alpha", new float[] {mCenterView.getAlpha(), 0});
        alphaAnimator.setDuration(500);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The action-bar titles appear only after the center view has fully faded.
                // showCenterView hides them as soon as its fade-in starts.
                mActionBarLayout.setVisibility(View.VISIBLE);
            }
        });
        alphaAnimator.start();
    }

    private void showCenterView() {
        summaryHidden = false;
        if (alphaAnimator != null) alphaAnimator.cancel();
        alphaAnimator = ObjectAnimator.ofFloat(mCenterView, "alpha", new float[] {mCenterView.getAlpha(), 1});
        alphaAnimator.setDuration(500);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mActionBarLayout.setVisibility(View.GONE);
            }
        });
        alphaAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is set in initViews, so it can be null if the activity is destroyed before then.
        if (adapter != null) adapter.destroyAds();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the two storage request codes lead anywhere; any other code is ignored.
        if (requestCode != 102 && requestCode != 103) return;
        // Granted only when at least one permission was asked and every one of them was granted.
        boolean granted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) granted = true;
            else {
                granted = false;
                i = permissions.length;
            }
        }

        if (granted) {
            // Each granted code opens its screen, and this activity then finishes.
            switch (requestCode) {
                case 102:
                    StorageCategoryActivity.start(this);
                    break;

                case 103: {
                    JunkClearActivity.start(this);
                    break;
                }
                default:
                    return;
            }
            finish();
        }
    }

    /**
     * Only the storage permissions not yet granted are asked for. If both are held, nothing
     * happens.
     */
    public void requestStoragePermissions(int requestCode) {
        int permissionWriteStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> permissionList = new ArrayList<>();
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (!permissionList.isEmpty()) {
            // The first time, the flag is stored and the request goes out. After that, the system
            // request is made only when a rationale should be shown; otherwise the no-permission
            // dialog appears.
            boolean hasDialogShow = PrefsStore.INSTANCE.getBoolean("has_permission_storage_dialog", false);
            if (!hasDialogShow) PrefsStore.INSTANCE.putBoolean("has_permission_storage_dialog", true);
            if (!hasDialogShow || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                requestPermissions(permissions, requestCode);
            } else showPermissionDialog(false);
        }
    }

    private void showPermissionDialog(boolean setting) {
        CommonUtils.buildNoStoragePermissionDialog(this, setting).show();
    }
}
