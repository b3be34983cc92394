/*
 * Enum singleton over one private SharedPreferences file named "cleaner.booster"; init must run
 * before any other method, since each one uses prefs. Writes go through apply(), so the in-memory
 * value changes at once and the disk write happens later. String lists are stored as string sets,
 * so neither order nor duplicates survive a round trip.
 */
package com.jallavan.memorybooster.cleanmaster.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public enum PrefsStore {
    INSTANCE;

    private SharedPreferences prefs;

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("cleaner.booster", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {

        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {

        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {

        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {

        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }


    /**
     * Writes only when the value is absent, so adding an existing package changes nothing.
     */
    public void addToStringList(String id, String packageName) {
        ArrayList<String> apps = getStringList(id);
        if (!apps.contains(packageName)) {
            apps.add(packageName);
            putStringList(id, apps);
        }
    }

    public void removeFromStringList(String id, String packageName) {
        ArrayList<String> apps = getStringList(id);
        if (apps.contains(packageName)) {
            apps.remove(packageName);
            putStringList(id, apps);
        }
    }

    public ArrayList<String> getStringList(String id) {
        // The contains check keeps a null set from reaching addAll; the result is always a new
        // mutable list, empty when the key is missing.
        if (contains(id)) {
            Set<String> set = prefs.getStringSet(id, null);
            ArrayList<String> apps = new ArrayList<>();
            apps.addAll(set);
            return apps;
        }
        return new ArrayList<>();
    }

    public void putStringList(String id, ArrayList<String> strings) {
        // Goes through a HashSet, so for example [a, b, a] is stored as {a, b} and read back in no
        // fixed order.
        Set<String> set = new HashSet<>();
        set.addAll(strings);
        prefs.edit().putStringSet(id, set).apply();
    }

    public boolean isExpired(String key, long timeToCompare) {
        // A missing key counts as time 0, so it reads as expired. Example: stored 1000 and now
        // 5000 gives 4000, which is expired for 3000 but not for 4000, since the test is strictly
        // greater.
        long timePassed = System.currentTimeMillis() - getLong(key, 0L);

        return timePassed > timeToCompare;
    }
}
