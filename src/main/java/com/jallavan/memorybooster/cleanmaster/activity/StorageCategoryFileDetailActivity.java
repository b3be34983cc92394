/*
 * Shows the files of one storage category, taken from the shared ScanResult singleton, in a
 * sticky-header list. A floating title shows either the category totals or the size and count of
 * the current selection, and the delete button only responds while something is selected. start()
 * writes the category into the intent; initViews reads it back, builds the adapter from the
 * matching ScanResult list, then the RecyclerView, then the header. List scrolls and adapter data
 * changes both go through updateScroll, which keeps scrollOffset and the floating title in step.
 * After a deletion, onFilesDeleted refreshes the ScanResult size totals, and onDeleteCompleted
 * sets RESULT_OK and rebuilds the header and groups.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.callback.ScanListener;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.result.ScanResult;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageCategory;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageDetailAdapter;
import com.jallavan.memorybooster.cleanmaster.ui.FloatTitleScrollView;
import com.github.clans.fab.FloatingActionButton;
import com.jallavan.memorybooster.cleanmaster.ui.stickyheaders.StickyHeaderLayoutManager;
import com.jallavan.memorybooster.cleanmaster.ui.storage.DialogConfirmDelete;

import java.util.ArrayList;

public class StorageCategoryFileDetailActivity extends BaseActivity
        implements ScanListener, DialogConfirmDelete.DeleteListener {
    @BindView(R.id.action_bat_text)
    TextView mActionBarText;
    @BindView(R.id.float_title_layout)
    FloatTitleScrollView mFloatTitle;
    @BindView(R.id.category_list_file)
    RecyclerView mCategoryList;
    @BindView(R.id.fab_btn_delete)
    FloatingActionButton mDeleteButton;
    private StorageDetailAdapter adapter;
    private StorageCategory category;
    private DialogConfirmDelete deleteDialog;
    private StickyHeaderLayoutManager layoutManager;
    private int scrollOffset = 0;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The category's
     * ordinal is used as the request code, so the caller can tell which category screen returned a
     * result.
     */
    public static void start(Context context, StorageCategory category) {
        Intent intent = new Intent(context, StorageCategoryFileDetailActivity.class);
        category.putInto(intent);
        ((Activity) context).startActivityForResult(intent, category.ordinal());
    }

    /**
     * When nothing is selected the click listener is set to null, so the button ignores taps, and
     * the same colour is used for normal and pressed, so it gives no press feedback.
     */
    private void updateDeleteButton(boolean selected) {
        mDeleteButton.setColorNormal(selected ? 0xffda4336 : 0xffd1d1d1);
        mDeleteButton.setColorPressed(selected ? 0xffe75043 : 0xffd1d1d1);
        mDeleteButton.setOnClickListener(selected ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every adapter item, selected or not, together with the category.
                deleteDialog.showDeleteConfirmation(adapter.getItems(), category);
            }
        } : null);
    }

    /**
     * scrollOffset is the list's scroll distance from the top. It is exact while row 0 is
     * attached, where it equals minus that row's top. For example, a top of -120 gives 120. Once
     * row 0 is recycled, each dy is added instead, so 120 followed by a dy of 40 gives 160.
     */
    private void updateScroll(int scrollAmount) {
        // Integer.MAX_VALUE means the data changed: re-read the offset once the list has been laid out
        if (scrollAmount == Integer.MAX_VALUE) {
            // Posting waits until the list has been laid out with the new data. If row 0 is still
            // not attached, the offset and the title are left unchanged.
            mCategoryList.post(new Runnable() {
                @Override
                public void run() {
                    View v = layoutManager.findViewByPosition(0);
                    if (v != null) {
                        scrollOffset = -v.getTop();
                        mFloatTitle.onScrollChanged(scrollOffset);
                    }
                }
            });
        } else {
            View v = layoutManager.findViewByPosition(0);
            if (v != null) {
                scrollOffset = -v.getTop();
            }else{
                scrollOffset += scrollAmount;
            }
            mFloatTitle.onScrollChanged(scrollOffset);
        }
    }

    private void setupAdapter() {
        adapter = new StorageDetailAdapter(this, category);
        // Only full changes, insertions and removals re-read the offset. Range changes and moves
        // leave it as it is.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateScroll(Integer.MAX_VALUE);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateScroll(Integer.MAX_VALUE);
            }

            @Override
            public void onItemRangeRemoved(int fromPosition, int toPosition) {
                updateScroll(Integer.MAX_VALUE);
            }
        });

        // The category decides which ScanResult list backs the adapter. Any other category leaves
        // the adapter without items.
        switch (category) {
            case PICTURE:
                adapter.setItems(ScanResult.getInstance().getPictures());
                break;
            case DOCS:
                adapter.setItems(ScanResult.getInstance().getDocuments());
                break;
            case MUSIC:
                adapter.setItems(ScanResult.getInstance().getAudioFiles());
                break;
            case BIG_FILE:
                adapter.setItems(ScanResult.getInstance().getBigFiles());
                break;
            case VIDEO:
                adapter.setItems(ScanResult.getInstance().getVideos());
                break;
        }
    }

    private void setupRecyclerView() {
        layoutManager = new StickyHeaderLayoutManager();
        mCategoryList.setLayoutManager(layoutManager);
        // With no item animator, changes are applied at once and not animated.
        mCategoryList.setItemAnimator(null);
        mCategoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateScroll(dy);
            }
        });
        // The adapter is attached last, after the layout manager and scroll listener are in place.
        mCategoryList.setAdapter(adapter);
    }

    @Override
    public void onFilesDeleted(ArrayList<FileItem> items) {
        // The dialog took the files out of the shared lists; the totals follow them.
        ScanResult.getInstance().updateVideoSize();
        ScanResult.getInstance().updateAudioSize();
        ScanResult.getInstance().updateDocumentSize();
        ScanResult.getInstance().updateBigFileSize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_storage_file_detail;
    }

    @Override
    public void initViews() {
        // The category must be read first, because setupAdapter, the title and updateHeader all
        // use it. setupAdapter must run before setupRecyclerView, which attaches the adapter
        // field.
        category = StorageCategory.fromIntent(getIntent());
        deleteDialog = new DialogConfirmDelete(this);

        setupAdapter();
        setupRecyclerView();
        mActionBarText.setText(getResources().getString(category.titleRes));
        updateHeader();
    }

    @Override
    public int getNavigationBarColor() {
        return 0xfff5f7fa;
    }

    /**
     * Recomputes the header from the current selection: the selected count
     * and the summed size, or the category totals when nothing is selected.
     */
    @Override
    public void onSelectionChanged() {
        int selectCount = 0;
        long totalSelectSize = 0;
        for (FileItem item : adapter.getItems()) {
            if (item.isSelected()) {
                selectCount++;
                totalSelectSize += item.getSize();
            }
        }

        if (selectCount != 0) {
            String[] titleValue = CommonUtils.formatSizeWithUnit(totalSelectSize);
            mFloatTitle.setTitleNumber(titleValue[0]);
            mFloatTitle.setTitleUnit(titleValue[1]);
            mFloatTitle.setTitleInfo(String.format(
                    getResources().getString(R.string.storage_detail_view_total_file_selected),
                    selectCount,
                    getResources().getString(category.summaryRes)));
            updateDeleteButton(true);
        } else {
            updateHeader();
        }
    }

    /**
     * The totals come from ScanResult, not from the adapter. The delete button is always disabled
     * here.
     */
    private void updateHeader() {
        long totalSize = 0;
        int fileCount = 0;
        switch (category) {
            case PICTURE:
                totalSize = ScanResult.getInstance().getPictureSize();
                fileCount = ScanResult.getInstance().getPictures().size();
                break;
            case DOCS:
                totalSize = ScanResult.getInstance().getDocumentSize();
                fileCount = ScanResult.getInstance().getDocuments().size();
                break;
            case MUSIC:
                totalSize = ScanResult.getInstance().getAudioSize();
                fileCount = ScanResult.getInstance().getAudioFiles().size();
                break;
            case BIG_FILE:
                totalSize = ScanResult.getInstance().getBigFileSize();
                fileCount = ScanResult.getInstance().getBigFiles().size();
                break;
            case VIDEO:
                totalSize = ScanResult.getInstance().getVideoSize();
                fileCount = ScanResult.getInstance().getVideos().size();
                break;
        }
        // formatSizeWithUnit returns the number at index 0 and the unit at index 1. With two
        // selected items of 1000 and 500 bytes, onSelectionChanged passes 1500 here and a count of
        // 2.
        String[] titleValue = CommonUtils.formatSizeWithUnit(totalSize);
        mFloatTitle.setTitleNumber(titleValue[0]);
        mFloatTitle.setTitleUnit(titleValue[1]);
        mFloatTitle.setTitleInfo(String.format(
                getResources().getString(R.string.storage_detail_view_total_file),
                fileCount,
                getResources().getString(category.summaryRes)));
        updateDeleteButton(false);
    }

    @Override
    public void onDeleteCompleted() {
        // RESULT_OK tells the launching activity that files were removed. The header is rebuilt
        // from the updated ScanResult totals before the adapter regroups its items.
        setResult(RESULT_OK);
        updateHeader();
        adapter.rebuildGroups();
    }

    @Override
    @OnClick
    public void onBackPressed() {
        // finish only schedules the close, so the loop still runs. Selection lives on the shared
        // FileItem objects, so clearing it stops old selections from showing on the next visit.
        // This method is also bound to the back view in the action bar.
        finish();
        for (FileItem item : adapter.getItems()) {
            item.setSelected(false);
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        // The delete button appears only after the enter transition has finished.
        mDeleteButton.show(true);
    }
}
