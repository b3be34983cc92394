/*
 * Drives a junk scan and shows its results before cleaning. initViews builds the sticky-header
 * list, starts the scanner and runs a timed progress animation. The scanner's onProgress callbacks
 * feed the per-group sizes into the adapter and the floating title, and onFinishAll switches the
 * screen into a selectable mode. From then on, adapter changes come back through onDataChanged,
 * which keeps the total size and the clean button in step with the checked items. The clean button
 * hands off to JunkCleaningActivity and closes this screen, and onDestroy calls stopScan on the
 * scanner.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.filebrowse.JunkListAdapter;
import com.jallavan.memorybooster.cleanmaster.clean.JunkScanner;
import com.jallavan.memorybooster.cleanmaster.ui.FloatTitleScrollView;
import com.jallavan.memorybooster.cleanmaster.ui.junk.JunkProgress;
import com.jallavan.memorybooster.cleanmaster.ui.stickyheaders.StickyHeaderLayoutManager;

/**
 * Junk scan and junk clean activity
 */

public class JunkClearActivity extends BaseActivity implements JunkListAdapter.OnDataChangedListener, JunkScanner.ScanListener {

    @BindView(R.id.float_title_layout)
    FloatTitleScrollView mTitleScrollView;

    @BindView(R.id.junk_scan_status)
    TextView mScanStatus;

    @BindView(R.id.junk_list_file)
    RecyclerView mRecyclerView;

    @BindView(R.id.junk_btn_delete)
    AppCompatButton mCleanButton;

    @BindView(R.id.junk_progress)
    JunkProgress mJunkProgress;

    @BindView(R.id.junk_btn_delete_layout)
    FrameLayout mCleanButtonLayout;

    private JunkScanner scanner;

    private JunkListAdapter adapter;


    private StickyHeaderLayoutManager layoutManager;

    /**
     * Pixels the list has scrolled, passed to the title view; it is taken from the first header
     * while that header is laid out, and otherwise built up from scroll deltas.
     */
    private int scrollOffset = 0;

    /**
     * Reset on every progress callback, so the duration logged in onFinishAll runs from the last
     * progress update, not from the start of the scan.
     */
    long startTime;



    /**
     * show total size and update title format
     * @param totalSize total size
     */
    private void showTotalSize(long totalSize){
        // Output such as "1.5 MB" is split at the space into number and unit for the two title
        // parts, while the unsplit string goes into the button label.
        String size = Formatter.formatShortFileSize(this, totalSize);//format string with unit
        String[] sizeData = size.split(" ");
        // Uses CommonUtils when the formatted text does not split into exactly two parts, so that
        // indexes 0 and 1 both exist below.
        if(sizeData.length != 2){ //wrong size
            sizeData = CommonUtils.formatSizeWithUnit(totalSize); //another method to split unit and size
        }
        mTitleScrollView.setTitleNumber(sizeData[0]);
        mTitleScrollView.setTitleUnit(sizeData[1]);

        mCleanButton.setText(getResources().getString(R.string.clean_delete_button, size));
    }


    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, JunkClearActivity.class));
    }


    private void setCleanButtonEnabled(boolean enabled){
        mCleanButton.setEnabled(enabled);
        // A disabled button also loses its click listener.
        mCleanButton.setOnClickListener(enabled ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JunkCleaningActivity. start(JunkClearActivity.this);
                // This screen closes once cleaning starts, so leaving the cleaning screen does not
                // return to these scan results.
                finish();

            }
        } : null);
    }



    /**
     * setup recycler view and some sort of info
     */
    private void setupRecyclerView(){

        layoutManager = new StickyHeaderLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setItemAnimator(null); //remove item add animation

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.list_junk_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While the first header is laid out, its negated top is the exact offset: a top
                // of -120 gives 120. Once it is gone, dy is added to the last known value instead.
                View headView = layoutManager.getHeaderView(0);
                if (headView != null) {
                    scrollOffset = -headView.getTop();
                } else {
                    scrollOffset += dy;
                }
                mTitleScrollView.onScrollChanged(scrollOffset);

            }
        });

        //set adapter and notify data changed listener
        adapter = new JunkListAdapter(this);
        mRecyclerView.setAdapter(adapter);

        mTitleScrollView.setTitleInfo(getResources().getString(R.string.clean_title_float_suggested));
        // The title's text watchers and the sticky headers stay off during the scan and are turned
        // on when the scan finishes.
        mTitleScrollView.setTextWatchersEnabled(false);

        layoutManager.setStickyEnabled(false);
    }


    /**
     * progress animator, animate in range 0-80 within 10s
     */
    private void startScanAnimation(){
        // Fixed title text, shown until the first onProgress call replaces it with real sizes.
        mTitleScrollView.setTitleNumber("52");
        mTitleScrollView.setTitleUnit("Kb");

        mScanStatus.setText(String.format(getResources().getString(R.string.clean_scanning_format), "Android"));

        // Posting to the view runs the animator later on the UI thread instead of inside
        // initViews.
        mJunkProgress.post(new Runnable() {
            @Override
            public void run() {
                // Climbs only to 80, never further; onFinishAll hides the progress view rather
                // than completing it.
                ValueAnimator animator = ValueAnimator.ofInt(0, 80);

                animator.setDuration(10000);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int progress = (int) animation.getAnimatedValue();
                        mJunkProgress.setProgress(progress);
                    }
                });
                animator.start();
            }
        });
    }


    /**
     * scan progress with the current path and the size of each junk group
     * @param path
     * @param cacheSize
     * @param adSize
     * @param tempSize
     * @param residueSize
     * @param apkSize
     * @param ramSize
     * @param bigFileSize
     */
    @Override
    public void onProgress(String path, long cacheSize, long adSize, long tempSize, long residueSize, long apkSize, long ramSize, long bigFileSize) {
        startTime = System.currentTimeMillis();
        mScanStatus.setText(String.format(getResources().getString(R.string.clean_scanning_format), path));
        // The adapter takes bigFileSize before ramSize, the opposite of this method's parameter
        // order.
        adapter.setSizes(cacheSize, adSize, tempSize, residueSize, apkSize, bigFileSize, ramSize);//call set group size to update UI

        // The title shows the sum of all seven group sizes, e.g. 3 MB of cache plus 1 MB of apk
        // with the rest zero gives 4 MB.
        showTotalSize(cacheSize + adSize + tempSize +residueSize + apkSize + bigFileSize + ramSize); //update total size
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_clear;
    }

    @Override
    public void initViews() {

        // The list is built before the scan starts because the scan callbacks write into adapter
        // and layoutManager.
        setupRecyclerView();
        scanner = new JunkScanner(this);
        scanner.startScan();

        startScanAnimation();
    }

    @Override
    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    @Override
    public void onFinishAll() {

        mScanStatus.setVisibility(View.GONE);
        mJunkProgress.setVisibility(View.GONE);
        mTitleScrollView.setTextWatchersEnabled(true);
        mTitleScrollView.setTitleInfo(getResources().getString(R.string.clean_title_float_cleanable));

        // Check mode comes on only after the scan, so items become selectable only at that point.
        adapter.setCheckMode(true);

        // Called once here so the title and button show the adapter's state as soon as scanning
        // ends, before the user changes anything.
        onDataChanged();
        mCleanButtonLayout.setVisibility(View.VISIBLE);

        layoutManager.setStickyEnabled(true);

        DebugLog.logDebug("onFinishAll " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onDataChanged() {
        // After the scan, the total comes from the adapter and replaces the summed sizes shown
        // during onProgress.
        showTotalSize(adapter.getTotalSize());
        // The clean button is enabled only while at least one item is checked.
        setCleanButtonEnabled(adapter.hasCheckedItem());
    }



    /**
     * The action bar back arrow is bound to this method, so it acts like the system back button.
     */
    @Override
    @OnClick(R.id.action_bar_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // scanner is set only in initViews, hence the null check.
        if(scanner != null){
            scanner.stopScan();
        }
    }
}
