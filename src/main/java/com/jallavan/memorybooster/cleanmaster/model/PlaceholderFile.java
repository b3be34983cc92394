/*
 * A FileItem with no path, so always invalid, carrying only a title.
 */
package com.jallavan.memorybooster.cleanmaster.model;

public class PlaceholderFile extends FileItem {

    private String title;

    public PlaceholderFile(){
        super(null);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
