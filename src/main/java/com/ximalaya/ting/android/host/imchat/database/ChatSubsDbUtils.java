/*
 * Static helpers that read and write the subscription message and session tables through
 * ChatIMDbHelper's shared database. Every public method is static synchronized, so calls from
 * different threads run one at a time on the class lock. Each writer opens a transaction and marks
 * it successful only after all of its statements have run. It then hands the database to
 * endTransaction in finally, so a failure part way through rolls the whole step back. Readers
 * close their cursor in finally, and no public method throws: exceptions are printed and the
 * caller gets 0, false, or the list built up to the failure.
 */
package com.ximalaya.ting.android.host.imchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.host.imchat.model.subs.NoticeAndSubscribleMsgModel;
import com.ximalaya.ting.android.host.imchat.utils.ChatUtils;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import com.ximalaya.ting.android.host.xchat.model.session.IMChatSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription messages in the chat database. The messages of the subscription account (chat
 * session 5) are copied into table_im_subs_msgs under the writer (anchor) named in their content,
 * one subscription session per writer; the triggers of ChatIMDbHelper keep table_im_subs_sessions
 * (last message, unread count) in step.
 */
public class ChatSubsDbUtils {

    /** The single-chat type the subscription sessions carry. */
    private static final int SUBS_SESSION_TYPE = 1;

    /**
     * Stores the messages not stored yet; returns how many were stored. Messages whose content
     * names no writer are skipped.
     */
    public static synchronized int saveSubsMessageList(Context context, List<SingleChatMessage> messages, long myUid) {
        // A null or empty list returns 0 before the database is opened, so no transaction is
        // started.
        if (messages == null || messages.isEmpty()) {
            return 0;
        }
        int saved = 0;
        // Declared outside the try so that finally can end the transaction; it stays null if
        // getWritableDatabase throws, and endTransaction allows for that.
        SQLiteDatabase db = null;
        try {
            db = ChatIMDbHelper.getWritableDatabase(context);
            // One transaction wraps every insert of the batch, so they commit together or are all
            // rolled back.
            db.beginTransaction();
            for (SingleChatMessage message : messages) {
                // Null entries are skipped, not counted.
                if (message == null) {
                    continue;
                }
                // The writer comes from the parsed message content; a model with userId 0 or less
                // is treated as naming no writer.
                NoticeAndSubscribleMsgModel model = ChatUtils.parseContentToNoticeSubsModel(message.mMsgContent);
                // The duplicate check runs on the same database inside the open transaction, so it
                // sees rows inserted earlier in this loop. For example, ids 10, 10, 11 in one list
                // store two rows, and a later call with id 10 stores none.
                if (model == null || model.userId <= 0 || isSubsMsgStored(db, message.mMsgId)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // Sender id, name and avatar are taken from the parsed content, not from the
                // message's own sender fields.
                values.put("subs_sender_id", model.userId);
                values.put("subs_sender_name", model.nickname);
                values.put("subs_sender_avatar", model.avatar);
                // The receiver is the myUid passed in, which getHistorySubsSessionList later
                // filters on.
                values.put("subs_receiver_id", myUid);
                values.put("subs_message_type", message.mMsgType);
                values.put("subs_msg_sub_type", message.mDiyType);
                values.put("subs_content", message.mMsgContent);
                values.put("subs_unique_id", message.mUniqueId);
                values.put("subs_message_id", message.mMsgId);
                values.put("subs_time", message.mTime);
                // Booleans are stored as 1 or 0, and the readers below turn only 1 back into true.
                values.put("subs_is_read", message.mIsReaded ? 1 : 0);
                values.put("subs_is_retreat", message.isRetreat ? 1 : 0);
                values.put("subs_message_direction", 2);
                values.put("subs_send_status", message.mSendStatus);
                values.put("subs_attachment_status", message.mProcessStatus);
                // The session id is the writer's uid, which is why the per-writer queries below
                // match writerUid against subs_session_id.
                values.put("subs_session_id", model.userId);
                values.put("subs_session_type", SUBS_SESSION_TYPE);
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only rows
                // that were written are counted.
                if (db.insert("table_im_subs_msgs", null, values) > 0) {
                    saved++;
                }
            }
            // Without this call endTransaction rolls back every insert of the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Commits if the transaction was marked successful, otherwise rolls it back.
            endTransaction(db);
        }
        return saved;
    }

    /** The largest stored subscription message id, 0 when none is stored. */
    public static synchronized long getMaxMsgIdOfSubsMsgs(Context context) {
        Cursor cursor = null;
        try {
            // The aggregate yields a single row, so only the first row is read.
            cursor = ChatIMDbHelper.getReadableDatabase(context).rawQuery("SELECT MAX(subs_message_id) FROM table_im_subs_msgs", null);
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query throws or gives no row.
        return 0;
    }

    /** The subscription sessions of the user, newest first. */
    public static synchronized List<IMChatSession> getHistorySubsSessionList(Context context, long myUid) {
        Cursor cursor = null;
        List<IMChatSession> sessions = new ArrayList<>();
        try {
            // Only the sessions of this receiver are returned, and the newest-first order comes
            // from SQL rather than from sorting in Java.
            cursor = ChatIMDbHelper.getReadableDatabase(context).rawQuery("SELECT * FROM table_im_subs_sessions WHERE subs_receiver_id = ?"
                    + " ORDER BY subs_update_time DESC", new String[]{String.valueOf(myUid)});
            while (cursor.moveToNext()) {
                // Each row becomes a new IMChatSession filled column by column, with each column
                // looked up by name.
                IMChatSession session = new IMChatSession();
                session.setSessionId(cursor.getLong(cursor.getColumnIndex("subs_session_id")));
                session.setSessionType(cursor.getInt(cursor.getColumnIndex("subs_session_type")));
                session.setSessionName(cursor.getString(cursor.getColumnIndex("subs_session_name")));
                session.setSessionAvatar(cursor.getString(cursor.getColumnIndex("subs_session_avatar")));
                session.setLastMsgSenderUid(cursor.getLong(cursor.getColumnIndex("subs_sender_id")));
                session.setLastMsgContent(cursor.getString(cursor.getColumnIndex("subs_content")));
                session.setUnreadCount(cursor.getInt(cursor.getColumnIndex("subs_unread_count")));
                session.setLastMsgUniqueId(cursor.getLong(cursor.getColumnIndex("subs_unique_id")));
                session.setLastMsgMessageId(cursor.getLong(cursor.getColumnIndex("subs_message_id")));
                session.setLastMsgMessageType(cursor.getInt(cursor.getColumnIndex("subs_message_type")));
                session.setLastMsgDIYType(cursor.getInt(cursor.getColumnIndex("subs_msg_sub_type")));
                session.setLastMsgSendStatus(cursor.getInt(cursor.getColumnIndex("subs_send_status")));
                session.setUpdateTime(cursor.getLong(cursor.getColumnIndex("subs_update_time")));
                session.setSessionMaxMsgId(cursor.getLong(cursor.getColumnIndex("subs_max_message_id")));
                session.setSessionMinMsgId(cursor.getLong(cursor.getColumnIndex("subs_min_message_id")));
                sessions.add(session);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sessions;
    }

    /**
     * Up to size messages of one writer, newest first, older than lastMessageId (all when
     * lastMessageId is 0 or less).
     */
    public static synchronized List<SingleChatMessage> getSubsMsgOneSession(Context context, long writerUid, int lastMessageId, int size) {
        Cursor cursor = null;
        List<SingleChatMessage> messages = new ArrayList<>();
        try {
            // The older-than clause is added only for a positive lastMessageId, and the argument
            // arrays below must match its placeholders. For example, writerUid 7, lastMessageId
            // 500 and size 20 bind "7", "500", "20", while lastMessageId 0 binds only "7" and
            // "20".
            String sql = "SELECT * FROM table_im_subs_msgs WHERE subs_session_id = ?"
                    + (lastMessageId > 0 ? " AND subs_message_id < ?" : "")
                    + " ORDER BY subs_message_id DESC LIMIT ?";
            String[] args = lastMessageId > 0
                    ? new String[]{String.valueOf(writerUid), String.valueOf(lastMessageId), String.valueOf(size)}
                    : new String[]{String.valueOf(writerUid), String.valueOf(size)};
            cursor = ChatIMDbHelper.getReadableDatabase(context).rawQuery(sql, args);
            while (cursor.moveToNext()) {
                SingleChatMessage message = new SingleChatMessage();
                message.mSessionId = cursor.getLong(cursor.getColumnIndex("subs_session_id"));
                // The writer stored in subs_sender_id comes back as the message sender; name and
                // avatar are not read back into the message.
                message.mSenderUid = cursor.getLong(cursor.getColumnIndex("subs_sender_id"));
                message.mMsgType = cursor.getInt(cursor.getColumnIndex("subs_message_type"));
                message.mDiyType = cursor.getInt(cursor.getColumnIndex("subs_msg_sub_type"));
                message.mMsgContent = cursor.getString(cursor.getColumnIndex("subs_content"));
                message.mUniqueId = cursor.getLong(cursor.getColumnIndex("subs_unique_id"));
                message.mMsgId = cursor.getLong(cursor.getColumnIndex("subs_message_id"));
                message.mTime = cursor.getLong(cursor.getColumnIndex("subs_time"));
                // Only a stored 1 counts as read or retreated.
                message.mIsReaded = cursor.getInt(cursor.getColumnIndex("subs_is_read")) == 1;
                message.isRetreat = cursor.getInt(cursor.getColumnIndex("subs_is_retreat")) == 1;
                message.mSendStatus = cursor.getInt(cursor.getColumnIndex("subs_send_status"));
                message.mProcessStatus = cursor.getInt(cursor.getColumnIndex("subs_attachment_status"));
                messages.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    /** Marks every subscription message read; the sessions have no unread message left. */
    public static synchronized void readAllSubsIMSessions(Context context) {
        SQLiteDatabase db = null;
        try {
            db = ChatIMDbHelper.getWritableDatabase(context);
            db.beginTransaction();
            ContentValues msgValues = new ContentValues();
            msgValues.put("subs_is_read", 1);
            // Only unread rows are rewritten.
            db.update("table_im_subs_msgs", msgValues, "subs_is_read = 0", null);
            ContentValues sessionValues = new ContentValues();
            sessionValues.put("subs_unread_count", 0);
            // With no where clause every session row is zeroed, whatever its receiver, in the same
            // transaction as the message update.
            db.update("table_im_subs_sessions", sessionValues, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(db);
        }
    }

    /** Marks the messages of one subscription session (writer) read. */
    public static synchronized void readSubsIMSessions(Context context, long sessionId) {
        // Delegates to readOneSubsIMSession; the class lock is reentrant, so calling another
        // synchronized method from here does not block.
        readOneSubsIMSession(context, sessionId);
    }

    /** Marks the messages of one writer read; the trigger sets the session's unread count. */
    public static synchronized void readOneSubsIMSession(Context context, long writerUid) {
        SQLiteDatabase db = null;
        try {
            db = ChatIMDbHelper.getWritableDatabase(context);
            db.beginTransaction();
            ContentValues msgValues = new ContentValues();
            msgValues.put("subs_is_read", 1);
            String[] args = new String[]{String.valueOf(writerUid)};
            // The same one-id argument array serves both updates, because both filter on
            // subs_session_id.
            db.update("table_im_subs_msgs", msgValues, "subs_session_id = ? AND subs_is_read = 0", args);
            ContentValues sessionValues = new ContentValues();
            sessionValues.put("subs_unread_count", 0);
            // The session row is zeroed in the same transaction, so the message and session
            // updates commit together.
            db.update("table_im_subs_sessions", sessionValues, "subs_session_id = ?", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(db);
        }
    }

    /**
     * Ids of this writer's messages still stored as unread; the list is empty when there are none
     * or the query fails.
     */
    public static synchronized ArrayList<Long> getAllUnreadSubsMsgIdsOfOneWriter(Context context, long writerUid) {
        return queryMsgIds(context, "SELECT subs_message_id FROM table_im_subs_msgs WHERE subs_session_id = ? AND subs_is_read = 0",
                new String[]{String.valueOf(writerUid)});
    }

    /**
     * Ids of every stored message of this writer, read or not; the list is empty on failure.
     */
    public static synchronized ArrayList<Long> getAllSubsMsgIdsOfOneWriter(Context context, long writerUid) {
        return queryMsgIds(context, "SELECT subs_message_id FROM table_im_subs_msgs WHERE subs_session_id = ?",
                new String[]{String.valueOf(writerUid)});
    }

    /** Whether the stored message of this writer is read; false when it is not stored. */
    public static synchronized boolean getMsgIsRead(Context context, long writerUid, long messageId) {
        Cursor cursor = null;
        try {
            cursor = ChatIMDbHelper.getReadableDatabase(context).rawQuery("SELECT subs_is_read FROM table_im_subs_msgs"
                            + " WHERE subs_session_id = ? AND subs_message_id = ? LIMIT 1",
                    new String[]{String.valueOf(writerUid), String.valueOf(messageId)});
            // No row means the message is not stored, which gives false, and only a stored 1 gives
            // true.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /** Deletes the messages and the session of one writer. */
    public static synchronized void deleteSingleSubsSession(Context context, long writerUid) {
        SQLiteDatabase db = null;
        try {
            db = ChatIMDbHelper.getWritableDatabase(context);
            db.beginTransaction();
            String[] args = new String[]{String.valueOf(writerUid)};
            // Both deletes share one transaction, so neither the messages nor the session are
            // removed without the other.
            db.delete("table_im_subs_msgs", "subs_session_id = ?", args);
            db.delete("table_im_subs_sessions", "subs_session_id = ?", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(db);
        }
    }

    /**
     * Runs on the caller's database and inside its transaction. It does not catch, so a failing
     * query propagates to saveSubsMessageList's catch and the whole batch rolls back. The id is
     * matched across all writers and receivers.
     */
    private static boolean isSubsMsgStored(SQLiteDatabase db, long messageId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(_id) FROM table_im_subs_msgs WHERE subs_message_id = ?",
                    new String[]{String.valueOf(messageId)});
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shared reader that returns column 0 of each row as a long; on failure it returns the ids
     * read before the error.
     */
    private static ArrayList<Long> queryMsgIds(Context context, String sql, String[] args) {
        Cursor cursor = null;
        ArrayList<Long> ids = new ArrayList<>();
        try {
            cursor = ChatIMDbHelper.getReadableDatabase(context).rawQuery(sql, args);
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Null-safe and swallows its own exceptions, so calling it from a finally block cannot replace
     * the original error.
     */
    private static void endTransaction(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
