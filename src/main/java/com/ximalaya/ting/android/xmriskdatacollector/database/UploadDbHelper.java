/*
 * Stores pending upload payloads and their target URLs in a local SQLite table so they can be read
 * back in batches and deleted one by one after use. `saveData` caps both payload size and row
 * count before inserting, `getWithLimit` reads up to a given number of rows, and `removeDataById`
 * deletes a single row by the id it returned. Every database access goes through one lazily opened
 * writable handle from `getDb`. Inserts and deletes are serialized on this helper and each runs in
 * its own transaction. Failures are printed and turned into -1, null or an empty list rather than
 * thrown.
 */
package com.ximalaya.ting.android.xmriskdatacollector.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "UploadDbHelper";
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "tracker.db";

    private static final String TABLE_NAME = "upload_checker";

    private static final String ID = "id";
    private static final String KEY_UPLOAD_DATA = "upload_data";
    private static final String KEY_UPLOAD_URL = "upload_url";

    /**
     * Checked in `saveData` before insert, since SQLite does not enforce VARCHAR lengths.
     */
    private static final int MAX_DATA_LEN = 100000;
    /**
     * Row cap: once the table holds this many rows, new data is dropped rather than older rows
     * being evicted.
     */
    private static final int MAX_DB_ITEM = 1000;
    private static final int MAX_URL_LEN = 1000;

    private SQLiteDatabase db;

    public UploadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            // Columns are created in the order id, upload_data, upload_url, and `getWithLimit`
            // reads them back by those positions 0, 1 and 2.
            String sql = new StringBuilder().append("CREATE TABLE IF NOT EXISTS ")
                    .append(TABLE_NAME)
                    .append("(")
                    .append(ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(KEY_UPLOAD_DATA)
                    .append(" VARCHAR(")
                    .append(MAX_DATA_LEN)
                    .append("),")
                    .append(KEY_UPLOAD_URL)
                    .append(" VARCHAR(")
                    .append(MAX_URL_LEN)
                    .append("))")
                    .toString();

            db.execSQL(sql);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Opens the writable database on first use and caches it, so later calls reuse the same
     * handle; the lock keeps two threads from both opening it.
     */
    private SQLiteDatabase getDb() {
        if (db == null){
            synchronized (this) {
                if (db == null) {
                    db = getWritableDatabase();
                }
            }
        }
        return db;
    }

    /**
     * Returns null when the query throws, so every caller must null-check before using the cursor.
     */
    private Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = getDb().query(TABLE_NAME, columns, selection, selectionArgs, null, null, orderBy, limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns -1 on failure, which `saveData` treats as "do not insert".
     */
    private long count(String selection, String[] selectionArgs) {
        try {
            return DatabaseUtils.queryNumEntries(getDb(), TABLE_NAME, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The transaction is marked successful only after the insert returns. An exception skips that
     * step, so `endTransaction` in finally rolls back. Returns the new row id, or -1.
     */
    private synchronized long insert(ContentValues contentValues) {
        long ret = -1;
        try {
            getDb().beginTransaction();
            ret = getDb().insert(TABLE_NAME, null, contentValues);
            getDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                getDb().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Same transaction pattern as `insert`; returns the number of rows deleted, or -1 if an
     * exception was thrown.
     */
    private synchronized int delete(String selection, String[] selectionArgs) {
        int ret = -1;
        try {
            getDb().beginTransaction();
            ret = getDb().delete(TABLE_NAME, selection, selectionArgs);
            getDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                getDb().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Silently ignores empty data and data over 100000 characters. For example, with 999 rows
     * stored the row is added; with 1000 it is not.
     */
    public void saveData(String data, String uploadUrl) {
        if (TextUtils.isEmpty(data)){
            return;
        }
        if (data.length() > MAX_DATA_LEN) {
            return;
        }
        long count = count(null, null);
        if (count != -1 && count < MAX_DB_ITEM) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_UPLOAD_DATA, data);
            // A null URL is stored as an empty string.
            contentValues.put(KEY_UPLOAD_URL, uploadUrl==null?"":uploadUrl);
            insert(contentValues);
        }
    }

    /**
     * The id is bound as a selection argument, for example 42 becomes "42", rather than being
     * concatenated into the SQL.
     */
    public void removeDataById(int id){
        delete(ID + " = ?", new String[]{id+""});
    }

    public List<UploadEntity> getWithLimit(int limit) {
        // Builds an "offset,count" LIMIT clause, so limit 20 gives "0,20": the first 20 rows with
        // no ORDER BY applied.
        String query = "0" + ',' + limit;
        Cursor cursor = query(null, null, null, null, query);
        if (cursor == null) {
            return Collections.emptyList();
        }
        List<UploadEntity> clickDataList = new ArrayList<>();
        try {
            // If reading fails partway, the rows read so far are still returned, and the cursor is
            // closed in finally.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String data = cursor.getString(1);
                String url = cursor.getString(2);
                UploadEntity uploadEntity = new UploadEntity(id, data, url);
                clickDataList.add(uploadEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return clickDataList;
    }

    /**
     * Plain holder for one row; the id is what `removeDataById` expects.
     */
    public static class UploadEntity {
        private int id;
        private String data;
        private String url;

        public UploadEntity(int id, String data, String url) {
            this.id = id;
            this.data = data;
            this.url = url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
