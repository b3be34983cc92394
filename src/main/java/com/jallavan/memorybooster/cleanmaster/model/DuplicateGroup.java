/*
 * Holds images that share one duplicate-group key. Groups are equal when their keys match, so a
 * group built from a key alone can find an existing group with indexOf.
 */
package com.jallavan.memorybooster.cleanmaster.model;

import java.util.ArrayList;
import java.util.Random;

public class DuplicateGroup {

    private ArrayList<ImageFile> items = new ArrayList<>();
    private int key;

    public DuplicateGroup(int key){
        this.key = key;
    }

    public void addItems(ImageFile ...items){
        for (ImageFile item : items){
            this.items.add(item);
        }
    }

    public int getKey(){
        return key;
    }

    public ArrayList<ImageFile> getItems(){
        return items;
    }

    /**
     * Any item of the group, the last one included, can be picked.
     */
    public void markRandomBest(){
        // On an empty list nextInt throws, so at least one item must be added first.
        if (items != null){
            Random random = new Random();
            int pos = random.nextInt(items.size());
            items.get(pos).setBest(true);
        }
    }

    @Override
    public boolean equals(Object o) {
        DuplicateGroup other = (DuplicateGroup) o;
        return this.key == other.key;
    }
}
