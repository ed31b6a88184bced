/*
 * Shared string constants: the key names used with KeyStringutils storage, fixed site links, and
 * ad and token identifiers.
 */
package com.lanratix.myapplication.model;

public final class Const {

    public static final String sp_context="videospp";
    public static final String timesp="kboxtime";
    /**
     * Storage key for the notice switch; AccountFragment writes "kai" or "guan" under it.
     */
    public static final String noticesp="noticespp";
    public static final String playstoreurl="https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME";
    public static final String url="https://app.appsite.example/";
    public static final String contectus="http://www.infosite.example/lxwm.html"; //联络我们
    public static final String askhtml ="http://www.infosite.example/ask.html";
    public static final String yssuurl= "http://www.infosite.example/pri.html"; //隐私协议
    public static final String version_url="17";
    public static final String ir_appkey="YOUR_APP_KEY";
    public static final String ir_bannerid="YOUR_BANNER_ID";
    public static final String ir_insrtid="YOUR_INTERSTITIAL_ID";
    public static final String ir_rewardid="YOUR_REWARDED_ID";
    /**
     * AccountFragment treats the user as logged in only when the values under both this key and
     * usercode are non-empty; logout writes empty strings to both.
     */
    public static final String emailcode="emailcode"; //邮箱帐号
    public static final String usercode="usercode";

    /**
     * Read and written by AccountFragment with the same "kai"/"guan" values as noticesp.
     */
    public static final String danmuswitchcode="danmuswitch"; //弹幕开关

    public static final String noads="noads"; //去除广告
    public static final String token_tk="YOUR_TOKEN_KEY";
}
