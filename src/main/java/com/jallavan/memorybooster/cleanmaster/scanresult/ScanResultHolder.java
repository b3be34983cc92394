package com.jallavan.memorybooster.cleanmaster.scanresult;

import com.jallavan.memorybooster.cleanmaster.junk.model.CacheGroup;
import com.jallavan.memorybooster.cleanmaster.junk.model.KeyedItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.PathItem;

import java.util.ArrayList;
import java.util.Collections;

public class ScanResultHolder {

	private ArrayList<CacheGroup> groups = new ArrayList<CacheGroup>();
	
	private ArrayList<PathItem> cacheItems = new ArrayList<PathItem>();
	private ArrayList<PathItem> apkItems = new ArrayList<PathItem>();
	private ArrayList<PathItem> logItems = new ArrayList<PathItem>();
	private ArrayList<PathItem> residueItems = new ArrayList<PathItem>();
	private ArrayList<PathItem> thumbnailItems = new ArrayList<PathItem>();
	private ArrayList<KeyedItem> processes = new ArrayList<KeyedItem>();
	
	/**
	 * Not synchronized; concurrent first calls to getInstance can create separate instances.
	 */
	private static ScanResultHolder instance = null;
	
	/**
	 * Replaces any existing instance, discarding all collected results.
	 */
	public static void createInstance() {
		instance = new ScanResultHolder();
	}
	
	public static ScanResultHolder getInstance() {
		if(instance == null) {
			createInstance();
		}
		return instance;
	}
	
	public ScanResultHolder() {
		
	}
	
	public void addGroup(CacheGroup group) {
		groups.add(group);
	}
	
	public void addApkItem(PathItem item) {
		apkItems.add(item);
	}
	
	public void addGroups(ArrayList<CacheGroup> list) {
		groups.addAll(list);
	}
	
	public void addResidueItem(PathItem item) {
		residueItems.add(item);
	}
	
	public void addCacheItems(ArrayList<PathItem> list) {
		cacheItems.addAll(list);
	}
	
	/**
	 * Getters return the live lists, so callers' changes alter the held results.
	 */
	public ArrayList<CacheGroup> getGroups() {
		return groups;
	}
	
	public void addThumbnailItem(PathItem item) {
		thumbnailItems.add(item);
	}
	
	public void addLogItems(ArrayList<PathItem> list) {
		logItems.addAll(list);
	}
	
	public ArrayList<PathItem> getCacheItems() {
		return cacheItems;
	}
	
	public void addProcesses(ArrayList<KeyedItem> list) {
		processes.addAll(list);
	}

	public ArrayList<PathItem> getApkItems() {
		return apkItems;
	}
	
	public ArrayList<PathItem> getLogItems() {
		return logItems;
	}
	
	public ArrayList<KeyedItem> getProcesses() {
		return processes;
	}
	
	public ArrayList<PathItem> getResidueItems() {
		return residueItems;
	}

	public ArrayList<PathItem> getThumbnailItems() {
		return thumbnailItems;
	}
	
	/**
	 * Sorts in place using each element type's natural ordering; groups are ordered before their
	 * own items are sorted.
	 */
	public void sortAll() {
		Collections.sort(groups);
		for(CacheGroup group : groups) {
			group.sortItems();
		}
		Collections.sort(cacheItems);
		Collections.sort(apkItems);
		Collections.sort(logItems);
		Collections.sort(residueItems);
		Collections.sort(thumbnailItems);
		Collections.sort(processes);
	}
	
}
