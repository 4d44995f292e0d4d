package com.im.doc.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.im.doc.baselibrary.manager.BaseApplication;

/**
 * The app's one preference file.
 */
public class SPUtils {

    /**
     * Renaming the file starts from an empty one; stored values stay behind in the old file.
     */
    private static final String NAME = "shared_dentist_sp";

    private static SharedPreferences sp() {
        // BaseApplication must have started. The same preferences instance comes back on every
        // call.
        return BaseApplication.getBaseAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedStringData(String key) {
        // Missing keys read as "", 0, 0L or false unless a default is passed.
        return sp().getString(key, "");
    }

    public static void setSharedStringData(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static int getSharedIntData(String key) {
        return sp().getInt(key, 0);
    }

    public static int getSharedIntData(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setSharedIntData(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getSharedlongData(String key) {
        return sp().getLong(key, 0L);
    }

    public static void setSharedlongData(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static boolean getSharedBooleanData(String key) {
        return sp().getBoolean(key, false);
    }

    public static boolean getSharedBooleanData(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setSharedBooleanData(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
