package com.norvinix.iorder.utility;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CurrencyHelper {

    /**
     * "$" and the amount with at most two decimals and no grouping, e.g. 120.0 gives "$120" and
     * 85.5 gives "$85.5". CartTotalView parses this text back after removing "$", so it must stay
     * a plain number.
     */
    public static String getDisplayDecimalNumber(double number) {
        return "$" + format(number, "0.##");
    }

    /**
     * "$" and the amount with thousands separators, e.g. 1200 gives "$1,200".
     */
    public static String getCurrency(double number) {
        return "$" + format(number, "#,##0.##");
    }

    /**
     * The original price struck through, a space, then the group price in red.
     */
    public static SpannableString discountStr(Context context, String origin, String newPrice) {
        return new SpannableString(TextUtils.concat(SpannableStringHelper.crossLineStr(origin), " ",
                SpannableStringHelper.redColorStr(context, newPrice)));
    }

    static String format(double number, String pattern) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(number);
    }
}
