package com.ximalaya.ting.android.im.xchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.group.GroupSyncStatusInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.single.SimpleSingleSessionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XmIMDBUtils {
    // 设置消息阅读
    public static synchronized void setUnreadOneMessage(Context context, long sessionId, long localMsgId,
                                                        int sessionType) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = XmIMDBHelper.getWritableDatabase(context);
            writableDatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("is_read", "1");
            writableDatabase.update("tb_im_message", values, "message_id= ? AND is_read = 0 AND session_id = ? AND session_type = ?",
                    new String[]{sessionId+"", localMsgId+"", sessionType+""});
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(writableDatabase);
        }
    }

    /**
     * 获取本地所有单聊消息最大的Id
     *
     * @param context
     * @return
     */
    public static synchronized long getLocalMaxIMMessageId(Context context) {
        long a = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT MAX(max_message_id) FROM tb_im_session WHERE session_type = " + 1;
            cursor = XmIMDBHelper.getReadableDatabase(context).rawQuery(sql, null);
            if (cursor.moveToFirst() && cursor.getCount() == 1) {
                a = cursor.getLong(0);
            }
            return a;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * 获取一个会话最后一条消息
     *
     * @param context
     * @param sessionId
     * @return
     */
    public static synchronized IMMessage getLastMsgInOneSession(Context context, long sessionId, int sessionType) {
        Cursor cursor = null;
        IMMessage message = null;
        try {
            String sql = "SELECT "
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
                    + ", message_extensions"
                    + ", session_id"
                    + " FROM tb_im_message"
                    + " WHERE session_id=? AND session_type =? ORDER BY time DESC, message_id DESC LIMIT ?";
            cursor = XmIMDBHelper.getReadableDatabase(context).rawQuery(sql, new String[]{sessionId + "",
                    sessionType + "", 1 + ""});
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
                int read = cursor.getInt(cursor.getColumnIndex("is_read"));
                message.setRead(read == 1 ? true : false);
                message.setSenderType(cursor.getInt(cursor.getColumnIndex("sender_type")));
                int is_retreat = cursor.getInt(cursor.getColumnIndex("is_retreat"));
                message.setRetreat(is_retreat == 1 ? true : false);
                message.setMessageDirection(cursor.getInt(cursor.getColumnIndex("message_direction")));
                message.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
                message.setAttachmentProcessStatus(cursor.getInt(cursor.getColumnIndex("attachment_status")));
                message.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                return message;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * 更新会话里最后一条消息
     *
     * @param context
     * @param sessionId
     * @param sessionType
     * @return
     */
    public static synchronized int updateIMSessionLastMsg(Context context, long sessionId, int sessionType) {
        IMMessage lastMessage = getLastMsgInOneSession(context,
                sessionId, sessionType);
        ContentValues values = new ContentValues();
        if (lastMessage == null) {
            values.put("content", "");
            values.put("message_id","0");
            values.put("message_type",1);
            values.put("msg_sub_type",-1);
            values.put("unique_id", "0");
            values.put("send_status", 1);
        } else {
            values.put("content", lastMessage.getContent());
            values.put("message_id", lastMessage.getMessageId());
            values.put("message_type", lastMessage.getMessageType());
            values.put("msg_sub_type", lastMessage.getMsgSubType());
            values.put("unique_id", lastMessage.getUniqueId());
            values.put("send_status", lastMessage.getSendStatus());
        }
        SQLiteDatabase writableDatabase = null;
        int count = 0;
        try {
            writableDatabase = XmIMDBHelper.getWritableDatabase(context);
            writableDatabase.beginTransaction();
            count = writableDatabase.update("tb_im_session", values, "session_id = ? AND session_type = ?", new String[]{"" + sessionId, "" + sessionType});
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(writableDatabase);
        }
        return count;
    }

    /**
     * 更新会话单条消息
     *
     * @param context
     * @param sessionId
     * @param sessionType
     * @param newContent
     * @param msgId
     * @return
     */
    public static synchronized int updateIMSingleMsgContentByMsgId(Context context, long sessionId,
                                                                   int sessionType, String newContent, long msgId) {
        ContentValues values = new ContentValues();
        values.put("content", newContent);
        SQLiteDatabase writableDatabase = null;
        int count = 0;
        try {
            writableDatabase = XmIMDBHelper.getWritableDatabase(context);
            writableDatabase.beginTransaction();
            count = writableDatabase.update("tb_im_message", values, "session_id = ? AND session_type = ? AND message_id = ?", new String[]{"" + sessionId, "" + sessionType, "" + msgId});
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(writableDatabase);
        }
        return count;
    }

    public static int getAllUnreadCount(Context context) {
        long a = 0;
        try {
            String sql = "SELECT SUM(unread_count) FROM tb_im_session";
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            SQLiteStatement bindAllArgsAsStrings = db.compileStatement(sql);
            bindAllArgsAsStrings.bindAllArgsAsStrings(null);
            a = bindAllArgsAsStrings.simpleQueryForLong();
        } catch (Exception e) {
            e.printStackTrace();
            handleDBException(e);
        }
        return (int) a;
    }


    public static int getAllUnreadCountBySessionId(Context context, long sessionId, int sessionType) {
        long a = 0;
        try {
            String sql = "SELECT SUM(unread_count) FROM tb_im_session WHERE session_id = ? AND session_type = ?";
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            SQLiteStatement bindAllArgsAsStrings = db.compileStatement(sql);
            bindAllArgsAsStrings.bindAllArgsAsStrings(new String[]{sessionId + "", sessionType + ""});
            a = bindAllArgsAsStrings.simpleQueryForLong();
        } catch (Exception e) {
            e.printStackTrace();
            handleDBException(e);
        }
        return (int) a;
    }

    public static void changeAllMyMessageSendingStatusToFailStatus(Context context) {
        String[] whereArgs = {"0", "1"};
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = XmIMDBHelper.getWritableDatabase(context);
            writableDatabase.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("send_status", 2);
            writableDatabase.update("tb_im_message", values, "send_status = ? AND message_direction = ?", whereArgs);
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(writableDatabase);
        }
    }


    /////////////////////群聊逻辑///////////////////

    /**
     * 获取本地某一个群消息最大的Id
     *
     * @param context
     * @return
     */
    public static synchronized long getLocalMaxMsgIdOfOneGroup(Context context, long sessionId) {
        long maxMsgId = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT  max_message_id FROM tb_im_session WHERE session_type=? AND session_id=?";
            String[] sqlParams = new String[]{
                    "2",
                    sessionId + ""};
            cursor = XmIMDBHelper.getReadableDatabase(context).rawQuery(sql, sqlParams);
            if (cursor.moveToFirst() && cursor.getCount() == 1) {
                maxMsgId = cursor.getLong(0);
            }
            return maxMsgId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * 获取某一个群类型本地的所有消息的最大值
     *
     * @param context
     * @param groupType
     * @return
     */
    public static synchronized long getLocalMaxMsgIdOfOneGroupType(Context context, IMGroupConsts.IMGroupType groupType) {
        long a = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT MAX(tb_im_session.max_message_id)" +
                    " FROM tb_im_session INNER JOIN tb_groups_base_info" +
                    " ON tb_im_session.session_id = tb_groups_base_info.group_id" +
                    " WHERE tb_im_session.session_type = 2" +
                    " AND tb_groups_base_info.group_type = ?";
            cursor = XmIMDBHelper.getReadableDatabase(context).rawQuery(sql, new String[]{groupType.getValue() + ""});
            if (cursor.moveToFirst() && cursor.getCount() == 1) {
                a = cursor.getLong(0);
            }
            return a;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }


    /**
     * 获取存储的每个群简要信息
     *
     * @param context
     * @return
     */
    public static synchronized Map<Long, GroupSyncStatusInfo> initGetGroupSyncMap(Context context) {
        Cursor cursor = null;
        Map<Long, GroupSyncStatusInfo> groupRecordMap = null;
        try {
            SQLiteDatabase readableDatabase = XmIMDBHelper.getReadableDatabase(context);
            groupRecordMap = new ConcurrentHashMap<>();
            cursor = readableDatabase.rawQuery("SELECT tb_groups_base_info.group_id," +
                    "tb_groups_base_info.group_type," +
                    "tb_im_session.max_message_id," +
                    "tb_groups_base_info.group_members_info_version," +
                    "tb_groups_base_info.delete_max_msgid" +
                    " FROM tb_groups_base_info LEFT JOIN tb_im_session" +
                    " ON tb_groups_base_info.group_id = tb_im_session.session_id AND tb_im_session.session_type = 2", null);
            if (cursor.moveToFirst()) {
                do {
                    GroupSyncStatusInfo groupSyncStatusInfo = new GroupSyncStatusInfo();
                    groupSyncStatusInfo.mGroupId = (cursor.getLong(0));
                    groupSyncStatusInfo.mGroupType = (IMGroupConsts.IMGroupType.getEnumType(cursor.getInt(1)));
                    groupSyncStatusInfo.mLocalMaxMsgId = (cursor.getLong(2));
                    groupSyncStatusInfo.mCurrentMemberSyncTimeStamp = (cursor.getLong(3));
                    groupSyncStatusInfo.mRecordDeleteMsgId = (cursor.getLong(4));
                    groupRecordMap.put(groupSyncStatusInfo.mGroupId, groupSyncStatusInfo);
                } while (cursor.moveToNext());
                return groupRecordMap;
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
        return groupRecordMap;

    }

    /**
     * 取每个单聊会话本地的最大消息Id
     * @param context
     * @return
     */
    public static synchronized Map<Long, SimpleSingleSessionInfo> getSingleSessionMaxIdMap(Context context) {
        Cursor cursor = null;
        Map<Long, SimpleSingleSessionInfo> sessionsRecord = null;
        try {
            SQLiteDatabase readableDatabase = XmIMDBHelper.getReadableDatabase(context);
            sessionsRecord = new ConcurrentHashMap<>();
            cursor = readableDatabase.rawQuery("SELECT" +
                    " tb_im_session.session_id,tb_im_session.max_message_id" +
                    " FROM tb_im_session" +
                    " WHERE session_type = 1", null);
            if (cursor.moveToFirst()) {
                do {
                    SimpleSingleSessionInfo imSingleSessionInfo = new SimpleSingleSessionInfo();
                    imSingleSessionInfo.toUid = (cursor.getLong(0));
                    imSingleSessionInfo.localMaxMsgId = (cursor.getLong(1));
                    sessionsRecord.put(imSingleSessionInfo.toUid, imSingleSessionInfo);
                } while (cursor.moveToNext());
                return sessionsRecord;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sessionsRecord;

    }

    // 检索所有自己类型的群组，并返回它的群组Id数组
    public static synchronized List<Long> getAllLocalGroupIdList(Context context, IMGroupConsts.IMGroupType groupType) {
        Cursor cursor = null;
        List<Long> groupIdList = null;
        try {
            String sql = "SELECT  group_id FROM tb_groups_base_info WHERE group_type=?";
            String[] sqlParams = new String[]{(groupType.getValue()) + ""};
            cursor = XmIMDBHelper.getReadableDatabase(context).rawQuery(sql, sqlParams);
            if (!cursor.moveToFirst()) {
                return Collections.emptyList();
            }
            groupIdList = new ArrayList<Long>(cursor.getCount());
            do {
                long groupId = cursor.getLong(0);
                groupIdList.add(groupId);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupIdList == null ? Collections.<Long>emptyList() : groupIdList;
    }

    public static synchronized IMGroupInfo getSingleGroupInfoByGpId(Context context, long groupId) {
        IMGroupInfo imGroupInfo = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT  group_id, group_owner_id, group_type, delete_max_msgid, group_members_info_version FROM tb_groups_base_info WHERE group_id=?";
            String[] sqlParams = new String[]{groupId + ""};
            cursor = XmIMDBHelper.getReadableDatabase(context).rawQuery(sql, sqlParams);
            if (!cursor.moveToFirst()) {
                return null;
            }
            imGroupInfo = new IMGroupInfo();
            imGroupInfo.mGroupId = (cursor.getLong(cursor.getColumnIndex("group_id")));
            imGroupInfo.mGroupOwnerId = (cursor.getLong(cursor.getColumnIndex("group_owner_id")));
            imGroupInfo.mGroupType = (IMGroupConsts.IMGroupType.getEnumType(cursor.getInt(cursor.getColumnIndex("group_type"))));
            imGroupInfo.mMemberInfoVersion = (cursor.getLong(cursor.getColumnIndex("group_members_info_version")));
            imGroupInfo.mDeleteRecordMsgId = (cursor.getLong(cursor.getColumnIndex("delete_max_msgid")));
            return imGroupInfo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imGroupInfo;
    }




}
