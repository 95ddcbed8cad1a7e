package com.norvinix.iorder.utility;

public class BooleanHelper {

    /**
     * The API sends flags as 0/1. null and 0 give false, any other value true.
     */
    public static boolean toBoolean(Integer value) {
        return value != null && value.intValue() != 0;
    }
}
