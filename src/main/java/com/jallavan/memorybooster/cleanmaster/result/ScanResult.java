package com.jallavan.memorybooster.cleanmaster.result;

import com.jallavan.memorybooster.cleanmaster.model.AudioFile;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;
import com.jallavan.memorybooster.cleanmaster.model.PlaceholderFile;

import java.util.ArrayList;

/**
 * Process-wide holder for the lists from the last scan, with a byte total kept for each category.
 */
public class ScanResult {
    private static ScanResult instance = null;
    private ArrayList<ImageFile> cacheItems;
    private ArrayList<DuplicateGroup> residualGroups;
    private ArrayList<AudioFile> apkGroups;
    private ArrayList<FileItem> duplicateItems;
    private ArrayList<FileItem> largeFiles;
    private ArrayList<PlaceholderFile> emptyFolders;
    private ArrayList<FileItem> unusedFiles;

    private long cacheSize;
    private long residualSize;
    private long apkSize;
    private long duplicateSize;
    private long largeFileSize;
    private long emptyFolderSize;
    private long unusedFileSize;

    public static void init() {
        instance = new ScanResult();
    }

    public static void destroy() {
        if (instance != null) {
            instance.reset();
        }
        instance = null;
    }

    /**
     * Creates the holder lazily, so calling it after destroy() gives a fresh, empty result instead
     * of null.
     */
    public static ScanResult getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    private void reset() {
    }

    /**
     * Every list stays null until its setter is called, so getters can return null before a scan
     * has filled them.
     */
    public ScanResult() {
        cacheItems = null;
        residualGroups = null;
        apkGroups = null;
        duplicateItems = null;
        largeFiles = null;
        emptyFolders = null;
        unusedFiles = null;
    }

    /**
     * The setters copy the given list, so later changes to the caller's list do not show up here.
     * Passing null throws.
     */
    public void setCacheItems(ArrayList<ImageFile> cacheItems) {
        this.cacheItems = new ArrayList<>();
        this.cacheItems.addAll(cacheItems);
        updateCacheSizes();
    }

    /**
     * Residual groups share the cache recompute, so setting either list also refreshes both
     * cacheSize and residualSize.
     */
    public void setResidualGroups(ArrayList<DuplicateGroup> residualGroups) {
        this.residualGroups = new ArrayList<>();
        this.residualGroups.addAll(residualGroups);
        updateCacheSizes();
    }

    public void setApkGroups(ArrayList<AudioFile> apkGroups) {
        this.apkGroups = new ArrayList<>();
        this.apkGroups.addAll(apkGroups);
        updateApkSize();
    }

    public ArrayList<ImageFile> getCacheItems() {
        return cacheItems;
    }

    public void setDuplicateItems(ArrayList<FileItem> duplicateItems) {
        this.duplicateItems = new ArrayList<>();
        this.duplicateItems.addAll(duplicateItems);
        updateDuplicateSize();
    }

    public ArrayList<DuplicateGroup> getResidualGroups() {
        return residualGroups;
    }

    public void setLargeFiles(ArrayList<FileItem> largeFiles) {
        this.largeFiles = new ArrayList<>();
        this.largeFiles.addAll(largeFiles);
        updateLargeFileSize();
    }

    public ArrayList<AudioFile> getApkGroups() {
        return apkGroups;
    }

    public void setEmptyFolders(ArrayList<PlaceholderFile> emptyFolders) {
        this.emptyFolders = new ArrayList<>();
        this.emptyFolders.addAll(emptyFolders);
        updateEmptyFolderSize();
    }

    public ArrayList<FileItem> getDuplicateItems() {
        return duplicateItems;
    }

    public void setUnusedFiles(ArrayList<FileItem> unusedFiles) {
        this.unusedFiles = new ArrayList<>();
        this.unusedFiles.addAll(unusedFiles);
        updateUnusedFileSize();
    }

    public ArrayList<FileItem> getLargeFiles() {
        return largeFiles;
    }

    public ArrayList<PlaceholderFile> getEmptyFolders() {
        return emptyFolders;
    }

    public ArrayList<FileItem> getUnusedFiles() {
        return unusedFiles;
    }

    /**
     * Sums getSize over the items. A null list gives 0, and the long total avoids int overflow on
     * large byte counts.
     */
    private long sumSizes(ArrayList<? extends FileItem> items) {
        long sum = 0;
        if (items != null) {
            for (FileItem i : items) {
                sum += i.getSize();
            }
        }
        return sum;
    }

    public void updateCacheSizes() {
        cacheSize = sumSizes(cacheItems);
        residualSize = 0;
        if (residualGroups != null) {
            // The residual total is the sum over every group's items. For example, groups with
            // items of 10 and 5 bytes and of 3 bytes give 18.
            for (DuplicateGroup pair : residualGroups) {
                residualSize += sumSizes(pair.getItems());
            }
        }
    }

    public void updateDuplicateSize() {
        duplicateSize = sumSizes(duplicateItems);
    }

    public void updateApkSize() {
        apkSize = sumSizes(apkGroups);
    }

    public void updateLargeFileSize() {
        largeFileSize = sumSizes(largeFiles);
    }

    public void updateEmptyFolderSize() {
        emptyFolderSize = sumSizes(emptyFolders);
    }

    public void updateUnusedFileSize() {
        unusedFileSize = sumSizes(unusedFiles);
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getResidualSize() {
        return residualSize;
    }

    public long getApkSize() {
        return apkSize;
    }

    public long getDuplicateSize() {
        return duplicateSize;
    }

    public long getLargeFileSize() {
        return largeFileSize;
    }

    public long getEmptyFolderSize() {
        return emptyFolderSize;
    }

    public long getUnusedFileSize() {
        return unusedFileSize;
    }
}
