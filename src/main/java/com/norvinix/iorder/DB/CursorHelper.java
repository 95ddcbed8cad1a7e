package com.norvinix.iorder.DB;

import android.database.Cursor;

/**
 * Reads a cursor column by name.
 */
public class CursorHelper {

    /**
     * Returns null when the cursor has no such column.
     */
    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0) {
            return null;
        }
        return cursor.getString(index);
    }
}
