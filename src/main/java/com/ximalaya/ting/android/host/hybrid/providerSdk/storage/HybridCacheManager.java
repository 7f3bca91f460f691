/*
 * Stores byte values per domain and key in an SQLite database and keeps a running byte total for
 * each domain. Using those totals, one value is capped at 1 MB and one domain at 50 MB. The single
 * instance opens the database through CacheDatabaseHelper on first use. Saves and removals read
 * the old value, change the value row and rewrite the domain total inside one transaction; reads
 * go straight to the value table.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.host.MainApplication;

/**
 * 基于域名的缓存管理器
 */
public class HybridCacheManager {

    /**
     * Result codes of saveItem: -2 when the value alone is over 1 MB, -3 when it would push the
     * domain over 50 MB, -1 for a database failure, 0 on success.
     */
    public static final int SAVE_RESULT_FAIL_SINGLE_LIMIT = -2;
    public static final int SAVE_RESULT_FAIL_TOTAL_LIMIT = -3;
    public static final int SAVE_RESULT_FAIL = -1;
    public static final int SAVE_RESULT_SUCCESS = 0;

    /**
     * Limits are in bytes: 52,428,800 per domain and 1,048,576 per value.
     */
    private static final int MAX_DOMAIN_SIZE = 50 * 1024 * 1024;//单个应用的缓冲集合最大值 50M
    private static final int SINGLE_CACHE_SIZE = 1 * 1024 * 1024;//单个值的最大值 1M

    private CacheDatabaseHelper mCacheDatabaseHelper;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once.
     */
    private static class InnerHolder {
        private static HybridCacheManager sInstance = new HybridCacheManager();
    }

    private HybridCacheManager() {
        mCacheDatabaseHelper = new CacheDatabaseHelper(MainApplication.getMyApplicationContext());
    }

    public static HybridCacheManager getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * Plain insert. Because (Domain, Key) is the primary key, it fails for an existing pair, so
     * saveItem calls it only when no old value was found.
     */
    private boolean setItemInternal(SQLiteDatabase db, String domain, String key, byte[] value) {
        ContentValues values = new ContentValues();
        values.put(CacheDatabaseHelper.DOMAIN, domain);
        values.put(CacheDatabaseHelper.KEY, key);
        values.put(CacheDatabaseHelper.VALUE, value);

        boolean ret = false;
        try {
            long rowid = db.insertOrThrow(CacheDatabaseHelper.CACHE_TABLE, null, values);
            ret = rowid != -1;
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Returns the domain's stored byte total, or 0 when it has no row yet or the query fails.
     */
    private int getDomainCacheSize(SQLiteDatabase db, String domain) {
        int size = 0;

        Cursor cursor = null;
        try {
            // SQLite matches column names case-insensitively, so "domain" here refers to the
            // Domain column.
            cursor = db.rawQuery("SELECT * FROM " + CacheDatabaseHelper.DOMAIN_TABLE + " WHERE domain= ? ", new String[]{domain});
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(CacheDatabaseHelper.DOMAIN_SIZE);
                size = cursor.getInt(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return size;
    }

    public int saveItem(String domain, String key, byte[] value) {
        // Checked before the database is opened, so an oversized value never starts a transaction.
        if (value.length > SINGLE_CACHE_SIZE) {
            return SAVE_RESULT_FAIL_SINGLE_LIMIT;
        }

        SQLiteDatabase db = null;

        try {

            db = mCacheDatabaseHelper.getWritableDatabase();

            // Every early return below still passes through finally, where endTransaction rolls
            // back unless setTransactionSuccessful was called first.
            db.beginTransaction();

            int domainSize = getDomainCacheSize(db, domain);

            boolean ret = false;
            byte[] oldValue = getItemInternal(db, domain, key);

            if (oldValue != null) {
                // The total changes by the size difference. Example: a total of 52,428,700 bytes,
                // an old value of 100 and a new value of 200 give 52,428,800, which equals the
                // limit and is accepted, since only a larger total is refused.
                int updateDomainSize = domainSize + value.length - oldValue.length;
                if (updateDomainSize > MAX_DOMAIN_SIZE) {
                    return SAVE_RESULT_FAIL_TOTAL_LIMIT;
                }

                ret = updateItem(db, domain, key, value);
                if (ret) {
                    updateDomainSize(db, domain, updateDomainSize);
                    db.setTransactionSuccessful();
                    return SAVE_RESULT_SUCCESS;
                } else {
                    return SAVE_RESULT_FAIL;
                }
            } else {
                // A new key adds its full length to the domain total.
                int updateDomainSize = domainSize + value.length;
                if (updateDomainSize > MAX_DOMAIN_SIZE) {
                    return SAVE_RESULT_FAIL_TOTAL_LIMIT;
                }

                ret = setItemInternal(db, domain, key, value);
                if (ret) {
                    updateDomainSize(db, domain, updateDomainSize);
                    db.setTransactionSuccessful();
                    return SAVE_RESULT_SUCCESS;
                } else {
                    return SAVE_RESULT_FAIL;
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // Reached only after a SQLException, by which time the transaction has been rolled back.
        return SAVE_RESULT_FAIL;
    }

    /**
     * Rewrites the value of the existing (domain, key) row in place.
     */
    private boolean updateItem(SQLiteDatabase db, String domain, String key, byte[] value) {
        ContentValues values = new ContentValues();
        values.put(CacheDatabaseHelper.DOMAIN, domain);
        values.put(CacheDatabaseHelper.KEY, key);
        values.put(CacheDatabaseHelper.VALUE, value);

        boolean ret = false;
        try {
            long result = db.update(CacheDatabaseHelper.CACHE_TABLE, values, CacheDatabaseHelper.DOMAIN + "=? AND " + CacheDatabaseHelper.KEY + "= ? ", new String[]{domain, key});
            ret = (result != -1);
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Returns null both when the key is absent and when any exception occurs, so callers cannot
     * tell a miss from an error.
     */
    public byte[] getItem(String domain, String key) {
        byte[] bytes = null;

        try {

            SQLiteDatabase db = mCacheDatabaseHelper.getReadableDatabase();
            bytes = getItemInternal(db, domain, key);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Domain and key are bound as query arguments. The first matching row's blob is returned, or
     * null when no row matches.
     */
    private byte[] getItemInternal(SQLiteDatabase db, String domain, String key) {
        byte[] result = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + CacheDatabaseHelper.VALUE
                    + " FROM " + CacheDatabaseHelper.CACHE_TABLE
                    + " WHERE " + CacheDatabaseHelper.DOMAIN + "= ? AND " + CacheDatabaseHelper.KEY + "=? ", new String[]{domain, key});
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(CacheDatabaseHelper.VALUE);
                result = cursor.getBlob(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Deletes the key and subtracts its length from the domain total in one transaction. It
     * returns the removed bytes, or null when the key was absent or a SQLException was thrown.
     */
    public byte[] removeItem(String domain, String key) {
        byte[] result = null;
        SQLiteDatabase db = null;
        try {
            db = mCacheDatabaseHelper.getWritableDatabase();
            db.beginTransaction();

            result = getItemInternal(db, domain, key);
            if (result != null) {
                db.delete(CacheDatabaseHelper.CACHE_TABLE, CacheDatabaseHelper.DOMAIN + "= ? AND " + CacheDatabaseHelper.KEY + "= ? ", new String[]{domain, key});

                int domainSize = getDomainCacheSize(db, domain);
                updateDomainSize(db, domain, (domainSize - result.length));
                db.setTransactionSuccessful();
            }

        } catch (SQLException e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return result;
    }

    /**
     * Deletes every value of the domain and sets its total to 0; the replace also creates the
     * total row if the domain had none.
     */
    public void clearItem(String domain) {
        SQLiteDatabase db = null;
        try {
            db = mCacheDatabaseHelper.getWritableDatabase();
            db.beginTransaction();

            db.delete(CacheDatabaseHelper.CACHE_TABLE, CacheDatabaseHelper.DOMAIN + "= ? ", new String[]{domain});

            updateDomainSize(db, domain, 0);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * replaceOrThrow inserts the domain row, or replaces the existing one because Domain is the
     * primary key, so this both creates and updates totals.
     */
    private boolean updateDomainSize(SQLiteDatabase db, String domain, int size) {
        ContentValues values = new ContentValues();
        values.put(CacheDatabaseHelper.DOMAIN, domain);
        values.put(CacheDatabaseHelper.DOMAIN_SIZE, size);

        boolean ret = false;
        try {
            SQLiteDatabase writableDatabase = mCacheDatabaseHelper.getWritableDatabase();
            long rowid = writableDatabase.replaceOrThrow(CacheDatabaseHelper.DOMAIN_TABLE, null, values);
            ret = (rowid != -1);
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;

    }

}
