/*
 * Records which store was logged into in the zlogin_store table, optionally with an app code. Each
 * write stamps the current time. Reads return the newest row overall, or the newest row for a
 * given app code or store id, as a Store built from the cursor. Both insert variants return true
 * only when the row was committed.
 */
package com.norvinix.iorder.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvinix.iorder.DB.base.BaseDao;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.StringHelper;

import java.util.Date;

public class LoginStoreDao extends BaseDao {
    private static final String TAG = "LoginStoreDao";

    public static final String TABLE_NAME = "zlogin_store";
    public static final String APP_CODE = "appCode";
    public static final String STORE_ID = "storeId";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";

    /**
     * Stores a store id with no app code, so the row cannot be found later by
     * queryLoginStoreByAppCode.
     */
    public boolean insert(Context context, String storeId) {

        // Get the data repository in write mode
        SQLiteDatabase database = getWritableDatabase(context);
        database.beginTransaction();

        // a blank store id is not stored; the app code stays empty
        if (StringHelper.isEmpty(storeId)) {
            database.endTransaction();
            return false;
        }

        ContentValues cv = setContentValue(null, storeId);
        try {
            // Whether this replaces an older row for the same store depends on the table's unique
            // constraints, since replaceOrThrow only replaces rows that conflict on them.
            database.replaceOrThrow(TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            // Ending the transaction without marking it successful rolls it back.
            database.endTransaction();
            return false;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    /**
     * Both values are required here, so this overload is what makes a store searchable by app
     * code.
     */
    public boolean insert(Context context, String appCode, String storeId) {

        // Get the data repository in write mode
        SQLiteDatabase database = getWritableDatabase(context);
        database.beginTransaction();

        // nothing is stored when any value is blank
        if (StringHelper.isEmpty(appCode) || StringHelper.isEmpty(storeId)) {
            database.endTransaction();
            return false;
        }

        ContentValues cv = setContentValue(appCode, storeId);
        try {
            database.replaceOrThrow(TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            database.endTransaction();
            return false;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    /**
     * Returns the most recently written store regardless of app code or store id, or null when the
     * table is empty.
     */
    public Store queryLastStore(Context context) {
        Store loginStore = null;
        String sql = "select * from " + TABLE_NAME + " order by " + LAST_UPDATE_TIME + " desc limit 1";

        SQLiteDatabase db = getReadableDatabase(context);
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            loginStore = new Store(c);
        }
        c.close();
        return loginStore;
    }

    /**
     * A blank app code returns null without touching the database. When several rows share the
     * code, the newest one wins.
     */
    public Store queryLoginStoreByAppCode(Context context, String appCode) {
        if (StringHelper.isEmpty(appCode)) {
            return null;
        }

        Store loginStore = null;
        String sql = "select * from " + TABLE_NAME + " where " + APP_CODE + " = ?" +
                " order by " + LAST_UPDATE_TIME + " desc limit 1";

        SQLiteDatabase db = getReadableDatabase(context);
        Cursor c = db.rawQuery(sql, new String[]{appCode});
        while (c.moveToNext()) {
            loginStore = new Store(c);
        }
        c.close();
        return loginStore;
    }

    /**
     * Same lookup keyed on store id. A blank id returns null at once, and no match also gives
     * null.
     */
    public Store queryLoginStoreByStoreId(Context context, String storeId) {
        if (StringHelper.isEmpty(storeId)) {
            return null;
        }

        Store loginStore = null;
        String sql = "select * from " + TABLE_NAME + " where " + STORE_ID + " = ?" +
                " order by " + LAST_UPDATE_TIME + " desc limit 1";

        SQLiteDatabase db = getReadableDatabase(context);
        Cursor c = db.rawQuery(sql, new String[]{storeId});
        while (c.moveToNext()) {
            loginStore = new Store(c);
        }
        c.close();
        return loginStore;
    }

    public void deleteAllRows(Context context) {
        deleteAllRows(context, TABLE_NAME);
    }



    /**
     * A null app code is stored as SQL NULL, which the app-code query never matches.
     */
    public ContentValues setContentValue(String appCode, String storeId) {
        ContentValues cv = new ContentValues();
        cv.put(APP_CODE, appCode);
        cv.put(STORE_ID, storeId);
        cv.put(LAST_UPDATE_TIME, new Date().getTime());
        return cv;
    }



}
