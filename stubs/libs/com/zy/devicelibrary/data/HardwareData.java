/*
 * Stand-in for the device-info library com.zy.devicelibrary, which no registry here serves: only
 * the members this app calls, each reading the real value from the Android APIs.
 */
package com.zy.devicelibrary.data;

import android.os.Build;
import android.util.DisplayMetrics;

import com.zy.devicelibrary.UtilsApp;

public class HardwareData {
    public String release = Build.VERSION.RELEASE;
    public int sdk_version_code = Build.VERSION.SDK_INT;
    public String model = Build.MODEL;
    public String brand = Build.BRAND;
    public String manufacturer = Build.MANUFACTURER;
    public String resolution;

    public HardwareData() {
        DisplayMetrics metrics = UtilsApp.getApp().getResources().getDisplayMetrics();
        resolution = metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
