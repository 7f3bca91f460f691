/*
 * Keeps comment drafts in a local SQLite table with one row per track id. Callers must call open
 * before insert, query, update or delete, because those methods use the database field that open
 * sets and close clears. CommentDraft handles the conversion between rows and objects in both
 * directions.
 */
package com.ximalaya.ting.android.host.manager.comment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 评论草稿箱数据库帮助类
 */
public class CommentDraftHelper extends SQLiteOpenHelper {

    private static final String TAG = "CommentDraftHelper";
    public static final String DB_NAME = "comment_database.db";
    public static final String TABLE_NAME = "comment_draft";
    public static final int VERSION = 1;
    /**
     * track_id is the primary key, so the table holds at most one draft per track; a second draft
     * for a track has to be written with update, not insert.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + " (track_id integer primary key, content text);";
    private SQLiteDatabase database;

    public CommentDraftHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // This runs only when VERSION is raised above the version already stored on the device. It
        // discards every saved draft by dropping the table.
        sqLiteDatabase.execSQL("DROP TABLE " + TABLE_NAME);
    }

    public void open() {
        // Reuses the handle that is already open, so calling open more than once does not open the
        // database again.
        if (database == null) {
            database = getWritableDatabase();
        }
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public void insert(CommentDraft draft) {
        Logger.i(TAG, "插入: " + draft.getContent());
        ContentValues values = CommentDraft.bean2ContentValues(draft);
        database.insert(CommentDraftHelper.TABLE_NAME, null, values);
    }

    public CommentDraft query(long trackId) {
        CommentDraft draft;
        // The track id is passed as a bound argument, and because track_id is the primary key at
        // most one row matches.
        Cursor cursor = database.query(CommentDraftHelper.TABLE_NAME, null, CommentDraft.TRACK_ID + "=?", new String[]{String.valueOf(trackId)}, null, null, null);
        draft = CommentDraft.cursor2Bean(cursor);
        if (draft != null)
            Logger.i(TAG, "请求: " + draft.getContent());
        // The cursor is closed here because cursor2Bean leaves it open after reading.
        if (cursor != null) {
            cursor.close();
        }
        return draft;
    }

    public void update(CommentDraft draft) {
        Logger.i(TAG, "更新: " + draft.getContent());
        ContentValues values = CommentDraft.bean2ContentValues(draft);
        // Overwrites both columns of the row whose track_id equals the draft's; when no such row
        // exists, nothing is written.
        database.update(CommentDraftHelper.TABLE_NAME, values, CommentDraft.TRACK_ID + "=?", new String[]{String.valueOf(draft.getTrackId())});
    }

    public void delete(long trackId) {
        Logger.i(TAG, "删除: " + trackId);
        String[] whereArgs = new String[]{String.valueOf(trackId)};
        database.delete(CommentDraftHelper.TABLE_NAME, CommentDraft.TRACK_ID + "=?", whereArgs);
    }

}
