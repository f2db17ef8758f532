/*
 * Static helpers that read and write String and boolean values in a named, app-private
 * SharedPreferences file. The overload is chosen by the type of the value or default passed in,
 * and reading a key with the other type's getter throws ClassCastException.
 */
package com.bralera.downloader.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
    public static String getValue(Context ctx, String key, String defaultVal, String prefName) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultVal);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after this call already sees the new value.
     */
    public static void setValue(Context ctx, String key, String val, String prefName) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static boolean getValue(Context ctx, String key, boolean defaultVal, String prefName) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultVal);
    }

    public static void setValue(Context ctx, String key, boolean val, String prefName) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }
}
