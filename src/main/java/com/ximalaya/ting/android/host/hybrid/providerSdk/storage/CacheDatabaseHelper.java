/*
 * Creates the SQLite file behind the hybrid key/value cache. It has one table of values per domain
 * and key, and one table holding each domain's total stored bytes.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hybrid_cache.db";
    // Database version must be increased after creating a new table.
    private static final int DB_VERSION = 1;

    /**
     * Each row holds one value, stored as raw bytes, under a domain and a key.
     */
    public static final String CACHE_TABLE = "cache_table";
    public static final String DOMAIN = "Domain";//应用的名字
    public static final String KEY = "Key";
    public static final String VALUE = "Value";

    /**
     * Each domain has one row here, holding its running byte total.
     */
    public static final String DOMAIN_TABLE = "domain_table";
    public static final String DOMAIN_SIZE = "Size";//应用占用空间大小 byte


    public CacheDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        // The composite primary key allows only one value per domain and key, so a second insert
        // of the same pair fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CACHE_TABLE + " ("
                + DOMAIN + " TEXT NOT NULL, "
                + KEY + " TEXT NOT NULL,"
                + VALUE + " BLOB, "
                + " PRIMARY KEY (" + DOMAIN + ", " + KEY + "))");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DOMAIN_TABLE + " (" + DOMAIN + " TEXT NOT NULL PRIMARY KEY,"
                + DOMAIN_SIZE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all cached values and totals and rebuilds empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DOMAIN_TABLE);
        createTable(db);
    }

}
