package com.norvinix.iorder.utility;

import android.content.Context;

public class UIUnitHelper {

    /**
     * dp to pixels for the screen's density, rounded.
     */
    public static int toPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Pixels to dp for the screen's density, rounded.
     */
    public static int toDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
