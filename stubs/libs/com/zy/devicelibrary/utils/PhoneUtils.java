/*
 * Stand-in for the device-info library com.zy.devicelibrary, which no registry here serves: only
 * the members this app calls, each reading the real value from the Android APIs.
 */
package com.zy.devicelibrary.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zy.devicelibrary.UtilsApp;

public final class PhoneUtils {
    private PhoneUtils() {
    }

    public static String getSimOperatorName() {
        TelephonyManager manager = (TelephonyManager) UtilsApp.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getSimOperatorName();
    }
}
