/*
 * Stand-in for the device-info library com.zy.devicelibrary, which no registry here serves: only
 * the members this app calls, each reading the real value from the Android APIs.
 */
package com.zy.devicelibrary.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class CpuUtils {
    private CpuUtils() {
    }

    /** The "Hardware" or "model name" line of /proc/cpuinfo, else Build.HARDWARE. */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException ignored) {
        }
        return Build.HARDWARE;
    }
}
