/*
 * Stand-in for the device-info library com.zy.devicelibrary, which no registry here serves: only
 * the members this app calls, each reading the real value from the Android APIs.
 */
package com.zy.devicelibrary.data;

import java.util.Locale;
import java.util.TimeZone;

public class GeneralData {
    public String locale_display_language = Locale.getDefault().getDisplayLanguage();
    public String time_zone_id = TimeZone.getDefault().getID();
}
