/*
 * Static wrappers around SharedPreferences: a default file named after the package plus
 * "_preferences", and named files through the *Prefs methods. Methods without a Context parameter
 * use the Application given to setApplication and throw RuntimeException until it is set. Every
 * string writer stores null as the text "null", and every string getter turns "null" back into
 * null, so a stored null reads as null rather than defValue. Writes use commit, which saves
 * synchronously on the calling thread.
 */
package com.bravovio.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference 工具集
 */
public class PreferenceUtils
{
    /**
     * Derived from the first context passed to getPrefs, then reused for every later call whatever
     * context is given.
     */
    private static String prefsName;
    private static Context appContext;

    /**
     * Reading a key that holds a string makes SharedPreferences throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getInt(key, defValue);
    }

    public static int getIntFromPrefs(String prefsName, String key, int defValue) {
        SharedPreferences sharedPreferences = getPrefsByName(appContext, prefsName);
        return sharedPreferences.getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = getPrefs(context);
        String result = sharedPreferences.getString(key, defValue);
        // defValue is returned only when the key is absent.
        return "null".equals(result) ? null : result;
    }

    public static String getStringFromDefault(String key, String defValue) {
        SharedPreferences sharedPreferences = getPrefs(appContext);
        String result = sharedPreferences.getString(key, defValue);
        return "null".equals(result) ? null : result;
    }

    public static String getStringFromPrefs(String prefsName, String key, String defValue) {
        SharedPreferences sharedPreferences = getPrefsByName(appContext, prefsName);
        String result = sharedPreferences.getString(key, defValue);
        return "null".equals(result) ? null : result;
    }

    private static SharedPreferences getPrefs(Context context) {
        // A null context, including an unset appContext, fails here before any file is opened.
        if (context == null)
            throw new RuntimeException("Application Context not set! Call PreferenceUtils.init when application onCreate");
        // The name is computed once and cached in the static field.
        if (prefsName == null)
            prefsName = context.getPackageName() + "_preferences";
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefsByName(Context context, String name) {
        if (context == null)
            throw new RuntimeException("Application Context not set! Call PreferenceUtils.init when application onCreate");
        // Only null is rejected; an empty name is passed through to getSharedPreferences.
        if (name == null)
            throw new IllegalArgumentException("PreferenceUtils need not empty shared preference name!");

        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setApplication(Application application) {
        appContext = application;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = getPrefs(context);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        // The "null" marker is used because the string getters map it back to null.
        spe.putString(key, value == null ? "null" : value);
        // The boolean that commit returns is ignored, so a failed write goes unreported.
        spe.commit();
    }

    public static void putStringToDefault(String key, String value) {
        SharedPreferences sharedPreferences = getPrefs(appContext);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putString(key, value == null ? "null" : value);
        spe.commit();
    }

    public static void putIntToPrefs(String prefsName, String key, int value) {
        SharedPreferences sharedPreferences = getPrefsByName(appContext, prefsName);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putInt(key, value);
        spe.commit();
    }

    public static void putStringToPrefs(String prefsName, String key, String value) {
        SharedPreferences sharedPreferences = getPrefsByName(appContext, prefsName);
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putString(key, value == null ? "null" : value);
        spe.commit();
    }
}
