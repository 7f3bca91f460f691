package com.ximalaya.ting.android.im.xchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.IMMsgExtensionInfo;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.IMSessionMsgExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers over tb_im_message, tb_im_session and tb_session_msg_extensions. Ids are bound as
 * decimal strings, and most failures are only printed, so callers get a default value instead of
 * an exception.
 */
public class XmIMDBUtils {

    /**
     * 删除会话下的全部消息，并清空会话表中该会话的最后一条消息
     */
    public synchronized static int deleteIMMessageBySessionId(Context context, long sessionId, int sessionType) {
        int result = 0;
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            // Returns the number of deleted message rows. The session row itself is kept.
            result = database.delete("tb_im_message", "session_id= ? AND session_type = ?", new String[]{sessionId + "", sessionType + ""});

            //重置会话的最后一条消息
            ContentValues values = new ContentValues();
            // Resets the session's last-message fields to empty placeholders: id 0, type -1,
            // status -1. This runs in the same transaction as the delete.
            values.put("content", "");
            values.put("message_id", "0");
            values.put("message_type", "-1");
            values.put("msg_sub_type", "-1");
            values.put("unique_id", "0");
            values.put("send_status", "-1");
            values.put("attach_status", "0");
            database.update("tb_im_session", values, "session_id= ? AND session_type = ?", new String[]{sessionId + "", sessionType + ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
        return result;
    }

    /**
     * Inserts the message when it is not stored yet. An already stored message is updated only
     * when it is outgoing (direction 1) or retracted and has a positive unique_id; otherwise the
     * row is left untouched. It runs on the caller's database and opens no transaction of its own.
     */
    private static void saveIMMessageToDb(Context context, IMMessage message, SQLiteDatabase database) {
        try {
            long mSelfId = CurrentLoginUserIdKeeper.readCurrentUserId(context);
            boolean messageExist = checkSingleIMMessageExist(message, database);

            boolean shouldHandleMsgExtension = false;
            if (!messageExist) {
                //插入消息到数据库
                SQLiteStatement sqLiteStatement = database.compileStatement(" INSERT INTO tb_im_message (sender_id, sender_name, receiver_id, " +
                        "message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, " +
                        "send_status, attachment_status, session_id, session_type, message_extensions)" + " " +
                        " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

                //自己发的消息，先标为已读
                if (message.getMessageDirection() == 1) {
                    // Own messages are stored as read and never feed the extension table.
                    message.setRead(true);
                } else {
                    // Only a newly inserted incoming message can update extensions. A message that
                    // already exists never does, even if it carries extensions.
                    shouldHandleMsgExtension = true;
                }

                // Values must follow the column order of the INSERT above (18 placeholders). A
                // null content makes the bind throw, the outer catch swallows it, and the message
                // is not stored.
                sqLiteStatement.bindAllArgsAsStrings(new String[]{
                        message.getSenderId() + "",
                        TextUtils.isEmpty(message.getSenderName()) ? "" : message.getSenderName(),
                        message.getReceiverId() + "",
                        message.getMessageType() + "",

                        message.getMsgSubType() + "",
                        message.getContent(),
                        message.getUniqueId() + "",
                        message.getMessageId() + "",

                        message.getTime() + "",
                        message.isRead() ? "1" : "0",
                        message.getSenderType() + "",
                        message.isRetreat() ? "1" : "0",

                        message.getMessageDirection() + "",
                        message.getSendStatus() + "",
                        message.getAttachmentProcessStatus() + "",
                        message.getSessionId() + "",

                        message.getSessionType() + "",
                        message.getMsgExtensions() == null ? "" : message.getMsgExtensions()
                });
                sqLiteStatement.executeInsert();
            } else {
                //更新已有消息
                if ((message.getMessageDirection() == 1 || message.isRetreat()) && message.getUniqueId() > 0) {
                    // The row is matched by unique_id alone, and is_read is always written as 1.
                    SQLiteStatement sqLiteStatement = database.compileStatement(" UPDATE tb_im_message SET message_id = ?" +
                            " ,attachment_status = ?, send_status = ?, is_read = ?, is_retreat = ?, content = ?, time = ? " +
                            " WHERE unique_id = ? ");

                    // Order is the SET list, then the WHERE argument.
                    sqLiteStatement.bindAllArgsAsStrings(new String[]{
                        message.getMessageId() + "",
                        message.getAttachmentProcessStatus() + "",
                        message.getSendStatus() + "",
                        "1",

                        message.isRetreat() ? "1" : "0",
                        message.getContent(),
                        message.getTime() + "",
                        message.getUniqueId() + ""
                    });
                    sqLiteStatement.executeUpdateDelete();
                }
            }

            // For session type 2 the sender is recorded as a group member of the session. This
            // happens on both the insert and the update path.
            if (message.getSessionType() == 2) {
                IMGroupMemberInfo newMemberInfo = new IMGroupMemberInfo();
                newMemberInfo.mGroupId = message.getSessionId();
                newMemberInfo.mMemberUid = message.getSenderId();
                if (!TextUtils.isEmpty(message.getSenderName())) {
                    newMemberInfo.mNickName = message.getSenderName();
                }
                addNewGroupMemberInfo(newMemberInfo, database);
            }

            //处理消息插件
            if (shouldHandleMsgExtension && !message.isRead() && !TextUtils.isEmpty(message.getMsgExtensions())) {
                //保存插件消息
                handleMsgExtension(message, database, mSelfId);
            }
        } catch (Exception e) {
            // Any failure, including malformed extension JSON, ends here, so the caller cannot
            // tell whether the message was saved.
            e.printStackTrace();
        }
    }

    /**
     * 保存消息插件内容
     */
    private static void handleMsgExtension(IMMessage message, SQLiteDatabase database, long mSelfId) {
        String messageExtensions = message.getMsgExtensions();
        Gson gson = new Gson();
        // The JSON object is keyed by extension type. Invalid JSON throws, and that exception
        // reaches the caller's catch.
        HashMap<String, IMMsgExtensionInfo> plugs = gson.fromJson(messageExtensions, new TypeToken<HashMap<String, IMMsgExtensionInfo>>() {
        }.getType());
        if (plugs != null && !plugs.isEmpty()) {
            List<IMSessionMsgExtension> extensionMsgs = new ArrayList<>();
            Set<String> keys = plugs.keySet(); //得到全部的key
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                IMMsgExtensionInfo plugInfo = plugs.get(key);
                if (plugInfo != null) {
                    // An entry is kept when it targets everyone or its target list holds the
                    // current user id.
                    if (plugInfo.isToAll
                            || (plugInfo.targetUidList != null && plugInfo.targetUidList.contains(mSelfId))) { //不针对指定用户或者指定用户包含自己
                        //会话消息插件
                        IMSessionMsgExtension plugMsg = new IMSessionMsgExtension(key, plugInfo.content,
                                message.getMessageId(), message.getSessionId(), message.getSessionType());
                        extensionMsgs.add(plugMsg);
                    }
                }
            }

            if (extensionMsgs.isEmpty()) {
                return;
            }

            //保存到本地数据库
            for (IMSessionMsgExtension msg : extensionMsgs) {
                saveOrUpdateMsgExtensionRecord(msg, database);
            }
        }
    }

    /**
     * 本地保存或者更新消息插件内容
     */
    private static void saveOrUpdateMsgExtensionRecord(IMSessionMsgExtension plugMsg, SQLiteDatabase database) {
        // There is at most one extension row per (type key, session id, session type).
        long oldPlugMsgId = checkExtensionMsgIdInSession(plugMsg.keyType, plugMsg.sessionId, plugMsg.sessionType, database);
        //保存到本地数据库
        if (oldPlugMsgId <= 0) {//插入新的插件消息
            SQLiteStatement sqLiteStatement = database.compileStatement(" INSERT INTO tb_session_msg_extensions " +
                    "(extension_session_id,extension_session_type,extension_type_key,extension_msg_id,extension_content) " +
                    " VALUES(?,?,?,?,?)");

            sqLiteStatement.bindAllArgsAsStrings(new String[]{
                    plugMsg.sessionId + "",
                    plugMsg.sessionType + "",
                    plugMsg.keyType,
                    plugMsg.locationMsgId + "",

                    plugMsg.content
            });
            sqLiteStatement.executeInsert();
        } else { //更新消息
            // Only a strictly newer message id replaces the stored one. With 100 stored, an
            // incoming 99 or 100 is ignored.
            if (plugMsg.locationMsgId > oldPlugMsgId) { //如果传过来的插件消息id大于本地消息id，那么认为是最新消息，执行更新
                SQLiteStatement sqLiteStatement = database.compileStatement(" UPDATE tb_session_msg_extensions SET extension_msg_id = ?" +
                        " ,extension_content = ? " + " WHERE extension_type_key = ? " + " AND extension_session_id = ?" + " AND extension_session_type = ?");

                sqLiteStatement.bindAllArgsAsStrings(new String[]{
                    plugMsg.locationMsgId + "",
                    plugMsg.content,

                    plugMsg.keyType,
                    plugMsg.sessionId + "",
                    plugMsg.sessionType + ""
                });
                sqLiteStatement.executeUpdateDelete();
            }
        }
    }

    /**
     * 查询指定消息插件类型在当前会话中对应的消息id
     *
     * @return -1，库里没有 >0 库里的插件对应的msgId
     */
    private static long checkExtensionMsgIdInSession(String keyType, long sessionId, int sessionType, SQLiteDatabase database) {
        long msgId = -1;
        try {
            Cursor cursor = database.rawQuery("SELECT extension_msg_id FROM tb_session_msg_extensions WHERE extension_type_key = ? AND extension_session_id = ? AND extension_session_type = ?", new String[]{keyType, sessionId + "", sessionType + ""});
            if (cursor.moveToFirst()) {
                msgId = cursor.getLong(0);
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query yields 0, which the return below maps to -1 like a missing row.
            msgId = 0;
        }
        // A stored id of 0 or below is reported as -1 too.
        return msgId > 0 ? msgId : -1;
    }

    /**
     * 清除数据库中本会话的插件消息数据
     */
    public static int clearSessionExtensions(Context context, long sessionId, int sessionType) {
        // Returns the number of deleted rows, or 0 when the delete fails.
        int result = 0;
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            result = database.delete("tb_session_msg_extensions", "extension_session_id= ? AND extension_session_type = ?", new String[]{sessionId + "", sessionType + ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
        return result;
    }

    /**
     * 获取本会话的全部插件消息
     */
    public synchronized static Map<String, IMSessionMsgExtension> getIMSessionExtensions(Context context, long sessionId, int sessionType) {
        // Stays null when the session has no rows or the query fails. Callers get null, not an
        // empty map.
        Map<String, IMSessionMsgExtension> plugMsgSet = null;

        Cursor cursor = null;
        SQLiteDatabase database;
        try {
            database = XmIMDBHelper.getReadableDatabase(context);
            if (database != null) {
                cursor = database.rawQuery("SELECT  extension_session_id, extension_session_type, extension_type_key, " +
                        "extension_msg_id, extension_content FROM tb_session_msg_extensions " +
                        "WHERE extension_session_id = ?  AND extension_session_type = ?",
                        new String[]{sessionId + "", sessionType + ""});
                if (cursor.moveToFirst()) {
                    // ConcurrentHashMap rejects null keys. A row with a NULL extension_type_key
                    // throws here, and the map filled so far is returned.
                    plugMsgSet = new ConcurrentHashMap<>(cursor.getCount());
                    do {
                        IMSessionMsgExtension plugin = new IMSessionMsgExtension();
                        plugin.sessionId = cursor.getLong(cursor.getColumnIndex("extension_session_id"));
                        plugin.sessionType = cursor.getInt(cursor.getColumnIndex("extension_session_type"));
                        plugin.keyType = cursor.getString(cursor.getColumnIndex("extension_type_key"));
                        plugin.locationMsgId = cursor.getLong(cursor.getColumnIndex("extension_msg_id"));
                        plugin.content = cursor.getString(cursor.getColumnIndex("extension_content"));
                        // Later rows with the same key overwrite earlier ones.
                        plugMsgSet.put(plugin.keyType, plugin);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plugMsgSet;
    }

    /**
     * 获取指定会话类型下所有会话的消息插件信息
     *
     * @return sessionId - <extension_type_key,IMSessionMsgExtension>
     */
    public synchronized static Map<String, Map<String, IMSessionMsgExtension>> getExtensionsInSessionType(Context context, int sessionType) {
        // Outer keys are session ids as decimal strings. For session type 1 this includes "-1",
        // the sync marker row written by saveLastMaxSingleMsgIdBeforeSync.
        Map<String, Map<String, IMSessionMsgExtension>> plugSets = null;

        Cursor cursor = null;
        SQLiteDatabase database;
        try {
            database = XmIMDBHelper.getReadableDatabase(context);
            if (database != null) {
                cursor = database.rawQuery("SELECT  extension_session_id, extension_session_type, extension_type_key, " +
                        "extension_msg_id, extension_content FROM tb_session_msg_extensions " +
                        "WHERE extension_session_type = ? ",

                        new String[]{ sessionType + ""});
                if (cursor.moveToFirst()) {
                    plugSets = new ConcurrentHashMap<>();
                    do {
                        IMSessionMsgExtension plugin = new IMSessionMsgExtension();
                        plugin.sessionId = cursor.getLong(cursor.getColumnIndex("extension_session_id"));
                        plugin.sessionType = cursor.getInt(cursor.getColumnIndex("extension_session_type"));
                        plugin.keyType = cursor.getString(cursor.getColumnIndex("extension_type_key"));
                        plugin.locationMsgId = cursor.getLong(cursor.getColumnIndex("extension_msg_id"));
                        plugin.content = cursor.getString(cursor.getColumnIndex("extension_content"));
                        Map<String, IMSessionMsgExtension> sessionPlugSet = plugSets.get(plugin.sessionId + "");
                        if (sessionPlugSet != null) {
                            sessionPlugSet.put(plugin.keyType, plugin);
                        } else {
                            sessionPlugSet = new ConcurrentHashMap<>();
                            sessionPlugSet.put(plugin.keyType, plugin);
                            plugSets.put(plugin.sessionId + "", sessionPlugSet);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plugSets;
    }

    /**
     * 服务器同步之前，保存最新的单聊log_msg_id到数据库
     */
    public synchronized static int saveLastMaxSingleMsgIdBeforeSync(Context context, long log_msg_id) {
        // Returns -2 for a non-positive id, -1 on failure and 0 on success.
        if (log_msg_id <= 0) {
            return -2;
        }
        int result = 0;
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            // The marker lives in the extension table as session id -1, type 1, key
            // LAST_SINGLE_MAX_MSGID and empty content. The check and the write share one
            // transaction. Unlike ordinary extensions, a smaller id still overwrites the stored
            // one.
            if (checkLastMaxSingleMsgIdBeforeSync(database) <= 0) {//插入新的最新单聊msg_id
                SQLiteStatement sqLiteStatement = database.compileStatement(" INSERT INTO tb_session_msg_extensions " +
                        "(extension_session_id,extension_session_type,extension_type_key,extension_msg_id,extension_content) " +
                        " VALUES(?,?,?,?,?)");

                sqLiteStatement.bindAllArgsAsStrings(new String[]{
                    "-1",
                    "1",
                    "LAST_SINGLE_MAX_MSGID",
                    log_msg_id + "",

                    ""
                });
                sqLiteStatement.executeInsert();
            } else { //更新最新msg_id
                SQLiteStatement sqLiteStatement = database.compileStatement(" UPDATE tb_session_msg_extensions SET extension_msg_id = ?" +
                        " ,extension_content = ? " + " WHERE extension_type_key = ? " + " AND extension_session_id = ?" + " AND extension_session_type = ?");

                sqLiteStatement.bindAllArgsAsStrings(new String[]{
                        log_msg_id + "",
                        "",

                        "LAST_SINGLE_MAX_MSGID",
                        "-1",
                        "1"
                });
                sqLiteStatement.executeUpdateDelete();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            endDBTransactionHandle(database);
        }
        return result;
    }

    /**
     * 查询服务器同步之前，最新的单聊消息id
     *
     * @return -1，库里没有 >0 库里保存的log_msg_id
     */
    private static long checkLastMaxSingleMsgIdBeforeSync(SQLiteDatabase database) {
        long log_msg_id = -1;
        try {
            // Same lookup and -1 mapping as checkExtensionMsgIdInSession, for the fixed marker
            // row.
            Cursor cursor = database.rawQuery("SELECT extension_msg_id FROM tb_session_msg_extensions WHERE extension_type_key = ? AND extension_session_id = ? AND extension_session_type = ?", new String[]{"LAST_SINGLE_MAX_MSGID", "-1", "1"});
            if (cursor.moveToFirst()) {
                log_msg_id = cursor.getLong(0);
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log_msg_id = 0;
        }
        return log_msg_id > 0 ? log_msg_id : -1;
    }

    /**
     * 获取服务器同步拉取的消息列表
     */
    public synchronized static List<IMMessage> getNewSingleMsgListAfterSync(Context context, int msgCount) {
        // Stays null when nothing matches or the query fails.
        List<IMMessage> sessionMsgList = null;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getReadableDatabase(context);
            // The transaction also covers the marker lookup done while building the arguments.
            database.beginTransaction();
            // Selects single-chat messages (type 1) whose message_id is above the saved marker,
            // newest first by time and then message_id. Without a marker the bound is -1, so
            // message_id 0 rows are included. A msgCount of 0 or less becomes 200.
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, " +
                    "message_type, msg_sub_type, " +
                    "content, unique_id, " +
                    "message_id, time, " +
                    "is_read, sender_type, " +
                    "is_retreat, message_direction, " +
                    "send_status, attachment_status, " +
                    "session_id, message_extensions, session_type FROM tb_im_message WHERE " +
                    "session_type =? AND message_id >? ORDER BY " +
                    "time DESC,message_id DESC LIMIT ?",

                    new String[]{
                        "1", //类型

                        checkLastMaxSingleMsgIdBeforeSync(database) + "", //最大消息id

                        msgCount > 0 ? msgCount + "" : "200" //条数
                    });
            if (cursor.moveToFirst()) {
                sessionMsgList = new ArrayList<>(cursor.getCount());
                do {
                    // sender_name is not selected, so the returned messages carry no sender name.
                    IMMessage msg = new IMDBMessage();
                    msg.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
                    msg.setReceiverId(cursor.getLong(cursor.getColumnIndex("receiver_id")));
                    msg.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                    msg.setMsgSubType(cursor.getInt(cursor.getColumnIndex("msg_sub_type")));

                    msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    msg.setUniqueId(cursor.getLong(cursor.getColumnIndex("unique_id")));
                    msg.setMessageId(cursor.getLong(cursor.getColumnIndex("message_id")));
                    msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));

                    msg.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                    msg.setSenderType(cursor.getInt(cursor.getColumnIndex("sender_type")));
                    msg.setRetreat(cursor.getInt(cursor.getColumnIndex("is_retreat")) == 1);
                    msg.setMessageDirection(cursor.getInt(cursor.getColumnIndex("message_direction")));

                    msg.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                    msg.setAttachmentProcessStatus(cursor.getInt(cursor.getColumnIndex("attachment_status")));
                    msg.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));

                    msg.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                    msg.setSessionType(cursor.getInt(cursor.getColumnIndex("session_type")));

                    sessionMsgList.add(msg);
                } while (cursor.moveToNext());
                // Marked successful only when rows were read. Nothing is written, so an unmarked
                // end changes no data.
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
        return sessionMsgList;
    }

    /**
     * 更新附件消息状态
     */
    public static void updateMessageAttachStatus(Context context, IMMessage message) {
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            // Matching by message_id also requires session_type, because the server id alone is
            // not used as unique. Without a server id the local unique_id is used.
            if (message.getMessageId() > 0) {

                SQLiteStatement sqLiteStatement = database.compileStatement(" UPDATE tb_im_message SET attachment_status = ? WHERE "
                        + "message_id = ? "
                        + "AND session_type = ?");

                sqLiteStatement.bindAllArgsAsStrings(new String[]{
                    message.getAttachmentProcessStatus() + "",

                    message.getMessageId() + "",
                    message.getSessionType() + ""
                });
                sqLiteStatement.executeUpdateDelete();
            } else if (message.getUniqueId() > 0) {

                SQLiteStatement sqLiteStatement = database.compileStatement(" UPDATE tb_im_message SET attachment_status = ? "
                        + " WHERE unique_id = ? ");

                sqLiteStatement.bindAllArgsAsStrings(new String[]{
                    message.getAttachmentProcessStatus() + "",

                    message.getUniqueId() + ""
                });
                sqLiteStatement.executeUpdateDelete();
            }
            // Committed even when neither id is positive and nothing was updated.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
    }

    /**
     * 更新自己发出消息的发送状态
     */
    public static void updateMyMessageSendStatus(Context context, IMMessage message) {
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();

            // Without a positive unique_id nothing is updated.
            if (message.getUniqueId() > 0) {
                SQLiteStatement sqLiteStatement;
                // While no server id is known, the stored message_id is left as it is, not
                // overwritten with 0.
                if (message.getMessageId() <= 0) {//只更新发送状态
                    sqLiteStatement = database.compileStatement(" UPDATE tb_im_message SET send_status = ? " + " WHERE "
                            + "unique_id = ? ");

                    sqLiteStatement.bindAllArgsAsStrings(new String[]{
                            message.getSendStatus() + "",
                            message.getUniqueId() + ""
                    });
                } else { //更新发送状态和msg_id
                    sqLiteStatement = database.compileStatement(" UPDATE tb_im_message SET send_status = ?" + "," + "message_id = ? " + " WHERE "
                            + "unique_id = ? ");

                    sqLiteStatement.bindAllArgsAsStrings(new String[]{
                            message.getSendStatus() + "",
                            message.getMessageId() + "",
                            message.getUniqueId() + ""
                    });
                }
                sqLiteStatement.executeUpdateDelete();

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
    }
}
