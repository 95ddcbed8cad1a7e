/*
 * Stores the logged-in user in the zlogin_user table and reads it back for a store. Each insert
 * first clears the table. When the Weiby-user flag is on, the lookup first takes the newest row
 * typed 'WeibyUser' for any store and otherwise falls back to the newest row for the requested
 * store. The user type column is written only under that same flag.
 */
package com.norvinix.iorder.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvinix.iorder.DB.base.BaseDao;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.StringHelper;

import java.util.Date;

public class LoginUserDao extends BaseDao {
    private static final String TAG = "LoginUserDao";

    public static final String TABLE_NAME = "zlogin_user";
    public static final String USER_TOKEN = "userToken";
    public static final String USER_ID = "userID";
    public static final String USER_TYPE = "userType";
    public static final String PHONE = "phone";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String STORE_ID = "storeId";

    public void insert(Context context, User user, String storeId) {

        // Get the data repository in write mode
        SQLiteDatabase database = getWritableDatabase(context);
        database.beginTransaction();

        // only one login user is kept per device
        deleteAllRows(context);

        // a user without api token is not stored
        if (user == null ||
                StringHelper.isEmpty(user.getUserApiToken())) {
            // Marked successful even though nothing is inserted, so the clearing above is kept and
            // the table ends up with no login user.
            database.setTransactionSuccessful();
            database.endTransaction();
            return ;
        }

        ContentValues cv = setContentValue(user, storeId);
        try {
            database.replaceOrThrow(TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * A blank store id returns null at once, even when a Weiby user exists.
     */
    public User queryLoginUser(Context context, String storeId) {
        if (StringHelper.isEmpty(storeId)) {
            return null;
        }

        User loginUser = null;

        try {
            // check weiby user first
            if (iOrderHttpServiceManager.ENABLE_WEIBY_USER) {
                // This query ignores storeId, so a Weiby user is returned for every store.
                String sql = "select * from " + TABLE_NAME + " where " + USER_TYPE + " = 'WeibyUser'" +
                        " order by " + LAST_UPDATE_TIME + " desc limit 1";
                SQLiteDatabase db = getReadableDatabase(context);
                Cursor c = db.rawQuery(sql, null);
                while (c.moveToNext()) {
                    loginUser = new User(c);
                }
                c.close();
            }
        } catch (Exception e) {
            // fall back to the store user below
        }

        // check store user
        if (User.isEmpty(loginUser)) {
            String sql = "select * from " + TABLE_NAME + " where " + STORE_ID + " = ?" +
                    " order by " + LAST_UPDATE_TIME + " desc limit 1";
            SQLiteDatabase db = getReadableDatabase(context);
            Cursor c = db.rawQuery(sql, new String[]{storeId});
            while (c.moveToNext()) {
                loginUser = new User(c);
            }
            c.close();
        }

       return loginUser;
    }

    public void deleteAllRows(Context context) {
        deleteAllRows(context, TABLE_NAME);
    }



    public ContentValues setContentValue(User user, String storeId) {
        ContentValues cv = new ContentValues();
        cv.put(USER_TOKEN, user.getUserApiToken());
        cv.put(USER_ID, user.getUserId());
        cv.put(STORE_ID, storeId);
        cv.put(PHONE, user.getPhone());

        // When the flag is off or the type is blank, the column is left out, so the row gets the
        // column's default value.
        if (iOrderHttpServiceManager.ENABLE_WEIBY_USER && !StringHelper.isEmpty(user.getUserType())) {
            cv.put(USER_TYPE, user.getUserType());
        }

        cv.put(LAST_UPDATE_TIME, new Date().getTime());
        return cv;
    }



}
