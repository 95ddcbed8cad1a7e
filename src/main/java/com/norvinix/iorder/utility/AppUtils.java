package com.norvinix.iorder.utility;

import com.norvinix.iorder.iOrder;

public class AppUtils {

    /**
     * The app's versionName, read through the application context that iOrder keeps. "" before
     * the application has started.
     */
    public static String getAppVersion() {
        if (iOrder.getContext() == null) return "";
        return AppInfoHelper.getVersionName(iOrder.getContext());
    }
}
