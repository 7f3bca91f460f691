package com.ximalaya.ting.android.im.xchat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;

import java.util.ArrayList;

/**
 * DB操作工具类
 */

public class XmIMDBUtils {

    private static boolean checkSingleIMMessageExist(IMMessage message, SQLiteDatabase database) {
        SQLiteStatement statement;
        // received messages (direction 2) carry a server message id; others are matched by unique id
        if (message.getMessageId() > 0 && message.getMessageDirection() == 2) {
            // Session id is not part of this filter, so two sessions of the same type that share a
            // message id count as the same message.
            statement = database.compileStatement("SELECT COUNT(_id) FROM tb_im_message WHERE message_id = ? AND session_type = ?");
            statement.bindAllArgsAsStrings(new String[]{message.getMessageId() + "", message.getSessionType() + ""});
        } else {
            statement = database.compileStatement("SELECT COUNT(_id) FROM tb_im_message WHERE unique_id = ?  AND session_type = ? AND session_id = ?");
            statement.bindAllArgsAsStrings(new String[]{message.getUniqueId() + "", message.getSessionType() + "", message.getSessionId() + ""});
        }
        // True when at least one row matches. A received message with a server id matches across
        // every session of its type, while other messages must also match the session id.
        return statement.simpleQueryForLong() > 0;
    }

    /**
     * Synchronized on the class, so all public lookups here run one at a time, whatever the
     * context.
     */
    public static synchronized IMMessage getHistoryIMMessageByMessageId(Context mContext, long messageId, int sessionType) {
        Cursor cursor = null;
        IMMessage message = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, message_extensions, session_id FROM tb_im_message WHERE message_id=? AND session_type = ?",
                    new String[]{messageId + "", sessionType + ""});
            // Only the first row is read. Without an ORDER BY, it is not fixed which row is
            // returned if several share the id and session type.
            if (cursor.moveToFirst()) {
                message = new IMDBMessage();
                message.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
                message.setReceiverId(cursor.getLong(cursor.getColumnIndex("receiver_id")));
                message.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                message.setMsgSubType(cursor.getInt(cursor.getColumnIndex("msg_sub_type")));
                message.setContent(cursor.getString(cursor.getColumnIndex("content")));
                message.setUniqueId(cursor.getLong(cursor.getColumnIndex("unique_id")));
                message.setMessageId(cursor.getLong(cursor.getColumnIndex("message_id")));
                message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                message.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                message.setSenderType(cursor.getInt(cursor.getColumnIndex("sender_type")));
                message.setRetreat(cursor.getInt(cursor.getColumnIndex("is_retreat")) == 1);
                message.setMessageDirection(cursor.getInt(cursor.getColumnIndex("message_direction")));
                message.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                message.setAttachmentProcessStatus(cursor.getInt(cursor.getColumnIndex("attachment_status")));
                message.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                // The query does not select session_type, so it is taken from the argument, which
                // the WHERE clause already guarantees matches the row.
                message.setSessionType(sessionType);
            } else {
                // A missing row returns null from inside the try block. The finally block still
                // closes the cursor.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor stays null if opening the database or running the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    public static synchronized IMMessage getHistoryIMMessageByUniqueId(Context mContext, long uniqueId) {
        Cursor cursor = null;
        IMMessage message = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            // Only unique_id is filtered and session_type is not selected, so the returned message
            // never gets a session type from this method.
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, message_extensions, session_id FROM tb_im_message WHERE unique_id=?",
                    new String[]{uniqueId + ""});
            // Only the first matching row is read. No ORDER BY fixes which row that is if the
            // unique id repeats.
            if (cursor.moveToFirst()) {
                message = new IMDBMessage();
                message.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
                message.setReceiverId(cursor.getLong(cursor.getColumnIndex("receiver_id")));
                message.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                message.setMsgSubType(cursor.getInt(cursor.getColumnIndex("msg_sub_type")));
                message.setContent(cursor.getString(cursor.getColumnIndex("content")));
                message.setUniqueId(cursor.getLong(cursor.getColumnIndex("unique_id")));
                message.setMessageId(cursor.getLong(cursor.getColumnIndex("message_id")));
                message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                message.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                message.setSenderType(cursor.getInt(cursor.getColumnIndex("sender_type")));
                message.setRetreat(cursor.getInt(cursor.getColumnIndex("is_retreat")) == 1);
                message.setMessageDirection(cursor.getInt(cursor.getColumnIndex("message_direction")));
                message.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                message.setAttachmentProcessStatus(cursor.getInt(cursor.getColumnIndex("attachment_status")));
                message.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return message;
    }

    public static synchronized ArrayList<IMMessage> getHistoryIMMessageList(Context mContext, long sessionId, int sessionType, int offset, int limit) {
        Cursor cursor = null;
        ArrayList<IMMessage> dbMessageList = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            // Newest first, with message_id breaking ties between equal times. With offset 20 and
            // limit 20 this returns the 21st to 40th newest rows of the session.
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, session_id, message_extensions, session_type FROM tb_im_message WHERE session_id=? AND session_type =? ORDER BY time DESC,message_id DESC LIMIT ? OFFSET ?",
                    new String[]{sessionId + "", sessionType + "", limit + "", offset + ""});

            // An empty page yields null rather than an empty list, so callers must check for null.
            if (!cursor.moveToFirst()) {
                return null;
            }

            // getCount gives the exact row count of this result, so the list never needs to grow.
            dbMessageList = new ArrayList<>(cursor.getCount());
            do {
                IMMessage dbMessage = new IMDBMessage();
                dbMessage.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
                dbMessage.setReceiverId(cursor.getLong(cursor.getColumnIndex("receiver_id")));
                dbMessage.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                dbMessage.setMsgSubType(cursor.getInt(cursor.getColumnIndex("msg_sub_type")));
                dbMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                dbMessage.setUniqueId(cursor.getLong(cursor.getColumnIndex("unique_id")));
                dbMessage.setMessageId(cursor.getLong(cursor.getColumnIndex("message_id")));
                dbMessage.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                dbMessage.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                dbMessage.setSenderType(cursor.getInt(cursor.getColumnIndex("sender_type")));
                dbMessage.setRetreat(cursor.getInt(cursor.getColumnIndex("is_retreat")) == 1);
                dbMessage.setMessageDirection(cursor.getInt(cursor.getColumnIndex("message_direction")));
                dbMessage.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                dbMessage.setAttachmentProcessStatus(cursor.getInt(cursor.getColumnIndex("attachment_status")));
                dbMessage.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                dbMessage.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                // session_type is read from the row here because this query selects it, unlike the
                // single-message lookup by message id.
                dbMessage.setSessionType(cursor.getInt(cursor.getColumnIndex("session_type")));

                dbMessageList.add(dbMessage);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbMessageList;
    }

    public static synchronized ArrayList<IMMessage> getHistoryMsgListBySenderUid(Context mContext, long sessionId, int sessionType, long senderUid, int topNum) {
        Cursor cursor = null;
        ArrayList<IMMessage> dbMessageList = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            // At most topNum of this sender's messages in the session, newest first with the same
            // tie-break as the paged history query.
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, session_id, message_extensions, session_type FROM tb_im_message WHERE session_id=? AND session_type =? AND sender_id =? ORDER BY time DESC,message_id DESC LIMIT ?",
                    new String[]{sessionId + "", sessionType + "", senderUid+"", topNum + ""});

            // No match yields null rather than an empty list.
            if (!cursor.moveToFirst()) {
                return null;
            }

            dbMessageList = new ArrayList<>(cursor.getCount());
            do {
                IMMessage dbMessage = new IMDBMessage();
                dbMessage.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
                dbMessage.setReceiverId(cursor.getLong(cursor.getColumnIndex("receiver_id")));
                dbMessage.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                dbMessage.setMsgSubType(cursor.getInt(cursor.getColumnIndex("msg_sub_type")));
                dbMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                dbMessage.setUniqueId(cursor.getLong(cursor.getColumnIndex("unique_id")));
                dbMessage.setMessageId(cursor.getLong(cursor.getColumnIndex("message_id")));
                dbMessage.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                dbMessage.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                dbMessage.setSenderType(cursor.getInt(cursor.getColumnIndex("sender_type")));
                dbMessage.setRetreat(cursor.getInt(cursor.getColumnIndex("is_retreat")) == 1);
                dbMessage.setMessageDirection(cursor.getInt(cursor.getColumnIndex("message_direction")));
                dbMessage.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                dbMessage.setAttachmentProcessStatus(cursor.getInt(cursor.getColumnIndex("attachment_status")));
                dbMessage.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                dbMessage.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                dbMessage.setSessionType(cursor.getInt(cursor.getColumnIndex("session_type")));

                dbMessageList.add(dbMessage);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbMessageList;
    }

    public static synchronized ArrayList<IMMessage> getLocalMsgListUpMsgId(Context mContext, long sessionId, int sessionType, long msgId) {
        Cursor cursor = null;
        ArrayList<IMMessage> dbMessageList = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            // message_id must be strictly greater than msgId. There is no ORDER BY and no LIMIT,
            // so every newer row comes back in whatever order SQLite produces.
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, session_id, message_extensions, session_type FROM tb_im_message WHERE session_id=? AND session_type =? AND message_id >?",
                    new String[]{sessionId + "", sessionType + "", msgId+""});

            // No newer rows yields null rather than an empty list.
            if (!cursor.moveToFirst()) {
                return null;
            }

            dbMessageList = new ArrayList<>(cursor.getCount());
            do {
                IMMessage dbMessage = new IMDBMessage();
                dbMessage.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
                dbMessage.setReceiverId(cursor.getLong(cursor.getColumnIndex("receiver_id")));
                dbMessage.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                dbMessage.setMsgSubType(cursor.getInt(cursor.getColumnIndex("msg_sub_type")));
                dbMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                dbMessage.setUniqueId(cursor.getLong(cursor.getColumnIndex("unique_id")));
                dbMessage.setMessageId(cursor.getLong(cursor.getColumnIndex("message_id")));
                dbMessage.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                dbMessage.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                dbMessage.setSenderType(cursor.getInt(cursor.getColumnIndex("sender_type")));
                dbMessage.setRetreat(cursor.getInt(cursor.getColumnIndex("is_retreat")) == 1);
                dbMessage.setMessageDirection(cursor.getInt(cursor.getColumnIndex("message_direction")));
                dbMessage.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                dbMessage.setAttachmentProcessStatus(cursor.getInt(cursor.getColumnIndex("attachment_status")));
                dbMessage.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                dbMessage.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                dbMessage.setSessionType(cursor.getInt(cursor.getColumnIndex("session_type")));

                dbMessageList.add(dbMessage);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbMessageList;
    }
}
