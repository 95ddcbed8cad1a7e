/*
 * Reads the ANDROID_ID secure setting through the context's content resolver and returns it as a
 * string.
 */
package com.norvinix.iorder.utility;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
