/*
 * Every call opens the same private file by name, so any Context in the app reads and writes one
 * shared store. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.brisadex.colorflash.screen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All of the app's settings, in one preferences file.
 */
public final class SharedPrefs {
    private static final String FILE = "colorflash";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A key saved as a string makes this throw ClassCastException, so each key must always be
     * written with a single type.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
