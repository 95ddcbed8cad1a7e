package com.norvinix.iorder.apiv2.model;

/**
 * Reads JSON numbers that may arrive as Integer, Double or a numeric String.
 */
public class ApiParser {

    /**
     * null gives 0; a fraction is truncated, e.g. 12.7 -> 12.
     */
    public static int parseInt(Object value) {
        return (int) parseDouble(value);
    }

    /**
     * null gives 0. A non-numeric String throws NumberFormatException.
     */
    public static double parseDouble(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Double.parseDouble(String.valueOf(value));
    }
}
