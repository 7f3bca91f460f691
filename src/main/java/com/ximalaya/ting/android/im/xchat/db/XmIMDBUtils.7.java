package com.ximalaya.ting.android.im.xchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every public method is static synchronized on this class, so calls from one process run one at a
 * time. Batch methods call the synchronized per-item methods while already holding the lock, which
 * Java allows because the lock is re-entrant.
 */
public class XmIMDBUtils {

    // //////////////////////////////////////////////////////////////////////////////////////////////////IM GROUP/////////////////////////////////////////////////////////////////
    public static synchronized int addNewIMGroup(Context context, IMGroupInfo newGroupInfo) {
        // Ids of 0 or below are rejected before the database is opened.
        if (newGroupInfo.mGroupId <= 0L) {
            return -1;
        }
        SQLiteDatabase writableDB = null;
        long result;
        try {
            writableDB = XmIMDBHelper.getWritableDatabase(context);
            writableDB.beginTransaction();
            // Returning -2 from inside the try never reaches setTransactionSuccessful, but the
            // finally block still hands the handle to endDBTransactionHandle.
            if (checkSingleGroupExist(newGroupInfo.mGroupId, writableDB)) {
                return -2;
            }

            String sqlStr = " INSERT INTO tb_groups_base_info (group_id, group_owner_id, group_type, group_status, group_members_info_version, delete_max_msgid) "
                    + " VALUES(?,?,?,?,?,?)";

            SQLiteStatement statement = writableDB.compileStatement(sqlStr);
            // Every value is bound as text. A null type or status falls back to
            // GROUP_TYPE_DISCUSSION or NORMAL, and a non-positive version or delete id is stored
            // as "0".
            statement.bindAllArgsAsStrings(new String[]{newGroupInfo.mGroupId + "",
                    newGroupInfo.mGroupOwnerId + "",
                    newGroupInfo.mGroupType != null ? newGroupInfo.mGroupType.getValue() + "" : IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION.getValue() + "",
                    newGroupInfo.mGroupStatus != null ? newGroupInfo.mGroupStatus.getValue() + "" : IMGroupConsts.IMGroupStatus.NORMAL.getValue() + "",
                    newGroupInfo.mMemberInfoVersion > 0L ? (newGroupInfo.mMemberInfoVersion + "") : "0",
                    newGroupInfo.mDeleteRecordMsgId > 0L ? (newGroupInfo.mDeleteRecordMsgId + "") : "0"
            });
            result = statement.executeInsert();
            writableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(writableDB);
        }
        // executeInsert gives the new row id as a long, or -1 if the insert fails; it is narrowed
        // to int here. Callers see -1 for an invalid id or an exception, -2 for an existing group,
        // and the row id otherwise.
        return (int) result;
    }

    /**
     * 检查是否本地存在相应的群聊记录
     *
     * @return true: local record existed , false, local record doesn't exist
     */
    private static boolean checkSingleGroupExist(long groupId, SQLiteDatabase dbInstance) {
        // COUNT over matching rows means duplicate rows still count as one "exists". The query
        // runs on whatever handle the caller passes, including one inside an open transaction.
        String sqlStr = "SELECT COUNT(_id) FROM tb_groups_base_info WHERE group_id = ?";
        SQLiteStatement statement = dbInstance.compileStatement(sqlStr);
        statement.bindAllArgsAsStrings(new String[]{groupId + ""});
        long count = statement.simpleQueryForLong();
        return count > 0L;
    }

    /**
     * 检查本地是否已经有群聊记录
     * @param groupId
     * @return true已有， false没有
     */
    public static synchronized boolean isOneGroupLocalExist(Context context, long groupId) {
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            if (db != null) {
                return checkSingleGroupExist(groupId, db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception or a null database also gives false, which looks the same as "no such
        // group".
        return false;
    }

    /**
     * 批量保存/更新群组信息
     *
     * @param groupList the group info list
     * @return {@code 0}: SUCCESS, {@code -1}: INSERT ERROR
     */
    public static synchronized int saveOrUpdateGroupInfoList(Context context, List<IMGroupInfo> groupList) {
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
            // saveGroupDetailInfo catches its own exceptions and returns -1, and that result is
            // ignored here. A bad item does not stop the loop or the commit, and the batch still
            // returns 0. A null list throws and returns -1; an empty list commits nothing and
            // returns 0.
            for (IMGroupInfo groupInfo : groupList) {
                saveGroupDetailInfo(groupInfo, dbInstance);
            }
            dbInstance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(dbInstance);
        }
        return 0;
    }

    /**
     * 保存/更新单个群组信息
     *
     * @param groupInfo the group info to add to local DB or update
     * @return {@code 0}: SUCCESS, {@code -1}: INSERT/UPDATE ERROR
     */
    public static synchronized int saveGroupDetailInfo(IMGroupInfo groupInfo, SQLiteDatabase dbInstance) {
        if (groupInfo.mGroupId <= 0L) {
            return -1;
        }
        try {

            if (!checkSingleGroupExist(groupInfo.mGroupId, dbInstance)) {
                String sqlStr = " INSERT INTO tb_groups_base_info (group_id, group_owner_id, group_type, group_status, group_members_info_version, delete_max_msgid) "
                        + " VALUES(?,?,?,?,?,?)";

                SQLiteStatement statement = dbInstance.compileStatement(sqlStr);
                statement.bindAllArgsAsStrings(new String[]{groupInfo.mGroupId + "",
                        groupInfo.mGroupOwnerId + "",
                        groupInfo.mGroupType != null ? groupInfo.mGroupType.getValue() + "" : IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION.getValue() + "",
                        groupInfo.mGroupStatus != null ? groupInfo.mGroupStatus.getValue() + "" : IMGroupConsts.IMGroupStatus.NORMAL.getValue() + "",
                        groupInfo.mMemberInfoVersion > 0L ? (groupInfo.mMemberInfoVersion + "") : "0",
                        groupInfo.mDeleteRecordMsgId > 0L ? (groupInfo.mDeleteRecordMsgId + "") : "0"
                });
                statement.executeInsert();
            } else {
                // On update, only positive ids and non-null enums are written, so zero or null
                // means "keep the stored value". This path can never reset the member version or
                // delete_max_msgid to 0; deleteAllGpMembersInOneGroup writes 0 directly for that.
                ContentValues values = new ContentValues();
                if (groupInfo.mGroupType != null) {
                    values.put("group_type", groupInfo.mGroupType.getValue());
                }
                if (groupInfo.mGroupOwnerId > 0L) {
                    values.put("group_owner_id", groupInfo.mGroupOwnerId);
                }
                if (groupInfo.mMemberInfoVersion > 0L) {
                    values.put("group_members_info_version", groupInfo.mMemberInfoVersion);
                }
                if (groupInfo.mDeleteRecordMsgId > 0L) {
                    values.put("delete_max_msgid", groupInfo.mDeleteRecordMsgId);
                }
                if (groupInfo.mGroupStatus != null) {
                    values.put("group_status", groupInfo.mGroupStatus.getValue());
                }

                dbInstance.update("tb_groups_base_info", values, "group_id = ?", new String[]{groupInfo.mGroupId + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }


    /**
     * 更新群成员更新时间戳
     *
     * @param groupId   群组id
     * @param timeStamp 新的时间戳
     * @return 更新结果 {@code 0}: SUCCESS, {@code -1}: ERROR
     */
    public static synchronized int saveGroupMemberUpdateTimeStamp(Context context, long groupId, long timeStamp) {

        // The read and the later write are both made while this method holds the class lock, so
        // other methods of this class cannot change the row in between.
        IMGroupInfo groupInfo = getSingleGroupInfoByGpId(context, groupId);
        // Only a stored version strictly greater than timeStamp rejects the write, so an equal
        // timestamp is written again. A missing group row does not block it either.
        if (groupInfo != null && groupInfo.mMemberInfoVersion > timeStamp) {  // 本地数据的更新时间比传进来的大，拒绝更新数据库
            return 0;
        }
        // Only id and version are set, so the update path leaves the other stored columns alone.
        // If the group has no row yet, one is inserted with the default type and status.
        IMGroupInfo newGroupInfo = new IMGroupInfo();
        newGroupInfo.mGroupId = groupId;
        newGroupInfo.mMemberInfoVersion = timeStamp;
        List<IMGroupInfo> tmpList = Arrays.asList(newGroupInfo);
        return saveOrUpdateGroupInfoList(context, tmpList);
    }

    /**
     * 批量更新/添加群聊成员信息
     *
     * @param memberInfoList the group member info list
     * @return {@code 0}: SUCCESS, {@code -1}: INSERT/UPDATE ERROR
     */
    public static synchronized int saveOrUpdateGpMemberInfoList(Context context, List<IMGroupMemberInfo> memberInfoList) {
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
            for (IMGroupMemberInfo memberInfo : memberInfoList) {
                addNewGroupMemberInfo(memberInfo, dbInstance);
            }
            dbInstance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(dbInstance);
        }
        return 0;
    }

    /**
     * 保存某群的一个成员新资料（不存在则插入，存在则更新）
     *
     * @return {@code 0} SUCCESS, {@code -1} FAILED
     */
    public static synchronized int addNewGroupMemberInfo(IMGroupMemberInfo memberInfo, SQLiteDatabase dbInstance) {
        if (memberInfo.mGroupId <= 0L || memberInfo.mMemberUid <= 0L) {
            return -1;
        }

        try {
            if (!checkSingleGroupMemberExist(memberInfo.mGroupId, memberInfo.mMemberUid, dbInstance)) {
                String sqlStr = " INSERT INTO tb_group_member_contacts (group_id, member_user_id, role_type, nick_name) "
                        + " VALUES(?,?,?,?)";

                SQLiteStatement statement = dbInstance.compileStatement(sqlStr);
                statement.bindAllArgsAsStrings(new String[]{memberInfo.mGroupId + "",
                        memberInfo.mMemberUid + "",
                        memberInfo.mRoleType != null ? memberInfo.mRoleType.getValue() + "" : IMGroupConsts.IMGroupRoleType.COMM.getValue() + "",
                        !TextUtils.isEmpty(memberInfo.mNickName) ? memberInfo.mNickName : ""
                });
                statement.executeInsert();
            } else {
                ContentValues values = new ContentValues();
                // If an existing member has neither a role nor a nickname to change, this returns
                // 0 without calling update. That keeps update from running with empty values.
                if (memberInfo.mRoleType == null && TextUtils.isEmpty(memberInfo.mNickName)) {
                    return 0;
                }
                if (memberInfo.mRoleType != null) {
                    values.put("role_type", memberInfo.mRoleType.getValue());
                }
                if (!TextUtils.isEmpty(memberInfo.mNickName)) {
                    values.put("nick_name", memberInfo.mNickName);
                }
                dbInstance.update("tb_group_member_contacts", values, "group_id = ? AND member_user_id = ?", new String[]{memberInfo.mGroupId + "", memberInfo.mMemberUid + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;

    }

    /**
     * 清空某群的全部群成员（群成员全部重新从服务端拉取）
     *
     * @param groupId group id
     * @return {@code 0}: SUCCESS, {@code -1}: DELETE ERROR
     */
    public static synchronized int deleteAllGpMembersInOneGroup(Context context, long groupId) {
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();

            // The members are cleared and the group's member version is reset to "0" in one
            // transaction. Either both take effect or neither does, so a later timestamp save is
            // not refused as stale.
            dbInstance.delete("tb_group_member_contacts", "group_id= ?", new String[]{groupId + ""});

            ContentValues cv = new ContentValues(1);
            // The version is written as the string "0", matching how the insert path binds it.
            cv.put("group_members_info_version", "0");
            dbInstance.update("tb_groups_base_info", cv, "group_id= ?", new String[]{groupId + ""});

            dbInstance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(dbInstance);
        }
        return 0;
    }

    /**
     * 删除群成员信息
     *
     * @return {@code 0}: SUCCESS, {@code -1}: ERROR
     */
    public static synchronized int deleteGpMemberInfoList(Context context, List<IMGroupMemberInfo> memberInfoList) {
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
            for (IMGroupMemberInfo memberInfo : memberInfoList) {
                deleteGroupMemberInfo(memberInfo, dbInstance);
            }
            dbInstance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(dbInstance);
        }
        return 0;
    }

    /**
     * 删除某条群成员信息
     *
     * @return {@code n} SUCCESS where {@code n} is the number of rows affected ,
     * {@code -1} ERROR
     */
    private static synchronized int deleteGroupMemberInfo(IMGroupMemberInfo memberInfo, SQLiteDatabase dbInstance) {
        if (memberInfo.mGroupId <= 0L || memberInfo.mMemberUid <= 0L) {
            return -1;
        }

        try {
            if (!checkSingleGroupMemberExist(memberInfo.mGroupId, memberInfo.mMemberUid, dbInstance)) {
                dbInstance.beginTransaction();
                int result = dbInstance.delete("tb_im_message", "group_id= ? AND member_user_id= ?", new String[]{memberInfo.mGroupId + "", memberInfo.mMemberUid + ""});
                dbInstance.setTransactionSuccessful();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * 获取某群的全部群成员信息
     *
     * @return group member info list where can't be null
     */
    public static synchronized List<IMGroupMemberInfo> getAllMemberInfosInOneGroup(Context context, long groupId) {
        Cursor groupMemberCursor = null;
        ArrayList<IMGroupMemberInfo> memberInfos = null;
        try {
            SQLiteDatabase dbInstance = XmIMDBHelper.getReadableDatabase(context);
            groupMemberCursor = dbInstance.rawQuery("SELECT "
                            + " _id, group_id, member_user_id, role_type, nick_name "
                            + " FROM tb_group_member_contacts WHERE group_id=?",
                    new String[]{groupId + ""});

            // The list is created only when at least one row exists and is sized to the cursor
            // count. Both return paths give an empty list instead of null.
            if (groupMemberCursor.moveToFirst()) {

                memberInfos = new ArrayList<IMGroupMemberInfo>(
                        groupMemberCursor.getCount());

                do {
                    IMGroupMemberInfo tmpItem = new IMGroupMemberInfo();
                    tmpItem.mGroupId = groupMemberCursor.getLong(groupMemberCursor
                            .getColumnIndex("group_id"));
                    tmpItem.mMemberUid = groupMemberCursor.getLong(groupMemberCursor
                            .getColumnIndex("member_user_id"));
                    tmpItem.mRoleType = IMGroupConsts.IMGroupRoleType.getEnumType(groupMemberCursor.getInt(groupMemberCursor
                            .getColumnIndex("role_type")));
                    tmpItem.mNickName = groupMemberCursor.getString(groupMemberCursor
                            .getColumnIndex("nick_name"));

                    memberInfos.add(tmpItem);
                } while (groupMemberCursor.moveToNext());
            }
            return (memberInfos != null) ? memberInfos : Collections
                    .<IMGroupMemberInfo>emptyList();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (groupMemberCursor != null) {
                groupMemberCursor.close();
            }
        }
        // on error, whatever was read before the failure is returned
        return (memberInfos != null) ? memberInfos : Collections
                .<IMGroupMemberInfo>emptyList();
    }

    /**
     * 获取某个群成员信息
     */
    public static synchronized IMGroupMemberInfo getSingleMemberInfoInOneGroup(Context context, long groupId, long memberId) {
        Cursor groupMemberCursor = null;
        try {
            SQLiteDatabase dbInstance = XmIMDBHelper.getReadableDatabase(context);
            groupMemberCursor = dbInstance.rawQuery("SELECT "
                            + " _id, group_id, member_user_id, role_type, nick_name "
                            + " FROM tb_group_member_contacts WHERE group_id=? AND member_user_id = ?",
                    new String[]{groupId + "", memberId + ""});

            IMGroupMemberInfo infoItem = null;
            // If several rows match, each one overwrites infoItem, so the last row read is
            // returned. The result is null when nothing matches or on an exception.
            if (groupMemberCursor.moveToFirst()) {

                do {
                    IMGroupMemberInfo tmpItem = new IMGroupMemberInfo();
                    tmpItem.mGroupId = groupMemberCursor.getLong(groupMemberCursor
                            .getColumnIndex("group_id"));
                    tmpItem.mMemberUid = groupMemberCursor.getLong(groupMemberCursor
                            .getColumnIndex("member_user_id"));
                    tmpItem.mRoleType = IMGroupConsts.IMGroupRoleType.getEnumType(groupMemberCursor.getInt(groupMemberCursor
                            .getColumnIndex("role_type")));
                    tmpItem.mNickName = groupMemberCursor.getString(groupMemberCursor
                            .getColumnIndex("nick_name"));

                    infoItem = tmpItem;
                } while (groupMemberCursor.moveToNext());
            }
            return infoItem;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (groupMemberCursor != null) {
                groupMemberCursor.close();
            }
        }
        return null;
    }

    /**
     * 检查是否本地存在相应的群成员聊记录
     *
     * @return true: local record existed , false, local record doesn't exist
     */
    private static boolean checkSingleGroupMemberExist(long groupId, long memberUid, SQLiteDatabase dbInstance) {
        String sqlStr = "SELECT COUNT(_id) FROM tb_group_member_contacts WHERE group_id = ? AND member_user_id = ?";
        SQLiteStatement statement = dbInstance.compileStatement(sqlStr);
        statement.bindAllArgsAsStrings(new String[]{groupId + "", memberUid + ""});
        long count = statement.simpleQueryForLong();
        return count > 0L;
    }


    // //////////////////////////////////////////////////////////////////////////////////////////////////EMPTY HOLE
    // INFORMATION

    /**
     * 获取某个会话中空洞消息的信息
     * @param sessionId 会话id
     * @param sessionType 会话类型
     * @return the information of empty hole
     */
    public static synchronized List<Long> getEmptyHoleInfoInSession(Context context, long sessionId, int sessionType) {
        Cursor holeInfoCursor = null;
        try {
            SQLiteDatabase dbInstance = XmIMDBHelper.getReadableDatabase(context);
            holeInfoCursor = dbInstance.rawQuery("SELECT "
                            + " _id, emptyhole_session_id, emptyhole_session_type, emptyhole_min_msgid, emptyhole_max_msgid "
                            + " FROM tb_session_msg_emptyholes WHERE emptyhole_session_id=? AND emptyhole_session_type=?",
                    new String[]{sessionId + "", sessionType + ""});

            List<Long> holeInfoList = null;
            // Only the first matching row is read. The result is null when there is no row or on
            // error; otherwise it has two entries, index 0 the min id and index 1 the max id.
            if (holeInfoCursor.moveToFirst()) {

                holeInfoList = new ArrayList<Long>(2);
                long minMsgId = holeInfoCursor.getLong(holeInfoCursor
                        .getColumnIndex("emptyhole_min_msgid"));
                long maxMsgId = holeInfoCursor.getLong(holeInfoCursor
                        .getColumnIndex("emptyhole_max_msgid"));
                holeInfoList.add(minMsgId);
                holeInfoList.add(maxMsgId);
            }
            return holeInfoList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (holeInfoCursor != null) {
                holeInfoCursor.close();
            }
        }
        return null;
    }

    /**
     * 保存空洞消息信息
     * @param sessionId 会话id
     * @param sessionType 会话类型
     * @param minMsgId 最小空洞消息id
     * @param maxMsgId 最大空洞消息id
     * @return {@code 0}: SUCCESS, {@code -1}: ERROR
     */
    public static synchronized int saveEmptyHoleInfoInSession(Context context, long sessionId, int sessionType, long minMsgId, long maxMsgId) {
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();

            // This always inserts and never checks for an existing row for the session. Saving
            // twice gives two rows, and getEmptyHoleInfoInSession reads only one of them.
            String sqlStr = " INSERT INTO tb_session_msg_emptyholes (emptyhole_session_id, emptyhole_session_type, emptyhole_min_msgid, emptyhole_max_msgid) "
                    + " VALUES(?,?,?,?)";

            SQLiteStatement statement = dbInstance.compileStatement(sqlStr);
            statement.bindAllArgsAsStrings(new String[]{sessionId + "",
                    sessionType + "", minMsgId + "", maxMsgId + ""});
            statement.executeInsert();

            dbInstance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(dbInstance);
        }
        return 0;
    }

    /**
     * 更新空洞消息信息
     * @param sessionId 会话id
     * @param sessionType 会话类型
     * @param newMinMsgId 新最小空洞消息id
     * @param newMaxMsgId 新最大空洞消息id
     * @return {@code 0}: SUCCESS, {@code -1}: ERROR
     */
    public static synchronized int updateEmptyHoleInfoInSession(Context context, long sessionId, int sessionType, long newMinMsgId, long newMaxMsgId) {
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
            ContentValues values = new ContentValues(2);
            values.put("emptyhole_min_msgid", newMinMsgId);
            values.put("emptyhole_max_msgid", newMaxMsgId);
            // Every row matching the session id and type gets the same new bounds. If no row
            // exists, nothing is inserted and 0 is still returned.
            dbInstance.update("tb_session_msg_emptyholes", values,
                    "emptyhole_session_id = ? AND emptyhole_session_type = ?",
                    new String[]{sessionId + "", sessionType + ""});
            dbInstance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(dbInstance);
        }
        return 0;
    }

    /**
     * 删除空洞消息信息
     *
     * @param sessionId   会话id
     * @param sessionType 会话类型
     * @return {@code 0}: SUCCESS, {@code -1}: ERROR
     */
    public static synchronized int deleteEmptyHoleInfoOfSession(Context context, long sessionId, int sessionType) {
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
            dbInstance.delete("tb_session_msg_emptyholes",
                    "emptyhole_session_id = ? AND emptyhole_session_type = ?",
                    new String[]{sessionId + "", sessionType + ""});
            dbInstance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(dbInstance);
        }
        return 0;
    }

    /**
     * 删除某会话中消息id不大于 msgId 的全部消息
     *
     * @return {@code 0}: SUCCESS, {@code -1}: ERROR
     */
    public static synchronized int deletSessionMsgBeforePoint(Context context, long sessionId, int sessionType,long msgId) {
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
            // The bound is inclusive: with msgId 100, message 100 and every lower id in that
            // session are deleted.
            dbInstance.delete("tb_im_message",
                    "session_id = ? AND session_type = ? AND message_id <= ?",
                    new String[]{sessionId + "", sessionType + "",msgId+""});
            dbInstance.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(dbInstance);
        }
        return 0;
    }

}
