/*
 * Stand-in for the device-info library com.zy.devicelibrary, which no registry here serves: only
 * the members this app calls, each reading the real value from the Android APIs.
 */
package com.zy.devicelibrary.utils;

import android.provider.Settings;

import com.zy.devicelibrary.UtilsApp;

public final class OtherUtils {
    private OtherUtils() {
    }

    /** The screen brightness setting, 0 to 255. */
    public static int getBrightness() {
        return Settings.System.getInt(UtilsApp.getApp().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }
}
