/*
 * Deletes the junk that the user checked in the shared scan results and kills checked processes,
 * working on an AsyncTask background thread. start sets a volatile running flag and launches a new
 * task. stop clears the flag, and the task checks it before each category and each item, returning
 * early without saving the last-clean time. Categories run in a fixed order: app caches, ads, temp
 * files, residue, APKs, big files, then processes.
 */
package com.jallavan.memorybooster.cleanmaster.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jallavan.memorybooster.cleanmaster.common.CheckState;
import com.jallavan.memorybooster.cleanmaster.storage.StorageUtils;
import com.jallavan.memorybooster.cleanmaster.scanresult.ScanResultHolder;
import com.jallavan.memorybooster.cleanmaster.helper.CacheClearObserver;
import com.jallavan.memorybooster.cleanmaster.helper.DebugLog;
import com.jallavan.memorybooster.cleanmaster.settings.PrefsStore;
import com.jallavan.memorybooster.cleanmaster.junk.model.CacheGroup;
import com.jallavan.memorybooster.cleanmaster.junk.model.JunkItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.KeyedItem;
import com.jallavan.memorybooster.cleanmaster.junk.model.PathItem;

public class JunkCleaner {
	private Context context;
	/**
	 * Volatile so the background thread sees a stop() made on another thread.
	 */
	private volatile boolean running;
	private CleanListener listener;

	public JunkCleaner(Context context){
		this.context = context;
		// Callbacks are sent only when the Context implements CleanListener; otherwise cleaning
		// runs silently.
		if (context instanceof CleanListener){
			listener = (CleanListener)context;
		}
	}

	/**
	 * Each call creates a new task, so calling start twice runs two tasks that share this one
	 * flag.
	 */
	public void start(){
		running = true;
		CleanTask task = new CleanTask();
		task.execute();
	}

	public void stop(){
		running = false;
	}

	private class CleanProgress{
		String name;
		Drawable icon;
		long size;

		private CleanProgress(String name, Drawable icon, long size) {
			this.name = name;
			this.icon = icon;
			this.size = size;
		}
	}
	private class CleanTask extends AsyncTask<Void,CleanProgress,Void>{
		/**
		 * A running total across every category, so each progress update carries the sum so far,
		 * not the item's own size. For example, items of 10 and 20 publish 10 and then 30.
		 */
		private long cleanedSize = 0;
		private ActivityManager activityManager;

		/**
		 * Paces updates at 100 ms. An interrupt is printed and otherwise ignored.
		 */
		private void pause(){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		private void killProcess(String procName){
			try {
				// Keeps only the part before the colon, so "pkg:remote" becomes "pkg", because
				// killBackgroundProcesses takes a package name.
				if (procName.contains(":")){
					procName = procName.split(":")[0];
				}
				activityManager.killBackgroundProcesses(procName);
				DebugLog.logWarn("#kill " + procName);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		private boolean freeStorage() {
			CacheClearObserver observer = new CacheClearObserver();
			PackageManager pm = context.getPackageManager();
			// hidden PackageManager API, reached through reflection
			Class<?>[] paramTypes = {long.class, IPackageDataObserver.class};
			try {
				// Asks for Long.MAX_VALUE bytes so the system frees as much cache as it can. A
				// true result only means the reflective call did not throw; the observer is
				// notified later.
				pm.getClass().getMethod("freeStorageAndNotify", paramTypes).invoke(pm, Long.MAX_VALUE, observer);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			//Clearing Cache Apps
			for (CacheGroup group : ScanResultHolder.getInstance().getGroups()){
				if (!running){
					return null;
				}

				// Partially checked groups get through here. Non-system groups then delete item by
				// item, while system cache is freed only when fully CHECKED. Progress is published
				// for the group even when nothing was removed.
				if (group.getCheckState() != CheckState.UNCHECKED){
					if (group.isSystemCache()){
						if (group.getCheckState() == CheckState.CHECKED) {
							// The reported total takes the scanned size only when the system took
							// the request; a failed call frees nothing.
							if (freeStorage()) {
								cleanedSize += group.getSize();
							}
						}
					} else {
						for (JunkItem junk : group.getItems()){
							if (!running){
								return null;
							}

							if (junk.isChecked()){
								// Adds the scanned size, not the bytes the delete actually
								// removed.
								cleanedSize += junk.getSize();
								StorageUtils.deletePath(junk.getPath());
							}
						}
					}
					publishProgress(new CleanProgress(group.getName(),group.getIcon(),cleanedSize));
					pause();
				}
			}

			//Ads
			if (!running){
				return null;
			}
			for (PathItem junk : ScanResultHolder.getInstance().getAdItems()){
				if (!running){
					return null;
				}
				if (junk.isChecked()){
					cleanedSize += junk.getSize();
					StorageUtils.deletePath(junk.getPath());
					publishProgress(new CleanProgress(junk.getName(),junk.getIcon(),cleanedSize));
					pause();
				}
			}

			//Temp files
			if (!running){
				return null;
			}
			for (PathItem junk : ScanResultHolder.getInstance().getTempItems()){
				if (!running){
					return null;
				}
				// Temp files publish without the pause used by the other categories.
				if (junk.isChecked()){
					cleanedSize += junk.getSize();
					StorageUtils.deletePath(junk.getPath());
					publishProgress(new CleanProgress(junk.getName(),junk.getIcon(),cleanedSize));
				}
			}

			//Residue
			if (!running){
				return null;
			}
			for (PathItem junk : ScanResultHolder.getInstance().getResidueItems()){
				if (!running){
					return null;
				}
				if (junk.isChecked()){
					cleanedSize += junk.getSize();
					StorageUtils.deletePath(junk.getPath());
					publishProgress(new CleanProgress(junk.getName(),junk.getIcon(),cleanedSize));
					pause();
				}
			}

			//APKs
			if (!running){
				return null;
			}
			for (PathItem junk : ScanResultHolder.getInstance().getApkItems()){
				if (!running){
					return null;
				}
				if (junk.isChecked()){
					cleanedSize += junk.getSize();
					StorageUtils.deletePath(junk.getPath());
					publishProgress(new CleanProgress(junk.getName(),junk.getIcon(),cleanedSize));
					pause();
				}
			}

			//Big files
			if (!running){
				return null;
			}
			for (PathItem junk : ScanResultHolder.getInstance().getBigFileItems()){
				if (!running){
					return null;
				}
				if (junk.isChecked()){
					cleanedSize += junk.getSize();
					StorageUtils.deletePath(junk.getPath());
					publishProgress(new CleanProgress(junk.getName(),junk.getIcon(),cleanedSize));
					pause();
				}
			}

			//Processes
			if (!running){
				return null;
			}
			for (KeyedItem junk : ScanResultHolder.getInstance().getProcesses()){
				if (!running){
					return null;
				}
				if (junk.isChecked()){
					cleanedSize += junk.getSize();
					killProcess(junk.getKey());
					publishProgress(new CleanProgress(junk.getName(),junk.getIcon(),cleanedSize));
					pause();
				}
			}

			// Reached only when no stop interrupted the run.
			PrefsStore.INSTANCE.putLong("last_time_ram_junk", System.currentTimeMillis());
			return null;
		}

		@Override
		protected void onProgressUpdate(CleanProgress... values) {
			// AsyncTask delivers this on the main thread. After stop(), queued updates are
			// dropped. onPostExecute still runs after an early return, but it reports nothing once
			// running is false.
			if (listener != null && running){
				listener.onItemCleaned(values[0].name,values[0].icon,values[0].size);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			if (listener != null && running){
				listener.onCleanFinished(cleanedSize);
			}
		}
	}

	/**
	 * Both methods are called from the task's main-thread callbacks. cleanedSize is cumulative in
	 * both.
	 */
	public interface CleanListener {
		void onItemCleaned(String itemTitle, Drawable itemIcon, long cleanedSize);
		void onCleanFinished(long cleanedSize);
	}
}
