/*
 * Adds image dimensions, a duplicate-group id, a best-copy flag and a temporary color histogram to
 * a file item. Equality is by path, which the scanner and the cache use to match the same picture
 * across lists. A group id of 0 means not yet grouped, -1 means no duplicate was found, and a
 * positive value is a group number.
 */
package com.jallavan.memorybooster.cleanmaster.model;

import android.graphics.BitmapFactory;

import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;

public class ImageFile extends FileItem{

    private boolean best = false;
    private int width, height;
    private int groupId;
    private double[][] histogram;

    public ImageFile(String path){

        super(path);

        if (isValid()) readDimensions();
    }

    /**
     * Skips decoding and keeps the width and height passed in; the cache loader passes zeros and
     * then sets both from the row.
     */
    public ImageFile(String path, int width, int height){
        super(path);
        this.width = width;
        this.height = height;
    }

    private void readDimensions(){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so no pixel memory is allocated just to learn the size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            this.width = options.outWidth;
            this.height = options.outHeight;
        }
        catch (Exception ex){
            DebugLog.logDebug(ex.getMessage());
            this.width = this.height = 0;
            this.invalid = true;
        }
    }

    public void setGroupId(int groupId){
        this.groupId = groupId;
    }

    /**
     * Copies the cached metadata only; the path and histogram stay this object's own.
     */
    public void copyFrom(ImageFile item){
        setWidth(item.getWidth());
        setHeight(item.getHeight());
        setBest(item.isBest());
        setGroupId(item.getGroupId());
    }

    public void setHistogram(double[][] histogram){
        this.histogram = histogram;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBest(boolean best){
        this.best = best;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isBest() {
        return best;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public boolean equals(Object o) {

        ImageFile image = (ImageFile) o;

        return this.path.equals(image.path);
    }

    public double[][] getHistogram() {
        return histogram;
    }
}
