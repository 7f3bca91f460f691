/*
 * Stores firework display records and frequency-control state in a local SQLite database, opened
 * once through a process-wide singleton. Show records go into firework_show_info through
 * insertValues, are looked up by URL-encoded destination or resource md5, and are pruned by id, by
 * time or all at once. Global frequency limits live in a single global_control row under the tag
 * 'global_tag', and per-plan display state lives in firework_info, keyed by plan id and firework
 * id. The show-record methods are synchronized on the instance; the control-table methods are not.
 * Most failures are caught and come back as -1, null, false or zero.
 */
package com.ximalaya.ting.android.firework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import com.ximalaya.ting.android.firework.model.AdShowInfo;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;

import java.net.URLEncoder;

/**
 * 火花展示记录与频控数据的本地存储
 */
public class DBConnector {

    /**
     * File name handed to DBHelper; every table lives in this one database.
     */
    private static final String DB_NAME = "firework.db";

    /**
     * Created lazily by getInstance; all callers share it and its open database.
     */
    private static DBConnector instance;
    private DBHelper dbHelper;
    /**
     * Writable handle opened once in the constructor. It stays null if opening throws, and methods
     * that use it then fail inside their try blocks and return their defaults.
     */
    private SQLiteDatabase db;
    /**
     * Schema version handed to DBHelper; raising it runs DBHelper.onUpgrade on databases that
     * already exist.
     */
    private final int version = 2;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer one from each building a connector. Only the Context from
     * the first call is used.
     */
    public static DBConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (DBConnector.class) {
                if (instance == null) {
                    instance = new DBConnector(context);
                }
            }
        }
        return instance;
    }

    private DBConnector(Context context) {
        dbHelper = new DBHelper(context, DB_NAME, null, version);
        // A SQLiteFullException is swallowed silently and other failures are printed; construction
        // completes in both cases.
        try {
            db = dbHelper.getWritableDatabase();
        } catch (SQLiteFullException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the highest _id in firework_show_info. An aggregate query returns one row even on an
     * empty table, so the result comes from that row, and the default of 1 is used only if no row
     * comes back. This method opens its own readable handle and does not catch exceptions.
     */
    public synchronized long getCurId() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(_id) from firework_show_info", null);
        long result = 1;
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public synchronized long insertValues(AdShowInfo adShowInfo) {
        long result = -1;
        try {
            String sql = "insert into firework_show_info(firework_id,show_time,res_md5,dest_url,res_type,other) values(?,?,?,?,?,?)";
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindLong(1, adShowInfo.adId);
            statement.bindLong(2, adShowInfo.showTime);
            // Concatenating with "" turns a null md5 into the text "null", because bindString
            // rejects null.
            statement.bindString(3, "" + adShowInfo.resMd5);
            // Stored URL-encoded as UTF-8: "a b?x=1" becomes "a+b%3Fx%3D1". QueryValues encodes
            // its argument the same way, so lookups compare like with like.
            statement.bindString(4, URLEncoder.encode("" + adShowInfo.destUrl, "UTF-8"));

            statement.bindLong(5, adShowInfo.resType);
            // The other column is left null on insert.
            statement.bindNull(6);
            // Returns the new row id, or -1 if any step throws.
            result = statement.executeInsert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes every show record whose _id is at or below id, that is, all records inserted up to
     * and including that one. Returns true only when at least one row was removed.
     */
    public synchronized boolean DeleteValues(int id) {
        String sql = "delete from firework_show_info where _id <= " + id;
        try {
            SQLiteStatement statement = db.compileStatement(sql);
            if (statement.executeUpdateDelete() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when both keys are null, when the cursor is null, or when an exception occurs
     * before the result object is created. When no row matches, it returns a fresh AdShowInfo with
     * default field values instead of null. If both keys are given, a row matching either one is
     * enough. The returned destUrl is the encoded text as stored.
     */
    public synchronized AdShowInfo QueryValues(String destUrl, String resMd5) {
        if (destUrl == null && resMd5 == null) {
            return null;
        }
        AdShowInfo adShowInfo = null;
        try {
            if (destUrl != null)
                destUrl = URLEncoder.encode(destUrl, "UTF-8");
            String sql;
            String[] args;
            if (destUrl == null) {
                sql = "select * from firework_show_info where res_md5 = ? limit 1 ";
                args = new String[]{resMd5};
            } else if (resMd5 == null) {
                sql = "select * from firework_show_info where dest_url = ? limit 1 ";
                args = new String[]{destUrl};
            } else {
                sql = "select * from firework_show_info where dest_url = ? or res_md5 = ? limit 1 ";
                args = new String[]{destUrl, resMd5};
            }
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor == null) return null;
            adShowInfo = new AdShowInfo();
            if (cursor.moveToFirst()) {
                adShowInfo.adId = cursor.getInt(cursor.getColumnIndex("firework_id"));
                adShowInfo.showTime = cursor.getLong(cursor.getColumnIndex("show_time"));
                adShowInfo.destUrl = cursor.getString(cursor.getColumnIndex("dest_url"));
                adShowInfo.resMd5 = cursor.getString(cursor.getColumnIndex("res_md5"));
                adShowInfo.resType = cursor.getInt(cursor.getColumnIndex("res_type"));
            }
            cursor.close();
        } catch (Exception e) {
        }
        return adShowInfo;
    }


    public synchronized AdShowInfo QueryThousandValues() {
        AdShowInfo adShowInfo = new AdShowInfo();
        try {
            String sql;
            sql = "select * from firework_show_info order by _id asc Limit 1000";
            Cursor cursor = db.rawQuery(sql, null);
            StringBuilder sb = new StringBuilder();

            if (cursor.moveToFirst()) {
                do {
                    String s = cursor.getString(cursor.getColumnIndex("other"));
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    sb.append(s).append('\n');
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        return adShowInfo;
    }

    /**
     * The argument is compared directly with show_time. It must therefore be a cutoff in the same
     * unit as the stored show times, not a number of days. Rows at or before the cutoff are
     * removed.
     */
    public synchronized void deleteOldData(long xDaysBefore) {
        try {
            String sql = "delete from firework_show_info where show_time <= " + xDaysBefore;
            SQLiteStatement statement = db.compileStatement(sql);
            statement.executeUpdateDelete();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the show records, the global control row and all per-firework state, in that order,
     * inside one try block. A failure on one table leaves the later tables untouched.
     */
    public synchronized void deleteAllData() {
        try {
            String sql = "delete from firework_show_info";
            SQLiteStatement statement = db.compileStatement(sql);
            statement.executeUpdateDelete();

            String sql2 = "delete from global_control";
            SQLiteStatement statement2 = db.compileStatement(sql2);
            statement2.executeUpdateDelete();

            String sql3 = "delete from firework_info";
            SQLiteStatement statement3 = db.compileStatement(sql3);
            statement3.executeUpdateDelete();
        } catch (Exception e) {
        }
    }

    /**
     * Counts by loading every row into a cursor; returns 0 on failure.
     */
    public synchronized long getCount() {
        try {
            Cursor cursor = db.rawQuery("select * from firework_show_info", null);
            if (cursor == null) return 0;
            long count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * tag is the primary key of global_control, so replace overwrites an existing row with the
     * same tag instead of adding one. The methods here read back only the row tagged 'global_tag'.
     * A null tag makes bindString throw, and the result is then -1.
     */
    public long replaceGlobalControl(FireworkFqControl.GlobalControl control) {
        long result = -1;
        try {
            String sql = "replace into global_control(tag,intervalMilliseconds,lastPopupTime,limitCount,resourceIntervals,todayInitTime,showCount) values(?,?,?,?,?,?,?)";
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindString(1, control.getTag());
            statement.bindLong(2, control.getIntervalMilliseconds());
            statement.bindLong(3, control.getLastPopupTime());
            statement.bindLong(4, control.getLimitCount());
            statement.bindLong(5, control.getResourceIntervals());
            statement.bindLong(6, control.getTodayInitTime());
            statement.bindLong(7, control.getShowCount());
            result = statement.executeInsert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the 'global_tag' row into a new control object. Returns null if the row is missing or
     * reading fails.
     */
    public FireworkFqControl.GlobalControl queryGlobalControl() {
        FireworkFqControl.GlobalControl control = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from global_control where tag = 'global_tag'", null);
            if (cursor != null && cursor.moveToNext()) {
                control = new FireworkFqControl.GlobalControl();
                control.setIntervalMilliseconds(cursor.getLong(cursor.getColumnIndex("intervalMilliseconds")));
                control.setLastPopupTime(cursor.getLong(cursor.getColumnIndex("lastPopupTime")));
                control.setLimitCount(cursor.getInt(cursor.getColumnIndex("limitCount")));
                control.setResourceIntervals(cursor.getLong(cursor.getColumnIndex("resourceIntervals")));
                control.setTodayInitTime(cursor.getLong(cursor.getColumnIndex("todayInitTime")));
                control.setShowCount(cursor.getInt(cursor.getColumnIndex("showCount")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return control;
    }

    /**
     * Changes only showCount and lastPopupTime of the 'global_tag' row and has no effect if that
     * row does not exist. Errors are ignored.
     */
    public void updateGlobalControl(long showCount, long lastPopTime) {
        String sql = "update global_control set showCount=" + showCount + ",lastPopupTime=" + lastPopTime + " where tag='global_tag'";
        try {
            db.execSQL(sql);
        } catch (Exception ignore) {
        }
    }

    /**
     * Brings the stored daily count in line with the given day marker. Example: stored
     * todayInitTime=T1 and showCount=3. A call with T2 ≠ T1 resets the count to 0 and sets the
     * time to T2, ignoring newValue. A call with T1 and 5 sets the count to 5. A call with T1 and
     * 2 keeps 3 and writes nothing. If there is no 'global_tag' row, nothing happens.
     */
    public void initTodayCount(long newTodayTime, int newValue) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select todayInitTime,showCount from global_control where tag='global_tag'", null);
            if (cursor != null && cursor.moveToFirst()) {
                long oldTime = cursor.getLong(0);
                int oldValue = cursor.getInt(1);
                boolean isDiffTime = false;
                if (oldTime != newTodayTime) {
                    isDiffTime = true;
                    newValue = 0;
                } else {
                    newValue = Math.max(newValue, oldValue);
                }

                cursor.close();
                if (newValue != oldValue || isDiffTime) {
                    ContentValues values = new ContentValues();
                    values.put("showCount", newValue);
                    values.put("todayInitTime", newTodayTime);
                    String whereClause = "tag = ?";
                    String[] whereArgs = {"global_tag"};
                    db.update("global_control", values, whereClause, whereArgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * planId and fireworkId together form the primary key, so this overwrites the existing state
     * for that pair. hasShow is stored as 1 or 0, and a null destUrl or resMd5 is stored as the
     * text "null".
     */
    public long replaceFireworkControl(FireworkFqControl.FireworkControl control) {
        long result = -1;
        try {
            String sql = "replace into firework_info(planId,fireworkId,hasShow,lastShowTime,destUrl,resMd5) values(?,?,?,?,?,?)";
            SQLiteStatement statement = db.compileStatement(sql);
            statement.bindLong(1, control.getPlanId());
            statement.bindLong(2, control.getFireworkId());
            statement.bindLong(3, control.isHasShow() ? 1 : 0);
            statement.bindLong(4, control.getLastShowTime());
            statement.bindString(5, control.getDestUrl() + "");
            statement.bindString(6, control.getResMd5() + "");
            result = statement.executeInsert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when no row exists for the pair. hasShow reads back true only for a stored 1.
     */
    public FireworkFqControl.FireworkControl queryFireworkControl(int planId, int fireworkId) {
        FireworkFqControl.FireworkControl control = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from firework_info where planId = " + planId + " and fireworkId = " + fireworkId + " limit 1", null);
            if (cursor != null && cursor.moveToNext()) {
                control = new FireworkFqControl.FireworkControl(planId, fireworkId);
                control.setHasShow(cursor.getInt(cursor.getColumnIndex("hasShow")) == 1);
                control.setLastShowTime(cursor.getLong(cursor.getColumnIndex("lastShowTime")));
                control.setDestUrl(cursor.getString(cursor.getColumnIndex("destUrl")));
                control.setResMd5(cursor.getString(cursor.getColumnIndex("resMd5")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return control;
    }

    /**
     * Keeps firework_info at 150 rows or fewer by removing those with the oldest lastShowTime.
     * Example: 160 rows give deleteCount 10, and every row whose lastShowTime is among the 10
     * smallest values is deleted. Rows that share one of those times are deleted too, so more than
     * 10 rows can go.
     */
    public void deleteFireworkOldData() {
        try {
            Cursor cursor = db.rawQuery("select planId from firework_info", null);
            if (cursor == null) return;
            long count = cursor.getCount();
            cursor.close();
            long maxCount = 150;
            if (count <= maxCount) return;
            long deleteCount = count - maxCount;
            String sql = "delete from firework_info where lastShowTime in (select lastShowTime from firework_info order by lastShowTime asc limit " + deleteCount + ")";
            SQLiteStatement statement = db.compileStatement(sql);
            statement.executeUpdateDelete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
