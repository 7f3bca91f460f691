package com.ximalaya.ting.android.downloadservice.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Database helpers of the download store. */
public class DatabaseUtil {

    /** Inserts rows into one table. */
    public static class InsertHelper {
        private final SQLiteDatabase database;
        private final String table;

        public InsertHelper(SQLiteDatabase database, String table) {
            this.database = database;
            this.table = table;
        }

        /** Inserts the values as a new row; the row id, or -1 on failure. */
        public long insertToDb(ContentValues values) {
            return database.insert(table, null, values);
        }
    }
}
