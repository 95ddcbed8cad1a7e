/*
 * Gives DAO subclasses the app's shared SQLite database, obtained through DBHelper.getHelper, plus
 * basic table upkeep: dropping a table if it exists, recreating it from lines of the raw script
 * create_table_v2, and clearing all rows. dropTable and createTable use the database handle the
 * caller passes in, so both can run on one connection, for example a drop followed by a create.
 * Neither throws: each prints the stack trace and returns false on failure.
 */
package com.norvinix.iorder.DB.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norvinix.iorder.DB.DBHelper;
import com.norvinix.iorder.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseDao {
    private static final String TAG = BaseDao.class.getSimpleName();

    protected SQLiteDatabase getReadableDatabase (Context context)
    {
        DBHelper dbHelper = DBHelper.getHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db;
    }

    protected SQLiteDatabase getWritableDatabase (Context context)
    {
        DBHelper dbHelper = DBHelper.getHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db;
    }

    protected boolean dropTable(Context context, String tableName, SQLiteDatabase db)
    {
        try {
            // The existence check goes through DBHelper with the context, not through the db
            // argument.
            if (DBHelper.isTableExists(context, tableName)) {
                db.execSQL("drop table " + tableName);
            }

            // Also returns true when the table did not exist and nothing was dropped.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected boolean createTable(Context context, String tableName, SQLiteDatabase db)
    {
        try (InputStream inputStream = context.getResources().openRawResource(R.raw.create_table_v2);
             BufferedReader bufferedReader
                    = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            // run every statement of the script that mentions this table, skipping log tables
            while ((line = bufferedReader.readLine()) != null) {

                // Matching is plain substring matching on each line, so every script line must
                // hold one whole statement. Any line that contains the word "log" is never run,
                // even if it names this table.
                if (!line.isEmpty() && line.contains(tableName) && !line.contains("log")) {
                    Log.v(TAG, line);
                    db.execSQL(line);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Opens its own writable database rather than taking one from the caller.
     */
    protected void deleteAllRows(Context context, String tableName) {
        SQLiteDatabase db = getWritableDatabase(context);
        db.beginTransaction();
        // Null whereClause and args delete every row of the table.
        db.delete(tableName, null, null);
        db.setTransactionSuccessful();
        // Commits because setTransactionSuccessful was called just before.
        db.endTransaction();
    }
}
