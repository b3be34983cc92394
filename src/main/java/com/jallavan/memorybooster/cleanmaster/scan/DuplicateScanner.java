/*
 * Finds groups of visually similar pictures on a worker thread and publishes them to ScanResult.
 * startScan reuses cached metadata for images found in the SQLite cache and builds a color
 * histogram for each new image of at least 256 by 256 pixels. assignGroups merges new images whose
 * histograms score at least 0.98, and groupPictures collects and renumbers the groups.
 * publishGroups stores the groups, rewrites the cache when it changed and notifies the listener on
 * the UI thread. Each stage returns early once host.isRunning() is false.
 */
package com.jallavan.memorybooster.cleanmaster.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jallavan.memorybooster.cleanmaster.helper.CommonUtils;
import com.jallavan.memorybooster.cleanmaster.result.ScanResult;
import com.jallavan.memorybooster.cleanmaster.result.adapter.StorageCategory;
import com.jallavan.memorybooster.cleanmaster.database.PictureDatabaseHelper;
import com.jallavan.memorybooster.cleanmaster.model.DuplicateGroup;
import com.jallavan.memorybooster.cleanmaster.model.ImageFile;

import java.util.ArrayList;
import java.util.List;

public class DuplicateScanner {

    private FileScanner host;
    private PictureDatabaseHelper pictureDb;
    private Thread scanThread;
    /**
     * Read and written only on the worker thread; it is true when new images were histogrammed or
     * a group was left with a single member.
     */
    private boolean cacheOutdated = false;

    public DuplicateScanner(FileScanner scanner){
        host = scanner;
        pictureDb = new PictureDatabaseHelper(scanner.getContext());
    }

    /**
     * Builds one group per positive id, drops groups of one, renumbers the rest from 1 and makes
     * sure each has a best image; if the host stops, it returns an empty list.
     */
    private ArrayList<DuplicateGroup> groupPictures(final List<ImageFile> images){

        ArrayList<DuplicateGroup> groups = new ArrayList<>();

        for (int i = 0; i < images.size(); i++){

            if (host.isRunning()){

                int groupId = images.get(i).getGroupId();

                if (groupId > 0){

                    DuplicateGroup dg = new DuplicateGroup(groupId);

                    int pos = groups.indexOf(dg);

                    if (pos >= 0) groups.get(pos).addItems(images.get(i));
                    else {
                        dg.addItems(images.get(i));
                        groups.add(dg);
                    }
                }
            }
            else return new ArrayList<>();
        }

        // Identify "best" picture, remove group with the only item
        ArrayList<DuplicateGroup> singleGroups = new ArrayList<>();

        int groupCount = 0;

        for (int j = 0; j < groups.size(); j++){
            if (host.isRunning()){
                if (groups.get(j).getItems().size() == 1){

                    cacheOutdated = true;
                    // A lone member has no duplicate, so it is set to -1, and that changed id must
                    // be written to the cache.
                    groups.get(j).getItems().get(0).setGroupId(-1);
                    singleGroups.add(groups.get(j));
                }
                else {
                    boolean noneBest = true;
                    groupCount++;
                    for (ImageFile image : groups.get(j).getItems()){
                        // Groups keyed 4, 7 and 9, where group 7 has one item, are renumbered 1
                        // and 2, and the item from group 7 gets -1.
                        image.setGroupId(groupCount);
                        if (noneBest && image.isBest()) noneBest = false;
                    }

                    // A best flag carried over from the cache is kept; a member is picked at
                    // random only when none has the flag.
                    if (noneBest){
                        groups.get(j).markRandomBest();
                    }
                }
            }
            else{
                return new ArrayList<>();
            }
        }

        groups.removeAll(singleGroups);
        return groups;
    }

    /**
     * Compares only newly histogrammed images with each other, so cached images keep their stored
     * groups. New ids start above maxGroupNumber, the highest cached id, so they cannot clash with
     * cached ids.
     */
    private void assignGroups(final List<ImageFile> images, final int maxGroupNumber){

        int tmpMax = maxGroupNumber;
        // Compare every pair of histograms and merge similar images into one group
        for (int i = 0; i < images.size(); i++){

            if (!host.isRunning()) return;

            ImageFile image1 = images.get(i);

            for (int j = i + 1; j < images.size(); j++){

                if (!host.isRunning()) return;

                ImageFile image2 = images.get(j);


                if (image1.equals(image2)) continue;


                if (image1.getHistogram() == null || image2.getHistogram() == null) continue;
                if (HistogramUtils.similarity(image1.getHistogram(), image2.getHistogram()) < 0.98) continue;

                int group1 = image1.getGroupId();
                int group2 = image2.getGroupId();

                if (group1 == 0 && group2 == 0){

                    // With maxGroupNumber 5, the first new pair gets group 6.
                    group1 = ++tmpMax;

                    image1.setGroupId(group1);
                    image2.setGroupId(group1);
                }
                else {
                    if (group1 == 0 || group2 == 0){
                        // Ids here are 0 or positive, so the maximum is the existing group, which
                        // the ungrouped image then joins.
                        group1 = Math.max(group1, group2);
                        image1.setGroupId(group1);
                        image2.setGroupId(group1);
                    }
                    else{
                        // Merges two groups: when ids 3 and 8 match, every image with 8 is
                        // relabelled 3.
                        int newValue = Math.min(group1, group2);
                        int oldValue = Math.max(group1, group2);

                        for (int z = 0; z < images.size(); z++){
                            if (images.get(z).getGroupId() == oldValue){
                                images.get(z).setGroupId(newValue);
                            }
                        }

                        image1.setGroupId(newValue);
                        image2.setGroupId(newValue);
                    }
                }
            }

            // image1 has now been compared with every other image, so an id still at 0 means no
            // match; its histogram is no longer needed and is dropped to free memory.
            if (image1.getGroupId() == 0) image1.setGroupId(-1);
            image1.setHistogram(null);
        }
    }

    private void publishGroups(ArrayList<DuplicateGroup> groups){

        if (host.isRunning()){

            ScanResult.getInstance().setDuplicateGroups(groups);


            // The cache is rebuilt only when new images were scanned, using the pictures held
            // in ScanResult.
            if (cacheOutdated){
                // Every row is rewritten from ScanResult's pictures, so cache rows without a
                // matching picture are discarded.
                pictureDb.resetTable();
                pictureDb.insertPictures(ScanResult.getInstance().getPictures());
            }

            ((Activity)host.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the scan may stop between posting and running; the
                    // cast above requires the host context to be an Activity.
                    if (host.isRunning()){
                        host.getListener().onProgress(StorageCategory.PICTURE);
                    }
                }
            });
        }
    }

    public void stopScan(){

        if (scanThread != null && scanThread.isAlive()){
            scanThread.interrupt();
            try {
                // Blocks the caller until the worker ends; the worker's loops exit early only once
                // host.isRunning() is false.
                scanThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void startScan(final ArrayList<ImageFile> receivedImages){

        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Each matched entry is removed from this list, so each cached row is used at most
                // once.
                ArrayList<ImageFile> cacheImages = pictureDb.loadPictures();

                int maxGroup = 0;

                List<ImageFile> scanImages = new ArrayList<>();
                List<ImageFile> resultImages = new ArrayList<>();

                int[] histogramSizeOption = new int[]{2,4,8,16,32,64,128,256,1024};

                // A shallow copy, so changes to the caller's list during the scan do not affect
                // this loop.
                ArrayList<ImageFile> imagesClone = new ArrayList<>(receivedImages);

                for (ImageFile image : imagesClone){
                    if (host.isRunning()){

                        int pos = cacheImages.indexOf(image);
                        if (pos >= 0){
                            image.copyFrom(cacheImages.remove(pos));
                            resultImages.add(image);

                            // maxGroup ends as the highest cached id, which assignGroups uses as
                            // the base for new ids.
                            if (image.getGroupId() > 0 && image.getGroupId() > maxGroup){
                                maxGroup = image.getGroupId();
                            }
                        }
                        else if (image.getWidth() >= 256 && image.getHeight() >= 256){

                            if (!scanImages.contains(image)){

                                // Downsample large images before computing the histogram
                                int minValue = Math.min((int)Math.floor(image.getWidth() / 64.0f), (int)Math.floor(image.getHeight() / 64.0f));
                                int finalSize;

                                BitmapFactory.Options opt = new BitmapFactory.Options();

                                // Picks the largest option strictly below minValue: a 1024x768
                                // image gives min(16, 12) = 12, so the sample size is 8 and the
                                // bitmap decodes at about 128x96. When minValue is above 1024, no
                                // option fits and the image is decoded at full size.
                                for (int i = 0; i < histogramSizeOption.length - 1; i++){
                                    if (histogramSizeOption[i] < minValue && minValue <= histogramSizeOption[i + 1]){
                                        finalSize = histogramSizeOption[i];
                                        opt.inSampleSize = finalSize;
                                        break;
                                    }
                                }

                                Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), opt);

                                // An image that fails to decode gets no histogram and is left out
                                // of grouping.
                                if (bitmap != null){
                                    image.setHistogram(HistogramUtils.computeHistogram(bitmap));
                                    scanImages.add(image);
                                }

                                CommonUtils.recycleBitmap(bitmap);
                            }
                        }
                    }
                    else {
                        publishGroups(new ArrayList<DuplicateGroup>());
                        return;
                    }
                }

                // Any new histogram means these images are not in the cache yet; groupPictures may
                // also set this flag later.
                cacheOutdated = scanImages.size() > 0;

                resultImages.addAll(scanImages);

                // resultImages holds the same objects that assignGroups labels here, so
                // groupPictures sees their new ids.
                assignGroups(scanImages, maxGroup);

                ArrayList<DuplicateGroup> duplicateGroups = groupPictures(resultImages);

                publishGroups(duplicateGroups);
            }
        });

        scanThread.start();
    }
}
