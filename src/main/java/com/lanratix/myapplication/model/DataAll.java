/*
 * Holds one static boolean, true at start, shared across the process through static get and set
 * methods.
 */
package com.lanratix.myapplication.model;

public class DataAll {
    public static boolean isDanmuswitch() {
        return danmuswitch;
    }

    public static void setDanmuswitch(boolean kai_guan) {
        danmuswitch = kai_guan;
    }

    private static boolean danmuswitch=true;//是否打开弹幕开关


}
