/*
 * Finds mounted storage roots and sizes or deletes files on them. getStorageVolumes merges
 * candidate roots from the platform with mount points read from /proc/mounts into a set, so a path
 * reported by both sources appears once, then drops one path on a single device model. The size
 * and delete helpers recurse through directories and treat a null or missing path as empty rather
 * than failing.
 */
package com.jallavan.memorybooster.cleanmaster.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class StorageUtils {
    public static Set<String> getStorageVolumes(Context context) {
        Set<String> set = new HashSet<>();
        int sdkInt = Build.VERSION.SDK_INT;
        // At API level 14 and below, StorageManager.getVolumePaths is called by reflection on the
        // storage system service, and only existing, writable directories with nonzero total space
        // are kept; any failure is printed and the set stays as built so far.
        if (sdkInt <= 14) {
            try {
                for (String volumePath : (String[]) Class.forName("android.os.storage.StorageManager").getMethod("getVolumePaths", new Class[0]).invoke(context.getSystemService("storage"))) {
                    File file = new File(volumePath);
                    if (file.exists() && file.isDirectory() && file.canWrite() && file.getTotalSpace() != 0) {
                        set.add(volumePath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sdkInt > 14 && Environment.getExternalStorageDirectory() != null) {
            String path = Environment.getExternalStorageDirectory().getPath();
            if (!TextUtils.isEmpty(path)) {
                set.add(path);
            }
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/mounts"))));
            // Collect mount points owned by uid 1000 / gid 1015, skipping asec mounts
            String readLine;
            do {
                readLine = bufferedReader.readLine();
                if (readLine != null && readLine.contains("uid=1000") && readLine.contains("gid=1015") && !readLine.contains("asec") && readLine.contains(" ")) {
                    // In /proc/mounts the second space-separated field is the mount point, so
                    // split[1] is what gets stored.
                    String[] split = readLine.split(" ");
                    if (split.length >= 4) {
                        readLine = split[1];
                        set.add(readLine);
                    }
                }
            } while (!TextUtils.isEmpty(readLine));

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw t;
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        removeBlockedPath(set);
        return set;
    }

    /**
     * Deletes children before their directory, since a directory must be empty to be removed; null
     * or absent paths are ignored.
     */
    public static void deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    deleteRecursive(new File(file, list[i]));
                }
            }
        } else if (file != null && file.isFile()) {
            file.delete();
            return;
        } else {
            return;
        }
        file.delete();
    }

    private static void removeBlockedPath(Set<String> set) {
        if (set != null && !set.isEmpty() && "GT-I9000".equals(Build.MODEL.trim())) {
            set.remove("/mnt/sdcard/external_sd");
        }
    }

    public static boolean pathExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            return new File(path).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static long computeSize(File file) {
        long size = 0;
        // Returns 0 for null, for a plain file, or when the directory cannot be listed; each
        // subdirectory adds its own recursive total.
        if (!(file == null || file.listFiles() == null)) {
            for (File child : file.listFiles()) {
                size += child.isFile() ? child.length() : computeSize(child);
            }
        }
        return size;
    }

    public static void deletePath(String path) {
        if (!TextUtils.isEmpty(path) && pathExists(path)) {
            deleteRecursive(new File(path));
        }
    }

    /**
     * Returns a file's length, a directory's recursive total, or 0 when the path is null or
     * absent.
     */
    public static long getPathSize(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return file.isDirectory() ? computeSize(file) : file.length();
            }
        }
        return 0;
    }
}
