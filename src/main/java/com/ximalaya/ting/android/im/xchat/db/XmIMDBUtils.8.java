package com.ximalaya.ting.android.im.xchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the IM message, session and group tables. Errors never propagate: each
 * method catches them, prints the stack trace and signals failure through its return value (null,
 * -1 or 0), so callers must check that value.
 */
public class XmIMDBUtils {

    /**
     * 获取一个群聊消息的历史记录
     *
     * @param context   The Context within which to work, used to create the DB
     * @param groupId 群组id
     * @param offset 偏移量
     * @param count  获取的条数
     * @return ArrayList
     */
    public static synchronized ArrayList<IMMessage> getHistoryMsgListInOneGroup(
            Context context,
            long groupId,
            int offset,
            int count) {
        Cursor cursor = null;
        ArrayList<IMMessage> messages = null;
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            String sql;
            String[] args = null;

            // The LEFT JOIN keeps messages whose sender has no member row; nick_name is then NULL
            // and the sender_name fallback below applies. The selected columns are unqualified, so
            // a same-named column added to the member table would make the query ambiguous.
            sql = "SELECT "
                    + " sender_id"
                    + ", sender_name"
                    + ", receiver_id"
                    + ", message_type"
                    + ", msg_sub_type"
                    + ", content"
                    + ", unique_id"
                    + ", message_id"
                    + ", time"
                    + ", is_read"
                    + ", sender_type"
                    + ", is_retreat"
                    + ", message_direction"
                    + ", send_status"
                    + ", attachment_status"
                    + ", session_id"
                    + ", session_type"
                    + ", message_extensions"
                    + ", nick_name"
                    + " FROM "
                    + "tb_im_message"
                    + " LEFT JOIN tb_group_member_contacts"
                    + " ON tb_im_message.session_id = tb_group_member_contacts.group_id AND "
                    + "tb_im_message.sender_id = tb_group_member_contacts.member_user_id"
                    + " WHERE "
                    + "session_id=?"
                    + " AND "
                    + "session_type =?"
                    + " ORDER BY time DESC,message_id DESC"
                    + " LIMIT ? OFFSET ?";

            // 会话类型 2 为群聊
            args = new String[]{
                    groupId + "",
                    "2",
                    count + "",
                    offset + ""};

            // Results are newest first. message_id breaks ties on equal time so OFFSET paging
            // stays stable; offset 20 and count 20 give the 21st to 40th newest messages.
            cursor = db.rawQuery(sql, args);

            // An empty page returns null, not an empty list. The finally block still closes the
            // cursor on this early return.
            if (!cursor.moveToFirst())
                return null;
            // Capacity is sized from the row count so the list does not grow while the cursor is
            // read.
            messages = new ArrayList<>(cursor.getCount());
            do {
                IMMessage message = new IMDBMessage();
                message.setSenderId(cursor.getLong(cursor.getColumnIndex("sender_id")));
                message.setReceiverId(cursor.getLong(cursor.getColumnIndex("receiver_id")));
                message.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                message.setMsgSubType(cursor.getInt(cursor.getColumnIndex("msg_sub_type")));
                message.setContent(cursor.getString(cursor.getColumnIndex("content")));
                message.setUniqueId(cursor.getLong(cursor.getColumnIndex("unique_id")));
                message.setMessageId(cursor.getLong(cursor.getColumnIndex("message_id")));
                message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                // Only a stored 1 reads as true; every other value reads as false.
                message.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                message.setSenderType(cursor.getInt(cursor.getColumnIndex("sender_type")));
                message.setRetreat(cursor.getInt(cursor.getColumnIndex("is_retreat")) == 1);
                message.setMessageDirection(cursor.getInt(cursor.getColumnIndex("message_direction")));
                message.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                message.setAttachmentProcessStatus(cursor.getInt(cursor.getColumnIndex("attachment_status")));
                message.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                message.setSessionType(cursor.getInt(cursor.getColumnIndex("session_type")));
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                message.setSenderName(cursor.getString(cursor.getColumnIndex("nick_name")));
                // The group nickname wins. sender_name is used only when nick_name is null or
                // empty.
                if (TextUtils.isEmpty(message.getSenderName())) {
                    message.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
                }
                messages.add(message);
            } while (cursor.moveToNext());
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception. It returns null if the failure came before the first
        // row, or the rows already read if it came partway through the loop, so a non-null result
        // can still be incomplete.
        return messages;
    }

    /**
     * 获取一个群聊的包含关键字的历史记录
     *
     * @param context   The Context within which to work, used to create the DB
     * @param groupId 群组id
     * @param offset 偏移量
     * @param count  获取的条数
     * @param keyWord 关键字
     * @return ArrayList
     */
    public static synchronized ArrayList<IMMessage> getHistoryMsgListInOneGroupWithKeyWord(
            Context context,
            long groupId,
            int offset,
            int count,
            String keyWord) {
        Cursor cursor = null;
        ArrayList<IMMessage> messages = null;
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            String sql;
            String[] args = null;

            sql = "SELECT "
                    + " sender_id"
                    + ", sender_name"
                    + ", receiver_id"
                    + ", message_type"
                    + ", msg_sub_type"
                    + ", content"
                    + ", unique_id"
                    + ", message_id"
                    + ", time"
                    + ", is_read"
                    + ", sender_type"
                    + ", is_retreat"
                    + ", message_direction"
                    + ", send_status"
                    + ", attachment_status"
                    + ", session_id"
                    + ", session_type"
                    + ", message_extensions"
                    + ", nick_name"
                    + " FROM "
                    + "tb_im_message"
                    + " LEFT JOIN tb_group_member_contacts"
                    + " ON tb_im_message.session_id = tb_group_member_contacts.group_id AND "
                    + "tb_im_message.sender_id = tb_group_member_contacts.member_user_id"
                    + " WHERE "
                    + "session_id=?"
                    + " AND "
                    + "session_type =?"
                    + " AND "
                    + "content LIKE ?"
                    + " ORDER BY time DESC,message_id DESC"
                    + " LIMIT ? OFFSET ?";

            // 会话类型 2 为群聊
            args = new String[]{
                    groupId + "",
                    "2",
                    keyWord,
                    count + "",
                    offset + ""};

            // keyWord is bound as the whole LIKE pattern, so any % or _ wildcards must already be
            // in it.
            cursor = db.rawQuery(sql, args);

            if (!cursor.moveToFirst())
                return null;
            messages = new ArrayList<>(cursor.getCount());
            do {
                IMMessage message = new IMDBMessage();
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
                message.setSessionType(cursor.getInt(cursor.getColumnIndex("session_type")));
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                message.setSenderName(cursor.getString(cursor.getColumnIndex("nick_name")));
                if (TextUtils.isEmpty(message.getSenderName())) {
                    message.setSenderName(cursor.getString(cursor.getColumnIndex("sender_name")));
                }
                messages.add(message);
            } while (cursor.moveToNext());
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }


    /**
     * 会话是否在数据库中存在
     */
    private static boolean checkSingleSessionExist(long sessionId, int sessionType, SQLiteDatabase database) {
        final String sql = "SELECT COUNT(_id) FROM tb_im_session WHERE session_id = ? AND session_type = ?";
        SQLiteStatement statement = database.compileStatement(sql);
        statement.bindAllArgsAsStrings(new String[]{sessionId + "", sessionType + ""});
        // COUNT always yields exactly one row, so simpleQueryForLong does not fail for a missing
        // session.
        long count = statement.simpleQueryForLong();
        return count > 0;
    }

    /**
     * 将空会话插入到db
     *
     * @return 0 插入成功, 1 会话已存在, -1 失败
     */
    public static int insertEmptySessionToDb(Context context, long updateTime, long sessionId, int sessionType) {
        SQLiteDatabase db = null;
        int result = -1;
        try {
            db = XmIMDBHelper.getWritableDatabase(context);
            // The existence check and the insert share one transaction, so another writer cannot
            // add the same session between them.
            db.beginTransaction();

            if (!checkSingleSessionExist(sessionId, sessionType, db)) {
                // The placeholder row uses -1 for sender and receiver, 0 for ids and counters, and
                // empty content. Only update_time comes from the caller.
                ContentValues session_v = new ContentValues();
                session_v.put("session_id", sessionId + "");
                session_v.put("sender_id", "-1");
                session_v.put("receiver_id", "-1");
                session_v.put("session_type", sessionType + "");
                session_v.put("content", "");
                session_v.put("unread_count", "0");
                session_v.put("unique_id", "0");
                session_v.put("message_id", "0");
                session_v.put("message_type", "0");
                session_v.put("msg_sub_type", "0");
                session_v.put("send_status", "0");
                session_v.put("attach_status", "0");
                session_v.put("update_time", updateTime + "");
                session_v.put("max_message_id", "0");
                session_v.put("min_message_id", "0");
                session_v.put("session_has_my_msg", "0");
                long rowId = db.insert("tb_im_session", null, session_v);
                // insert returns -1 on a constraint or write error, which maps to the -1 failure
                // code rather than throwing.
                result = rowId >= 0 ? 0 : -1;
            } else {
                result = 1;
            }
            // This is also reached when the session already existed or insert returned -1. The
            // commit then covers no change, and result already holds 1 or -1.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            // This runs on every path, including when opening the database failed and db is still
            // null.
            endDBTransactionHandle(db);
        }
        return result;
    }

    /**
     * 按消息id删除会话中的消息
     */
    public static int deleteMsgsByIdList(Context context, List<Long> ids, long sessionId, int sessionType) {
        if (ids == null || ids.isEmpty())
            return 0;
        try {
            SQLiteDatabase db = XmIMDBHelper.getWritableDatabase(context);
            // One delete runs per id with no surrounding transaction. An exception midway leaves
            // the earlier deletes in place and returns -1.
            for (Long id : ids) {
                String[] args = new String[]{sessionId + "", sessionType + "", id + ""};
                db.delete("tb_im_message",
                        "session_id= ? AND session_type = ? AND message_id = ?",
                        args);
            }
            // Returns 0 whether or not any row matched; unknown ids are silently ignored.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 按消息id将会话中的消息标记为已读
     */
    public static int readMsgsByIdList(Context context, List<Long> ids, long sessionId, int sessionType) {
        if (ids == null || ids.isEmpty())
            return 0;
        try {
            SQLiteDatabase db = XmIMDBHelper.getWritableDatabase(context);
            ContentValues args = new ContentValues(1);
            args.put("is_read", 1);
            // The same single-column ContentValues is reused for every id. Updates are not batched
            // in a transaction, so a failure midway keeps the rows already marked.
            for (Long id : ids) {
                db.update("tb_im_message",
                        args,
                        "session_id= ? AND session_type = ? AND message_id = ?",
                        new String[]{sessionId + "", sessionType + "", id + ""});
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取群成员信息版本
     *
     * @param context The Context within which to work, used to create the DB
     * @param groupId 群组id
     * @return 版本号, 不存在或无效时返回 -1
     */
    public static long checkGroupMemberVersion(Context context, long groupId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            cursor = db.rawQuery("SELECT "
                            + "group_members_info_version"
                            + " FROM tb_groups_base_info WHERE group_id = ?",
                    new String[]{groupId + ""});
            long version = 0;
            if (cursor.moveToFirst()) {
                version = cursor.getLong(cursor.getColumnIndex("group_members_info_version"));
            } else {
                return -1;
            }
            // A missing row, a version of 0 or below, and an exception all give -1, so callers
            // cannot tell them apart.
            return version > 0 ? version : -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return -1;
    }

    /**
     * 记录或者更新版本
     */
    public static void saveOrUpdateGroupMemberVersion(Context context, long mGroupId, long mMemberInfoVersion) {
        try {
            SQLiteDatabase db = XmIMDBHelper.getWritableDatabase(context);
            if (null != db) {
                // Only the group id and member version are set; every other field keeps its
                // default when passed to saveGroupDetailInfo.
                IMGroupInfo groupInfo = new IMGroupInfo();
                groupInfo.mGroupId = mGroupId;
                groupInfo.mMemberInfoVersion = mMemberInfoVersion;
                XmIMDBUtils.saveGroupDetailInfo(groupInfo, db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前群的删除消息最大消息id
     */
    public static long checkGroupDeleteMaxMsgId(Context context, long groupId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            cursor = db.rawQuery("SELECT "
                            + "delete_max_msgid"
                            + " FROM tb_groups_base_info WHERE group_id = ?",
                    new String[]{groupId + ""});
            long version = 0;
            if (cursor.moveToFirst()) {
                version = cursor.getLong(cursor.getColumnIndex("delete_max_msgid"));
            } else {
                return -1;
            }
            // As with the member version, a missing row, a non-positive id and an exception all
            // give -1.
            return version > 0 ? version : -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return -1;
    }

    /**
     * 记录或者更新删除最大消息id
     */
    public static void saveOrUpdateGroupDeleteMsgId(Context context, long mGroupId, long mDeleteRecordMaxMsgId) {
        SQLiteDatabase db = null;
        try {
            db = XmIMDBHelper.getWritableDatabase(context);
            if (null != db) {
                // Only the group id and delete id are set; every other field keeps its default
                // when passed to saveGroupDetailInfo.
                IMGroupInfo groupInfo = new IMGroupInfo();
                groupInfo.mGroupId = mGroupId;
                groupInfo.mDeleteRecordMsgId = mDeleteRecordMaxMsgId;
                XmIMDBUtils.saveGroupDetailInfo(groupInfo, db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(db);
        }
    }

    /**
     * 根据群类型获取删除的消息最大id
     *
     * @param context      The Context within which to work, used to create the DB
     * @param gpType 群类型
     */
    public static synchronized long getGpDeleteMaxMsgIdOfOneGroupType(Context context, IMGroupConsts.IMGroupType gpType) {
        long conditionMsgId = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            String sql = "SELECT MAX(tb_groups_base_info.delete_max_msgid) FROM "
                    + "tb_groups_base_info"
                    + " WHERE "
                    + "tb_groups_base_info.group_type = ?";

            // A null gpType throws here inside the try, so the method returns 0.
            cursor = db.rawQuery(sql, new String[]{gpType.getValue() + ""});
            // MAX always yields one aggregate row, even when no group of this type exists. 0 is
            // returned only if the query fails.
            if (cursor.moveToFirst() && cursor.getCount() == 1) {
                conditionMsgId = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return conditionMsgId;
    }

    /**
     * 按消息类型和子类型获取一个会话的历史消息
     *
     * @param context   The Context within which to work, used to create the DB
     * @param offset 偏移量
     * @param count  获取的条数
     * @return ArrayList
     */
    public static synchronized ArrayList<IMMessage> getHistoryMsgListByType(
            Context context,
            long sessionId,
            int sessionType,
            int messageType,
            int subMessageType,
            int offset,
            int count) {
        Cursor cursor = null;
        ArrayList<IMMessage> messages = null;
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            String sql;
            String[] args;
            // There is no member join here, so sender names are never filled in. Type and sub type
            // must both match exactly.
            sql = "SELECT "
                    + " sender_id"
                    + ", receiver_id"
                    + ", message_type"
                    + ", msg_sub_type"
                    + ", content"
                    + ", unique_id"
                    + ", message_id"
                    + ", time"
                    + ", is_read"
                    + ", sender_type"
                    + ", is_retreat"
                    + ", message_direction"
                    + ", send_status"
                    + ", attachment_status"
                    + ", session_id"
                    + ", message_extensions"
                    + ", session_type"
                    + " FROM "
                    + "tb_im_message"
                    + " WHERE "
                    + "session_id=?"
                    + " AND "
                    + "session_type =?"
                    + " AND "
                    + "message_type =?"
                    + " AND "
                    + "msg_sub_type =?"
                    + " ORDER BY time DESC,message_id DESC"
                    + " LIMIT ? OFFSET ?";

            args = new String[]{
                    sessionId + "",
                    sessionType + "",
                    messageType + "",
                    subMessageType + "",
                    count + "",
                    offset + ""};

            cursor = db.rawQuery(sql, args);

            if (!cursor.moveToFirst())
                return null;
            messages = new ArrayList<>(cursor.getCount());
            do {
                IMMessage message = new IMDBMessage();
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
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                message.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                message.setSessionType(cursor.getInt(cursor.getColumnIndex("session_type")));

                messages.add(message);
            } while (cursor.moveToNext());
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

}
