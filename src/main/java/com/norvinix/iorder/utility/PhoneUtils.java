package com.norvinix.iorder.utility;

public class PhoneUtils {

    /**
     * Keeps only the digits of the typed number, so spaces, dashes and brackets are dropped, e.g.
     * "0912-345 678" gives "0912345678". The country code is sent separately.
     */
    public static String phoneText(String raw) {
        if (raw == null) return "";
        return raw.replaceAll("[^0-9]", "");
    }
}
