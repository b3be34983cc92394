/*
 * Lists the scanned pictures held in the ScanResult singleton through a MediaAlbumAdapter that
 * switches between album and photo modes. A floating title shows either the size and count of the
 * selected pictures or of all pictures, and the delete button is active only while something is
 * selected. ScanProgressListener callbacks and selection changes recompute that summary. The
 * delete dialog reports back through onFilesDeleted, which prunes the shared scan data, then
 * onDeleteCompleted, which refreshes the list and marks the result OK. The caller gets that result
 * under the PICTURE ordinal request code.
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
import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.result.ScanResult;
import com.jallavan.memorybooster.cleanmaster.result.adapter.MediaAlbumAdapter;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageCategory;
import com.jallavan.memorybooster.cleanmaster.callback.ScanProgressListener;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;
import com.jallavan.memorybooster.cleanmaster.ui.FloatTitleScrollView;
import com.github.clans.fab.FloatingActionButton;
import com.jallavan.memorybooster.cleanmaster.ui.storage.DialogConfirmDelete;

import java.util.ArrayList;

public class StoragePictureDetailActivity extends BaseActivity implements ScanProgressListener, DialogConfirmDelete.DeleteListener {
    private MediaAlbumAdapter photoAdapter;
    private DialogConfirmDelete deleteDialog;
    /**
     * Running vertical scroll of the list in pixels, fed to the floating title; grows by each dy
     * and is reset from the first item's top after data changes.
     */
    private int scrollOffset = 0;

    @BindView(R.id.float_title_layout)
    FloatTitleScrollView mTitleScrollView;

    @BindView(R.id.photo_list_file)
    RecyclerView mPhotoListView;

    @BindView(R.id.action_bat_text)
    TextView mActionBarText;

    @BindView(R.id.fab_btn_delete)
    FloatingActionButton mDeleteButton;

    /**
     * formatSizeWithUnit yields the number in [0] and the unit in [1]. The info line uses the
     * "selected" template when isClean is true, else the "total" one, filled with the count and
     * the picture category label.
     */
    private void updateTitle(long size, int selectedCount, boolean isClean) {
        String[] arg = CommonUtils.formatSizeWithUnit(size);
        mTitleScrollView.setTitleNumber(arg[0]);
        mTitleScrollView.setTitleUnit(arg[1]);
        mTitleScrollView.setTitleInfo(String.format(
                isClean == true ? getResources().getString(R.string.storage_detail_view_total_file_selected) : getResources().getString(R.string.storage_detail_view_total_file),
                selectedCount, getResources().getString(StorageCategory.PICTURE.summaryRes)
        ));
        updateDeleteButton(isClean);
    }

    /**
     * The context must be an Activity because of the cast; the PICTURE ordinal as request code
     * lets the caller tell which category returned.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StoragePictureDetailActivity.class);
        ((Activity) context).startActivityForResult(
                intent, StorageCategory.PICTURE.ordinal()
        );
    }
    /**
     * Example: files of 2, 3 and 5 MB with only the 3 MB one selected give a 3 MB title, count 1
     * and the selected template. With none selected it shows 10 MB, count 3. A null list leaves
     * the title unchanged.
     */
    private void updateSummary(ArrayList<ImageFile> files) {
        if (files == null) {
            return;
        }
        long totalSize = 0;
        long selectedSize = 0;
        int selectedCount = 0;
        for (ImageFile file : files) {
            if (file.isSelected() == true) {
                selectedSize += file.getSize();
                selectedCount++;
            }
            totalSize += file.getSize();
        }
        if (selectedCount > 0) {
            updateTitle(selectedSize, selectedCount, true);
        } else {
            updateTitle(totalSize, files.size(), false);
        }
    }
    /**
     * When isClean is false, normal and pressed share one colour and the listener is removed, so
     * taps do nothing.
     */
    private void updateDeleteButton(boolean isClean) {
        mDeleteButton.setColorNormal(isClean == true ? -2473162 : -3026479);
        mDeleteButton.setColorPressed(isClean == true ? -1617853 : -3026479);
        mDeleteButton.setOnClickListener(isClean == true? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In photo mode with a selection list, only those items are offered for deletion;
                // otherwise the whole picture list is.
                if (photoAdapter.getMode() == MediaAlbumAdapter.ViewMode.PHOTO && photoAdapter.getSelectedItems() != null) {
                    deleteDialog.showDeleteConfirmation(photoAdapter.getSelectedItems(), StorageCategory.PICTURE);
                } else {
                    deleteDialog.showDeleteConfirmation(
                            ScanResult.getInstance().getPictures(),
                            StorageCategory.PICTURE
                    );
                }
            }
        } : null);
    }

    private void updateScrollPosition() {
        mTitleScrollView.onScrollChanged(scrollOffset);
    }

    /**
     * Keeps the shared cache, the duplicate groups and their sizes in step so later summaries and
     * adapters no longer count deleted files.
     */
    @Override
    public void onFilesDeleted(ArrayList<FileItem> files) {
        // Deleted items are dropped from the picture list and from every duplicate group (groups
        // may be null), then the cached picture sizes are recomputed.
        ScanResult.getInstance().getPictures().removeAll(files);
        if (ScanResult.getInstance().getDuplicateGroups() != null)
            for (DuplicateGroup group : ScanResult.getInstance().getDuplicateGroups()) group.getItems().removeAll(files);
        ScanResult.getInstance().updatePictureSizes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_storage_photo_detail;
    }

    @Override
    public void initViews() {
        // Without scan data there is nothing to show; returning here avoids building the adapter
        // over a null list.
        if (ScanResult.getInstance().getPictures() == null) {
            finish();
            return;
        }

        // The dialog exists before any delete click listener that uses it can be attached.
        deleteDialog = new DialogConfirmDelete(this);
        // Opens with nothing selected, so the title shows the total picture size and count.
        updateTitle(ScanResult.getInstance().getPictureSize(), ScanResult.getInstance().getPictures().size(), false);

        photoAdapter = new MediaAlbumAdapter(this, mPhotoListView, ScanResult.getInstance().getPictures());

        mPhotoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is negative when scrolling up, so the offset tracks the net distance from the
                // top.
                scrollOffset += dy;
                updateScrollPosition();
            }
        });
        // After the data changes, resync the title offset with the top of the first item
        photoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Posting waits for the next layout pass so the first child's position reflects
                // the new data. A null view means item 0 is not laid out, and the offset is kept.
                // A top of -40 gives an offset of 40.
                mPhotoListView.post(new Runnable() {
                    @Override
                    public void run() {
                        View fv = photoAdapter.getLayoutManager().findViewByPosition(0);
                        if(fv == null) {
                            return;
                        }
                        int top = fv.getTop();
                        scrollOffset = -top;
                        updateScrollPosition();
                    }
                });
            }
        });
    }

    @Override
    public int getNavigationBarColor() {
        return 0xfff5f7fa;
    }

    @Override
    public void onSelectionChanged() {
        // Summarises only the adapter's selection; a null selection leaves the title unchanged.
        updateSummary(photoAdapter.getSelectedItems());
    }

    @Override
    public void onDeleteCompleted() {
        // RESULT_OK tells the caller that pictures were removed.
        setResult(Activity.RESULT_OK);
        // Photo mode with more than one selected item just redraws the current list; every other
        // case reloads the albums.
        if (photoAdapter.getMode() == MediaAlbumAdapter.ViewMode.PHOTO && photoAdapter.getSelectedItems() != null && photoAdapter.getSelectedItems().size() > 1) {
            photoAdapter.notifyDataSetChanged();
        } else {
            photoAdapter.loadAlbums();
        }
    }

    @OnClick(R.id.action_bar_back)
    @Override
    public void onBackPressed() {
        // Back in photo mode returns to the album view and restores the whole-set summary and the
        // category title; in album mode the screen closes.
        if (photoAdapter.getMode() == MediaAlbumAdapter.ViewMode.PHOTO) {
            photoAdapter.setMode(MediaAlbumAdapter.ViewMode.ALBUM);
            onStopped();
            mActionBarText.setText(getResources().getString(R.string.storage_category_item_pics));

        } else {
            finish();
            // The flags live on the shared scan items, so they would otherwise carry over.
            for (ImageFile image : ScanResult.getInstance().getPictures()) image.setSelected(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delete button is shown again each time the screen resumes.
        mDeleteButton.show(true);
    }

    @Override
    public void onStarted() {
        // Entering an album refreshes the summary from the current selection and shows the album's
        // title.
        onSelectionChanged();
        mActionBarText.setText(photoAdapter.getAlbumTitle());
    }
    @Override
    public void onStopped() {
        // Leaving an album summarises all pictures again, not just the selection.
        updateSummary(ScanResult.getInstance().getPictures());
    }
}
