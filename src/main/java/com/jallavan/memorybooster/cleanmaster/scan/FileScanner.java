/*
 * Scans the media store and the installed-app list into per-category lists and reports each
 * finished category to a listener. The constructor binds ReaderService to obtain an AppManager.
 * start sets running and launches a ScanTask, which runs the queries one after another on a
 * background thread, stores each list in the ScanResult singleton and publishes the category to
 * the UI thread. stop clears running, which every query loop checks. It also stops a
 * DuplicateScanner if one was started after the last category.
 */
package com.jallavan.memorybooster.cleanmaster.scan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.MediaStore;

import com.jallavan.memorybooster.cleanmaster.appinfo.AppInfoItem;
import com.jallavan.memorybooster.cleanmaster.helper.SuffixMatcher;
import com.jallavan.memorybooster.cleanmaster.manager.AppManager;
import com.jallavan.memorybooster.cleanmaster.result.ScanResult;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageCategory;
import com.jallavan.memorybooster.cleanmaster.model.AudioFile;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;
import com.jallavan.memorybooster.cleanmaster.model.PlaceholderFile;
import com.jallavan.memorybooster.cleanmaster.service.ReaderService;

import java.util.ArrayList;

public class FileScanner {

    /**
     * Shared by queryDocuments, which keeps only paths ending in one of these suffixes, and
     * queryBigFiles, which skips them, so a file never lands in both lists.
     */
    private static final String[] documentExtensions = new String[]{".pdf", ".doc", ".docx", ".xls",
            ".xlsx", ".ppt", ".pptx", ".odt"};
    /**
     * Set only when the constructor's context implements ScanListener; otherwise progress reports
     * are dropped.
     */
    private ScanListener listener;
    /**
     * Written on the main thread when the service connects and polled from the scan thread in
     * queryApps, hence volatile.
     */
    private volatile AppManager reader;
    /** Set when the service is bound and cleared when the scan unbinds it, so it unbinds once. */
    private boolean bound;
    private Context context;

    /**
     * Created only at the end of a scan that found pictures. stop forwards to it when it is
     * present.
     */
    private DuplicateScanner duplicateScanner;

    /**
     * Set by start and cleared by stop on the caller's thread. Every stage and every loop
     * iteration of the background scan reads it so the scan can stop early.
     */
    private volatile boolean running;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast only succeeds when the binder is ReaderService's own ServiceBinder class.
            ReaderService.ServiceBinder binder =
                    (ReaderService.ServiceBinder) iBinder;
            ReaderService service = binder.getService();
            reader = service.getUninstallObserver();
        }

        // Leaves reader at its last value, so a scan already past the wait keeps using it.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public FileScanner(Context context) {
        this.context = context;
        // Binding starts here, before start is called, so the app list may already be available
        // when queryApps runs. bound records whether the bind call succeeded.
        bound = context.bindService(new Intent(context, ReaderService.class), connection,
                Context.BIND_AUTO_CREATE);
        if (context instanceof ScanListener) {
            listener = (ScanListener) context;
        }
    }

    /**
     * Collects every path from the external images table and keeps only the entries whose
     * ImageFile reports valid.
     */
    private ArrayList<ImageFile> queryImages() {
        ArrayList<ImageFile> result = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null,
                null, null);

        // An empty or null cursor yields an empty list.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                // On stop the partial list is thrown away and the cursor closed.
                if (!running) {
                    cursor.close();
                    return new ArrayList<>();
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                ImageFile file = new ImageFile(path);
                if (file.isValid()) {
                    result.add(file);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Follows the same pattern as queryImages for the external video table, wrapping each path in
     * a plain FileItem.
     */
    private ArrayList<FileItem> queryVideos() {
        ArrayList<FileItem> result = new ArrayList<>();

        String[] projection = new String[]{MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null,
                null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                if (!running) {
                    cursor.close();
                    return new ArrayList<>();
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                FileItem file = new FileItem(path);
                if (file.isValid()) {
                    result.add(file);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Follows the same pattern for the external audio table, producing AudioFile entries.
     */
    private ArrayList<AudioFile> queryAudio() {
        ArrayList<AudioFile> result = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Audio.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.getContentUri("external"),
                projection, null,
                null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                if (!running) {
                    cursor.close();
                    return new ArrayList<>();
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                AudioFile file = new AudioFile(path);
                if (file.isValid()) {
                    result.add(file);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads every path in the external Files table and filters by suffix in memory. For example,
     * /x/report.pdf is kept and /x/photo.jpg is skipped; null paths are skipped too.
     */
    private ArrayList<FileItem> queryDocuments() {
        ArrayList<FileItem> result = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, null,
                null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                if (!running) {
                    cursor.close();
                    return new ArrayList<>();
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (path != null && SuffixMatcher.endsWithAny(documentExtensions, path)) {
                    FileItem file = new FileItem(path);
                    if (file.isValid()) {
                        result.add(file);
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Converts the service's app list into placeholder entries that carry only name and size.
     */
    private ArrayList<PlaceholderFile> queryApps() {
        ArrayList<PlaceholderFile> result = new ArrayList<>();
        // Wait until the service has delivered the app list
        while (reader == null || reader.getAppList() == null) {
            // Polls every 100 ms. A stop during the wait returns an empty list; an interrupt is
            // printed and the wait continues.
            if (!running) {
                return new ArrayList<>();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Holding the list's monitor stops code that also synchronizes on it from changing the
        // list while it is copied.
        synchronized (reader.getAppList()) {
            for (AppInfoItem item : reader.getAppList()) {
                if (!running) {
                    return new ArrayList<>();
                }
                PlaceholderFile placeholderFile = new PlaceholderFile();
                placeholderFile.setTitle(item.getName());
                placeholderFile.setSize(item.getSize());
                result.add(placeholderFile);
            }
        }
        return result;
    }

    private ArrayList<FileItem> queryBigFiles() {
        ArrayList<FileItem> result = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, null,
                null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                if (!running) {
                    cursor.close();
                    return new ArrayList<>();
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // In a do-while, continue jumps to the moveToNext condition, so skipped rows still
                // advance the cursor.
                if (path == null || SuffixMatcher.endsWithAny(documentExtensions, path)) {
                    continue;
                }
                // The limit is 10 × 1024 × 1024 = 10,485,760 bytes, compared strictly, so a file
                // of exactly that size is left out.
                FileItem file = new FileItem(path);
                // Non-document files larger than 10 MB
                if (file.isValid() && file.getSize() > 10L * 1024 * 1024) {
                    result.add(file);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The flag is set before the task runs, so the first stage check in doInBackground passes.
     */
    public void start() {
        running = true;
        new ScanTask()
                .execute();
    }

    public Context getContext() {
        return context;
    }

    public ScanListener getListener() {
        return listener;
    }

    /**
     * Does not cancel the task itself. The current query returns an empty list at its next row
     * check, and every later stage is skipped.
     */
    public void stop() {
        running = false;
        if (duplicateScanner != null) {
            duplicateScanner.stopScan();
        }
    }

    private class ScanTask extends AsyncTask<Void, StorageCategory, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // If a stage is stopped partway, its query returns an empty list, which is still
            // stored and its category still published. Only the later stages are skipped.
            if (running) {
                ScanResult.getInstance().setPictures(queryImages());
                publishProgress(StorageCategory.PICTURE);
            }

            if (running) {
                ScanResult.getInstance().setVideos(queryVideos());
                publishProgress(StorageCategory.VIDEO);
            }

            if (running) {
                ScanResult.getInstance().setAudioFiles(queryAudio());
                publishProgress(StorageCategory.MUSIC);
            }

            if (running) {
                ScanResult.getInstance().setDocuments(queryDocuments());
                publishProgress(StorageCategory.DOCS);
            }

            if (running) {
                ScanResult.getInstance().setBigFiles(queryBigFiles());
                publishProgress(StorageCategory.BIG_FILE);
            }

            if (running) {
                // queryApps blocks here until the service has delivered its list or the scan is
                // stopped.
                ScanResult.getInstance().setApps(queryApps());
                publishProgress(StorageCategory.APP);
                // Unbinds only after a full, unstopped app scan, and only once; a stop anywhere
                // before this point leaves the service bound.
                if (bound) {
                    context.unbindService(connection);
                    bound = false;
                }
            }

            // HEADER follows all six categories, and the duplicate search then runs over the
            // stored pictures.
            if (running) {
                publishProgress(StorageCategory.HEADER);
                if (ScanResult.getInstance().getPictures() != null && ScanResult.getInstance()
                                                                               .getPictures()
                                                                               .size() > 0) {
                    // DuplicateScanner receives this scanner, and stop reaches it through the
                    // duplicateScanner field.
                    duplicateScanner = new DuplicateScanner(FileScanner.this);
                    duplicateScanner.startScan(ScanResult.getInstance().getPictures());
                } else {
                    // With no pictures, the duplicate groups are set to an empty list and PICTURE
                    // is published a second time.
                    ScanResult.getInstance().setDuplicateGroups(new ArrayList<DuplicateGroup>());
                    publishProgress(StorageCategory.PICTURE);
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread. Each publishProgress call passes exactly one category, so only
         * the first element is forwarded.
         */
        @Override
        protected void onProgressUpdate(StorageCategory... scanCategories) {
            if (listener != null) {
                listener.onProgress(scanCategories[0]);
            }

        }
    }

    /**
     * Receives one category each time a scan stage finishes, on the UI thread. A category can be
     * reported twice, as PICTURE is when no pictures are found.
     */
    public interface ScanListener {
        void onProgress(StorageCategory category);
    }
}
