/*
 * Opens the app's single SQLite database through one shared helper and builds and migrates its
 * schema. On first creation it runs a raw SQL script resource. On upgrade it applies version steps
 * in sequence starting from the stored version. Static helpers delete rows, list user tables and
 * check for a table through the same shared instance.
 */
package com.norvinix.iorder.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norvinix.iorder.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    /**
     * Created once by getHelper and reused, so every caller shares one helper and its database
     * connection.
     */
    private static DBHelper instance;
    private static final String DB_NAME = "iorder.bin";
    private static final int DATABASE_VERSION = 3;
    private static SQLiteDatabase database;
    private Context context;
    private static final String SQL_FILE = "create_table_v3.sql";

    /**
     * synchronized so two threads cannot create two helpers. Only the Context passed on the first
     * call is kept.
     */
    public static synchronized DBHelper getHelper(Context context) {
        if (instance == null)
            instance = new DBHelper(context);
        return instance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Returns the number of rows deleted. A null whereClause removes every row in the table.
     */
    public static int deleteTableRows(Context context, String tableName, String whereClause, String[] whereArgus) {
        SQLiteDatabase db = getHelper(context).getWritableDatabase();
        return db.delete(tableName, whereClause, whereArgus);
    }

    public static ArrayList showTables(Context context) {
        SQLiteDatabase db = getHelper(context).getReadableDatabase();
        // Tables whose names begin with sqlite_ are SQLite's own internal tables and are left out.
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%'", null);
        ArrayList results = new ArrayList();
        while (c.moveToNext()) {
            String result = CursorHelper.getString(c, "name");
            results.add(result);
        }
        c.close();
        return results;
    }

    public static boolean isTableExists(Context context, String tableName) {
        SQLiteDatabase db = getHelper(context).getReadableDatabase();
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
        // Any table name is accepted, and a matching row in sqlite_master means the table exists.
        Cursor cursor = db. rawQuery(query, new String[]{String.valueOf(tableName)});
        boolean tableExists = false;
        if (cursor!=null) {
            if(cursor.getCount()>0) {
                tableExists = true;
            }
            cursor.close();
        }
        return tableExists;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "creating database...");
        // The script is run one line at a time, so each statement must fit on a single line. Empty
        // lines are skipped. An error is only logged, and creation goes no further.
        // the table creation script, one statement per line
        try (InputStream is = this.context.getResources().openRawResource(R.raw.create_table_v2);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    Log.v(TAG, line);
                    db.execSQL(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There are no breaks, so each case falls through to the later ones and an old database
        // receives every step after its version. From version 1 both the ALTER and the
        // search-history table run. From version 2 only the table is created. If the ALTER fails,
        // the method returns and the later step is skipped.
        switch (oldVersion) {
            case 1:
                try {
                    db.execSQL("ALTER TABLE zlogin_user ADD COLUMN userType TEXT");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                try {
                    // if not exists keeps this step harmless when the table is already present.
                    // searchKey is unique and is the primary key, so there is at most one row per
                    // key.
                    db.execSQL("create TABLE if not exists zsearch_history " +
                            "(" +
                            "searchKey TEXT not null unique," +
                            "lastUpdateTime INTEGER, " +
                            "PRIMARY KEY (searchKey)" +
                            ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

}
