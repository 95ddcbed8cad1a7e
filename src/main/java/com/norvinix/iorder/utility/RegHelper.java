package com.norvinix.iorder.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegHelper {

    /**
     * True for one or more digits only; "" and null give false.
     */
    public static boolean isDigit(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * The given group of the first match of regex in input, or null when there is no match. A
     * pattern with fewer groups than asked for gives the whole match (group 0).
     */
    public static String regHelper(String input, String regex, int group) {
        if (input == null) return null;
        Matcher matcher = Pattern.compile(regex).matcher(input);
        if (!matcher.find()) return null;
        return matcher.group(group <= matcher.groupCount() ? group : 0);
    }
}
