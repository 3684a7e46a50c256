/*
 * Wraps one private preferences file, gspromotion, holding strings, booleans and ints. Each call
 * looks the file up again through MyApplication's context instead of holding on to it. Writes use
 * apply, which updates memory at once and saves to disk in the background, so a read right after a
 * write sees the new value.
 */
package com.belvotec.gspromotion.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvotec.gspromotion.base.MyApplication;

/**
 * The app's key-value store. The application context must be set before the first call; a missing
 * string reads as "".
 */
public class SharedPreferencesUtils {
    private static final String PREFERENCES_NAME = "gspromotion";
    private static SharedPreferencesUtils mInstance;

    private SharedPreferencesUtils() {
    }

    public static SharedPreferencesUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtils();
        }
        return mInstance;
    }

    private SharedPreferences getPreferences() {
        return MyApplication.getContextObject().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveToLocal(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void saveToLocal(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void saveToLocal(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public String getFromLocal(String key) {
        return getPreferences().getString(key, "");
    }

    public boolean getBooleanFromLocal(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public int getIntFromLocal(String key, int defValue) {
        // A key stored with another type makes getInt throw a ClassCastException instead of
        // returning defValue.
        return getPreferences().getInt(key, defValue);
    }
}
