/*
 * Keeps the push-notification token together with its endpoint in the zfcm table. Each write
 * stamps the current time, and queryLastItem builds an FcmObject from the newest row. insert
 * reports through its boolean whether the row was committed.
 */
package com.norvinix.iorder.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvinix.iorder.DB.base.BaseDao;
import com.norvinix.iorder.FCM.FcmObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.Date;

public class FcmDao extends BaseDao {
    private static final String TAG = "FcmDao";

    public static final String TABLE_NAME = "zfcm";
    public static final String FCM_TOKEN = "fcmToken";
    public static final String SNS_ENDPOINT = "snsEndpoint";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";

    /**
     * Returns true only when the row was written and committed. snsEndpoint may be null and is
     * stored as given.
     */
    public boolean insert(Context context, String fcmToken, String snsEndpoint) {

        // Get the data repository in write mode
        SQLiteDatabase database = getWritableDatabase(context);
        database.beginTransaction();

        // a blank token is not stored
        if (StringHelper.isEmpty(fcmToken)) {
            database.endTransaction();
            return false;
        }

        ContentValues cv = setContentValue(fcmToken, snsEndpoint);
        try {
            database.replaceOrThrow(TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            // The transaction is ended without being marked successful, which rolls it back before
            // false is returned.
            database.endTransaction();
            return false;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    public FcmObject queryLastItem(Context context) {
        FcmObject fcmObject = null;
        // Reads every column of the newest row. The FcmObject constructor takes its values from
        // the cursor positioned on it.
        String sql = "select * from " + TABLE_NAME + " order by " + LAST_UPDATE_TIME + " desc limit 1";

        SQLiteDatabase db = getReadableDatabase(context);
        Cursor c = db.rawQuery(sql, null);
        // Runs at most once because of limit 1, so the result is null when the table is empty.
        while (c.moveToNext()) {
            fcmObject = new FcmObject(c);
        }
        c.close();
        return fcmObject;
    }

    public void deleteAllRows(Context context) {
        deleteAllRows(context, TABLE_NAME);
    }



    public ContentValues setContentValue(String fcmToken, String snsEndpoint) {
        ContentValues cv = new ContentValues();
        cv.put(FCM_TOKEN, fcmToken);
        cv.put(SNS_ENDPOINT, snsEndpoint);
        cv.put(LAST_UPDATE_TIME, new Date().getTime());
        return cv;
    }



}
