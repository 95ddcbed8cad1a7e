/*
 * Returns raw android.os.Build fields (OS release, brand and model); iOrderClientLogHelper sends
 * the release and model with each client log.
 */
package com.norvinix.iorder.utility;

import android.os.Build;

public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
