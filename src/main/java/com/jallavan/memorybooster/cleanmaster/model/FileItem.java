/*
 * Wraps a file path and records its name, folder, modification time and length once, at
 * construction; no later call refreshes them. A null path, or one that is not an existing regular
 * file, marks the item invalid and leaves those fields null or zero. Items sort by folder, and by
 * file name within the same folder.
 */
package com.jallavan.memorybooster.cleanmaster.model;

import java.io.File;

public class FileItem implements Comparable{

    protected boolean invalid = false;
    protected String path;
    protected String fileName;
    protected String parentPath;
    protected boolean selected = false;
    protected long lastModified;
    protected long size;

    public FileItem(String path){
        this.path = path;
        load();
    }

    private void load(){

        if (path == null) {
            invalid = true;
            return;
        }

        File f = new File(path);

        // Directories count as invalid too, because isFile must hold.
        if (f.exists() && f.isFile()){
            fileName = f.getName();
            parentPath = f.getParent();
            lastModified = f.lastModified();
            size = f.length();
        }
        else invalid = true;
    }

    public String getPath() {
        return path;
    }

    public void setSize(long size){
        this.size = size;
    }

    public void setSelected(boolean select){
        selected = select;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getSize() {
        return size;
    }

    public int compareByLocation(FileItem item){
        if (this.parentPath != null){
            String thisKey;
            String otherKey;
            // Same folder: order by file name, otherwise by folder
            if (parentPath.equals(item.parentPath) && fileName != null) {
                thisKey = fileName;
                otherKey = item.fileName;
            }
            else {
                thisKey = parentPath;
                otherKey = item.parentPath;
            }
            // Example: /a/x.jpg against /a/y.jpg compares x.jpg with y.jpg, while /a/z.jpg against
            // /b/a.jpg compares /a with /b; both results are negative.
            return thisKey.compareTo(otherKey);
        }
        // An item without a folder, such as an invalid one, compares as equal to anything.
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareByLocation((FileItem)o);
    }

    public String getFileName() {
        return fileName;
    }

    public String getParentPath() {
        return parentPath;
    }

    public boolean isValid(){
        return !invalid;
    }

    public boolean isSelected(){
        return selected;
    }
}
