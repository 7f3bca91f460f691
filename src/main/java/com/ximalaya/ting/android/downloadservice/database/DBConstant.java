/*
 * Describes the SQLite track table "newtrack": its create statement, one string constant per
 * column name, and a map from each column name to a type code. Each row holds a track's text,
 * URLs, prices, download progress and status, and video download fields, plus copies of its
 * announcer and album fields, all in one flat row. The create statement, the column constants and
 * COLUMN_NAME_MAP each list the same columns independently. Adding or renaming a column therefore
 * means editing all three in step.
 */
package com.ximalaya.ting.android.downloadservice.database;

import java.util.HashMap;
import java.util.Map;

public class DBConstant {
	/**
	 * Type codes used as the values of COLUMN_NAME_MAP: TEXT is 0, INTEGER is 1, REAL is 2. Static
	 * fields initialize in the order they are written, so these must stay above COLUMN_NAME_MAP.
	 * If they were moved below it, every put would box the default 0 and all columns would read as
	 * TEXT. The fields are not final, and the map stores boxed copies, so reassigning one later
	 * leaves existing map entries unchanged.
	 */
	public static int TEXT = 0;
	public static int INTEGER = 1;
	public static int REAL = 2;
	
	
	/**
	 * Column names and types here are literals and do not reference the constants below, so a
	 * rename must be made in both places. "if not exists" makes the statement do nothing on an
	 * existing table, so columns appended here appear only in tables created fresh by it. id is
	 * the autoincrement key and is the only column left out of COLUMN_NAME_MAP. free is the only
	 * column that defaults to 1. Columns with no default read as NULL when an insert omits them.
	 */
	public static final String CREATE_TRACK_TABLE = "create table  if not exists newtrack(id integer primary key autoincrement ," +
			"tracktitle text, tracktags text, trackintro text, starttime text, sequenceid text, radiorate64tsurl text, " +
			"trackcoverurllarge text, trackcoverurlmiddle text, trackcoverurlsmall text, radiorate64aacurl text, radiorate24tsurl text, " +
			"radiorate24aacurl text, radioname text, playurl64m4a text, playurl64 text, playurl32 text, downloadurl text, downloadedsavefilepath text, " +
			"playurl24m4a text, playsize64m4a text, endtime text, playsize24m4a text, playpathhq text, updatedat integer, uid integer default 0, " +
			"scheduleid integer, createdat integer, discountedprice real default 0, downloadcreated integer default 0, radioid integer, " +
			"programid integer, price real default 0, downloadsize integer, downloadtime integer, downloadedsize integer, playsource integer, " +
			"downloadstatus integer, duration integer, playsize64 integer, pricetypeenum integer, playsize32 integer, protocolversion integer default 0, " +
			"favoritecount integer, free integer default 1, downloadcount integer, playcount integer, orderpositon integer, orderpositioninalbum integer default 0, commentcount integer, " +
			"ordernum integer, chargefilesize integer default 0, source integer, ispaid integer default 0, blocknum integer default 0, " +
			"blockindex integer default 0, authorized integer default 0, islike integer, isautopaused integer, lastplayedmills integer, dataid integer," +
			"avatarurl text,nickname text, followercount integer, announcerid integer, verified integer, " +
			"albumtitle text, albumcoverurllarge text, albumcoverurlmiddle text, albumcoverurlsmall text," +
			"albumid integer, uptodatetime integer, serializestatus integer, track_quality_level integer default 0, " +
			"download_quality_level integer default 0, highest_quality_level integer default 0, video_download_url text, " +
			"video_downloaded_save_path text, video_download_size integer default 0, video_downloaded_size integer default 0, authorized_type integer default 0, " +
			"video_download_status integer default 0, vip_free_type integer default 0, is_vip_free integer default 0, album_subscript text, is_anti_leech integer default 0, video_quality_level integer default 0, " +
			"decouplestatus integer default 0, ximi_authorized integer default 0, user_vip integer default 0, authorized_source integer default 0, category_id integer default 0, is_podcast_album integer default 0)";


	/**
	 * Must equal the table name written inside CREATE_TRACK_TABLE, because the statement spells it
	 * out rather than using this constant.
	 */
	public static final String TRACK_TABLE_NAME = "newtrack";

	/**
	 * Names of other tables. Neither the create statement nor the map in this class refers to
	 * them.
	 */
	public static final String OLD_TRACK_TABLE_NAME = "track";
	public static final String ALBUM_TABLE_NAME = "subordinatedalbum";
	public static final String RECORD_TABLE_NAME = "recordingmodel";
	public static final String ANNOUNCER_TABLE_NAME = "announcer";

	public static final String TRACK_TITLE = "tracktitle";
	public static final String TRACK_TAGS = "tracktags";
	public static final String TRACK_INTRO = "trackintro";
	public static final String START_TIME = "starttime";
	public static final String SEQUENCEID = "sequenceid";
	public static final String RADIO_RATE64_TS_URL = "radiorate64tsurl";
	public static final String TRACK_COVER_URL_LARGE = "trackcoverurllarge";
	public static final String TRACK_COVER_URL_MIDDLE = "trackcoverurlmiddle";
	public static final String TRACK_COVER_URL_SMALL = "trackcoverurlsmall";
	public static final String RADIO_RATE64_AAC_URL = "radiorate64aacurl";
	public static final String RADIO_RATE24_TS_URL = "radiorate24tsurl";
	public static final String RADIO_RATE24_AAC_URL = "radiorate24aacurl";
	public static final String RADIO_NAME = "radioname";
	public static final String PLAY_URL_64M4A = "playurl64m4a";
	public static final String PLAY_URL_64 = "playurl64";
	public static final String PLAY_URL_32 = "playurl32";
	public static final String DOWNLOAD_URL = "downloadurl";

	/**
	 * The value must match the text in CREATE_TRACK_TABLE exactly, whatever the constant's own
	 * spelling.
	 */
	public static final String DOWNLOADED_SAVE_FILE_PATE = "downloadedsavefilepath";
	public static final String PLAY_URL_24M4A = "playurl24m4a";
	/**
	 * Declared as a text column in the schema, unlike playsize64 and playsize32, which are
	 * integers. Readers must parse it as a string.
	 */
	public static final String PLAY_SIZE_64M4A = "playsize64m4a";
	public static final String END_TIME = "endtime";
	public static final String PLAY_SIZE_24M4A = "playsize24m4a";
	public static final String PLAY_PATHHQ = "playpathhq";
	public static final String UPDATEDAT = "updatedat";

    public static final String UID = "uid";
    public static final String SCHEDULEID = "scheduleid";
    public static final String CREATEDAT = "createdat";
    public static final String DISCOUNTED_PRICE = "discountedprice";
    public static final String DOWNLOAD_CREATED = "downloadcreated";
    public static final String RADIOID = "radioid";
    public static final String PROGRAMID = "programid";
    public static final String PRICE = "price";
    public static final String DOWNLOADSIZE = "downloadsize";
    public static final String DOWNLOADTIME = "downloadtime";
    public static final String DOWNLOADED_SIZE = "downloadedsize";
    public static final String PLAY_SOURCE = "playsource";
    public static final String DOWNLOAD_STATUS = "downloadstatus";
    public static final String DURATION = "duration";
    public static final String PLAY_SIZE64 = "playsize64";
    public static final String PRICE_TYPE_ENUM = "pricetypeenum";
    public static final String PLAY_SIZE32 = "playsize32";
    /**
     * Defaults to 0 in the schema, so rows inserted without it report protocol version 0.
     */
    public static final String PROTOCOL_VERSION = "protocolversion";
    public static final String FAVORITE_COUNT = "favoritecount";
    public static final String FREE = "free";
    public static final String DOWNLOAD_COUNT = "downloadcount";
    public static final String PLAY_COUNT = "playcount";
    /**
     * The value matches the column as spelled in CREATE_TRACK_TABLE. The string and the schema
     * text must change together, or queries using this constant will name a column that does not
     * exist.
     */
    public static final String ORDER_POSITION = "orderpositon";
    public static final String ORDER_POSITION_IN_ALBUM = "orderpositioninalbum";
    public static final String COMMENT_COUNT = "commentcount";
    public static final String ORDERNUM = "ordernum";
    public static final String CHARGE_FILE_SIZE = "chargefilesize";
    public static final String SOURCE = "source";
    public static final String ISPAID = "ispaid";
    public static final String BLOCK_NUM = "blocknum";
    public static final String BLOCK_INDEX = "blockindex";
    public static final String AUTHORIZED = "authorized";
    public static final String AUTHORIZED_TYPE = "authorized_type";
    public static final String AUTHORIZED_SOURCE = "authorized_source";
    public static final String ISLIKE = "islike";
    public static final String ISAUTOPAUSED = "isautopaused";
    public static final String LAST_PLAYED_MILLS = "lastplayedmills";
    public static final String DATAID = "dataid";
    /**
     * Column names containing underscores follow the same rule as the rest: each string must match
     * the schema literal.
     */
    public static final String CATEGORY_ID = "category_id";

    public static final String IS_PODCAST_ALBUM = "is_podcast_album";

    /**announcer**/
    public static final String AVATARURL = "avatarurl";
    /**
     * Announcer fields are stored as columns of the same newtrack row, not in
     * ANNOUNCER_TABLE_NAME. Each track row therefore carries its own copy of them.
     */
    public static final String NICKNAME = "nickname";
    public static final String FOLLOWER_COUNT = "followercount";
    public static final String ANNOUNCERID = "announcerid";
    public static final String VERIFIED = "verified";

    /**album**/
    public static final String ALBUM_TITLE = "albumtitle";
    /**
     * Album fields are likewise flattened into the track row. albumid is an integer column with no
     * default.
     */
    public static final String ALBUM_COVERURL_LARGE = "albumcoverurllarge";
    public static final String ALBUM_COVERURL_MIDDLE = "albumcoverurlmiddle";
    public static final String ALBUM_COVERURL_SMALL = "albumcoverurlsmall";
    public static final String ALBUMID = "albumid";
    public static final String UPTODATE_TIME = "uptodatetime";
    public static final String SERIALIZE_STATUS = "serializestatus";

    /**
     * All three quality levels default to 0 in the schema.
     */
    public static final String TRACK_QUALITY_LEVEL = "track_quality_level";
    public static final String HIGHEST_QUALITY_LEVEL = "highest_quality_level";
    public static final String DOWNLOAD_QUALITY_LEVEL = "download_quality_level";
    //video
    public static final String VIDEO_DOWNLOAD_URL = "video_download_url";
    /**
     * The two video size columns and the video status column default to 0. A row inserted without
     * video data therefore reads as having no video progress rather than NULL.
     */
    public static final String VIDEO_DOWNLOADED_SAVE_FILE_PATH = "video_downloaded_save_path";
    public static final String VIDEO_DOWNLOAD_SIZE = "video_download_size";
    public static final String VIDEO_DOWNLOADED_SIZE = "video_downloaded_size";
    public static final String VIDEO_DOWNLOAD_STATUE = "video_download_status";
    public static final String VIP_FREE_TYPE = "vip_free_type";
    public static final String IS_VIP_FREE = "is_vip_free";
    public static final String ALBUM_SUBSCRIPT = "album_subscript";
    public static final String IS_ANTI_LEECH = "is_anti_leech";
    public static final String VIDEO_QUALITY_LEVEL = "video_quality_level";

    /**
     * These three columns default to 0 in the schema.
     */
    public static final String DECOUPLESTATUS = "decouplestatus";
    public static final String XIMI_AUTHORIZED = "ximi_authorized";
    public static final String USER_VIP = "user_vip";

    /**
     * Maps each column name to its type code and has one entry for every column in
     * CREATE_TRACK_TABLE except id. For example, PRICE maps to REAL (2) and TRACK_TITLE to TEXT
     * (0). It is built as an anonymous HashMap subclass whose instance initializer runs the puts
     * once, when the class initializes. Iteration order follows hashing, not the order of the
     * puts, so callers looping over it get no fixed column order.
     */
    public static Map<String, Integer> COLUMN_NAME_MAP = new HashMap<String, Integer>(){
		{
			put(TRACK_TITLE, TEXT);
			put(TRACK_TAGS, TEXT);
			put(TRACK_INTRO, TEXT);
			put(START_TIME, TEXT);
			put(SEQUENCEID, TEXT);
			put(RADIO_RATE64_TS_URL, TEXT);
			put(TRACK_COVER_URL_LARGE, TEXT);
			put(TRACK_COVER_URL_MIDDLE, TEXT);
			put(TRACK_COVER_URL_SMALL, TEXT);
			put(RADIO_RATE64_AAC_URL, TEXT);
			put(RADIO_RATE24_TS_URL, TEXT);
			put(RADIO_RATE24_AAC_URL, TEXT);
			put(RADIO_NAME, TEXT);
			put(PLAY_URL_64M4A, TEXT);
			put(PLAY_URL_64, TEXT);
			put(PLAY_URL_32, TEXT);
			put(DOWNLOAD_URL, TEXT);
			put(DOWNLOADED_SAVE_FILE_PATE, TEXT);
			put(PLAY_URL_24M4A, TEXT);
			// Mapped to TEXT because the schema declares playsize64m4a as text. The code must
			// agree with the schema type, not with the name.
			put(PLAY_SIZE_64M4A, TEXT);
			put(END_TIME, TEXT);
			put(PLAY_SIZE_24M4A, TEXT);
			put(PLAY_PATHHQ, TEXT);
			put(UPDATEDAT, INTEGER);
			put(UID, INTEGER);
			put(SCHEDULEID, INTEGER);
			put(CREATEDAT, INTEGER);
			// DISCOUNTED_PRICE and PRICE are the only REAL entries, matching the two "real default
			// 0" columns in the schema.
			put(DISCOUNTED_PRICE, REAL);
			put(DOWNLOAD_CREATED, INTEGER);
			put(RADIOID, INTEGER);
			put(PROGRAMID, INTEGER);
			put(PRICE, REAL);
			put(DOWNLOADSIZE, INTEGER);
			put(DOWNLOADTIME, INTEGER);
			put(DOWNLOADED_SIZE, INTEGER);
			put(PLAY_SOURCE, INTEGER);
			put(DOWNLOAD_STATUS, INTEGER);
			put(DURATION, INTEGER);
			put(PLAY_SIZE64, INTEGER);
			put(PRICE_TYPE_ENUM, INTEGER);
			put(PLAY_SIZE32, INTEGER);
			put(PROTOCOL_VERSION, INTEGER);
			put(FAVORITE_COUNT, INTEGER);
			// Mapped to INTEGER like the other flag-style columns, such as ISPAID and ISLIKE.
			put(FREE, INTEGER);
			put(DOWNLOAD_COUNT, INTEGER);
			put(PLAY_COUNT, INTEGER);
			put(ORDER_POSITION, INTEGER);
			put(ORDER_POSITION_IN_ALBUM, INTEGER);
			put(COMMENT_COUNT, INTEGER);
			put(ORDERNUM, INTEGER);
			put(CHARGE_FILE_SIZE, INTEGER);
			put(SOURCE, INTEGER);
			put(ISPAID, INTEGER);
			put(BLOCK_NUM, INTEGER);
			put(BLOCK_INDEX, INTEGER);
			put(AUTHORIZED, INTEGER);
			put(ISLIKE, INTEGER);
			put(ISAUTOPAUSED, INTEGER);
			put(LAST_PLAYED_MILLS, INTEGER);
			put(DATAID, INTEGER);
			put(AVATARURL, TEXT);
			put(NICKNAME, TEXT);
			put(FOLLOWER_COUNT, INTEGER);
			put(ANNOUNCERID, INTEGER);
			put(VERIFIED, INTEGER);
			put(ALBUM_TITLE, TEXT);
			put(ALBUM_COVERURL_LARGE, TEXT);
			put(ALBUM_COVERURL_MIDDLE, TEXT);
			put(ALBUM_COVERURL_SMALL, TEXT);
			put(ALBUMID, INTEGER);
			put(UPTODATE_TIME, INTEGER);
			put(SERIALIZE_STATUS, INTEGER);
			put(TRACK_QUALITY_LEVEL, INTEGER);
			put(HIGHEST_QUALITY_LEVEL, INTEGER);
			put(DOWNLOAD_QUALITY_LEVEL, INTEGER);
			put(VIDEO_DOWNLOAD_URL, TEXT);
			put(VIDEO_DOWNLOADED_SAVE_FILE_PATH, TEXT);
			put(VIDEO_DOWNLOAD_SIZE, INTEGER);
			put(VIDEO_DOWNLOADED_SIZE, INTEGER);
			put(VIDEO_DOWNLOAD_STATUE, INTEGER);
			// These later entries are not in schema order. Order does not matter here because
			// lookups go by key and a HashMap keeps no insertion order.
			put(AUTHORIZED_TYPE,INTEGER);
			put(VIP_FREE_TYPE,INTEGER);
			put(IS_VIP_FREE,INTEGER);
			put(ALBUM_SUBSCRIPT,TEXT);
			put(IS_ANTI_LEECH,INTEGER);
			put(VIDEO_QUALITY_LEVEL,INTEGER);
			put(DECOUPLESTATUS,INTEGER);
			put(XIMI_AUTHORIZED,INTEGER);
			put(USER_VIP,INTEGER);
			put(AUTHORIZED_SOURCE,INTEGER);
			put(CATEGORY_ID,INTEGER);
			// The last entry. A column added to CREATE_TRACK_TABLE without a matching put here has
			// no type code in the map.
			put(IS_PODCAST_ALBUM,INTEGER);
		}
    };
}
