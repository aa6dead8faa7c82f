/*
 * Reads and writes boolean, int and string values in one private SharedPreferences file. Each
 * setter opens that file, edits it and commits synchronously, and each getter returns the caller's
 * default when the key is absent.
 */
package com.beltetor.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ToolSharedPreference {
    /**
     * Every method uses this one file, so all value types share one key space. Reading a key with
     * a getter of another type throws ClassCastException.
     */
    private static final String CONFIGFILE = "cache";

    public static void setBoolean(Context context, String key, boolean val) {
        SharedPreferences sharedPref = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        // commit() writes synchronously and blocks the caller until the write finishes.
        editor.putBoolean(key, val).commit();

    }

    public static boolean getBoolean(Context context, String key, boolean defaultBoolean) {
        SharedPreferences sharedPref = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, defaultBoolean);
    }

    public static void setInt(Context context, String key, int val) {
        SharedPreferences sharedPref = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();

        editor.putInt(key, val).commit();
    }

    public static int getInt(Context context, String key, int defaultInt) {
        SharedPreferences sharedPref = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        return sharedPref.getInt(key, defaultInt);
    }

    public static void setString(Context context, String key, String val) {
        SharedPreferences sharedPref = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();

        editor.putString(key, val).commit();
    }

    public static String getString(Context context, String key, String defaultString) {
        SharedPreferences sharedPref = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultString);
    }

    public static void clearValueByKey(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(CONFIGFILE, Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();

        // After removal, the getters return whatever default the caller passes.
        editor.remove(key).commit();
    }
}
