/*
 * Holds one comment draft, a track id and its text, and converts it to and from rows of the SQLite
 * table used by CommentDraftHelper. Both conversion helpers depend on the column constants
 * matching that table's schema.
 */
package com.ximalaya.ting.android.host.manager.comment;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 评论草稿实体类
 */
public class CommentDraft {
    private long trackId;
    private String content;

    /**
     * These names must match the columns in CommentDraftHelper's create statement, otherwise
     * getColumnIndex returns -1 and reading that column fails.
     */
    public static final String TRACK_ID = "track_id";
    public static final String CONTENT = "content";

    public static ContentValues bean2ContentValues(CommentDraft draft) {
        ContentValues values = new ContentValues();
        values.put(TRACK_ID, draft.trackId);
        values.put(CONTENT, draft.content);
        return values;
    }

    public static CommentDraft cursor2Bean(Cursor cursor) {
        CommentDraft draft = null;
        // Only the first row is read, and a null or empty cursor yields null. The cursor is left
        // open, so closing it is up to the caller.
        if (cursor != null && cursor.moveToFirst()) {
            draft = new CommentDraft();
            draft.setTrackId(cursor.getLong(cursor.getColumnIndex(TRACK_ID)));
            draft.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
        }
        return draft;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
