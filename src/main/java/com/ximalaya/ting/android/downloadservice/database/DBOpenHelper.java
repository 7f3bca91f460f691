/*
 * Opens and maintains the SQLite database that holds the newtrack table of download track records.
 * Every instance is given an XmDatabaseErrorHandler, so corruption is handled by deleting the
 * files and recovering. onCreate builds the table on a fresh database. onUpgrade creates the table
 * when it is missing on databases older than DBConnector.DBUPdataVersion, then always runs
 * DBUtil.updateTableColumn. Failures on both paths are rethrown to the caller that opened the
 * database, and upgrade failures are also reported to the XDCS service when one is registered.
 */
package com.ximalaya.ting.android.downloadservice.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Locale;

public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Held for the helper's whole lifetime and handed out through getContext.
     */
    private Context context;

    /**
     * Package-private, so only code in this package creates the helper; the error handler is fixed
     * here for every instance.
     */
    DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version, new XmDatabaseErrorHandler());
        this.context = context;
    }

    /**
     * Passes a null cursor factory, so queries use the default cursor.
     */
    DBOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Logger.d("DatabaseUtils", "DBOpenHelper oncreate");
        try {
            // Lowercasing with Locale.US keeps the statement unchanged under locales whose case
            // rules differ, such as Turkish dotted and dotless i. Because of "if not exists",
            // running it where newtrack already exists does nothing.
            db.execSQL("create table  if not exists newtrack(id integer primary key autoincrement ,tracktitle text, tracktags text, trackintro text, starttime text, sequenceid text, radiorate64tsurl text, trackcoverurllarge text, trackcoverurlmiddle text, trackcoverurlsmall text, radiorate64aacurl text, radiorate24tsurl text, radiorate24aacurl text, radioname text, playurl64m4a text, playurl64 text, playurl32 text, downloadurl text, downloadedsavefilepath text, playurl24m4a text, playsize64m4a text, endtime text, playsize24m4a text, playpathhq text, updatedat integer, uid integer default 0, scheduleid integer, createdat integer, discountedprice real default 0, downloadcreated integer default 0, radioid integer, programid integer, price real default 0, downloadsize integer, downloadtime integer, downloadedsize integer, playsource integer, downloadstatus integer, duration integer, playsize64 integer, pricetypeenum integer, playsize32 integer, protocolversion integer default 0, favoritecount integer, free integer default 1, downloadcount integer, playcount integer, orderpositon integer, orderpositioninalbum integer default 0, commentcount integer, ordernum integer, chargefilesize integer default 0, source integer, ispaid integer default 0, blocknum integer default 0, blockindex integer default 0, authorized integer default 0, islike integer, isautopaused integer, lastplayedmills integer, dataid integer,avatarurl text,nickname text, followercount integer, announcerid integer, verified integer, albumtitle text, albumcoverurllarge text, albumcoverurlmiddle text, albumcoverurlsmall text,albumid integer, uptodatetime integer, serializestatus integer, track_quality_level integer default 0, download_quality_level integer default 0, highest_quality_level integer default 0, video_download_url text, video_downloaded_save_path text, video_download_size integer default 0, video_downloaded_size integer default 0, authorized_type integer default 0, video_download_status integer default 0, vip_free_type integer default 0, is_vip_free integer default 0, album_subscript text, is_anti_leech integer default 0, video_quality_level integer default 0, decouplestatus integer default 0, ximi_authorized integer default 0, user_vip integer default 0, authorized_source integer default 0, category_id integer default 0, is_podcast_album integer default 0)"
                    .toLowerCase(Locale.US));
        } catch (SQLException e) {
            // Rethrown unchanged, so a creation failure reaches whoever triggered the database
            // open.
            throw e;
        }
    }


    @Override
    public void onBeforeDelete(SQLiteDatabase db) {
        // The service is looked up on every call; when none is registered nothing is reported.
        IXdcsPost iXdcsService = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (iXdcsService != null) {
            db.getPath();
            db.getAttachedDbs().toString();
            // Only the schema version goes into the report.
            iXdcsService.statErrorToXDCS("DatabaseUtils", "DBOpenHelper delete database:" + db.getVersion());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("DatabaseUtils", "DBOpenHelper onUpgrade,oldVersion=" + oldVersion + ",newVersion=" +
                newVersion);
        // Looked up once before the create step so the failure branch below can report through it.
        IXdcsPost iXdcsService = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        // The comparison is strictly less-than, so a database already at DBUPdataVersion skips
        // straight to the column update.
        if (oldVersion < DBConnector.DBUPdataVersion) {
            try {
                // Same statement as onCreate. An existing newtrack table is left as it is, with
                // its old column set, so columns added later depend on the updateTableColumn call
                // below.
                db.execSQL("create table  if not exists newtrack(id integer primary key autoincrement ,tracktitle text, tracktags text, trackintro text, starttime text, sequenceid text, radiorate64tsurl text, trackcoverurllarge text, trackcoverurlmiddle text, trackcoverurlsmall text, radiorate64aacurl text, radiorate24tsurl text, radiorate24aacurl text, radioname text, playurl64m4a text, playurl64 text, playurl32 text, downloadurl text, downloadedsavefilepath text, playurl24m4a text, playsize64m4a text, endtime text, playsize24m4a text, playpathhq text, updatedat integer, uid integer default 0, scheduleid integer, createdat integer, discountedprice real default 0, downloadcreated integer default 0, radioid integer, programid integer, price real default 0, downloadsize integer, downloadtime integer, downloadedsize integer, playsource integer, downloadstatus integer, duration integer, playsize64 integer, pricetypeenum integer, playsize32 integer, protocolversion integer default 0, favoritecount integer, free integer default 1, downloadcount integer, playcount integer, orderpositon integer, orderpositioninalbum integer default 0, commentcount integer, ordernum integer, chargefilesize integer default 0, source integer, ispaid integer default 0, blocknum integer default 0, blockindex integer default 0, authorized integer default 0, islike integer, isautopaused integer, lastplayedmills integer, dataid integer,avatarurl text,nickname text, followercount integer, announcerid integer, verified integer, albumtitle text, albumcoverurllarge text, albumcoverurlmiddle text, albumcoverurlsmall text,albumid integer, uptodatetime integer, serializestatus integer, track_quality_level integer default 0, download_quality_level integer default 0, highest_quality_level integer default 0, video_download_url text, video_downloaded_save_path text, video_download_size integer default 0, video_downloaded_size integer default 0, authorized_type integer default 0, video_download_status integer default 0, vip_free_type integer default 0, is_vip_free integer default 0, album_subscript text, is_anti_leech integer default 0, video_quality_level integer default 0, decouplestatus integer default 0, ximi_authorized integer default 0, user_vip integer default 0, authorized_source integer default 0, category_id integer default 0, is_podcast_album integer default 0)"
                        .toLowerCase(Locale.US));
            } catch (SQLException e) {
                Logger.d("DatabaseUtils", "DBOpenHelper onUpgrade exception:" + e.toString());
                if (iXdcsService != null) {
                    iXdcsService.statErrorToXDCS("DatabaseUtils", "DBOpenHelper onUpgrade exception:" + e.toString());
                }
                // Rethrown after logging and reporting, so the upgrade stops here and
                // updateTableColumn is not reached.
                throw e;
            }
        }

        try {
            Logger.i("DatabaseUtils", "onUpgrade:updateTableColumn:begin");
            // Runs on every upgrade whatever oldVersion is; for older databases it runs after the
            // table is ensured to exist.
            DBUtil.updateTableColumn(db);
        } catch (Exception e) {
            // Rethrown unchanged so the failure aborts the upgrade.
            throw e;
        }
    }

    public Context getContext() {
        return context;
    }
}
