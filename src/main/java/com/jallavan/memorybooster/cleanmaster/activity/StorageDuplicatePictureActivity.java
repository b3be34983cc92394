/*
 * Shows the duplicate picture groups from ScanResult in a grid. The column count is the screen
 * width divided by a 100 dp cell. A floating title shows either the total duplicate size or the
 * current selection. A remain bar moves up with the list until the scroll passes the title's float
 * offset, and then stays fixed. initViews must set itemSize before setupAdapter, which builds the
 * layout manager and adapter that initViews then attaches. After a deletion, deleted images and
 * emptied groups are removed from ScanResult, and the adapter receives the pruned groups.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.callback.ScanListener;
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;
import com.jallavan.memorybooster.cleanmaster.result.ScanResult;
import com.jallavan.memorybooster.cleanmaster.result.adapter.DuplicateAdapter;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageCategory;
import com.jallavan.memorybooster.cleanmaster.ui.FloatTitleScrollView;
import com.github.clans.fab.FloatingActionButton;
import com.jallavan.memorybooster.cleanmaster.ui.storage.DialogConfirmDelete;

import java.util.ArrayList;

/**
 * Duplicate-picture screen: shows duplicate groups in a grid and lets the user switch a keep or
 * remove-all selection mode.
 */
public class StorageDuplicatePictureActivity extends BaseActivity
        implements ScanListener, DialogConfirmDelete.DeleteListener {

    @BindView(R.id.float_title_layout)
    FloatTitleScrollView mTitleScrollView;
    @BindView(R.id.duplicate_list_file)
    RecyclerView mDuplicateList;
    @BindView(R.id.fab_btn_delete)
    FloatingActionButton mDeleteButton;
    @BindView(R.id.remain_duplicate_layout)
    View mRemainLayout;
    @BindView(R.id.duplicate_list_file_bg)
    View mBackgroundList;
    @BindView(R.id.switch_duplicate_img)
    ImageView mSwitchRemain;
    private DuplicateAdapter adapter;
    private int itemSize;
    private GridLayoutManager layoutManager;
    private DialogConfirmDelete deleteDialog;
    private int scrollOffset = 0;

    /**
     * Uses the same request code as a picture-category launch of the file detail screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StorageDuplicatePictureActivity.class);
        ((Activity) context).startActivityForResult(intent, StorageCategory.PICTURE.ordinal());
    }

    private void updateSwitchIcon(boolean selectMode) {
        mSwitchRemain.setImageResource(selectMode ? R.drawable.switch_duplicate_on : R.drawable.switch_duplicate_off);
    }

    /**
     * When nothing is selected the listener is null, so taps do nothing, and the same colour is
     * used for normal and pressed.
     */
    private void updateDeleteButton(boolean selected) {
        mDeleteButton.setColorNormal(selected ? 0xffda4336 : 0xffd1d1d1);
        mDeleteButton.setColorPressed(selected ? 0xffe75043 : 0xffd1d1d1);
        mDeleteButton.setOnClickListener(selected ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the pictures from ScanResult, not the duplicate groups shown in the
                // grid.
                deleteDialog.showDeleteConfirmation(ScanResult.getInstance().getPictures(), StorageCategory.PICTURE);
            }
        } : null);
    }

    private void setupAdapter() {
        // For example, a 1080 px screen with a 300 px itemSize gives 3 columns (3.6 truncated).
        // itemWidth is then 360, so the cells fill the width exactly.
        final int columns = (int) (((float) getResources().getDisplayMetrics().widthPixels) / itemSize);
        final int itemWidth = (int) (((float) getResources().getDisplayMetrics().widthPixels) / columns);
        layoutManager = new GridLayoutManager(this, columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // images take one cell, every other row spans the whole width
                switch (adapter.getItemViewType(position)) {
                    // View type 1 is an image cell one span wide. Types 2 to 4 fill the whole row.
                    case 1:
                        return 1;
                    case 2:
                    case 3:
                    case 4:
                        return columns;
                }
                return -1;
            }
        });
        adapter = new DuplicateAdapter(this, itemWidth);
        // The observer is registered after this first setGroups, so only later data changes reach
        // it.
        adapter.setGroups(ScanResult.getInstance().getDuplicateGroups());
        // Only full data changes re-sync the offset from row 0. Between those, the offset is the
        // running sum of dy values from the scroll listener.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mDuplicateList.post(new Runnable() {
                    @Override
                    public void run() {
                        View v = layoutManager.findViewByPosition(0);
                        if (v != null) {
                            scrollOffset = -v.getTop();
                            mTitleScrollView.onScrollChanged(scrollOffset);
                            updateRemainLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * The remain bar follows the scroll until it reaches the title's float offset. With a float
     * offset of 200, a scrollOffset of 150 moves the bar up 150 and clears the list background. A
     * scrollOffset of 260 caps the bar at 200 and fills the background with a solid colour.
     */
    private void updateRemainLayout() {
        if (scrollOffset > mTitleScrollView.getFloatScrollOffset()) {
            mRemainLayout.setTranslationY(-mTitleScrollView.getFloatScrollOffset());
            mBackgroundList.setBackgroundColor(0xffffffff);
        } else {
            mRemainLayout.setTranslationY(-scrollOffset);
            mBackgroundList.setBackground(null);
        }
    }

    private void updateHeader() {
        // The size comes from ScanResult, while the file count comes from the adapter.
        long duplicatePictureSize = ScanResult.getInstance().getDuplicatePictureSize();
        String[] titleValue = CommonUtils.formatSizeWithUnit(duplicatePictureSize);
        mTitleScrollView.setTitleNumber(titleValue[0]);
        mTitleScrollView.setTitleUnit(titleValue[1]);
        mTitleScrollView.setTitleInfo(String.format(
                getResources().getString(R.string.storage_detail_view_total_file),
                adapter.countItems(),
                getResources().getString(StorageCategory.PICTURE.summaryRes)));
        updateDeleteButton(false);
    }

    @Override
    public void onFilesDeleted(ArrayList<FileItem> imageFiles) {
        // Matches are collected first and removed afterwards, so no group list is changed while it
        // is being iterated. contains matches images by equals.
        ArrayList<ImageFile> tempList = new ArrayList<>();
        for (DuplicateGroup group : ScanResult.getInstance().getDuplicateGroups()) {
            tempList.clear();
            for (ImageFile image : group.getItems()) {
                if (imageFiles.contains(image)) {
                    tempList.add(image);
                }
            }
            group.getItems().removeAll(tempList);
        }

        // A second pass drops the groups left empty, again collecting them before removal. Picture
        // sizes are then recomputed from what remains.
        ArrayList<DuplicateGroup> removedList = new ArrayList<>();
        for (DuplicateGroup group : ScanResult.getInstance().getDuplicateGroups()) {
            if (group.getItems().size() == 0){
                removedList.add(group);
            }
        }
        ScanResult.getInstance().getDuplicateGroups().removeAll(removedList);
        ScanResult.getInstance().updatePictureSizes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_storage_duplicate_activity;
    }

    @Override
    public void initViews() {
        // itemSize must be set before setupAdapter, because the column count divides by it.
        itemSize = CommonUtils.dpToPx(this, 100.0F);
        deleteDialog = new DialogConfirmDelete(this);

        setupAdapter();
        mDuplicateList.setLayoutManager(layoutManager);
        mDuplicateList.setAdapter(adapter);
        updateHeader();
        // The background starts cleared, matching the remain-bar state for a scrollOffset of 0.
        mBackgroundList.setBackground(null);
        mDuplicateList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Unlike the category detail screen, this offset is only accumulated here; it is
                // re-synced from row 0 only after an adapter onChanged.
                scrollOffset += dy;
                mTitleScrollView.onScrollChanged(scrollOffset);
                updateRemainLayout();
            }
        });
        updateSwitchIcon(adapter.getSelectMode());
    }

    @Override
    public int getNavigationBarColor() {
        return 0xfff5f7fa;
    }

    @Override
    public void onSelectionChanged() {
        int selectCount = 0;
        long totalSelectSize = 0;
        // The selection is counted across every duplicate group, not only the rows on screen.
        for (DuplicateGroup group : ScanResult.getInstance().getDuplicateGroups()) {
            for (ImageFile image : group.getItems()) {
                if (image.isSelected()) {
                    selectCount++;
                    totalSelectSize += image.getSize();
                }
            }
        }

        if (selectCount != 0) {
            String[] titleValue = CommonUtils.formatSizeWithUnit(totalSelectSize);
            mTitleScrollView.setTitleNumber(titleValue[0]);
            mTitleScrollView.setTitleUnit(titleValue[1]);
            mTitleScrollView.setTitleInfo(String.format(
                    getResources().getString(R.string.storage_detail_view_total_file_selected),
                    selectCount,
                    getResources().getString(StorageCategory.PICTURE.summaryRes)));
            updateDeleteButton(true);
        } else {
            updateHeader();
        }
    }

    @Override
    public void onDeleteCompleted() {
        setResult(RESULT_OK);
        // Recomputing the selection refreshes the header, which falls back to updateHeader when
        // nothing is still selected. The adapter then gets the pruned group list.
        onSelectionChanged();
        adapter.setGroups(ScanResult.getInstance().getDuplicateGroups());
    }

    @Override
    @OnClick
    public void onBackPressed() {
        finish();
        // Deselects the pictures, not the duplicate group images counted in onSelectionChanged.
        for (ImageFile image: ScanResult.getInstance().getPictures()){
            image.setSelected(false);
        }
    }

    @OnClick
    public void onRemainClick(View v) {
        // Flips the adapter's keep or remove-all mode, then reads it back so the icon matches the
        // adapter.
        boolean selectMode = adapter.getSelectMode();
        adapter.setSelectMode(!selectMode);
        updateSwitchIcon(adapter.getSelectMode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delete button is shown again on every resume.
        mDeleteButton.show(true);
    }

}
