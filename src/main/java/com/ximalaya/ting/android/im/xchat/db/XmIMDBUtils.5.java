package com.ximalaya.ting.android.im.xchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBSession;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.IMSession;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.IMSessionMsgExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天消息相关通用接口
 * 用来操作SQLite 数据库
 */
public class XmIMDBUtils {

    //////////////////////////////////////////////////////// 会话接口 ////////////////////////////////////////////////////////////////////////////

    /**
     * 获取指定的会话详情及其扩展字段
     *
     * @param context     上下文
     * @param sessionId   会话 id
     * @param sessionType 会话类型 (2:群)
     */
    public synchronized static IMSession getSingleIMSession(final Context context, final long sessionId, final int sessionType) {
        Cursor cursor = null;
        IMDBSession imSession = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(context);

            // 群会话，数据库连表查询
            if (sessionType == 2) {
                // The LEFT JOINs keep the session row even when the last message or the sender's
                // member record is missing; nick_name is then NULL and mLastSenderName is null.
                // Only tb_im_session columns plus member_user_id and nick_name are selected, so
                // bare names such as "session_id" resolve to tb_im_session columns.
                cursor = database
                    .rawQuery(
                            "SELECT  tb_im_session.session_id, tb_im_session.sender_id, tb_im_session.receiver_id"
                                    + ", tb_im_session.session_type, tb_im_session.content, tb_im_session.unread_count"
                                    + ", tb_im_session.unique_id, tb_im_session.message_id, tb_im_session.message_type"
                                    + ", tb_im_session.msg_sub_type, tb_im_session.send_status, tb_im_session.attach_status"
                                    + ", tb_im_session.update_time, tb_im_session.max_message_id, tb_im_session.min_message_id"
                                    + ", tb_im_session.session_has_my_msg"
                                    + ", tb_group_member_contacts.member_user_id, tb_group_member_contacts.nick_name"
                                    + " FROM tb_im_session"
                                    + " LEFT JOIN tb_groups_base_info"
                                    + " ON tb_im_session.session_id = tb_groups_base_info.group_id"
                                    + " LEFT JOIN tb_im_message"
                                    + " ON tb_im_session.message_id = tb_im_message.message_id"
                                    + " AND tb_im_session.session_id = tb_im_message.session_id"
                                    + " LEFT JOIN tb_group_member_contacts"
                                    + " ON tb_group_member_contacts.member_user_id = tb_im_message.sender_id"
                                    + " AND tb_group_member_contacts.group_id = tb_im_session.session_id"
                                    + " WHERE tb_im_session.session_id = ?"
                                    + " AND tb_im_session.session_type = ?",
                            new String[]{"" + sessionId, "" + sessionType}
                    );
                // getColumnIndex returns -1 for a column absent from the projection, and the
                // following get call then throws into the catch below. Renaming a column in the
                // SELECT must be matched here.
                if (cursor.moveToFirst()) {
                    // Every row builds a new IMDBSession that replaces the previous one, so if the
                    // joins yield several rows only the last row's values are returned.
                    do {
                        // 初始化 IMSession 对象
                        imSession = new IMDBSession();
                        // 设置当前记录 id
                        imSession.mSessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
                        // 设置会话发送者 id
                        imSession.mSenderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                        // 设置会话接收者 id
                        imSession.mReceiverId = cursor.getLong(cursor.getColumnIndex("receiver_id"));
                        // 设置会话类型
                        imSession.mSessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
                        // 消息内容
                        imSession.mContent = cursor.getString(cursor.getColumnIndex("content"));
                        // 会话未读消息数
                        imSession.mUnreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                        // 会话唯一 id，群会话取 update_time
                        imSession.mUniqueId = cursor.getLong(cursor.getColumnIndex("update_time"));
                        // 消息 id
                        imSession.mMessageId = cursor.getLong(cursor.getColumnIndex("message_id"));
                        // 消息类型
                        imSession.mMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                        // 对应当前会话的 maxId
                        imSession.mSessionMaxMsgId = cursor.getLong(cursor.getColumnIndex("max_message_id"));
                        // 会话消息子类型
                        imSession.mMsgSubType = cursor.getInt(cursor.getColumnIndex("msg_sub_type"));
                        // 消息发送状态
                        imSession.mSendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
                        // 消息附件状态
                        imSession.mProcessStatus = cursor.getInt(cursor.getColumnIndex("attach_status"));
                        // 会话更新时间
                        imSession.mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                        // 最后一条消息发送者的群昵称
                        imSession.mLastSenderName = cursor.getString(cursor.getColumnIndex("nick_name"));
                        // 对应当前会话的 minId
                        imSession.mSessionMinMsgId = cursor.getLong(cursor.getColumnIndex("min_message_id"));
                        // 会话是否已经存在当前用户的发言
                        imSession.mHasMySendMsg = cursor.getInt(cursor.getColumnIndex("session_has_my_msg")) == 1;
                    } while (cursor.moveToNext());
                }
            } else {
                cursor = database
                        .rawQuery(
                                "SELECT  session_id, sender_id, receiver_id, session_type, content, unread_count"
                                        + ", unique_id, message_id, message_type, msg_sub_type, send_status, attach_status"
                                        + ", update_time, max_message_id, min_message_id, session_has_my_msg"
                                        + " FROM tb_im_session"
                                        + " WHERE session_id = ?"
                                        + " AND session_type = ?;",
                                new String[]{"" + sessionId, "" + sessionType}
                        );
                if (cursor.moveToFirst()) {
                    do {
                        // 初始化 IMSession 对象
                        imSession = new IMDBSession();
                        // 设置当前记录 id
                        imSession.mSessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
                        // 设置会话发送者 id
                        imSession.mSenderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                        // 设置会话接收者 id
                        imSession.mReceiverId = cursor.getLong(cursor.getColumnIndex("receiver_id"));
                        // 设置会话类型
                        imSession.mSessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
                        // 消息内容
                        imSession.mContent = cursor.getString(cursor.getColumnIndex("content"));
                        // 会话未读消息数
                        imSession.mUnreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                        // 会话唯一 id
                        imSession.mUniqueId = cursor.getLong(cursor.getColumnIndex("unique_id"));
                        // 消息 id
                        imSession.mMessageId = cursor.getLong(cursor.getColumnIndex("message_id"));
                        // 消息类型
                        imSession.mMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                        // 对应当前会话的 maxId
                        imSession.mSessionMaxMsgId = cursor.getLong(cursor.getColumnIndex("max_message_id"));
                        // 会话消息子类型
                        imSession.mMsgSubType = cursor.getInt(cursor.getColumnIndex("msg_sub_type"));
                        // 消息发送状态
                        imSession.mSendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
                        // 消息附件状态
                        imSession.mProcessStatus = cursor.getInt(cursor.getColumnIndex("attach_status"));
                        // 会话更新时间
                        imSession.mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                        // 对应当前会话的 minId
                        imSession.mSessionMinMsgId = cursor.getLong(cursor.getColumnIndex("min_message_id"));
                        // 会话是否已经存在当前用户的发言
                        imSession.mHasMySendMsg = cursor.getInt(cursor.getColumnIndex("session_has_my_msg")) == 1;
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the exception comes after a row was read, imSession keeps whatever was assigned
            // and is still returned, with extensions looked up below.
            handleDBException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 会话存在时查询其扩展字段
        if (imSession != null) {
            // Extensions are queried only after the cursor is closed and only when a session row
            // exists. An empty or null map leaves the session's extensions untouched.
            Map<String, IMSessionMsgExtension> extensionMap = getIMSessionExtensions(context, sessionId, sessionType);
            if (extensionMap != null && !extensionMap.isEmpty()) {
                imSession.setSessionExtensions(extensionMap);
            }
        }
        return imSession;
    }

    /**
     * 获取指定会话中最小的有效消息 id
     *
     * @param context     Context
     * @param sessionId   会话 sessionId
     * @param sessionType 会话类型
     * @return 会话中的最小消息 id，无结果时返回 -1，查询异常时返回 0
     */
    public synchronized static long getMinMsgIdInSession(final Context context, final long sessionId, final int sessionType) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(context);
            // message_id > 0 excludes rows whose id is zero or negative from the minimum. Session
            // id and type are bound as decimal strings.
            cursor = database
                    .rawQuery(
                            "SELECT  MIN(message_id)"
                                    + " FROM tb_im_message"
                                    + " WHERE message_id"
                                    + ">0 AND "
                                    + "session_id"
                                    + "=? AND "
                                    + "session_type"
                                    + "=?",
                            new String[]{"" + sessionId, "" + sessionType}
                    );
            // MIN without GROUP BY always yields exactly one row, NULL when no message matches, so
            // the -1 return is reached only if moveToFirst fails.
            if (!cursor.moveToFirst() || cursor.getCount() != 1) {
                return -1L;
            }
            // Column 0 is the MIN aggregate, the only column in the projection.
            long minMsgId = cursor.getLong(0);
            return minMsgId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 查询异常时的默认返回
        return 0;
    }

    /**
     * 批量查询会话列表
     *
     * @param context     上下文
     * @param lastMessage 新消息
     * @return 会话列表
     */
    public synchronized static List<IMSession> getIMSessionList(final Context context, final List<IMMessage> lastMessage) {
        Cursor cursor = null;
        IMDBSession imSession;
        List<IMSession> imSessionList = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(context);
            // The list is created before the loop, so a null lastMessage throws inside the try and
            // the method returns an empty list. An exception midway returns the sessions collected
            // so far.
            imSessionList = new ArrayList<>();
            // 群会话：sessionId as key and IMMessage as value
            Map<String, IMMessage> messageMap = new ConcurrentHashMap<>(10);
            // 非群会话：sessionId as key and IMMessage as value
            Map<String, IMMessage> sessionMap = new ConcurrentHashMap<>(10);
            // Group and non-group ids are de-duplicated in separate maps keyed only by session id.
            // The same id sent once as a group and once as a non-group session is queried twice.
            for (IMMessage message : lastMessage) {
                // 群会话，数据库连表查询
                if (message.getSessionType() == 2) {
                    // 如果查询过了不用再查
                    if (messageMap.get(message.getSessionId() + "") != null) {
                        continue;
                    }
                    // The message is recorded before the query runs, so a later message of the
                    // same group is skipped even if this query fails.
                    messageMap.put(message.getSessionId() + "", message);
                    cursor = database
                            .rawQuery(
                                    "SELECT  tb_im_session.session_id, tb_im_session.sender_id, tb_im_session.receiver_id"
                                            + ", tb_im_session.session_type, tb_im_session.content, tb_im_session.unread_count"
                                            + ", tb_im_session.unique_id, tb_im_session.message_id, tb_im_session.message_type"
                                            + ", tb_im_session.msg_sub_type, tb_im_session.send_status, tb_im_session.attach_status"
                                            + ", tb_im_session.update_time, tb_im_session.max_message_id, tb_im_session.min_message_id"
                                            + ", tb_im_session.session_has_my_msg"
                                            + ", tb_group_member_contacts.member_user_id, tb_group_member_contacts.nick_name"
                                            + " FROM tb_im_session"
                                            + " LEFT JOIN tb_groups_base_info"
                                            + " ON tb_im_session.session_id = tb_groups_base_info.group_id"
                                            + " LEFT JOIN tb_im_message"
                                            + " ON tb_im_session.message_id = tb_im_message.message_id"
                                            + " AND tb_im_session.session_id = tb_im_message.session_id"
                                            + " LEFT JOIN tb_group_member_contacts"
                                            + " ON tb_group_member_contacts.member_user_id = tb_im_message.sender_id"
                                            + " AND tb_group_member_contacts.group_id = tb_im_session.session_id"
                                            + " WHERE tb_im_session.session_id = ?"
                                            + " AND tb_im_session.session_type = ?",
                                    new String[]{message.getSessionId() + "" , message.getSessionType()+""});
                    if (!cursor.moveToFirst()) {
                        // Any session with no row in tb_im_session makes the whole call return
                        // null, dropping sessions already collected; callers must handle null as
                        // well as an empty list.
                        return null;
                    }
                    do {
                        // 初始化 IMSession 对象
                        imSession = new IMDBSession();
                        // 设置当前记录 id
                        imSession.mSessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
                        // 设置会话发送者 id
                        imSession.mSenderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                        // 设置会话接收者 id
                        imSession.mReceiverId = cursor.getLong(cursor.getColumnIndex("receiver_id"));
                        // 设置会话类型
                        imSession.mSessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
                        // 消息内容
                        imSession.mContent = cursor.getString(cursor.getColumnIndex("content"));
                        // 会话未读消息数
                        imSession.mUnreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                        // 会话唯一 id，群会话取 update_time
                        imSession.mUniqueId = cursor.getLong(cursor.getColumnIndex("update_time"));
                        // 消息 id
                        imSession.mMessageId = cursor.getLong(cursor.getColumnIndex("message_id"));
                        // 消息类型
                        imSession.mMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                        // 对应当前会话的 maxId
                        imSession.mSessionMaxMsgId = cursor.getLong(cursor.getColumnIndex("max_message_id"));
                        // 会话消息子类型
                        imSession.mMsgSubType = cursor.getInt(cursor.getColumnIndex("msg_sub_type"));
                        // 消息发送状态
                        imSession.mSendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
                        // 消息附件状态
                        imSession.mProcessStatus = cursor.getInt(cursor.getColumnIndex("attach_status"));
                        // 会话更新时间
                        imSession.mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                        // 会话是否已经存在当前用户的发言
                        imSession.mHasMySendMsg = cursor.getInt(cursor.getColumnIndex("session_has_my_msg")) == 1;
                        // 最后一条消息发送者的群昵称
                        imSession.mLastSenderName = cursor.getString(cursor.getColumnIndex("nick_name"));
                        // 查询群会话的扩展字段
                        Map<String, IMSessionMsgExtension> extensionMap = getIMSessionExtensions(context,
                                imSession.mSessionId, 2);
                        // Group extensions are fetched per row with type 2 and the row's own
                        // session id, so each list entry carries its own map. An empty map is not
                        // attached.
                        if (extensionMap != null && !extensionMap.isEmpty()) {
                            imSession.setSessionExtensions(extensionMap);
                        }
                        // 添加到返回列表中
                        imSessionList.add(imSession);
                    } while (cursor.moveToNext());
                } else {
                    if (sessionMap.get(message.getSessionId() + "") == null) {
                        sessionMap.put(message.getSessionId() + "", message);
                        cursor = database
                                .rawQuery(
                                        "SELECT  session_id, sender_id, receiver_id, session_type, content, unread_count"
                                                + ", unique_id, message_id, message_type, msg_sub_type, send_status, attach_status"
                                                + ", update_time, max_message_id, min_message_id, session_has_my_msg"
                                                + " FROM tb_im_session"
                                                + " WHERE session_id = ?"
                                                + " AND session_type = ?;",
                                        new String[]{"" + message.getSessionId(),
                                                "" + message.getSessionType()}
                                );
                        if (!cursor.moveToFirst()) {
                            // Same rule as the group branch: one missing non-group session row
                            // makes the method return null rather than a partial list.
                            return null;
                        }
                        // min_message_id is selected, but neither list branch copies it, so
                        // mSessionMinMsgId is left unassigned here, unlike getSingleIMSession.
                        do {
                            // 初始化 IMSession 对象
                            imSession = new IMDBSession();
                            // 设置当前记录 id
                            imSession.mSessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
                            // 设置会话发送者 id
                            imSession.mSenderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                            // 设置会话接收者 id
                            imSession.mReceiverId = cursor.getLong(cursor.getColumnIndex("receiver_id"));
                            // 设置会话类型
                            imSession.mSessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
                            // 消息内容
                            imSession.mContent = cursor.getString(cursor.getColumnIndex("content"));
                            // 会话未读消息数
                            imSession.mUnreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                            // 会话唯一 id
                            imSession.mUniqueId = cursor.getLong(cursor.getColumnIndex("unique_id"));
                            // 消息 id
                            imSession.mMessageId = cursor.getLong(cursor.getColumnIndex("message_id"));
                            // 消息类型
                            imSession.mMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                            // 对应当前会话的 maxId
                            imSession.mSessionMaxMsgId = cursor.getLong(cursor.getColumnIndex("max_message_id"));
                            // 会话消息子类型
                            imSession.mMsgSubType = cursor.getInt(cursor.getColumnIndex("msg_sub_type"));
                            // 消息发送状态
                            imSession.mSendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
                            // 消息附件状态
                            imSession.mProcessStatus = cursor.getInt(cursor.getColumnIndex("attach_status"));
                            // 会话更新时间
                            imSession.mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                            // 会话是否已经存在当前用户的发言
                            imSession.mHasMySendMsg = cursor.getInt(cursor.getColumnIndex("session_has_my_msg")) == 1;
                            // 添加到返回列表中
                            imSessionList.add(imSession);
                        } while (cursor.moveToNext());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // null is returned only through the early returns above; otherwise the result is a list,
        // possibly empty.
        return imSessionList;
    }

    /**
     * 删除指定会话
     */
    public synchronized static int deleteIMSession(final Context context, final long sessionId, final int sessionType) {
        int affectedSessions = 0;
        SQLiteDatabase database = null;
        try {
            // 打开数据库并开启事务
            database = XmIMDBHelper.getWritableDatabase(context);
            // The single delete is wrapped in a transaction. setTransactionSuccessful is reached
            // only when the delete returns without throwing.
            database.beginTransaction();

            // Only the tb_im_session row is removed; messages in tb_im_message with this session
            // id are not deleted here. Returns the number of rows removed, 0 when nothing matched
            // or on an exception.
            affectedSessions = database.delete(
                    "tb_im_session",
                    "session_id= ? AND session_type = ?",
                    new String[]{"" + sessionId, "" + sessionType});
            // 更新完毕事务设置为成功
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // database is still null here if opening the writable database failed, and is passed
            // on as is.
            endDBTransactionHandle(database);
        }
        return affectedSessions;
    }

    /**
     * 批量删除会话列表
     */
    public synchronized static int deleteIMSessionList(final Context context, final List<IMSession> imSessionList) {
        int affectedSessions = 0;
        SQLiteDatabase database = null;
        try {
            // 打开数据库并开启事务
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            // All deletes run in one transaction. If any delete throws, setTransactionSuccessful
            // is skipped, while affectedSessions still holds the count reached before the failure.
            // A null list throws at once and 0 is returned.
            for (IMSession session : imSessionList) {
                // A session listed twice matches no row on its second delete, so each removed row
                // is counted once.
                affectedSessions = affectedSessions + database.delete(
                        "tb_im_session",
                        "session_id= ? AND session_type = ?",
                        new String[]{"" + session.getSessionId(), "" + session.getSessionType()});
            }
            // 更新完毕事务设置为成功
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
        return affectedSessions;
    }

    /**
     * 根据 会话 id 清空会话所有未读消息数
     *
     * @param context     上下文
     * @param sessionId   会话 id
     * @param sessionType 会话类型
     */
    public synchronized static void clearUnreadCountBySessionId(final Context context, final long sessionId, final int sessionType) {
        SQLiteDatabase database = null;
        try {
            // 打开数据库并开启事务
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();

            // Only tb_im_message.is_read is changed; tb_im_session.unread_count is not touched by
            // this method. The is_read = 0 condition limits the write to unread rows of this
            // session and type.
            ContentValues values = new ContentValues();
            values.put("is_read", "1");
            database.update(
                    "tb_im_message",
                    values,
                    "session_id= ? AND is_read = 0 AND session_type = ?",
                    new String[]{"" + sessionId, "" + sessionType});


            // 更新完毕事务设置为成功
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
    }

    /**
     * 清空数据库中的全部未读消息数
     */
    public synchronized static void clearAllUnreadNumber(final Context context) {
        SQLiteDatabase database = null;
        try {
            // 打开数据库并开启事务
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();

            // No placeholders appear in the where clause, so whereArgs is null. Every unread
            // message of every session and type is marked read.
            ContentValues values = new ContentValues();
            values.put("is_read", "1");
            database.update(
                    "tb_im_message",
                    values,
                    "is_read = 0",
                    null);

            // 更新完毕事务设置为成功
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
    }


}
