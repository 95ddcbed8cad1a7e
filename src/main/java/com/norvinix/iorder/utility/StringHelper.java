package com.norvinix.iorder.utility;

public class StringHelper {

    /**
     * True for null or "". The text is not trimmed, so " " is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Wraps the text in round brackets, e.g. "paid" gives "(paid)".
     */
    public static String withParenth(String str) {
        return "(" + str + ")";
    }
}
