/*
 * Wraps a string in a SpannableString with one span over its whole length, either a strikethrough
 * or red text; CurrencyHelper.discountStr joins the two so a crossed-out price sits beside a red
 * one.
 */
package com.norvinix.iorder.utility;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

public class SpannableStringHelper {

    /**
     * The whole text struck through.
     */
    public static SpannableString crossLineStr(String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The whole text in red.
     */
    public static SpannableString redColorStr(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        // The colour is the fixed Color.RED constant rather than a colour resource, so it does not
        // follow the app theme.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
