package com.velmevo.xyaq.school_tongren.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store (one SharedPreferences file); BaseApplication creates the instance.
 */
public class PrefsHelper {
    /** Colours picked at random for avatars without a picture. */
    public static String[] color = {"#f55f5f", "#2e59e7", "#5cc924", "#ff9c00", "#42bd56", "#9b59b6"};

    private static PrefsHelper prefsHelper;
    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("xg_school", Context.MODE_PRIVATE);
        prefsHelper = this;
    }

    public static PrefsHelper getPrefsHelper() {
        return prefsHelper;
    }

    public static PrefsHelper getPrefsHelper(Context context) {
        if (prefsHelper == null) {
            new PrefsHelper(context);
        }
        return prefsHelper;
    }

    public String getPref(String key) {
        return prefs.getString(key, "");
    }

    public String getPref(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getPref(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public long getPref(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void savePref(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void savePref(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void savePref(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
