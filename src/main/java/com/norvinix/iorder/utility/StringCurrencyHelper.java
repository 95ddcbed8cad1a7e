package com.norvinix.iorder.utility;

public class StringCurrencyHelper {

    /**
     * Formats an amount given as text like CurrencyHelper.getDisplayDecimalNumber, e.g. "46" and
     * "46.0" give "$46". Text that is not a number only gets the "$" prefix.
     */
    public static String currencyStr(String amount) {
        try {
            return CurrencyHelper.getDisplayDecimalNumber(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException e) {
            return "$" + amount;
        }
    }
}
