/*
 * Keeps recent search terms in the search history table and offers suggestions from them. Saving a
 * term again replaces its row and refreshes its time. queryList returns up to five entries, newest
 * first, either all terms or those containing the input text. Each entry is flagged as coming from
 * the database.
 */
package com.norvinix.iorder.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvinix.iorder.DB.base.BaseDao;
import com.norvinix.iorder.model.store.search.SearchHistoryData;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class SearchHistoryDao extends BaseDao {
    private static final String TAG = "SearchHistoryDao";

    /**
     * SQLite table names are case-insensitive, so this matches the zsearch_history table created
     * in DBHelper.
     */
    public static final String TABLE_NAME = "zSearch_History";
    public static final String SEARCH_KEY = "searchKey";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";

    public boolean insert(Context context, String searchKey) {

        // Get the data repository in write mode
        SQLiteDatabase database = getWritableDatabase(context);
        database.beginTransaction();

        // a blank search key is not stored
        if (StringHelper.isEmpty(searchKey)) {
            database.endTransaction();
            return false;
        }

        ContentValues cv = setContentValue(searchKey);
        try {
            // searchKey is the primary key, so saving the same term again replaces its row and
            // moves it to the top of the newest-first list.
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
     * searchInput must not be null, because trim is called on it. Input that is empty or only
     * spaces lists the five newest terms.
     */
    public ArrayList<SearchHistoryData> queryList(Context context, String searchInput) {
        ArrayList<SearchHistoryData> results = new ArrayList<>();
        String sql = "";
        String[] args = null;
        if(searchInput.trim().equals("")){
            sql = "select * from " + TABLE_NAME + " order by " + LAST_UPDATE_TIME + " desc Limit 5";
        }
        else{
            sql = "select * from " + TABLE_NAME + " where " + SEARCH_KEY + " like ? order by " + LAST_UPDATE_TIME + " desc Limit 5";
            // The term may appear anywhere in the key. For example, with "tea", "green tea" and
            // "coffee" stored, input "tea" returns the first two, newest first. A % or _ in the
            // input acts as a LIKE wildcard.
            args = new String[]{"%" + searchInput + "%"};
        }

        SQLiteDatabase db = getReadableDatabase(context);
        Cursor c = db.rawQuery(sql, args);
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                SearchHistoryData searchHistoryDB = new SearchHistoryData();
                searchHistoryDB.setDB(true);
                // Column 0 of select * is searchKey, the table's first column.
                searchHistoryDB.setQueryString(c.getString(0));
                results.add(searchHistoryDB);
                while (c.moveToNext()) {
                    searchHistoryDB = new SearchHistoryData();
                    searchHistoryDB.setDB(true);
                    searchHistoryDB.setQueryString(c.getString(0));
                    results.add(searchHistoryDB);
                }
            }
        }
        c.close();
        return results;
    }

    public void DeleteRow(Context context, String searchKey) {
        SQLiteDatabase db = getWritableDatabase(context);
        // Deletes the single row for this exact key. String.valueOf turns a null key into the text
        // "null".
        db.delete(TABLE_NAME, SEARCH_KEY + " = ?", new String[]{String.valueOf(searchKey)});
    }



    public ContentValues setContentValue(String searchKey) {
        ContentValues cv = new ContentValues();
        cv.put(SEARCH_KEY, searchKey);
        cv.put(LAST_UPDATE_TIME, new Date().getTime());
        return cv;
    }



}
