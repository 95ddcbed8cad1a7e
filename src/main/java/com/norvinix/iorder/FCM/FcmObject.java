package com.norvinix.iorder.FCM;

import android.database.Cursor;

import com.norvinix.iorder.DB.CursorHelper;
import com.norvinix.iorder.utility.StringHelper;

public class FcmObject {

    // sns
    private String snsEndpoint;

    // fcm
    private String fcmToken;


    // Constructor with Cursor
    public FcmObject(Cursor cursor) {

        // These names must match the table's "fcmToken" and "snsEndpoint" columns.
        this.fcmToken = CursorHelper.getString(cursor, "fcmToken");
        this.snsEndpoint = CursorHelper.getString(cursor, "snsEndpoint");
    }

    public String getSnsEndpoint() {
        return snsEndpoint;
    }

    public String getCleanSnsEndpoint() {
        if (StringHelper.isEmpty(snsEndpoint)) {
            return "";
        }

        // Return only the part after the last "/" of the endpoint ARN
        String[] sa = snsEndpoint.split("/");
        // For example, "a/b/c" gives "c". split drops trailing empty parts, so "a/b/c/" also gives
        // "c".
        return sa[sa.length-1];
    }

    public String getFcmToken() {
        return fcmToken;
    }

    /**
     * Only endpoints of exactly four parts whose last part has at least 9 characters give a value.
     * For example, "a/b/c/0123456789" gives "01234567", while an 8-character id gives "".
     */
    public String getDisplaySns() {
        if (StringHelper.isEmpty(snsEndpoint) || snsEndpoint.length() < 9) {
            return "";
        }

        // expects exactly four "/"-separated parts, the last being the endpoint id
        String[] sa = snsEndpoint.split("/");
        if (sa == null || sa.length != 4) {
            return "";
        }

        String key = sa[3];
        if (StringHelper.isEmpty(key) || key.length() < 9) {
            return "";
        }

        // first 8 characters of the endpoint id
        return key.substring(0, 8);
    }

}
