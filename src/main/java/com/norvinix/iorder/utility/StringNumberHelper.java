package com.norvinix.iorder.utility;

public class StringNumberHelper {

    /**
     * Thousands separators and at most two decimals, e.g. 12345.0 gives "12,345".
     */
    public static String displayThousandStr(double number) {
        return CurrencyHelper.format(number, "#,##0.##");
    }

    /**
     * The text as an int; text that is not an int (empty, too large) gives 0.
     */
    public static int stringNum(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
