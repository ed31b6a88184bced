/*
 * Stand-in for the device-info library com.zy.devicelibrary, which no registry here serves: only
 * the members this app calls, each reading the real value from the Android APIs.
 */
package com.zy.devicelibrary;

import android.app.Application;

public final class UtilsApp {
    private static Application app;

    private UtilsApp() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
