/*
 * Reads the device manufacturer and model from Build; MainFragment joins them without a separator
 * as its imei field.
 */
package com.ixretra.xkt.utils;

import android.os.Build;

public class SystemUtil {

    public static String getDeviceFactory() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }
}
