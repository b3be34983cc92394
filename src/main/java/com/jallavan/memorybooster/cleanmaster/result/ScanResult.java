/*
 * Holds the outcome of one storage scan as a process-wide shared object: per-category file lists
 * plus a cached byte total for each category. Callers reach it through getInstance, which creates
 * it on first use, and destroy drops it so the next getInstance starts with null lists. Each
 * setter copies the given list into a fresh one and at once recomputes the matching total, so a
 * total is correct only as of the last setter or update call. Getters hand back the stored lists
 * themselves, so edits made through them leave every total unchanged until the matching update
 * method runs.
 */
package com.jallavan.memorybooster.cleanmaster.result;

import com.jallavan.memorybooster.cleanmaster.model.AudioFile;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.model.FileItem;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;
import com.jallavan.memorybooster.cleanmaster.model.PlaceholderFile;

import java.util.ArrayList;

public class ScanResult {
    /**
     * Shared object; null until init or the first getInstance, and null again after destroy.
     */
    private static ScanResult instance = null;
    private ArrayList<ImageFile> pictures;
    private ArrayList<DuplicateGroup> duplicateGroups;
    private ArrayList<AudioFile> audioFiles;
    private ArrayList<FileItem> videos;
    private ArrayList<FileItem> documents;
    private ArrayList<PlaceholderFile> apps;
    private ArrayList<FileItem> bigFiles;

    /**
     * Cached byte totals, one per category; each stays 0 until its setter or update method has run
     * at least once.
     */
    private long pictureSize;
    private long duplicatePictureSize;
    private long audioSize;
    private long videoSize;
    private long documentSize;
    private long appSize;
    private long bigFileSize;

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
     * Creates the shared object lazily, so callers of this method never receive null.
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
     * All lists start null rather than empty, so a getter returns null for any category whose
     * setter has not been called.
     */
    public ScanResult() {
        pictures = null;
        duplicateGroups = null;
        audioFiles = null;
        videos = null;
        documents = null;
        apps = null;
        bigFiles = null;
    }

    /**
     * Copies the input, so later changes to the caller's list are not seen here; a null argument
     * makes addAll throw NullPointerException.
     */
    public void setPictures(ArrayList<ImageFile> pictures) {
        this.pictures = new ArrayList<>();
        this.pictures.addAll(pictures);
        updatePictureSizes();
    }

    /**
     * Duplicate groups share the picture recompute, so setting either list also refreshes both
     * pictureSize and duplicatePictureSize.
     */
    public void setDuplicateGroups(ArrayList<DuplicateGroup> duplicateGroups) {
        this.duplicateGroups = new ArrayList<>();
        this.duplicateGroups.addAll(duplicateGroups);
        updatePictureSizes();
    }

    public void setAudioFiles(ArrayList<AudioFile> audioFiles) {
        this.audioFiles = new ArrayList<>();
        this.audioFiles.addAll(audioFiles);
        updateAudioSize();
    }

    public ArrayList<ImageFile> getPictures() {
        return pictures;
    }

    public void setVideos(ArrayList<FileItem> videos) {
        this.videos = new ArrayList<>();
        this.videos.addAll(videos);
        updateVideoSize();
    }

    public ArrayList<DuplicateGroup> getDuplicateGroups() {
        return duplicateGroups;
    }

    public void setDocuments(ArrayList<FileItem> documents) {
        this.documents = new ArrayList<>();
        this.documents.addAll(documents);
        updateDocumentSize();
    }

    public ArrayList<AudioFile> getAudioFiles() {
        return audioFiles;
    }

    public void setApps(ArrayList<PlaceholderFile> apps) {
        this.apps = new ArrayList<>();
        this.apps.addAll(apps);
        updateAppSize();
    }

    public ArrayList<FileItem> getVideos() {
        return videos;
    }

    public void setBigFiles(ArrayList<FileItem> bigFiles) {
        this.bigFiles = new ArrayList<>();
        this.bigFiles.addAll(bigFiles);
        updateBigFileSize();
    }

    public ArrayList<FileItem> getDocuments() {
        return documents;
    }

    public ArrayList<PlaceholderFile> getApps() {
        return apps;
    }

    public ArrayList<FileItem> getBigFiles() {
        return bigFiles;
    }

    /**
     * A null list counts as 0 bytes, which keeps the total at 0 for a category never set; for
     * example, items of 100 and 250 bytes give 350.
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

    /**
     * Refreshes both picture totals together; pictureSize covers only the pictures list, and the
     * duplicate total restarts from 0 on each call so repeated calls do not pile up.
     */
    public void updatePictureSizes() {
        pictureSize = sumSizes(pictures);
        duplicatePictureSize = 0;
        if (duplicateGroups != null) {
            // The duplicate total is the sum over every group's items. For example, groups with
            // items of 10 and 5 bytes and of 3 bytes give 18.
            for (DuplicateGroup group : duplicateGroups) {
                duplicatePictureSize += sumSizes(group.getItems());
            }
        }
    }

    public void updateVideoSize() {
        videoSize = sumSizes(videos);
    }

    public void updateAudioSize() {
        audioSize = sumSizes(audioFiles);
    }

    public void updateDocumentSize() {
        documentSize = sumSizes(documents);
    }

    public void updateAppSize() {
        appSize = sumSizes(apps);
    }

    public void updateBigFileSize() {
        bigFileSize = sumSizes(bigFiles);
    }

    public long getPictureSize() {
        return pictureSize;
    }

    public long getDuplicatePictureSize() {
        return duplicatePictureSize;
    }

    public long getAudioSize() {
        return audioSize;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public long getDocumentSize() {
        return documentSize;
    }

    public long getAppSize() {
        return appSize;
    }

    public long getBigFileSize() {
        return bigFileSize;
    }
}
