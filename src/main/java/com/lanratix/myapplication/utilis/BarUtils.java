package com.lanratix.myapplication.utilis;

import android.app.Activity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * Status bar helpers, through QMUI's status bar helper.
 */
public final class BarUtils {
    private BarUtils() {
    }

    /** Dark status bar icons on a light background; false where the system can't. */
    public static boolean setStatusBarLightMode(Activity activity) {
        return QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }
}
