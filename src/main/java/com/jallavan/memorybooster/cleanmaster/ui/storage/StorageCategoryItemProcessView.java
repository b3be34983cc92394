/*
 * A status panel for a storage category that shows one of three states: a scanning label with a
 * progress wheel, a no-files icon with a message, or nothing at all. setProcess picks the state by
 * number. The panel starts in the scanning state as soon as its layout has been inflated and
 * bound, and setEmptyText changes only the message shown in the no-files state.
 */
package com.jallavan.memorybooster.cleanmaster.ui.storage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.ui.ProgressWheel;

public class StorageCategoryItemProcessView extends RelativeLayout {

    @BindView(R.id.scanning_text)
    TextView mScanningText;

    @BindView(R.id.scanning_progress)
    ProgressWheel mScanningProgress;

    @BindView(R.id.no_file_icon)
    ImageView mNoFileImg;

    @BindView(R.id.no_file_text)
    TextView mNoFileText;

    public StorageCategoryItemProcessView(Context context) {
        super(context);
        bindViews(context);
    }

    public StorageCategoryItemProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public StorageCategoryItemProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        View view = inflate(context, R.layout.storage_item_scan_progress, this);
        ButterKnife.bind(this, view);
        // setProcess needs the bound children, so it can only run after ButterKnife.bind.
        setProcess(1);
    }

    /**
     * The text only shows in state 2, the one setProcess makes visible for the no-files views.
     */
    public void setEmptyText(String text) {
        mNoFileText.setText(text);
    }

    /**
     * State 1 shows the scanning views and hides the no-files views, state 2 does the reverse, and
     * state 3 hides the whole panel; any other value leaves everything unchanged.
     */
    public void setProcess(int process) {
        switch (process) {
            case 1: {
                mScanningText.setVisibility(View.VISIBLE);
                mScanningProgress.setVisibility(View.VISIBLE);
                mNoFileImg.setVisibility(View.GONE);
                mNoFileText.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            } case 2: {
                mScanningText.setVisibility(View.GONE);
                mScanningProgress.setVisibility(View.GONE);
                mNoFileImg.setVisibility(View.VISIBLE);
                mNoFileText.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            } case 3: {
                // The children keep whatever visibility they had, which is why states 1 and 2 set
                // every child again before showing the panel.
                setVisibility(View.GONE);
                break;
            }
        }
    }
}
