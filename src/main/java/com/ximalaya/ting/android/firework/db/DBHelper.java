/*
 * Defines the schema of the firework database and creates or upgrades its tables when
 * SQLiteOpenHelper opens the file. onCreate builds the show-record, global-control and
 * per-firework tables from the column names in the nested field interfaces. onUpgrade drops and
 * rebuilds only the show-record table. Every create statement uses "if not exists", so the other
 * two tables and their rows survive an upgrade.
 */
package com.ximalaya.ting.android.firework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    static final String TABLE_AD_SHOW_INFO = "firework_show_info";
    static final String TABLE_GLOBAL_CONTROL = "global_control";
    static final String TABLE_FIREWORK_INFO = "firework_info";
    static final String TABLE_LOCATION_INFO = "location_info";

    /**
     * One row per recorded display. DBConnector uses the autoincrement _id for ordering and for
     * range deletes.
     */
    final static String CREATE_AD_SHOW_INFO = "create table if not exists " + TABLE_AD_SHOW_INFO + "(" +
            AdTableFields.CUM_ID + " integer primary key autoincrement," +
            AdTableFields.FIREWORK_ID + " integer," +
            AdTableFields.SHOW_TIME + " Long," +
            AdTableFields.RES_MD5 + " text," +
            AdTableFields.DEST_URL + " text," +
            AdTableFields.RES_TYPE + " integer," +
            AdTableFields.OTHER + " text" +
            ")";

    /**
     * Keyed by tag, so each tag holds at most one row, and "replace into" overwrites it.
     */
    private final static String CREATE_GLOBAL_CONTROL = "create table if not exists " + TABLE_GLOBAL_CONTROL + "(" +
            GlobalControlFields.UNIQUE_TAG + " text primary key," +
            GlobalControlFields.INTERVAL_MILLISECONDS + " Long," +
            GlobalControlFields.LAST_POPUP_TIME + " Long," +
            GlobalControlFields.LIMIT_COUNT + " integer," +
            GlobalControlFields.RESOURCE_INTERVALS + " Long," +
            GlobalControlFields.TODAY_INIT_TIME + " Long," +
            GlobalControlFields.SHOW_COUNT + " integer," +
            GlobalControlFields.OTHER + " text" +
            ")";

    /**
     * Composite primary key on planId and fireworkId: one row per firework within a plan.
     */
    private final static String CREATE_FIREWORK_INFO = "create table if not exists " + TABLE_FIREWORK_INFO + "(" +
            FireworkFields.PLAN_ID + " integer," +
            FireworkFields.FIREWORK_ID + " integer," +
            FireworkFields.HAS_SHOW + " integer," +
            FireworkFields.LAST_SHOW_TIME + " Long," +
            FireworkFields.DEST_URL + " text," +
            FireworkFields.RES_MD5 + " text," +
            FireworkFields.OTHER + " text," +
            "primary key(" + FireworkFields.PLAN_ID + "," + FireworkFields.FIREWORK_ID + ")" +
            ")";

    /**
     * Column names for firework_info; they must match the names written into DBConnector's raw
     * SQL.
     */
    public interface FireworkFields {
        String CUM_ID = "_id";
        String PLAN_ID = "planId";
        String FIREWORK_ID = "fireworkId";
        String HAS_SHOW = "hasShow";
        String LAST_SHOW_TIME = "lastShowTime";
        String DEST_URL = "destUrl";
        String RES_MD5 = "resMd5";
        String OTHER = "other";
    }

    /**
     * Column names for global_control; DBConnector's SQL and cursor reads use the same strings.
     */
    public interface GlobalControlFields {
        String CUM_ID = "_id";
        String UNIQUE_TAG = "tag";
        String INTERVAL_MILLISECONDS = "intervalMilliseconds";
        String LAST_POPUP_TIME = "lastPopupTime";
        String LIMIT_COUNT = "limitCount";
        String RESOURCE_INTERVALS = "resourceIntervals";
        String TODAY_INIT_TIME = "todayInitTime";
        String SHOW_COUNT = "showCount";
        String OTHER = "other";
    }

    private final static String CREATE_LOCATION_CONTROL = "create table if not exists " + TABLE_LOCATION_INFO + "(" +
            LocationFields.CUM_ID + " integer primary key autoincrement," +
            LocationFields.LOCATION_ID + " integer," +
            LocationFields.INTERVAL_MILLISECONDS + " Long," +
            LocationFields.LAST_POPUP_TIME + " Long," +
            LocationFields.LIMIT_COUNT + " integer," +
            LocationFields.TODAY_INIT_TIME + " Long," +
            LocationFields.SHOW_COUNT + " integer," +
            LocationFields.OTHER + " text" +
            ")";

    public interface LocationFields {
        String CUM_ID = "_id";
        String LOCATION_ID = "locationId";
        String INTERVAL_MILLISECONDS = "intervalMilliseconds";
        String LAST_POPUP_TIME = "lastPopupTime";
        String LIMIT_COUNT = "limitCount";
        String TODAY_INIT_TIME = "todayInitTime";
        String SHOW_COUNT = "showCount";
        String OTHER = "other";
    }

    /**
     * Column names for firework_show_info; DBConnector reads them back by name through
     * getColumnIndex.
     */
    public interface AdTableFields {
        String CUM_ID = "_id";
        String FIREWORK_ID = "firework_id";
        String SHOW_TIME = "show_time";
        String RES_MD5 = "res_md5";
        String DEST_URL = "dest_url";
        String RES_TYPE = "res_type";
        String OTHER = "other";
    }

    /**
     * 数据库构造函数
     */
    DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // DBConnector supplies the name and version. SQLiteOpenHelper opens the file only on the
        // first get*Database call.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created, and again from onUpgrade.
        db.execSQL(CREATE_AD_SHOW_INFO);
        db.execSQL(CREATE_GLOBAL_CONTROL);
        db.execSQL(CREATE_FIREWORK_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade loses all stored show records. onCreate then recreates firework_show_info
        // empty and leaves the existing tables as they are.
        String sql = "drop table if exists " + TABLE_AD_SHOW_INFO;
        db.execSQL(sql);
        onCreate(db);
    }
}
