/*
 * Reads and writes chat contacts in the chat database with raw SQL through ChatIMDbHelper. Reads
 * run a query, some with an IN list built by placeholders and toArgs, and map each cursor row to a
 * model object in queryUsers, queryGroups or inline for members. Writes take a batch, run it in
 * one transaction, and for each item try an update keyed by id, inserting only when no row
 * matched. userValues and groupValues leave unknown fields out of the values, so an update keeps
 * the stored ones. Every public method is static synchronized, so all calls through this class run
 * one at a time on the class lock.
 */
package com.ximalaya.ting.android.host.imchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGpMemberInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGroupInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat contacts in the chat database: users (table_im_contacts_infos), groups
 * (table_im_groups_infos) and group members (table_im_groups_members). Saving merges into the
 * stored row: fields the caller does not know (-1 or null) keep their stored value. Failures are
 * printed and give null or an empty result.
 */
public class ChatIMDbUtils {

    //////////////////////////////////////////////// users ////////////////////////////////////////////////

    public static synchronized List<ChatIMUserInfo> getAllLocalUserInfoList(Context context) {
        // Reads the whole table: an empty table gives an empty list, a failed query null.
        return queryUsers(context, "SELECT * FROM table_im_contacts_infos", null);
    }

    public static synchronized ChatIMUserInfo getUserInfoByUid(Context context, long uid) {
        // LIMIT 1 keeps the first row only; the result is null both when no row matches and when
        // the query failed.
        List<ChatIMUserInfo> list = queryUsers(context, "SELECT * FROM table_im_contacts_infos WHERE contact_user_id = ? LIMIT 1",
                new String[]{String.valueOf(uid)});
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static synchronized List<ChatIMUserInfo> getUserInfoListByUidList(Context context, List<Long> uidList) {
        // Null for a null or empty id list, without touching the database.
        if (uidList == null || uidList.isEmpty()) {
            return null;
        }
        // One ? per id, bound in list order: ids [11, 12, 13] give IN (?,?,?) with the arguments
        // "11", "12", "13". A repeated id still matches its row once, and ids with no row are
        // simply absent from the result.
        return queryUsers(context, "SELECT * FROM table_im_contacts_infos WHERE contact_user_id IN (" + placeholders(uidList.size()) + ")",
                toArgs(uidList));
    }

    public static synchronized void saveOrUpdateUserInfo(Context context, ChatIMUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Wraps the single item so it takes the batch path and its transaction.
        List<ChatIMUserInfo> list = new ArrayList<>(1);
        list.add(userInfo);
        saveOrUpdateUserInfoList(context, list);
    }

    public static synchronized void saveOrUpdateUserInfoList(Context context, List<ChatIMUserInfo> userInfoList) {
        if (userInfoList == null || userInfoList.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = ChatIMDbHelper.getWritableDatabase(context);
            // One transaction for the whole batch: an exception in any item skips
            // setTransactionSuccessful, so endTransaction discards every item of this call, not
            // just the failing one.
            db.beginTransaction();
            for (ChatIMUserInfo info : userInfoList) {
                // The uid is the row key, so entries without a positive uid are skipped.
                if (info == null || info.uid <= 0) {
                    continue;
                }
                ContentValues values = userValues(info);
                String[] args = new String[]{String.valueOf(info.uid)};
                // update returns the number of rows changed; zero means no stored row, so the same
                // values are inserted. Columns absent from values keep their stored content on
                // update and get whatever the table gives unset columns on insert.
                if (db.update("table_im_contacts_infos", values, "contact_user_id = ?", args) <= 0) {
                    db.insert("table_im_contacts_infos", null, values);
                }
            }
            // Marked successful only after every item ran, so the commit covers the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, ending the transaction opened above.
            endTransaction(db);
        }
    }

    //////////////////////////////////////////////// groups ////////////////////////////////////////////////

    public static synchronized List<ChatIMGroupInfo> getAllLocalGroupInfoList(Context context) {
        // Group counterpart of the full user read: empty list when there are no rows, null on
        // failure.
        return queryGroups(context, "SELECT * FROM table_im_groups_infos", null);
    }

    public static synchronized ChatIMGroupInfo getGroupInfoByGroupId(Context context, long groupId) {
        List<ChatIMGroupInfo> list = queryGroups(context, "SELECT * FROM table_im_groups_infos WHERE group_id = ? LIMIT 1",
                new String[]{String.valueOf(groupId)});
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static synchronized List<ChatIMGroupInfo> getGroupInfoListByUidList(Context context, List<Long> groupIdList) {
        // Takes group ids; null for a null or empty list, as with users.
        if (groupIdList == null || groupIdList.isEmpty()) {
            return null;
        }
        return queryGroups(context, "SELECT * FROM table_im_groups_infos WHERE group_id IN (" + placeholders(groupIdList.size()) + ")",
                toArgs(groupIdList));
    }

    public static synchronized void saveOrUpdateGroupInfoList(Context context, List<ChatIMGroupInfo> groupInfoList) {
        if (groupInfoList == null || groupInfoList.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = ChatIMDbHelper.getWritableDatabase(context);
            db.beginTransaction();
            for (ChatIMGroupInfo info : groupInfoList) {
                // Rows are keyed by group_id, so groups without a positive id are skipped.
                if (info == null || info.groupId <= 0) {
                    continue;
                }
                ContentValues values = groupValues(info);
                String[] args = new String[]{String.valueOf(info.groupId)};
                // Same update-then-insert merge as for users, keyed by group_id.
                if (db.update("table_im_groups_infos", values, "group_id = ?", args) <= 0) {
                    db.insert("table_im_groups_infos", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(db);
        }
    }

    //////////////////////////////////////////////// group members ////////////////////////////////////////////////

    public static synchronized List<ChatIMGpMemberInfo> getGpMemberInfoListByUidList(Context context, long groupId, List<Long> uidList) {
        // Null for no uids; past this check the result is never null, unlike the user and group
        // reads.
        if (uidList == null || uidList.isEmpty()) {
            return null;
        }
        // The group id is bound first, then each uid: group 7 with uids [3, 5] gives the args "7",
        // "3", "5" for "= ? AND ... IN (?,?)".
        String[] args = new String[uidList.size() + 1];
        args[0] = String.valueOf(groupId);
        for (int i = 0; i < uidList.size(); i++) {
            args[i + 1] = String.valueOf(uidList.get(i));
        }
        Cursor cursor = null;
        List<ChatIMGpMemberInfo> result = new ArrayList<>();
        try {
            cursor = ChatIMDbHelper.getReadableDatabase(context).rawQuery("SELECT * FROM table_im_groups_members WHERE gp_member_group_id = ?"
                    + " AND gp_member_user_id IN (" + placeholders(uidList.size()) + ")", args);
            while (cursor.moveToNext()) {
                ChatIMGpMemberInfo info = new ChatIMGpMemberInfo();
                info.groupId = cursor.getLong(cursor.getColumnIndex("gp_member_group_id"));
                info.uid = cursor.getLong(cursor.getColumnIndex("gp_member_user_id"));
                info.roleType = cursor.getInt(cursor.getColumnIndex("gp_member_role_type"));
                info.nickname = cursor.getString(cursor.getColumnIndex("gp_member_nickname"));
                info.avatar = cursor.getString(cursor.getColumnIndex("gp_member_avatar"));
                info.verifyStatus = cursor.getInt(cursor.getColumnIndex("gp_member_verify"));
                // Derived, not stored: a stored verify value of 1 gives true, any other value
                // false.
                info.isVerify = info.verifyStatus == 1;
                result.add(info);
            }
        } catch (Exception e) {
            // On failure the rows read so far are still returned, possibly none, instead of null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static synchronized void saveOrUpdateGroupMemberList(Context context, List<ChatIMGpMemberInfo> memberList) {
        if (memberList == null || memberList.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = ChatIMDbHelper.getWritableDatabase(context);
            db.beginTransaction();
            for (ChatIMGpMemberInfo info : memberList) {
                // A member row is keyed by group and user together, so both ids must be positive.
                if (info == null || info.groupId <= 0 || info.uid <= 0) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("gp_member_group_id", info.groupId);
                values.put("gp_member_user_id", info.uid);
                // Negative role or verify values and null nickname or avatar are left out, so an
                // update keeps what is stored for them; member rows have no update time column.
                if (info.roleType >= 0) {
                    values.put("gp_member_role_type", info.roleType);
                }
                if (info.nickname != null) {
                    values.put("gp_member_nickname", info.nickname);
                }
                if (info.avatar != null) {
                    values.put("gp_member_avatar", info.avatar);
                }
                if (info.verifyStatus >= 0) {
                    values.put("gp_member_verify", info.verifyStatus);
                }
                String[] args = new String[]{String.valueOf(info.groupId), String.valueOf(info.uid)};
                // The update matches on both keys, so the same user in two groups has two
                // independent rows.
                if (db.update("table_im_groups_members", values, "gp_member_group_id = ? AND gp_member_user_id = ?", args) <= 0) {
                    db.insert("table_im_groups_members", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(db);
        }
    }

    //////////////////////////////////////////////// helpers ////////////////////////////////////////////////

    private static List<ChatIMUserInfo> queryUsers(Context context, String sql, String[] args) {
        // Returns null on any failure, so callers can tell a failed read from an empty one; the
        // finally block still closes the cursor before that null is returned.
        Cursor cursor = null;
        List<ChatIMUserInfo> result = new ArrayList<>();
        try {
            cursor = ChatIMDbHelper.getReadableDatabase(context).rawQuery(sql, args);
            while (cursor.moveToNext()) {
                ChatIMUserInfo info = new ChatIMUserInfo();
                // Columns are looked up by name, so the SQL passed in has to return all of them;
                // the public reads use SELECT *.
                info.uid = cursor.getLong(cursor.getColumnIndex("contact_user_id"));
                info.nickName = cursor.getString(cursor.getColumnIndex("contact_nickname"));
                info.avatar = cursor.getString(cursor.getColumnIndex("contact_avatar"));
                info.personalDescrible = cursor.getString(cursor.getColumnIndex("contact_describle"));
                info.isMyFollow = cursor.getInt(cursor.getColumnIndex("contact_is_follow"));
                info.isMyFan = cursor.getInt(cursor.getColumnIndex("contact_is_myfan"));
                info.isOfficial = cursor.getInt(cursor.getColumnIndex("contact_is_official"));
                info.isNoReadNum = cursor.getInt(cursor.getColumnIndex("contact_is_noreadnum"));
                info.isInBlacklist = cursor.getInt(cursor.getColumnIndex("contact_is_in_blacklist"));
                info.anchorGrade = cursor.getInt(cursor.getColumnIndex("contact_anchor_grade"));
                info.isVerified = cursor.getInt(cursor.getColumnIndex("contact_is_verified"));
                info.verifyType = cursor.getInt(cursor.getColumnIndex("contact_verify_type"));
                info.vlogoType = cursor.getInt(cursor.getColumnIndex("contact_vlogo_type"));
                info.topType = cursor.getInt(cursor.getColumnIndex("contact_session_top_type"));
                info.isMyTarget = cursor.getInt(cursor.getColumnIndex("contact_as_my_target"));
                // Reads back the time userValues stored, which is the last save time whenever the
                // caller gave none.
                info.updateTimestamp = cursor.getLong(cursor.getColumnIndex("contact_update_time"));
                result.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same contract as queryUsers: null on failure, empty list for no rows, cursor closed either
     * way.
     */
    private static List<ChatIMGroupInfo> queryGroups(Context context, String sql, String[] args) {
        Cursor cursor = null;
        List<ChatIMGroupInfo> result = new ArrayList<>();
        try {
            cursor = ChatIMDbHelper.getReadableDatabase(context).rawQuery(sql, args);
            while (cursor.moveToNext()) {
                ChatIMGroupInfo info = new ChatIMGroupInfo();
                info.groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
                info.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
                info.memberCount = cursor.getInt(cursor.getColumnIndex("group_member_count"));
                info.ownerId = cursor.getLong(cursor.getColumnIndex("group_owner_id"));
                info.roleType = cursor.getInt(cursor.getColumnIndex("group_role_type"));
                info.groupStatus = cursor.getInt(cursor.getColumnIndex("group_status"));
                info.groupIntro = cursor.getString(cursor.getColumnIndex("group_intro"));
                info.topType = cursor.getInt(cursor.getColumnIndex("group_top_type"));
                info.messageSheilded = cursor.getInt(cursor.getColumnIndex("group_message_sheilded"));
                info.coverPath = cursor.getString(cursor.getColumnIndex("group_cover_path"));
                info.groupForbidStatus = cursor.getInt(cursor.getColumnIndex("group_forbid_status"));
                info.albumId = cursor.getLong(cursor.getColumnIndex("group_album_id"));
                info.openType = cursor.getInt(cursor.getColumnIndex("group_open_type"));
                info.personalForbidStatus = cursor.getInt(cursor.getColumnIndex("group_personal_forbid_status"));
                info.updateTimestamp = cursor.getLong(cursor.getColumnIndex("group_update_time"));
                result.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static ContentValues userValues(ChatIMUserInfo info) {
        // Builds the values for one save: the uid always, text fields only when non-null, flag and
        // count fields only when non-negative. Example: nickName "a", isMyFollow -1 and every
        // other field unknown give uid, nickname and update time, so an update keeps the stored
        // follow flag.
        ContentValues values = new ContentValues();
        values.put("contact_user_id", info.uid);
        if (info.nickName != null) {
            values.put("contact_nickname", info.nickName);
        }
        if (info.avatar != null) {
            values.put("contact_avatar", info.avatar);
        }
        if (info.personalDescrible != null) {
            values.put("contact_describle", info.personalDescrible);
        }
        if (info.isMyFollow >= 0) {
            values.put("contact_is_follow", info.isMyFollow);
        }
        if (info.isMyFan >= 0) {
            values.put("contact_is_myfan", info.isMyFan);
        }
        if (info.isOfficial >= 0) {
            values.put("contact_is_official", info.isOfficial);
        }
        if (info.isNoReadNum >= 0) {
            values.put("contact_is_noreadnum", info.isNoReadNum);
        }
        if (info.isInBlacklist >= 0) {
            values.put("contact_is_in_blacklist", info.isInBlacklist);
        }
        if (info.anchorGrade >= 0) {
            values.put("contact_anchor_grade", info.anchorGrade);
        }
        if (info.isVerified >= 0) {
            values.put("contact_is_verified", info.isVerified);
        }
        if (info.verifyType >= 0) {
            values.put("contact_verify_type", info.verifyType);
        }
        if (info.vlogoType >= 0) {
            values.put("contact_vlogo_type", info.vlogoType);
        }
        if (info.topType >= 0) {
            values.put("contact_session_top_type", info.topType);
        }
        if (info.isMyTarget >= 0) {
            values.put("contact_as_my_target", info.isMyTarget);
        }
        // The update time is always written: the caller's positive timestamp, else the current
        // time, so any save refreshes it.
        values.put("contact_update_time", info.updateTimestamp > 0 ? info.updateTimestamp : System.currentTimeMillis());
        return values;
    }

    private static ContentValues groupValues(ChatIMGroupInfo info) {
        ContentValues values = new ContentValues();
        values.put("group_id", info.groupId);
        if (info.groupName != null) {
            values.put("group_name", info.groupName);
        }
        if (info.memberCount >= 0) {
            values.put("group_member_count", info.memberCount);
        }
        // 0 passes the >= 0 tests and is written, so only negative values count as unknown; an
        // owner or album id of 0 replaces the stored one.
        if (info.ownerId >= 0) {
            values.put("group_owner_id", info.ownerId);
        }
        if (info.roleType >= 0) {
            values.put("group_role_type", info.roleType);
        }
        if (info.groupStatus >= 0) {
            values.put("group_status", info.groupStatus);
        }
        if (info.groupIntro != null) {
            values.put("group_intro", info.groupIntro);
        }
        if (info.topType >= 0) {
            values.put("group_top_type", info.topType);
        }
        if (info.messageSheilded >= 0) {
            values.put("group_message_sheilded", info.messageSheilded);
        }
        if (info.coverPath != null) {
            values.put("group_cover_path", info.coverPath);
        }
        if (info.groupForbidStatus >= 0) {
            values.put("group_forbid_status", info.groupForbidStatus);
        }
        if (info.albumId >= 0) {
            values.put("group_album_id", info.albumId);
        }
        if (info.openType >= 0) {
            values.put("group_open_type", info.openType);
        }
        if (info.personalForbidStatus >= 0) {
            values.put("group_personal_forbid_status", info.personalForbidStatus);
        }
        // Same always-written update time as for users.
        values.put("group_update_time", info.updateTimestamp > 0 ? info.updateTimestamp : System.currentTimeMillis());
        return values;
    }

    private static String placeholders(int count) {
        // A count of 3 gives "?,?,?"; a count of 0 gives an empty string, which the callers never
        // reach because they reject empty lists first.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private static String[] toArgs(List<Long> ids) {
        // Turns the ids into the text arguments rawQuery binds, keeping their order so the i-th ?
        // gets the i-th id.
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        return args;
    }

    private static void endTransaction(SQLiteDatabase db) {
        // db stays null when getting the writable database threw, and then there is no transaction
        // to end. Otherwise endTransaction commits if the transaction was marked successful and
        // rolls back if not; any exception it throws is printed and swallowed.
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
