package com.norvinix.iorder.utility;

import android.content.Context;

public class ViewUtils {

    /**
     * dp to pixels, the same conversion as UIUnitHelper.toPx.
     */
    public static int getPx(int dp, Context context) {
        return UIUnitHelper.toPx(context, dp);
    }
}
