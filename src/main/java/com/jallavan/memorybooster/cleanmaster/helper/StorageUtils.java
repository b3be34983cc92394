/*
 * Reports storage capacity and free space in bytes, computed by StatFs as block count or available
 * blocks times block size and stored in MemorySize. getExternalStorageInfo only covers removable,
 * mounted external storage and otherwise returns null. getStorageInfo measures the primary
 * external storage directory, falls back to the app cache directory, and returns null if both
 * fail.
 */
package com.jallavan.memorybooster.cleanmaster.helper;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.jallavan.memorybooster.cleanmaster.appinfo.MemorySize;

import java.io.File;

public class StorageUtils {

    /**
     * 读取 SD 卡信息，如果没有会返回 null
     */
    public static MemorySize getExternalStorageInfo() {
        MemorySize memorySize = null;

        // Non-removable (built-in) external storage makes this false, so the method returns null.
        boolean hasExternalStorage = Environment.isExternalStorageRemovable();
        String state = Environment.getExternalStorageState();

        if (hasExternalStorage && state.equals(Environment.MEDIA_MOUNTED)) {
            File externalStorage = Environment.getExternalStorageDirectory();
            StatFs sf = null;
            try {
                sf = new StatFs(externalStorage.getPath());

                long blockCount = sf.getBlockCount();
                long blockSize = sf.getBlockSize();
                long availCount = sf.getAvailableBlocks();
                memorySize = new MemorySize();
                // Block counts and sizes are longs, so the product does not overflow for large
                // volumes.
                memorySize.total = blockCount * blockSize;
                memorySize.free = availCount * blockSize;
            } catch (IllegalArgumentException e) {
            }
        }

        return memorySize;
    }

    /**
     * 读取手机内部存储或 SD 卡的使用情况
     */
    public static MemorySize getStorageInfo(Context context) {
        StatFs sf = null;
        File externalStorage = Environment.getExternalStorageDirectory();

        try {
            sf = new StatFs(externalStorage.getPath());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // If external storage cannot be measured, the app cache directory is measured instead,
            // which reflects internal storage.
            File cacheDir = context.getCacheDir().getAbsoluteFile();
            try {
                sf = new StatFs(cacheDir.getPath());
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        if (sf != null) {
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            MemorySize memorySize = new MemorySize();
            memorySize.total = blockCount * blockSize;
            memorySize.free = availCount * blockSize;
            return memorySize;
        } else {
            return null;
        }
    }

}
