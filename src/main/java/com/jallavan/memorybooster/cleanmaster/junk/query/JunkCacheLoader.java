/*
 * Loads the junk rules for app caches, ads and uninstalled-app residue from the bundled database,
 * on a background thread that the constructor starts. Rows are filtered against the package names
 * installed on the device, and encrypted columns are decoded with the key returned by Engine.init.
 * Each getter waits on a latch until that thread has assigned all three lists, so callers may ask
 * early and simply block. cancel stops the row loops and empties the lists. release also drops the
 * shared instance, so the next getInstance builds a new loader and loads again.
 */
package com.jallavan.memorybooster.cleanmaster.junk.query;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.jallavan.memorybooster.cleanmaster.engine.AssetDecryptor;
import com.jallavan.memorybooster.cleanmaster.engine.Engine;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.model.app.AppItem;
import com.jallavan.memorybooster.cleanmaster.model.app.CacheEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class JunkCacheLoader {
    /**
     * Held weakly so the shared loader does not keep the context alive; each loading step reads it
     * again with get.
     */
    private WeakReference<Context> contextRef;
    private JunkDatabaseHelper dbHelper;
    private ArrayList<AppItem> adItems;
    private ArrayList<CacheEntry> cacheItems;
    /**
     * Volatile because the loading thread reads it on every row while cancel writes it from
     * another thread.
     */
    private volatile boolean cancelled = false;
    private CountDownLatch loadLatch;
    private ArrayList<AppItem> residueItems;

    private static JunkCacheLoader instance;

    /**
     * Creates one shared loader on first call; the context passed on later calls is ignored.
     */
    public static JunkCacheLoader getInstance(Context context) {
        if (instance == null) {
            instance = new JunkCacheLoader(context);
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.cancel();
        }
        instance = null;
    }

    /**
     * Database setup errors are only logged, and loading still starts. The lists begin empty so
     * that getters and cancel have lists to work on before loading finishes.
     */
    public JunkCacheLoader(Context context) {
        this.contextRef = new WeakReference(context);
        this.dbHelper = new JunkDatabaseHelper(context);
        try {
            this.dbHelper.ensureDatabase();
        } catch (Exception e) {
            DebugLog.logInfo(e.getMessage());
            e.printStackTrace();
        }
        this.cacheItems = new ArrayList();
        this.adItems = new ArrayList();
        this.residueItems = new ArrayList();
        startLoading();
    }

    private void startLoading() {
        this.loadLatch = new CountDownLatch(1);
        // Reset before the thread starts, so a cancel made while it starts or runs is kept.
        this.cancelled = false;
        new Thread(new Runnable() {

            public void run() {
                DebugLog.logDebug("db junk start");
                try {
                // Installed app names decide which cache rows apply and which residue rows are
                // left out.
                List<ApplicationInfo> installedPackages = JunkCacheLoader.this.contextRef.get().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                ArrayList<String> packageList = new ArrayList();
                for (ApplicationInfo info : installedPackages) {
                    packageList.add(info.packageName);
                }
                // The three loads run one after another, and each one checks cancelled between
                // rows.
                JunkCacheLoader.this.cacheItems = JunkCacheLoader.this.loadCacheItems(packageList);
                JunkCacheLoader.this.adItems = JunkCacheLoader.this.loadAdItems();
                JunkCacheLoader.this.residueItems = JunkCacheLoader.this.loadResidueItems(packageList);
                } finally {
                // Counted down after all three lists are assigned, or after a failed load left them
                // empty, so waiting getters never block for good.
                synchronized (JunkCacheLoader.this.loadLatch) {
                    JunkCacheLoader.this.loadLatch.countDown();
                }
                }
                DebugLog.logDebug("db junk done");
            }
        }).start();
    }

    /**
     * Keeps only rows whose package is installed. It decrypts path, title and description, and
     * reads the warn and day_before numbers as stored. A cancel in the middle closes the cursor
     * and returns an empty list.
     */
    private ArrayList<CacheEntry> loadCacheItems(ArrayList<String> packageList) {
        ArrayList<CacheEntry> items = new ArrayList();
        String pwd = Engine.init(this.contextRef.get());
        Cursor cursor = this.dbHelper.queryCache();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (this.cancelled) {
                    cursor.close();
                    return new ArrayList();
                }
                String packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                if (packageList.contains(packageName)) {
                    items.add(new CacheEntry(packageName, AssetDecryptor.decryptBytes(cursor.getBlob(cursor.getColumnIndex("path")), pwd), AssetDecryptor.decryptBytes(cursor.getBlob(cursor.getColumnIndex("title")), pwd), AssetDecryptor.decryptBytes(cursor.getBlob(cursor.getColumnIndex("description")), pwd), cursor.getInt(cursor.getColumnIndex("warn")), cursor.getInt(cursor.getColumnIndex("day_before"))));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    /**
     * Every ad row is kept, whether or not the related app is installed.
     */
    private ArrayList<AppItem> loadAdItems() {
        ArrayList<AppItem> items = new ArrayList();
        String pwd = Engine.init(this.contextRef.get());
        Cursor cursor = this.dbHelper.queryAdCache();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (this.cancelled) {
                    cursor.close();
                    return new ArrayList();
                }
                items.add(new AppItem(AssetDecryptor.decryptBytes(cursor.getBlob(cursor.getColumnIndex("path")), pwd), AssetDecryptor.decryptBytes(cursor.getBlob(cursor.getColumnIndex("title")), pwd)));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    // Residue of uninstalled apps; paths that an installed app also uses are left out.
    private ArrayList<AppItem> loadResidueItems(ArrayList<String> packageList) {
        ArrayList<AppItem> items = new ArrayList();
        // Paths claimed by an installed package. They are removed at the end because such a row
        // may come after the residue row for the same path.
        ArrayList<String> added = new ArrayList();
        String pwd = Engine.init(this.contextRef.get());
        Cursor cursor = this.dbHelper.queryResidueCache();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (this.cancelled) {
                    cursor.close();
                    return new ArrayList();
                }
                String packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                String path = AssetDecryptor.decryptBytes(cursor.getBlob(cursor.getColumnIndex("path")), pwd);
                // Title is read as a plain string, while path is decrypted.
                String title = cursor.getString(cursor.getColumnIndex("title"));
                if (!packageList.contains(packageName)) {
                    if (!added.contains(path)) {
                        AppItem item = new AppItem(path, title);
                        // The lookup goes through AppItem.equals; when an item matches, this title
                        // is appended to it instead of adding a second item.
                        int index = items.indexOf(item);
                        if (index != -1) {
                            items.get(index).appendDescription(title);
                        } else {
                            items.add(item);
                        }
                    }
                } else {
                    added.add(path);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Example: a row for uninstalled package A with path /x, followed by a row for installed
        // package B with /x, first adds /x as residue and then records /x here, so this pass
        // removes it.
        Iterator it = added.iterator();
        while (it.hasNext()) {
            int index = items.indexOf(new AppItem((String) it.next(), null));
            if (index != -1) {
                items.remove(index);
            }
        }
        return items;
    }

    /**
     * Blocks until the loading thread counts down the latch, then drops the latch so later calls
     * return at once.
     */
    private void awaitLoaded() {
        try {
            if (this.loadLatch != null) {
                this.loadLatch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.loadLatch = null;
    }

    public ArrayList<CacheEntry> getCacheItems() {
        awaitLoaded();
        return this.cacheItems;
    }

    public ArrayList<AppItem> getAdItems() {
        awaitLoaded();
        return this.adItems;
    }

    public ArrayList<AppItem> getResidueItems() {
        awaitLoaded();
        return this.residueItems;
    }

    /**
     * Clearing here empties what the getters return, and row loops that see the flag return empty
     * lists as well.
     */
    public void cancel() {
        this.cancelled = true;
        this.cacheItems.clear();
        this.adItems.clear();
        this.residueItems.clear();
    }
}
