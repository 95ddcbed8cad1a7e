/*
 * Stores and reads one saved shopping cart per store and menu version in the zcart table. A Cart
 * is turned into a JSON string through its attribute map and written with the current time, and
 * reads return the newest row that matches both the store id and the menu version. queryCartMap
 * parses that JSON back into a map with a custom Gson type adapter, so callers get either the raw
 * string or the parsed map, and null when nothing matches.
 */
package com.norvinix.iorder.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norvinix.iorder.DB.base.BaseDao;
import com.norvinix.iorder.model.cart.Cart;
import com.norvinix.iorder.utility.GsonMapDoubleAsIntFix;
import com.norvinix.iorder.utility.StringHelper;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CartDao extends BaseDao {
    private static final String TAG = "CartDao";

    public static final String TABLE_NAME = "zcart";
    public static final String STORE_ID = "storeId";
    public static final String MENU_VERSION = "menuVersion";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String PRODUCTS = "jsonProductsStr";

    /**
     * Serializes the cart's attribute map to JSON and hands it to the string overload, so the
     * blank checks and the write happen there.
     */
    public void insert(Context context, String menuVersion, String storeId, Cart cart) {
        HashMap cartHashMap = cart.toAttr(context);
        JSONObject cartJObj = new JSONObject(cartHashMap);
        insert(context, menuVersion, storeId, cartJObj.toString());
    }

    public void insert(Context context, String menuVersion, String storeId, String productStr) {
        SQLiteDatabase database = getWritableDatabase(context);
        database.beginTransaction();

        // nothing is stored when any value is blank
        if (StringHelper.isEmpty(menuVersion) || StringHelper.isEmpty(storeId) ||
                StringHelper.isEmpty(productStr)) {
            // Ending without setTransactionSuccessful rolls the transaction back, so nothing is
            // committed.
            database.endTransaction();
            return ;
        }

        ContentValues cv = setContentValue(menuVersion, storeId, productStr);
        try {
            // replaceOrThrow replaces any existing row that conflicts on a unique constraint
            // instead of adding a second one. A failure is only printed, and the transaction below
            // is still marked successful.
            database.replaceOrThrow(TABLE_NAME, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public String queryCart(Context context, String storeId, String currentBuildTime) {
        if (StringHelper.isEmpty(storeId)) {
            return null;
        }

        String result = null;
        // menuVersion is matched against the caller's build time, so a cart saved under another
        // version is not returned. For example, after insert(ctx, "v2", "S1", json),
        // queryCart(ctx, "S1", "v2") returns json and queryCart(ctx, "S1", "v3") returns null.
        String sql = "select " + PRODUCTS + " from " + TABLE_NAME +
                " where " + STORE_ID + " = ? and " + MENU_VERSION + " = ?" +
                " order by " + LAST_UPDATE_TIME + " desc limit 1";

        SQLiteDatabase db = getReadableDatabase(context);
        // String.valueOf turns a null build time into the text "null", which only matches a row
        // whose menu version is that literal text.
        Cursor c = db.rawQuery(sql, new String[]{storeId, String.valueOf(currentBuildTime)});
        // With limit 1 the loop runs at most once, leaving result null when no row matches.
        while (c.moveToNext()) {
            result = CursorHelper.getString(c, PRODUCTS);
        }
        c.close();
        return result;
    }

    public Map queryCartMap(Context context, String storeId, String currentBuildTime) {
        String cartStr = queryCart(context, storeId, currentBuildTime);
        if (StringHelper.isEmpty(cartStr)) {
            return null;
        }

        // The adapter is registered for exactly the Map<String, Object> type used below, so it
        // applies to the top-level map that this parse produces.
        GsonBuilder builder = new GsonBuilder();
        Type mapType = new TypeToken<Map<String, Object>>(){}.getType();
        builder.registerTypeAdapter(mapType, new GsonMapDoubleAsIntFix());
        Gson gson = builder.create();
        return (Map<String, Object>)gson.fromJson(cartStr, mapType);
    }

    public void deleteAllRows(Context context) {
        deleteAllRows(context, TABLE_NAME);
    }



    /**
     * The timestamp is in milliseconds since the epoch and is set on every write, which lets the
     * newest-first ordering in queryCart pick the latest cart.
     */
    public ContentValues setContentValue(String menuVersion, String storeId, String productStr) {
        ContentValues cv = new ContentValues();
        cv.put(MENU_VERSION, menuVersion);
        cv.put(STORE_ID, storeId);
        cv.put(PRODUCTS, productStr);
        cv.put(LAST_UPDATE_TIME, new Date().getTime());
        return cv;
    }



}
