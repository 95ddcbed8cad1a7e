/*
 * Supplies a fixed table of country names and calling codes as a list of maps, in table order.
 */
package com.norvinix.iorder.utility;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryCodeHelper {

    // country name, calling code (no "+")
    private static final String[][] COUNTRY_CODES = {
            {"台灣", "886"},
            {"中國", "86"},
            {"香港", "852"},
            {"澳門", "853"},
            {"日本", "81"},
            {"韓國", "82"},
            {"新加坡", "65"},
            {"馬來西亞", "60"},
            {"美國", "1"},
    };

    /**
     * A new list of maps with "country" and "code", Taiwan first.
     */
    public static ArrayList getCountryCodeArr(Context context) {
        ArrayList arr = new ArrayList();
        for (String[] row : COUNTRY_CODES) {
            // Each call builds a new list and a new map per row, so callers may change the result
            // without touching the table.
            HashMap map = new HashMap();
            map.put("country", row[0]);
            map.put("code", row[1]);
            arr.add(map);
        }
        return arr;
    }
}
