/*
 * Shows how device storage is split among file categories, with a header that holds a coloured
 * distribution bar and a used-of-total summary above a list of category rows. initViews resets the
 * shared ScanResult, builds the header, reads storage totals, attaches the adapter and starts a
 * FileScanner that calls back onProgress as categories finish. Header progress redraws the bar
 * from ScanResult sizes, and other categories refresh their own row. Row clicks open detail
 * screens whose results, keyed by category ordinal, refresh rows again. onDestroy clears image
 * caches, destroys ScanResult and stops the scanner.
 */
package com.jallavan.memorybooster.cleanmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jallavan.memorybooster.cleanmaster.R;
import com.jallavan.memorybooster.cleanmaster.appinfo.MemorySize;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.helper.StorageUtils;
import com.jallavan.memorybooster.cleanmaster.result.ScanResult;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageCategory;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageCategoryAdapter;
import com.jallavan.memorybooster.cleanmaster.scan.FileScanner;
import com.jallavan.memorybooster.cleanmaster.ui.storage.DistributionBarV2;
import com.jallavan.memorybooster.cleanmaster.ui.storage.DistributionItem;

public class StorageCategoryActivity extends BaseActivity implements StorageCategoryAdapter.StorageCategoryListener, FileScanner.ScanListener {

    @BindView(R.id.storage_recycler_view)
    RecyclerView mStorageCategoryList;

    private RelativeLayout headerView;
    private TextView overviewText;
    private DistributionBarV2 distributionBar;
    private StorageCategoryAdapter adapter;

    /**
     * The three arrays are parallel, in the order picture, document, music, app, video, other, and
     * every array passed to updateDistribution must follow that order and hold at least six
     * values.
     */
    private static final int[] barColors = new int[]{0xFF0E91A1, 0xFF4DBCB5, 0xFFF1693C,
            0xFFA8C638, 0xFFFFA64D, 0xFFFFD24D};
    private static final int[] barNameResIds = new int[]{R.string.storage_category_bar_pics,
            R.string.storage_category_bar_doc,
            R.string.storage_category_bar_music,
            R.string.storage_category_bar_app, R.string.storage_category_bar_video,
            R.string.storage_category_bar_others};
    private static final int[] barItemIds = new int[]{R.id.distribution_item_picture,
            R.id.distribution_item_doc,
            R.id.distribution_item_music,
            R.id.distribution_item_app,
            R.id.distribution_item_video,
            R.id.distribution_item_other};
    /**
     * Starts at 1 so the ratios in updateDistribution never divide by zero if storage info could
     * not be read.
     */
    private long totalSize = 1;
    private long freeSize;
    private FileScanner storageLoader;

    public static void start(Context context) {
        Intent intent = new Intent(context, StorageCategoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * While every value is zero the bar shows its loading state. Once any value is non-zero each
     * share is its size over totalSize, e.g. 8 GB of pictures out of 64 GB gives 0.125. The legend
     * items are filled on every call, including the all-zero one.
     */
    private void updateDistribution(long... data) {
        if (headerView == null || data == null) {
            return;
        }
        for (int i = 0; i < barItemIds.length; i++) {
            DistributionItem item = headerView.findViewById(barItemIds[i]);
            // The header layout may lack some items, and those are skipped without error.
            if (item == null) {
                continue;
            }
            item.setColor(barColors[i]);
            item.setName(getResources().getString(barNameResIds[i]));
            item.setSize(data[i]);
        }
        for (long d : data) {
            if (d != 0) {
                float percentPic = data[0] / (float) totalSize;
                float percentDoc = data[1] / (float) totalSize;
                float percentMusic = data[2] / (float) totalSize;
                float percentApps = data[3] / (float) totalSize;
                float percentVideo = data[4] / (float) totalSize;
                float percentOthers = data[5] / (float) totalSize;
                // The rates follow the colour and legend order.
                distributionBar.setDistribution(barColors.length, barColors, new float[]{percentPic, percentDoc, percentMusic, percentApps, percentVideo, percentOthers});
                distributionBar.animateDistribution();
                return;
            }
        }
        distributionBar.setLoading(true);
    }

    /**
     * Inflated without attaching, because the adapter places the header in the list; the zero call
     * starts the bar in its loading state.
     */
    private void createHeader() {
        headerView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.storage_header_distribution_bar_v2, mStorageCategoryList, false);
        distributionBar = headerView.findViewById(R.id.distribution_bar_v2);
        overviewText = headerView.findViewById(R.id.storage_header_overview);
        updateDistribution(0, 0, 0, 0, 0, 0);
    }

    /**
     * Adds external and internal storage when both are readable and otherwise uses internal alone;
     * if internal is null the earlier values stay (total 1, free 0).
     */
    private void updateStorageInfo() {
        MemorySize sdcardStorage = StorageUtils.getExternalStorageInfo();
        MemorySize internalStorage = StorageUtils.getStorageInfo(this);
        if (sdcardStorage != null && internalStorage != null) {
            freeSize = sdcardStorage.free + internalStorage.free;
            totalSize = sdcardStorage.total + internalStorage.total;
        } else if (internalStorage != null) {
            freeSize = internalStorage.free;
            totalSize = internalStorage.total;
        }
        String usedText = String.format(getResources().getString(R.string.main_storage_info_text),
                Formatter.formatFileSize(this, totalSize - freeSize),
                Formatter.formatFileSize(this, totalSize));
        overviewText.setText(usedText);
    }

    @Override
    public void onProgress(StorageCategory category) {
        DebugLog.logDebug("onLoadFinish + " + category);
        // The "other" slice is used space minus the five known categories: total 100, free 40,
        // with pictures 10, documents 5, video 20, audio 5 and apps 10, leaves 10.
        if (category == StorageCategory.HEADER) {
            long size = totalSize - freeSize - ScanResult.getInstance().getDocumentSize()
                    - ScanResult.getInstance().getPictureSize()
                    - ScanResult.getInstance().getVideoSize()
                    - ScanResult.getInstance().getAudioSize()
                    - ScanResult.getInstance().getAppSize();
            // The arguments are reordered from the sums above to match the bar's colour order:
            // pictures, documents, audio, apps, video, other.
            updateDistribution(ScanResult.getInstance().getPictureSize(), ScanResult.getInstance().getDocumentSize()
                    , ScanResult.getInstance().getAudioSize(),
                    ScanResult.getInstance().getAppSize(), ScanResult
                            .getInstance().getVideoSize()
                    , size);
        } else {
            // Any non-header result rebinds that category's row with the new data.
            adapter.refreshCategory(category);
        }
    }

    @Override
    public void onCategoryClick(StorageCategory category) {
        // Categories with no case here, such as the header, ignore clicks.
        switch (category) {
            case VIDEO:
            case DOCS:
            case BIG_FILE:
            case MUSIC:
                StorageCategoryFileDetailActivity.start(this, category);
                break;
            case PICTURE:
                StoragePictureDetailActivity.start(this);
                break;
            case APP:
                AppManagerActivity.start(this);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_storage_category;
    }

    @Override
    public void initViews() {
        ScanResult.init();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mStorageCategoryList.setLayoutManager(linearLayoutManager);
        mStorageCategoryList.setItemAnimator(null);
        createHeader();
        updateStorageInfo();
        adapter = new StorageCategoryAdapter(this, headerView);
        mStorageCategoryList.setAdapter(adapter);
        storageLoader = new FileScanner(this);
        storageLoader.start();
    }

    @Override
    public int getNavigationBarColor() {
        return 0xFFF5F7FA;
    }

    @Override
    public void onDuplicatePictureClick() {
        StorageDuplicatePictureActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is a category ordinal, checked against the enum size before indexing so
        // a foreign code cannot go out of range.
        if (resultCode == RESULT_OK && requestCode >= 0
                && requestCode < StorageCategory.values().length) {
            StorageCategory category = StorageCategory.values()[requestCode];
            adapter.refreshCategory(category);
        }
    }

    @Override
    @OnClick({R.id.action_bar_back})
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide's disk cache must be cleared off the main thread, while its memory cache is
        // cleared here on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(StorageCategoryActivity.this).clearDiskCache();
            }
        }).start();
        Glide.get(this).clearMemory();
        System.gc();

        // Clears the shared results that initViews created, and the scanner is stopped after it,
        // so later callbacks cannot reach this screen.
        ScanResult.destroy();

        storageLoader.stop();
    }
}
