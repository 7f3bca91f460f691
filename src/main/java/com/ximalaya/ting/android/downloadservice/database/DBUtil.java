/*
 * Converts download Tracks to and from rows of the track table and keeps that table's columns and
 * contents current. parseTrackToContentValues and createTrackFromDB nearly mirror each other: each
 * column written from a Track, its album or its announcer is read back with a matching getter,
 * booleans are stored as 1 or 0, and the podcast flag is written from the Track but restored onto
 * its album. The private cursor readers accept a column that is missing or NULL, which is what
 * lets createTrackFromDB read rows of the older table during migration. updateTableColumn adds
 * columns listed in DBConstant.COLUMN_NAME_MAP, and copyOldDbToNewDb moves old rows across in one
 * transaction.
 */
package com.ximalaya.ting.android.downloadservice.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps a download Track to the columns of the newtrack table and back, adds the columns an older
 * table lacks, and moves the rows of the old "track" table into newtrack.
 */
public class DBUtil {

    /** Puts the track (with its album and announcer) into the values, one column each. */
    public static void parseTrackToContentValues(Track track, ContentValues values) {
        // Either argument null leaves values untouched; otherwise each put overwrites any value
        // already under that key, so a reused ContentValues keeps only keys not written here.
        if (track == null || values == null) {
            return;
        }
        // Values go in as the Track's own types; createTrackFromDB must read each column back with
        // the matching getter, so a column added here needs a line there too.
        values.put(DBConstant.TRACK_TITLE, track.getTrackTitle());
        values.put(DBConstant.TRACK_TAGS, track.getTrackTags());
        values.put(DBConstant.TRACK_INTRO, track.getTrackIntro());
        values.put(DBConstant.START_TIME, track.getStartTime());
        values.put(DBConstant.SEQUENCEID, track.getSequenceId());
        values.put(DBConstant.RADIO_RATE64_TS_URL, track.getRadioRate64TsUrl());
        values.put(DBConstant.TRACK_COVER_URL_LARGE, track.getCoverUrlLarge());
        values.put(DBConstant.TRACK_COVER_URL_MIDDLE, track.getCoverUrlMiddle());
        values.put(DBConstant.TRACK_COVER_URL_SMALL, track.getCoverUrlSmall());
        values.put(DBConstant.RADIO_RATE64_AAC_URL, track.getRadioRate64AacUrl());
        values.put(DBConstant.RADIO_RATE24_TS_URL, track.getRadioRate24TsUrl());
        values.put(DBConstant.RADIO_RATE24_AAC_URL, track.getRadioRate24AacUrl());
        values.put(DBConstant.RADIO_NAME, track.getRadioName());
        values.put(DBConstant.PLAY_URL_64M4A, track.getPlayUrl64M4a());
        values.put(DBConstant.PLAY_URL_64, track.getPlayUrl64());
        values.put(DBConstant.PLAY_URL_32, track.getPlayUrl32());
        values.put(DBConstant.DOWNLOAD_URL, track.getDownloadUrl());
        values.put(DBConstant.DOWNLOADED_SAVE_FILE_PATE, track.getDownloadedSaveFilePath());
        values.put(DBConstant.PLAY_URL_24M4A, track.getPlayUrl24M4a());
        values.put(DBConstant.END_TIME, track.getEndTime());
        values.put(DBConstant.PLAY_PATHHQ, track.getPlayPathHq());
        values.put(DBConstant.UPDATEDAT, track.getUpdatedAt());
        values.put(DBConstant.UID, track.getUid());
        values.put(DBConstant.SCHEDULEID, track.getScheduleId());
        values.put(DBConstant.CREATEDAT, track.getCreatedAt());
        values.put(DBConstant.DISCOUNTED_PRICE, track.getDiscountedPrice());
        values.put(DBConstant.DOWNLOAD_CREATED, track.getDownloadCreated());
        values.put(DBConstant.RADIOID, track.getRadioId());
        values.put(DBConstant.PROGRAMID, track.getProgramId());
        values.put(DBConstant.PRICE, track.getPrice());
        values.put(DBConstant.DOWNLOADSIZE, track.getDownloadSize());
        values.put(DBConstant.DOWNLOADTIME, track.getDownloadTime());
        values.put(DBConstant.DOWNLOADED_SIZE, track.getDownloadedSize());
        values.put(DBConstant.PLAY_SOURCE, track.getPlaySource());
        values.put(DBConstant.DOWNLOAD_STATUS, track.getDownloadStatus());
        values.put(DBConstant.DURATION, track.getDuration());
        values.put(DBConstant.PRICE_TYPE_ENUM, track.getPriceTypeEnum());
        values.put(DBConstant.FAVORITE_COUNT, track.getFavoriteCount());
        // Booleans are stored as 1 or 0, and the reader turns any nonzero value back into true.
        values.put(DBConstant.FREE, track.isFree() ? 1 : 0);
        values.put(DBConstant.PLAY_COUNT, track.getPlayCount());
        // getOrderPositon is spelled as the Track API has it; its reader is setOrderPositon.
        values.put(DBConstant.ORDER_POSITION, track.getOrderPositon());
        values.put(DBConstant.ORDER_POSITION_IN_ALBUM, track.getOrderPositionInAlbum());
        values.put(DBConstant.COMMENT_COUNT, track.getCommentCount());
        values.put(DBConstant.ORDERNUM, track.getOrderNum());
        values.put(DBConstant.CHARGE_FILE_SIZE, track.getChargeFileSize());
        values.put(DBConstant.SOURCE, track.getSource());
        values.put(DBConstant.ISPAID, track.isPaid() ? 1 : 0);
        values.put(DBConstant.BLOCK_NUM, track.getBlockNum());
        values.put(DBConstant.BLOCK_INDEX, track.getBlockIndex());
        // Writes isAuthorizedOrigin, and the reader restores it through setAuthorized.
        values.put(DBConstant.AUTHORIZED, track.isAuthorizedOrigin() ? 1 : 0);
        values.put(DBConstant.ISLIKE, track.isLike() ? 1 : 0);
        values.put(DBConstant.ISAUTOPAUSED, track.isAutoPaused() ? 1 : 0);
        values.put(DBConstant.LAST_PLAYED_MILLS, track.getLastPlayedMills());
        values.put(DBConstant.DATAID, track.getDataId());
        values.put(DBConstant.TRACK_QUALITY_LEVEL, track.getTrackQualityLevel());
        values.put(DBConstant.HIGHEST_QUALITY_LEVEL, track.getHighestQualityLevel());
        values.put(DBConstant.DOWNLOAD_QUALITY_LEVEL, track.getDownloadQualityLevel());
        values.put(DBConstant.VIDEO_DOWNLOAD_URL, track.getVideoDownloadUrl());
        values.put(DBConstant.VIDEO_DOWNLOADED_SAVE_FILE_PATH, track.getDownloadedVideoSaveFilePath());
        values.put(DBConstant.VIDEO_DOWNLOAD_SIZE, track.getVideoDownloadSize());
        values.put(DBConstant.VIDEO_DOWNLOADED_SIZE, track.getVideoDownloadedSize());
        values.put(DBConstant.VIDEO_DOWNLOAD_STATUE, track.getVideoDownloadStatus());
        values.put(DBConstant.AUTHORIZED_TYPE, track.getAuthorizedType());
        values.put(DBConstant.VIP_FREE_TYPE, track.getVipFreeType());
        values.put(DBConstant.IS_VIP_FREE, track.isVipFree() ? 1 : 0);
        values.put(DBConstant.IS_ANTI_LEECH, track.isAntiLeech() ? 1 : 0);
        values.put(DBConstant.VIDEO_QUALITY_LEVEL, track.getVideoQualityLevel());
        values.put(DBConstant.DECOUPLESTATUS, track.getDecoupleStatus());
        values.put(DBConstant.XIMI_AUTHORIZED, track.isXimiAuthorized() ? 1 : 0);
        values.put(DBConstant.USER_VIP, track.isUserVip() ? 1 : 0);
        values.put(DBConstant.AUTHORIZED_SOURCE, track.getAuthorizedSource());
        values.put(DBConstant.CATEGORY_ID, track.getCategoryId());
        // Taken from the Track here but restored onto the SubordinatedAlbum by createTrackFromDB.
        values.put(DBConstant.IS_PODCAST_ALBUM, track.isPodcastAlbum() ? 1 : 0);
        // A null announcer or album leaves their columns out of values entirely: an insert then
        // gets the column defaults and an update keeps what the row already held.
        Announcer announcer = track.getAnnouncer();
        if (announcer != null) {
            values.put(DBConstant.AVATARURL, announcer.getAvatarUrl());
            values.put(DBConstant.NICKNAME, announcer.getNickname());
            values.put(DBConstant.ANNOUNCERID, announcer.getAnnouncerId());
            values.put(DBConstant.VERIFIED, announcer.isVerified() ? 1 : 0);
        }
        SubordinatedAlbum album = track.getAlbum();
        if (album != null) {
            values.put(DBConstant.ALBUM_TITLE, album.getAlbumTitle());
            values.put(DBConstant.ALBUM_COVERURL_LARGE, album.getCoverUrlLarge());
            values.put(DBConstant.ALBUM_COVERURL_MIDDLE, album.getCoverUrlMiddle());
            values.put(DBConstant.ALBUM_COVERURL_SMALL, album.getCoverUrlSmall());
            values.put(DBConstant.ALBUMID, album.getAlbumId());
            values.put(DBConstant.UPTODATE_TIME, album.getUptoDateTime());
            values.put(DBConstant.SERIALIZE_STATUS, album.getSerializeStatus());
            values.put(DBConstant.ALBUM_SUBSCRIPT, album.getAlbumSubscript());
        }
    }

    /** A track (kind "track", with album and announcer) from the cursor's current row. */
    public static Track createTrackFromDB(Cursor c) {
        // Builds a fresh Track from whatever row the cursor is on; this method neither moves nor
        // closes the cursor, so the caller does both.
        Track track = new Track();
        // Kind has no column, so every Track read here gets the fixed kind track.
        track.setKind("track");
        track.setTrackTitle(getString(c, DBConstant.TRACK_TITLE));
        track.setTrackTags(getString(c, DBConstant.TRACK_TAGS));
        track.setTrackIntro(getString(c, DBConstant.TRACK_INTRO));
        track.setStartTime(getString(c, DBConstant.START_TIME));
        track.setSequenceId(getString(c, DBConstant.SEQUENCEID));
        track.setRadioRate64TsUrl(getString(c, DBConstant.RADIO_RATE64_TS_URL));
        track.setCoverUrlLarge(getString(c, DBConstant.TRACK_COVER_URL_LARGE));
        track.setCoverUrlMiddle(getString(c, DBConstant.TRACK_COVER_URL_MIDDLE));
        track.setCoverUrlSmall(getString(c, DBConstant.TRACK_COVER_URL_SMALL));
        track.setRadioRate64AacUrl(getString(c, DBConstant.RADIO_RATE64_AAC_URL));
        track.setRadioRate24TsUrl(getString(c, DBConstant.RADIO_RATE24_TS_URL));
        track.setRadioRate24AacUrl(getString(c, DBConstant.RADIO_RATE24_AAC_URL));
        track.setRadioName(getString(c, DBConstant.RADIO_NAME));
        track.setPlayUrl64M4a(getString(c, DBConstant.PLAY_URL_64M4A));
        track.setPlayUrl64(getString(c, DBConstant.PLAY_URL_64));
        track.setPlayUrl32(getString(c, DBConstant.PLAY_URL_32));
        track.setDownloadUrl(getString(c, DBConstant.DOWNLOAD_URL));
        track.setDownloadedSaveFilePath(getString(c, DBConstant.DOWNLOADED_SAVE_FILE_PATE));
        track.setPlayUrl24M4a(getString(c, DBConstant.PLAY_URL_24M4A));
        track.setEndTime(getString(c, DBConstant.END_TIME));
        track.setPlayPathHq(getString(c, DBConstant.PLAY_PATHHQ));
        // Numeric columns that are missing or NULL come back as 0 through the helpers, so a row
        // from an older table yields 0 rather than failing.
        track.setUpdatedAt(getLong(c, DBConstant.UPDATEDAT));
        track.setUid(getLong(c, DBConstant.UID));
        track.setScheduleId(getLong(c, DBConstant.SCHEDULEID));
        track.setCreatedAt(getLong(c, DBConstant.CREATEDAT));
        track.setDiscountedPrice(getDouble(c, DBConstant.DISCOUNTED_PRICE));
        track.setDownloadCreated(getLong(c, DBConstant.DOWNLOAD_CREATED));
        track.setRadioId(getLong(c, DBConstant.RADIOID));
        track.setProgramId(getLong(c, DBConstant.PROGRAMID));
        track.setPrice(getDouble(c, DBConstant.PRICE));
        track.setDownloadSize(getLong(c, DBConstant.DOWNLOADSIZE));
        track.setDownloadTime(getLong(c, DBConstant.DOWNLOADTIME));
        track.setDownloadedSize(getLong(c, DBConstant.DOWNLOADED_SIZE));
        track.setPlaySource(getInt(c, DBConstant.PLAY_SOURCE, 0));
        track.setDownloadStatus(getInt(c, DBConstant.DOWNLOAD_STATUS, 0));
        track.setDuration(getInt(c, DBConstant.DURATION, 0));
        track.setPriceTypeEnum(getInt(c, DBConstant.PRICE_TYPE_ENUM, 0));
        track.setFavoriteCount(getInt(c, DBConstant.FAVORITE_COUNT, 0));
        track.setFree(getInt(c, DBConstant.FREE, 0) != 0);
        track.setPlayCount(getInt(c, DBConstant.PLAY_COUNT, 0));
        track.setOrderPositon(getInt(c, DBConstant.ORDER_POSITION, 0));
        track.setOrderPositionInAlbum(getInt(c, DBConstant.ORDER_POSITION_IN_ALBUM, 0));
        track.setCommentCount(getInt(c, DBConstant.COMMENT_COUNT, 0));
        track.setOrderNum(getInt(c, DBConstant.ORDERNUM, 0));
        track.setChargeFileSize(getLong(c, DBConstant.CHARGE_FILE_SIZE));
        track.setSource(getInt(c, DBConstant.SOURCE, 0));
        track.setPaid(getInt(c, DBConstant.ISPAID, 0) != 0);
        track.setBlockNum(getInt(c, DBConstant.BLOCK_NUM, 0));
        track.setBlockIndex(getInt(c, DBConstant.BLOCK_INDEX, 0));
        track.setAuthorized(getInt(c, DBConstant.AUTHORIZED, 0) != 0);
        track.setLike(getInt(c, DBConstant.ISLIKE, 0) != 0);
        track.setAutoPaused(getInt(c, DBConstant.ISAUTOPAUSED, 0) != 0);
        track.setLastPlayedMills(getInt(c, DBConstant.LAST_PLAYED_MILLS, 0));
        track.setDataId(getLong(c, DBConstant.DATAID));
        track.setTrackQualityLevel(getInt(c, DBConstant.TRACK_QUALITY_LEVEL, 0));
        track.setHighestQualityLevel(getInt(c, DBConstant.HIGHEST_QUALITY_LEVEL, 0));
        track.setDownloadQualityLevel(getInt(c, DBConstant.DOWNLOAD_QUALITY_LEVEL, 0));
        track.setVideoDownloadUrl(getString(c, DBConstant.VIDEO_DOWNLOAD_URL));
        track.setDownloadedVideoSaveFilePath(getString(c, DBConstant.VIDEO_DOWNLOADED_SAVE_FILE_PATH));
        track.setVideoDownloadSize(getLong(c, DBConstant.VIDEO_DOWNLOAD_SIZE));
        track.setVideoDownloadedSize(getLong(c, DBConstant.VIDEO_DOWNLOADED_SIZE));
        track.setVideoDownloadStatus(getInt(c, DBConstant.VIDEO_DOWNLOAD_STATUE, 0));
        track.setAuthorizedType(getInt(c, DBConstant.AUTHORIZED_TYPE, 0));
        track.setVipFreeType(getInt(c, DBConstant.VIP_FREE_TYPE, 0));
        track.setVipFree(getInt(c, DBConstant.IS_VIP_FREE, 0) != 0);
        track.setAntiLeech(getInt(c, DBConstant.IS_ANTI_LEECH, 0) != 0);
        track.setVideoQualityLevel(getInt(c, DBConstant.VIDEO_QUALITY_LEVEL, 0));
        track.setDecoupleStatus(getInt(c, DBConstant.DECOUPLESTATUS, 0));
        track.setXimiAuthorized(getInt(c, DBConstant.XIMI_AUTHORIZED, 0) != 0);
        track.setUserVip(getInt(c, DBConstant.USER_VIP, 0) != 0);
        track.setAuthorizedSource(getInt(c, DBConstant.AUTHORIZED_SOURCE, 0));
        track.setCategoryId(getInt(c, DBConstant.CATEGORY_ID, 0));
        // Announcer and album are created even when all their columns are NULL, so a Track read
        // here never has a null announcer or album, unlike the null checks on the write side.
        Announcer announcer = new Announcer();
        announcer.setAvatarUrl(getString(c, DBConstant.AVATARURL));
        announcer.setNickname(getString(c, DBConstant.NICKNAME));
        announcer.setAnnouncerId(getLong(c, DBConstant.ANNOUNCERID));
        announcer.setVerified(getInt(c, DBConstant.VERIFIED, 0) != 0);
        track.setAnnouncer(announcer);
        SubordinatedAlbum album = new SubordinatedAlbum();
        album.setAlbumTitle(getString(c, DBConstant.ALBUM_TITLE));
        album.setCoverUrlLarge(getString(c, DBConstant.ALBUM_COVERURL_LARGE));
        album.setCoverUrlMiddle(getString(c, DBConstant.ALBUM_COVERURL_MIDDLE));
        album.setCoverUrlSmall(getString(c, DBConstant.ALBUM_COVERURL_SMALL));
        album.setAlbumId(getLong(c, DBConstant.ALBUMID));
        album.setUptoDateTime(getLong(c, DBConstant.UPTODATE_TIME));
        album.setSerializeStatus(getInt(c, DBConstant.SERIALIZE_STATUS, 0));
        album.setAlbumSubscript(getString(c, DBConstant.ALBUM_SUBSCRIPT));
        album.setIsPodcastAlbum(getInt(c, DBConstant.IS_PODCAST_ALBUM, 0) != 0);
        track.setAlbum(album);
        return track;
    }

    /**
     * getColumnIndex gives -1 for a column the table lacks; both that and SQL NULL give null
     * instead of throwing, which lets the same reader serve the old and new tables.
     */
    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 && !c.isNull(index) ? c.getString(index) : null;
    }

    /**
     * The long and double readers fall back to 0 the same way for a missing column or NULL.
     */
    private static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 && !c.isNull(index) ? c.getLong(index) : 0L;
    }

    /**
     * Takes the fallback as a parameter, though every caller in this class passes 0.
     */
    private static int getInt(Cursor c, String column, int def) {
        int index = c.getColumnIndex(column);
        return index >= 0 && !c.isNull(index) ? c.getInt(index) : def;
    }

    private static double getDouble(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 && !c.isNull(index) ? c.getDouble(index) : 0d;
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<>();
        Cursor c = null;
        try {
            // The table name is joined into the SQL because SQLite cannot bind an identifier as a
            // parameter; here it comes from DBConstant.
            c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            int nameIndex = c.getColumnIndex("name");
            // moveToNext starts before the first row, so the loop visits each column's row once.
            while (c.moveToNext()) {
                columns.add(c.getString(nameIndex));
            }
        } finally {
            // The finally closes the cursor even when reading a row throws.
            if (c != null) {
                c.close();
            }
        }
        return columns;
    }

    /** Adds to newtrack each column of DBConstant.COLUMN_NAME_MAP it lacks (an older table). */
    public static void updateTableColumn(SQLiteDatabase db) {
        // Each run only adds: an existing column keeps its type, and a run with nothing missing
        // executes no SQL.
        Set<String> existing = columnsOf(db, DBConstant.TRACK_TABLE_NAME);
        for (Map.Entry<String, Integer> entry : DBConstant.COLUMN_NAME_MAP.entrySet()) {
            if (existing.contains(entry.getKey())) {
                continue;
            }
            String type;
            // TEXT gets no default, so rows already in the table hold NULL and read back as null;
            // REAL and every other type default to 0, so those rows read 0. For example a missing
            // integer column X becomes alter table with add column X integer default 0.
            if (entry.getValue() == DBConstant.TEXT) {
                type = "text";
            } else if (entry.getValue() == DBConstant.REAL) {
                type = "real default 0";
            } else {
                type = "integer default 0";
            }
            // column names and types come from DBConstant, not from input
            db.execSQL("alter table " + DBConstant.TRACK_TABLE_NAME + " add column " + entry.getKey() + " " + type);
        }
    }

    /**
     * Moves the rows of the old "track" table into newtrack (those not there yet), adds them to
     * the list read, and drops the old table.
     */
    public static void copyOldDbToNewDb(SQLiteDatabase database, List<Track> list) {
        // A null database or list returns at once with nothing migrated.
        if (database == null || list == null) {
            return;
        }
        // Asks sqlite_master whether the old table exists, binding its name as a parameter; any
        // row means it does.
        Cursor exists = database.rawQuery("select name from sqlite_master where type = 'table' and name = ?",
                new String[]{DBConstant.OLD_TRACK_TABLE_NAME});
        boolean hasOld;
        try {
            hasOld = exists.moveToFirst();
        } finally {
            exists.close();
        }
        // Without the old table nothing changes and list stays as given.
        if (!hasOld) {
            return;
        }
        // Seeds the ids already in list so old rows with those dataIds are not inserted a second
        // time.
        Set<Long> known = new HashSet<>();
        for (Track track : list) {
            known.add(track.getDataId());
        }
        // One transaction covers every insert and the drop: if anything throws,
        // setTransactionSuccessful is never reached and endTransaction rolls all of it back,
        // leaving the old table in place, though tracks already appended to list stay there.
        database.beginTransaction();
        Cursor c = null;
        try {
            // Reads all columns of every old row; columns the old table lacks come back as null or
            // 0 through the helpers.
            c = database.query(DBConstant.OLD_TRACK_TABLE_NAME, null, null, null, null, null, null);
            while (c.moveToNext()) {
                Track track = createTrackFromDB(c);
                // Skips ids of 0 or less and repeats: Set.add returns false for an id seen before,
                // which also drops duplicates inside the old table. With list ids {5} and old rows
                // 5, 7, 7, 0, only the first 7 is inserted and appended.
                if (track.getDataId() <= 0 || !known.add(track.getDataId())) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // Round-trips the row through a Track so each value lands in the new table's
                // column of the same name.
                parseTrackToContentValues(track, values);
                database.insert(DBConstant.TRACK_TABLE_NAME, null, values);
                // The caller's list thus also holds the tracks migrated from the old table, after
                // those it already had.
                list.add(track);
            }
            // Rows skipped above are not copied anywhere and go with the table.
            database.execSQL("drop table if exists " + DBConstant.OLD_TRACK_TABLE_NAME);
            database.setTransactionSuccessful();
        } finally {
            if (c != null) {
                c.close();
            }
            // Ends the transaction in finally, so it is closed whether it commits or rolls back.
            database.endTransaction();
        }
    }

    /** Reports a database event to the stats server. */
    public static void upXdcsLog(String type, String message) {
        // With no IXdcsPost registered the lookup gives null and the event is dropped without
        // error.
        IXdcsPost post = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (post != null) {
            post.statErrorToXDCS(type, message);
        }
    }
}
