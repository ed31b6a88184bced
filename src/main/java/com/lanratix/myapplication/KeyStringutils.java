/*
 * Reads and writes strings in one private preferences file, opened by name on each call through
 * prefs. getString returns defValue for an absent key, and putString saves in the background with
 * apply.
 */
package com.lanratix.myapplication;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanratix.myapplication.model.Const;

/**
 * The app's one preferences helper: string values in the preferences file Const.sp_context.
 */
public final class KeyStringutils {

    private KeyStringutils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Const.sp_context, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
