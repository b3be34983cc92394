/*
 * Collects scan results in separate lists: cache groups, ad, temp, residue, APK and big-file
 * paths, and processes. One shared instance is created on demand by getInstance and replaced by
 * createInstance. Getters hand out the live lists, so changes callers make show up in the holder.
 * sortAll puts each list in its elements' natural order and also sorts the items inside each
 * group.
 */
package com.jallavan.memorybooster.cleanmaster.scanresult;

import com.jallavan.memorybooster.cleanmaster.junk.model.CacheGroup;
import com.jallavan.memorybooster.cleanmaster.junk.model.KeyedItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.PathItem;

import java.util.ArrayList;
import java.util.Collections;

public class ScanResultHolder {

	private ArrayList<CacheGroup> groups = new ArrayList<CacheGroup>();
	
	private ArrayList<PathItem> adItems = new ArrayList<PathItem>();
	private ArrayList<PathItem> tempItems = new ArrayList<PathItem>();
	private ArrayList<PathItem> residueItems = new ArrayList<PathItem>();
	private ArrayList<PathItem> apkItems = new ArrayList<PathItem>();
	private ArrayList<PathItem> bigFileItems = new ArrayList<PathItem>();
	private ArrayList<KeyedItem> processes = new ArrayList<KeyedItem>();
	
	private static ScanResultHolder instance = null;
	
	/**
	 * Replaces any existing instance, so results added before are no longer reachable through
	 * getInstance.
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
	
	/**
	 * Public, so a caller can also build a separate holder that getInstance never returns.
	 */
	public ScanResultHolder() {
		
	}
	
	public void addGroup(CacheGroup group) {
		groups.add(group);
	}
	
	public void addTempItem(PathItem item) {
		tempItems.add(item);
	}
	
	/**
	 * Appends in the list's order; a null list makes ArrayList.addAll throw NullPointerException.
	 */
	public void addGroups(ArrayList<CacheGroup> list) {
		groups.addAll(list);
	}
	
	public void addApkItem(PathItem item) {
		apkItems.add(item);
	}
	
	public void addAdItems(ArrayList<PathItem> list) {
		adItems.addAll(list);
	}
	
	public ArrayList<CacheGroup> getGroups() {
		return groups;
	}
	
	public void addBigFileItem(PathItem item) {
		bigFileItems.add(item);
	}
	
	public void addResidueItems(ArrayList<PathItem> list) {
		residueItems.addAll(list);
	}
	
	public ArrayList<PathItem> getAdItems() {
		return adItems;
	}
	
	public void addProcesses(ArrayList<KeyedItem> list) {
		processes.addAll(list);
	}

	public ArrayList<PathItem> getTempItems() {
		return tempItems;
	}
	
	public ArrayList<PathItem> getResidueItems() {
		return residueItems;
	}
	
	public ArrayList<KeyedItem> getProcesses() {
		return processes;
	}
	
	public ArrayList<PathItem> getApkItems() {
		return apkItems;
	}

	public ArrayList<PathItem> getBigFileItems() {
		return bigFileItems;
	}
	
	public void sortAll() {
		Collections.sort(groups);
		// Groups are ordered first, then each group orders its own items through sortItems.
		for(CacheGroup group : groups) {
			group.sortItems();
		}
		Collections.sort(adItems);
		Collections.sort(tempItems);
		Collections.sort(residueItems);
		Collections.sort(apkItems);
		Collections.sort(bigFileItems);
		Collections.sort(processes);
	}
	
}
