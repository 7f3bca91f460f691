package com.ximalaya.ting.android.im.xchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.im.xchat.callback.IGetDBSQLExceptionCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBSession;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.IMSession;
import com.ximalaya.ting.android.im.xchat.model.group.GroupSyncStatusInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.IMMsgExtensionInfo;
import com.ximalaya.ting.android.im.xchat.model.msgcontent.IMSessionMsgExtension;
import com.ximalaya.ting.android.im.xchat.model.single.SimpleSingleSessionInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XmIMDBUtils {
    public static final String TAG = "XmIMDBUtils";

    private static final String SQL_LOAD_ALL_HISTORY_SESSION_LIST = "SELECT "
            + " session_id,"
            + " sender_id,"
            + " receiver_id,"
            + " session_type,"
            + " content,"
            + " unread_count,"
            + " unique_id,"
            + " message_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " send_status,"
            + " attach_status,"
            + " update_time,"
            + " max_message_id,"
            + " min_message_id,"
            + " session_has_my_msg"
            + " FROM tb_im_session"
            + " ORDER BY update_time DESC;";


    private static final String SQL_LOAD_ALL_HISTORY_SESSION_LIST_ONE_SESSIONTYPE = "SELECT "
            + " session_id,"
            + " sender_id,"
            + " receiver_id,"
            + " session_type,"
            + " content,"
            + " unread_count,"
            + " unique_id,"
            + " message_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " send_status,"
            + " attach_status,"
            + " update_time,"
            + " max_message_id,"
            + " min_message_id,"
            + " session_has_my_msg"
            + " FROM tb_im_session"
            + " WHERE tb_im_session.session_type = ? "
            + " ORDER BY update_time DESC;";

    private static final String SQL_LOAD_GROUP_HISTORY_SESSION_LIST = "SELECT "
            + " tb_im_session.session_id,"
            + " tb_im_session.sender_id,"
            + " tb_im_session.sender_name,"
            + " tb_im_session.receiver_id,"
            + " tb_im_session.session_type,"
            + " tb_im_session.content,"
            + " tb_im_session.unread_count,"
            + " tb_im_session.unique_id,"
            + " tb_im_session.message_id,"
            + " tb_im_session.message_type,"
            + " tb_im_session.msg_sub_type,"
            + " tb_im_session.send_status,"
            + " tb_im_session.attach_status,"
            + " tb_im_session.update_time,"
            + " tb_im_session.max_message_id,"
            + " tb_im_session.min_message_id,"
            + " tb_im_session.session_has_my_msg,"
            + " tb_group_member_contacts.member_user_id,"
            + " tb_group_member_contacts.nick_name"
            + " FROM tb_im_session"
            + " LEFT JOIN tb_groups_base_info ON tb_im_session.session_id = tb_groups_base_info.group_id"
            + " LEFT JOIN tb_im_message ON tb_im_session.message_id = tb_im_message.message_id AND tb_im_session.unique_id = tb_im_message.unique_id AND tb_im_session.session_id = tb_im_message.session_id"
            + " LEFT JOIN tb_group_member_contacts ON tb_group_member_contacts.member_user_id = tb_im_message.sender_id AND tb_group_member_contacts.group_id = tb_im_session.session_id"
            + " WHERE tb_im_session.session_type = ? ";

    //get imsession base info through sessionid and sessiontype
    private static final String SQL_LOAD_SINGLE_SESSION_INFO = "SELECT "
            + " session_id,"
            + " sender_id,"
            + " receiver_id,"
            + " session_type,"
            + " content,"
            + " unread_count,"
            + " unique_id,"
            + " message_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " send_status,"
            + " attach_status,"
            + " update_time,"
            + " max_message_id,"
            + " min_message_id,"
            + " session_has_my_msg"
            + " FROM tb_im_session"
            + " WHERE session_id = ? AND session_type = ?;";

    //get imsession base info through sessionid and sessiontype
    private static final String SQL_LOAD_SINGLE_GROUP_SESSION_INFO = "SELECT "
            + " tb_im_session.session_id,"
            + " tb_im_session.sender_id,"
            + " tb_im_session.receiver_id,"
            + " tb_im_session.session_type,"
            + " tb_im_session.content,"
            + " tb_im_session.unread_count,"
            + " tb_im_session.unique_id,"
            + " tb_im_session.message_id,"
            + " tb_im_session.message_type,"
            + " tb_im_session.msg_sub_type,"
            + " tb_im_session.send_status,"
            + " tb_im_session.attach_status,"
            + " tb_im_session.update_time,"
            + " tb_im_session.max_message_id,"
            + " tb_im_session.min_message_id,"
            + " tb_im_session.session_has_my_msg,"
            + " tb_group_member_contacts.member_user_id,"
            + " tb_group_member_contacts.nick_name"
            + " FROM tb_im_session"
            + " LEFT JOIN tb_groups_base_info ON tb_im_session.session_id = tb_groups_base_info.group_id"
            + " LEFT JOIN tb_im_message ON tb_im_session.message_id = tb_im_message.message_id AND tb_im_session.session_id = tb_im_message.session_id"
            + " LEFT JOIN tb_group_member_contacts ON tb_group_member_contacts.member_user_id = tb_im_message.sender_id AND tb_group_member_contacts.group_id = tb_im_session.session_id"
            + " WHERE tb_im_session.session_id = ? AND tb_im_session.session_type = ?";

    /**
     * Largest max_message_id over group sessions (session_type 2) whose group row has the bound
     * group_type; the INNER JOIN drops sessions that have no tb_groups_base_info row, and
     * getLocalMaxMsgIdOfOneGroupType runs the same statement inline.
     */
    public static final String SQL_GET_MAX_MSGID_ONE_GROUPTYPE_SESSIONS = "SELECT MAX(tb_im_session.max_message_id) FROM tb_im_session" +
            " INNER JOIN tb_groups_base_info ON tb_im_session.session_id = tb_groups_base_info.group_id" +
            " WHERE tb_im_session.session_type = 2 AND tb_groups_base_info.group_type = ?";

    /**
     * Largest delete_max_msgid among groups of the bound group_type, read straight from the group
     * table without touching sessions; getGpDeleteMaxMsgIdOfOneGroupType issues the same query
     * inline.
     */
    public static final String SQL_GET_MAX_DELETE_MSGID_ONE_GROUPTYPE_SESSIONS ="SELECT MAX(tb_groups_base_info.delete_max_msgid) FROM tb_groups_base_info WHERE tb_groups_base_info.group_type = ?";


    //insert group base info into db
    private static final String SQL_INSERT_SINGLE_GROUP_INFO = " INSERT INTO tb_groups_base_info (group_id, group_owner_id, group_type, group_status, group_members_info_version, delete_max_msgid) "
            + " VALUES(?,?,?,?,?,?)";

    //insert member info into db
    private static final String SQL_INSERT_SINGLE_GPMEMBER_INFO = " INSERT INTO tb_group_member_contacts (group_id, member_user_id, role_type, nick_name) "
            + " VALUES(?,?,?,?)";

    //insert one im message into db
    private static final String SQL_INSERT_SINGLE_IM_MSG = " INSERT INTO tb_im_message (sender_id, sender_name, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, session_id, session_type, message_extensions) "
            + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    //update im sending message into db
    private static final String SQL_UPDATE_MY_SEND_PRIVATE_MSG = " UPDATE tb_im_message SET message_id = ? ,attachment_status = ?, send_status = ?, is_read = ?, is_retreat = ?, content = ?, time = ?  WHERE unique_id = ? ";

    //update member info into db
    private static final String SQL_UPDATE_GROUP_MEMBER_INFO = " UPDATE tb_group_member_contacts SET role_type = ? ,nick_name = ? WHERE group_id = ? AND member_user_id = ?";

    //update im message send status
    private static final String SQL_UPDATE_PRIVATE_MSG_SEND_STATUS_BY_UNIQUE_ID = " UPDATE tb_im_message SET send_status = ?  WHERE unique_id = ? ";
    //update im message send status
    private static final String SQL_UPDATE_PRIVATE_MSG_SEND_STATUS_BY_UNIQUE_ID_WITH_MSGID = " UPDATE tb_im_message SET send_status = ?,message_id = ?  WHERE unique_id = ? ";
    //update im attachment message upload status  serial as per  msg unique ID
    private static final String SQL_UPDATE_SINGLE_IM_MSG_STATUS_BY_UNIQUE_ID = " UPDATE tb_im_message SET attachment_status = ?  WHERE unique_id = ? ";
    //update im attachment message upload status  serial as per message ID
    private static final String SQL_UPDATE_SINGLE_IM_MSG_STATUS_BY_MESSAGE_ID = " UPDATE tb_im_message SET attachment_status = ? WHERE message_id = ? AND session_type = ?";
    //update one msg content
    private static final String SQL_UPDATE_ONE_MSG_CONTENT_BY_MSGID = " UPDATE tb_im_message SET content = ?  WHERE message_id = ? ";

    //check if one session record exist
    private static final String SQL_CHECK_SINGLE_IM_SESSION_EXIST = "SELECT COUNT(_id) FROM tb_im_session "
            + "WHERE session_id = ? AND session_type = ?";

    private static final String SQL_CHECK_SEND_SUCCESS_IM_MSG_EXIST = "SELECT COUNT(_id) FROM tb_im_message "
            + "WHERE message_id = ? AND session_type = ?";

    //check if one sending or failed message record exist
    private static final String SQL_CHECK_SEND_PROCESS_OR_FAIL_IM_MSG_EXIST = "SELECT COUNT(_id) FROM tb_im_message "
            + "WHERE unique_id = ?  AND session_type = ? AND session_id = ?";

    //check if one group record exist
    private static final String SQL_CHECK_IM_GROUP_EXIST = "SELECT COUNT(_id) FROM tb_groups_base_info "
            + "WHERE group_id = ?";


    //check if one group member records exist
    private static final String SQL_CHECK_IM_GROUP_MEMBER_INFO_EXIST = "SELECT COUNT(_id) FROM tb_group_member_contacts "
            + "WHERE group_id = ? AND member_user_id = ?";


    //load all group ids of one group type
    public static final String SQL_LOAD_ALL_GROUP_ID_LIST = "SELECT "
            + " group_id"
            + " FROM tb_groups_base_info WHERE group_type=?";


    //load sync info of all groups together with their session max message id
    public static final String SQL_LOAD_GROUP_SIMPLE_SYNCINFO_LIST = "SELECT"
            + " tb_groups_base_info.group_id,"
            + "tb_groups_base_info.group_type,"
            + "tb_im_session.max_message_id,"
            + "tb_groups_base_info.group_members_info_version,"
            + "tb_groups_base_info.delete_max_msgid"
            + " FROM tb_groups_base_info"
            + " LEFT JOIN tb_im_session ON tb_groups_base_info.group_id = tb_im_session.session_id AND tb_im_session.session_type = 2";

    /**
     * Base row of one group; the selected columns match what getSingleGroupInfoByGpId maps, and
     * group_status is not among them.
     */
    public static final String SQL_LOAD_SINGLE_GROUPINFO_BY_GROUPID = "SELECT "
            + " group_id,"
            + " group_owner_id,"
            + " group_type,"
            + " delete_max_msgid,"
            + " group_members_info_version"
            + " FROM tb_groups_base_info WHERE group_id=?";

    /**
     * All member contact rows of one group, including the table's _id, in the shape
     * getAllMemberInfosInOneGroup reads by column name.
     */
    public static final String SQL_LOAD_ALL_MEMBER_INFOS_BY_GROUPID = "SELECT "
            + " _id,"
            + " group_id,"
            + " member_user_id,"
            + " role_type,"
            + " nick_name"
            + " FROM tb_group_member_contacts WHERE group_id=?";

    /**
     * Member contact row for one (group_id, member_user_id) pair; addNewGroupMemberInfo checks for
     * this pair before inserting, so its own inserts do not duplicate it.
     */
    public static final String SQL_LOAD_SINGLE_MEMBER_INFO = "SELECT "
            + " _id,"
            + " group_id,"
            + " member_user_id,"
            + " role_type,"
            + " nick_name"
            + " FROM tb_group_member_contacts WHERE group_id=? AND member_user_id = ?";

    /**
     * Stored max_message_id of one session; the bind order is session_type first and then
     * session_id, as in getLocalMaxMsgIdOfOneGroup.
     */
    public static final String SQL_LOAD_MAX_MSGID_ONE_SESSION = "SELECT "
            + " max_message_id"
            + " FROM tb_im_session WHERE session_type=? AND session_id=?";

    /**
     * Smallest message_id in one session among rows whose message_id is above 0; rows with 0 or
     * below are filtered out, and the bind order is session_id then session_type.
     */
    public static final String SQL_LOAD_MIN_MSGID_IN_SESSION = "SELECT "
            + " MIN(message_id)"
            + " FROM tb_im_message WHERE message_id>0 AND session_id=? AND session_type=?";

    /**
     * Empty-hole rows of one session, each carrying a min and a max message id;
     * getEmptyHoleInfoInSession runs the same statement and keeps only the first row.
     */
    public static final String SQL_LOAD_MSG_EMPTY_HOLE_IN_SESSION = "SELECT "
            + " _id,"
            + " emptyhole_session_id,"
            + " emptyhole_session_type,"
            + " emptyhole_min_msgid,"
            + " emptyhole_max_msgid"
            + " FROM tb_session_msg_emptyholes WHERE emptyhole_session_id=? AND emptyhole_session_type=?";

    /**
     * Session id and stored max_message_id of every session with session_type 1;
     * getSingleSessionMaxIdMap turns these pairs into a map keyed by session id.
     */
    public static final String SQL_LOAD_SINGLE_SESSIONS_MAXID = "SELECT"
            + " tb_im_session.session_id,"
            + "tb_im_session.max_message_id"
            + " FROM tb_im_session WHERE session_type = 1";


    private static final String SQL_CHECK_GROUP_MEMBER_VERSION = "SELECT group_members_info_version"
            + " FROM tb_groups_base_info WHERE group_id = ?";

    private static final String SQL_CHECK_GROUP_DELTE_MAX_MSGID = "SELECT delete_max_msgid"
            + " FROM tb_groups_base_info WHERE group_id = ?";

    private static final String SQL_INSERT_SINGLE_SESSION_EMPTYHOLE = " INSERT INTO tb_session_msg_emptyholes (emptyhole_session_id, emptyhole_session_type, emptyhole_min_msgid, emptyhole_max_msgid) "
            + " VALUES(?,?,?,?)";

    private static final String SQL_LOAD_MSG_EXTENSIONS_IN_SESSION = "SELECT "
            + " extension_session_id,"
            + " extension_session_type,"
            + " extension_type_key,"
            + " extension_msg_id,"
            + " extension_content"
            + " FROM tb_session_msg_extensions WHERE extension_session_id = ?  AND extension_session_type = ?";

    private static final String SQL_LOAD_MSG_EXTENSIONS_ONE_SESSION_TYPE = "SELECT "
            + " extension_session_id,"
            + " extension_session_type,"
            + " extension_type_key,"
            + " extension_msg_id,"
            + " extension_content"
            + " FROM tb_session_msg_extensions WHERE extension_session_type = ? ";

    private static final String SQL_CHECK_MSG_EXTENSION_MSG_ID = "SELECT extension_msg_id"
            + " FROM tb_session_msg_extensions WHERE extension_type_key = ? AND extension_session_id = ? AND extension_session_type = ?";

    private static final String SQL_UPDATE_SESSION_MSG_EXTENSION_INFO = " UPDATE tb_session_msg_extensions SET extension_msg_id = ? ,extension_content = ?  WHERE _id = ?  AND extension_session_id = ? AND extension_session_type = ?";

    private static final String SQL_INSERT_SINGLE_MSG_EXTENSION_INFO = " INSERT INTO tb_session_msg_extensions (extension_session_id,extension_session_type,extension_type_key,extension_msg_id,extension_content) "
            + " VALUES(?,?,?,?,?)";

    private static final String SQL_GET_ALL_UNREAD_COUNT = "SELECT SUM(unread_count)"
            + " FROM tb_im_session";

    private static final String SQL_GET_ALL_UNREAD_COUNT_BY_SESSION_ID = "SELECT SUM(unread_count)"
            + " FROM tb_im_session WHERE session_id = ? AND session_type = ?";


    ////// 消息多会话表 查询接口

    private static final String SQL_GET_LAST_MSG_INFO_IN_ONE_SESSION = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " message_extensions,"
            + " session_id"
            + " FROM tb_im_message WHERE session_id=? AND session_type =? ORDER BY time DESC, message_id DESC"
            + " LIMIT ?";

    private static final String SQL_GET_IM_HISTORY_MSG_BY_MESSAGE_INDEX = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " session_id,"
            + " message_extensions,"
            + " session_type"
            + " FROM tb_im_message WHERE session_id=? AND session_type =? ORDER BY time DESC,message_id DESC"
            + " LIMIT ? OFFSET ?";

    private static final String SQL_GET_IM_HISTORY_MSG_BY_MSGTYPE = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " session_id,"
            + " message_extensions,"
            + " session_type"
            + " FROM tb_im_message WHERE session_id=? AND session_type =? AND message_type =? AND msg_sub_type =? ORDER BY time DESC,message_id DESC"
            + " LIMIT ? OFFSET ?";

    private static final String SQL_GET_IM_HISTORY_MSG_BY_SENDER_UID = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " session_id,"
            + " message_extensions,"
            + " session_type"
            + " FROM tb_im_message WHERE session_id=? AND session_type =? AND sender_id =? ORDER BY time DESC,message_id DESC"
            + " LIMIT ?";

    private static final String SQL_GET_IM_HISTORY_MSG_UP_MSGID = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " session_id,"
            + " message_extensions,"
            + " session_type"
            + " FROM tb_im_message WHERE session_id=? AND session_type =? AND message_id >?";

    private static final String SQL_GET_IM_HISTORY_MSG_UP_MSGID_LIMIT = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " session_id,"
            + " message_extensions,"
            + " session_type"
            + " FROM tb_im_message WHERE session_type =? AND message_id >? ORDER BY time DESC,message_id DESC"
            + " LIMIT ?";

    private static final String SQL_GET_HISTORY_MSG_IN_ONE_GROUP = "SELECT "
            + " sender_id,"
            + " sender_name,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " session_id,"
            + " session_type,"
            + " message_extensions,"
            + " nick_name"
            + " FROM tb_im_message"
            + " LEFT JOIN tb_group_member_contacts ON tb_im_message.session_id = tb_group_member_contacts.group_id AND tb_im_message.sender_id = tb_group_member_contacts.member_user_id"
            + " WHERE session_id=? AND session_type =? ORDER BY time DESC,message_id DESC"
            + " LIMIT ? OFFSET ?";

    private static final String SQL_GET_HISTORY_MSG_IN_ONE_GROUP_WITH_SEARCH_KEYWORD = "SELECT "
            + " sender_id,"
            + " sender_name,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " session_id,"
            + " session_type,"
            + " message_extensions,"
            + " nick_name"
            + " FROM tb_im_message"
            + " LEFT JOIN tb_group_member_contacts ON tb_im_message.session_id = tb_group_member_contacts.group_id AND tb_im_message.sender_id = tb_group_member_contacts.member_user_id"
            + " WHERE session_id=? AND session_type =? AND content LIKE ? ORDER BY time DESC,message_id DESC"
            + " LIMIT ? OFFSET ?";

    private static final String SQL_GET_SINGLE_HISTORY_MSG_BY_MESSAGE_ID = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " message_extensions,"
            + " session_id"
            + " FROM tb_im_message WHERE message_id=? AND session_type = ?";

    private static final String SQL_GET_SINGLE_HISTORY_MSG_BY_UNIQUE_ID = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " message_extensions,"
            + " session_id"
            + " FROM tb_im_message WHERE unique_id=?";

    private static final String SQL_GET_MULTI_SESSION_HISTORY_MSG_BY_MESSAGE_INDEX = "SELECT "
            + " sender_id,"
            + " receiver_id,"
            + " message_type,"
            + " msg_sub_type,"
            + " content,"
            + " unique_id,"
            + " message_id,"
            + " time,"
            + " is_read,"
            + " sender_type,"
            + " is_retreat,"
            + " message_direction,"
            + " send_status,"
            + " attachment_status,"
            + " session_id,"
            + " message_extensions,"
            + " session_type"
            + " FROM tb_im_message WHERE session_id IN (**InputParam1**) AND session_type =? ORDER BY time DESC,message_id DESC"
            + " LIMIT ? OFFSET ?";


    //////// Db error callback handle

    public static IGetDBSQLExceptionCallback mDbErrCallback = null;

    /**
     * Stores the listener in the static mDbErrCallback shared by every caller of
     * handleDBException; the latest call replaces the previous listener, and passing null turns
     * forwarding off.
     */
    public static void setErrCallback(IGetDBSQLExceptionCallback errCallback) {
        mDbErrCallback = errCallback;
    }

    /**
     * 针对数据库异常 进行处理
     * 通过回调来走自定义的处理
     *
     */
    public static void handleDBException(Exception e) {
        // A null exception has nothing to report, so it is ignored instead of producing a callback
        // with no message.
        if (e == null) {
            return;
        }
        // Only SQL exceptions are forwarded; other failures, such as a NullPointerException from a
        // null list, are just printed by the caller. Within this class the helper is called from
        // saveOrUpdateIMMessage, getHistoryIMSessionOneType, getHistoryGroupSessions,
        // getSingleIMSession and the two unread-count readers.
        if (e instanceof SQLException || e instanceof SQLiteException) {
            if (mDbErrCallback != null) {
                // The listener receives only the exception's message text, which can be null, not
                // the exception object.
                mDbErrCallback.onGetDbException(e.getMessage());
            }
        }
    }




    /**
     * Saves or updates one message inside its own transaction. saveIMMessageToDb catches its own
     * exceptions, so this catch mostly sees failures from opening the database or starting the
     * transaction. Statements that succeeded before an inner failure are still committed.
     */
    public static synchronized void saveOrUpdateIMMessage(Context context, IMMessage imMessage) {
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            saveIMMessageToDb(context, imMessage, database);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            handleDBException(e);
        } finally {
            // Runs whether or not the transaction was marked successful; an unmarked transaction
            // is rolled back when it is ended.
            endDBTransactionHandle(database);

        }
    }

    /**
     * Closes the transaction a caller opened. It accepts a null database (when getWritableDatabase
     * threw before assignment) and a database with no open transaction, and swallows errors from
     * endTransaction so a finally block never throws over the caller's result.
     */
    private static void endDBTransactionHandle(SQLiteDatabase database) {
        try {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Saves a batch of messages in one transaction, giving one commit for the whole list instead
     * of one per message. A null list throws inside the try and is only printed; unlike the
     * single-message variant, errors are not passed to handleDBException.
     */
    public static synchronized void saveOrUpdateIMMessageList(Context context, List<IMMessage> iMMessageList) {
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            for (IMMessage imMessage : iMMessageList) {
                saveIMMessageToDb(context, imMessage, database);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
    }

    public static synchronized int deleteIMMessage(Context context, IMMessage imMessage) {
        SQLiteDatabase database;
        int deleteCount = 0;
        database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            String self;
            String[] msgParams;
            // A positive message_id is used as the key; otherwise the unique_id is used. For
            // example a message with id 0 and unique id 1700 deletes rows where unique_id = 1700.
            // Neither branch restricts by session, so a matching row in another session is removed
            // as well.
            if (imMessage.getMessageId() > 0) {
                self = "message_id= ?";
                msgParams = new String[]{imMessage.getMessageId() + ""};
            } else {
                self = "unique_id= ?";
                msgParams = new String[]{imMessage.getUniqueId() + ""};
            }
            deleteCount = database.delete(
                    "tb_im_message", self, msgParams);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            endDBTransactionHandle(database);
        }
        // Returns the number of rows removed, or 0 when nothing matched or the delete failed.
        return deleteCount;
    }

    /**
     * Deletes a batch of messages restricted to one session. Each message is matched by message_id
     * when positive, otherwise by unique_id, together with the given session id and type, and the
     * per-statement counts are summed; three messages that each match one row return 3.
     */
    public static synchronized int deleteIMMessage(Context context, List<IMMessage> imMessageList, long sessionId, int sessionType) {
        SQLiteDatabase database;
        database = null;
        int deleteCount = 0;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            for (IMMessage imMessage : imMessageList) {
                String self;
                String[] msgParams;
                if (imMessage.getMessageId() > 0) {
                    self = "message_id= ? AND session_id = ? AND session_type = ?";
                    msgParams = new String[]{imMessage.getMessageId() + "", sessionId + "", sessionType + ""};
                } else {
                    self = "unique_id= ? AND session_id = ? AND session_type = ?";
                    msgParams = new String[]{imMessage.getUniqueId() + "", sessionId + "", sessionType + ""};
                }
                deleteCount = deleteCount + database.delete(
                        "tb_im_message", self, msgParams);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            endDBTransactionHandle(database);
        }
        return deleteCount;
    }

    /**
     * 删除会话下的全部消息，并清空会话表中该会话的最后一条消息
     */
    public synchronized static int deleteIMMessageBySessionId(Context context, long sessionId, int sessionType) {
        int result = 0;
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            // All messages of the session are removed first; the session row itself stays and is
            // rewritten below in the same transaction, so a failure in either step rolls both
            // back.
            result = database.delete("tb_im_message", "session_id= ? AND session_type = ?", new String[]{sessionId + "", sessionType + ""});

            //重置会话的最后一条消息
            ContentValues values = new ContentValues();
            // The last-message fields are reset to placeholders (empty content, ids 0, type, sub
            // type and send status -1) so the conversation no longer refers to a deleted message;
            // unread_count, update_time and the max and min message ids keep their values.
            values.put("content", "");
            values.put("message_id", "0");
            values.put("message_type", "-1");
            values.put("msg_sub_type", "-1");
            values.put("unique_id", "0");
            values.put("send_status", "-1");
            values.put("attach_status", "0");
            // The update uses the same session id and type as the delete; when the session has no
            // row, nothing is updated and the deletion still commits.
            database.update("tb_im_session", values, "session_id= ? AND session_type = ?", new String[]{sessionId + "", sessionType + ""});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endDBTransactionHandle(database);
        }
        // Returns the number of message rows deleted, not the number of session rows updated.
        return result;
    }

    /**
     * Core write path for one message; both callers open a transaction before calling it.
     * Exceptions are caught here, printed and not rethrown, so the caller still commits whatever
     * statements already ran.
     */
    private static void saveIMMessageToDb(Context context, IMMessage message, SQLiteDatabase database) {
        try {
            // The current user id is read up front because handleMsgExtension needs it to decide
            // which targeted extension entries apply to this user.
            long mSelfId = CurrentLoginUserIdKeeper.readCurrentUserId(context);
            // Existence decides between insert and update; checkSingleIMMessageExist picks the
            // lookup key from the message's direction and ids.
            boolean messageExist = checkSingleIMMessageExist(message, database);

            // Set only for a newly inserted message whose direction is not 1. Extensions are then
            // stored only if the message is also unread and its extension JSON is non-empty, so
            // saving an already stored message never applies its extensions again.
            boolean shouldHandleMsgExtension = false;
            if (!messageExist) {
                //插入消息到数据库
                SQLiteStatement sqLiteStatement = database.compileStatement(" INSERT INTO tb_im_message (sender_id, sender_name, receiver_id, " +
                        "message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, " +
                        "send_status, attachment_status, session_id, session_type, message_extensions)" + " " +
                        " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

                //自己发的消息，先标为已读
                if (message.getMessageDirection() == 1) {
                    message.setRead(true);
                } else {
                    shouldHandleMsgExtension = true;
                }

                // The 18 values must stay in the column order of the INSERT above. Sender name and
                // extensions become an empty string when missing; numbers are written as decimal
                // text and booleans as "1" or "0".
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
                // Executes inside the caller's transaction; the returned row id is not used.
                sqLiteStatement.executeInsert();
            } else {
                //更新已有消息
                if ((message.getMessageDirection() == 1 || message.isRetreat()) && message.getUniqueId() > 0) {
                    SQLiteStatement sqLiteStatement = database.compileStatement(" UPDATE tb_im_message SET message_id = ?" +
                            " ,attachment_status = ?, send_status = ?, is_read = ?, is_retreat = ?, content = ?, time = ? " +
                            " WHERE unique_id = ? ");

                    // The row is found by unique_id alone and is_read is forced to 1, so the
                    // update also marks it read; message_id is copied from the object, which lets
                    // an id obtained after the first save replace the stored one.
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

            // For group messages (session type 2) the sender is upserted into that group's member
            // table. A new member gets role COMM and the given name or an empty one; an existing
            // member changes only when a non-empty name is present. Ids of 0 or less make
            // addNewGroupMemberInfo return without writing.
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
            // Any failure, including malformed extension JSON thrown by Gson, ends here; it is
            // printed and not forwarded to handleDBException.
            e.printStackTrace();
        }
    }

    /**
     * 保存消息插件内容
     */
    private static void handleMsgExtension(IMMessage message, SQLiteDatabase database, long mSelfId) {
        // The extension JSON is a map from extension type key to IMMsgExtensionInfo. Malformed
        // JSON makes Gson throw, which reaches the catch in saveIMMessageToDb; a JSON null or an
        // empty object leaves nothing to store.
        String messageExtensions = message.getMsgExtensions();
        Gson gson = new Gson();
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
                    if (plugInfo.isToAll
                            || (plugInfo.targetUidList != null && plugInfo.targetUidList.contains(mSelfId))) { //不针对指定用户或者指定用户包含自己
                        //会话消息插件
                        IMSessionMsgExtension plugMsg = new IMSessionMsgExtension(key, plugInfo.content,
                                message.getMessageId(), message.getSessionId(), message.getSessionType());
                        // Each kept entry records this message's message_id as its location, which
                        // saveOrUpdateMsgExtensionRecord compares with the stored one to decide
                        // which entry is newer.
                        extensionMsgs.add(plugMsg);
                    }
                }
            }

            // If no entry applies to this user, no write happens at all.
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
        // Keeps one row per (type key, session id, session type). The stored location id is looked
        // up first: when it is missing or not positive a row is inserted; otherwise the row is
        // replaced only if the incoming id is strictly larger. With a stored 120, an incoming 118
        // or 120 is ignored and 130 replaces it, so late arrivals cannot roll an extension back to
        // older content.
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
        // Returns the stored location id of one extension type in a session, reading only the
        // first matching row. A missing row, a stored value of 0 or below, and a query error
        // (which forces msgId to 0) all come back as -1, which saveOrUpdateMsgExtensionRecord
        // treats as absent.
        long msgId = -1;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT extension_msg_id FROM tb_session_msg_extensions WHERE extension_type_key = ? AND extension_session_id = ? AND extension_session_type = ?", new String[]{keyType, sessionId + "", sessionType + ""});
            if (cursor.moveToFirst()) {
                msgId = cursor.getLong(0);
            } else {
                // This early return still passes through finally, so the cursor is closed.
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            msgId = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgId > 0 ? msgId : -1;
    }

    /**
     * 清除数据库中本会话的插件消息数据
     */
    public static int clearSessionExtensions(Context context, long sessionId, int sessionType) {
        // Removes all extension rows of one session and returns how many were deleted, or 0 on
        // failure; it is not synchronized. The sync marker written by
        // saveLastMaxSingleMsgIdBeforeSync is stored under session id -1, so clearing a real
        // session id leaves it in place.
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
        // Returns the extension records of one session keyed by extension_type_key, or null when
        // there are no rows or the read failed. If two rows share a key the later one wins; a row
        // with a null key makes ConcurrentHashMap.put throw, and the map filled so far is
        // returned.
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
                    // Sized to the row count; keys are extension type names, values the mapped
                    // records.
                    plugMsgSet = new ConcurrentHashMap<>(cursor.getCount());
                    do {
                        IMSessionMsgExtension plugin = new IMSessionMsgExtension();
                        plugin.sessionId = cursor.getLong(cursor.getColumnIndex("extension_session_id"));
                        plugin.sessionType = cursor.getInt(cursor.getColumnIndex("extension_session_type"));
                        plugin.keyType = cursor.getString(cursor.getColumnIndex("extension_type_key"));
                        plugin.locationMsgId = cursor.getLong(cursor.getColumnIndex("extension_msg_id"));
                        plugin.content = cursor.getString(cursor.getColumnIndex("extension_content"));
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
        // Groups the extension rows of one session type by session. The outer key is the session
        // id as decimal text, for example "10086", and the inner key is the extension type.
        // Returns null when there are no rows. For type 1 the result also holds the sync marker
        // under the session key "-1".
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
                        // A session's inner map is created the first time its id appears and
                        // reused for its later rows.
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
        // Records the message id to compare against after the next sync by reusing
        // tb_session_msg_extensions with the fixed key LAST_SINGLE_MAX_MSGID, session id -1 and
        // session type 1. Returns -2 for an id of 0 or less without writing, -1 on error and 0 on
        // success.
        if (log_msg_id <= 0) {
            return -2;
        }
        int result = 0;
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            // Inserts when no positive value is stored yet, otherwise overwrites. Unlike
            // saveOrUpdateMsgExtensionRecord the overwrite does not compare ids, so storing 450
            // after 500 leaves 450.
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
        // Reads the marker written by saveLastMaxSingleMsgIdBeforeSync; a missing row, a stored
        // value of 0 or below, and a read error all yield -1.
        long log_msg_id = -1;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT extension_msg_id FROM tb_session_msg_extensions WHERE extension_type_key = ? AND extension_session_id = ? AND extension_session_type = ?", new String[]{"LAST_SINGLE_MAX_MSGID", "-1", "1"});
            if (cursor.moveToFirst()) {
                log_msg_id = cursor.getLong(0);
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log_msg_id = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return log_msg_id > 0 ? log_msg_id : -1;
    }

    /**
     * 获取服务器同步拉取的消息列表
     */
    public synchronized static List<IMMessage> getNewSingleMsgListAfterSync(Context context, int msgCount) {
        // Returns single-chat messages (session type 1) whose message_id is above the stored
        // marker, newest first, or null when none match. Without a marker the bound value is -1,
        // so every single-chat message with a non-negative id qualifies, up to the limit.
        List<IMMessage> sessionMsgList = null;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getReadableDatabase(context);
            database.beginTransaction();
            // The marker query runs on the same database before rawQuery executes, because the
            // argument array is built first. A msgCount of 0 or less falls back to a limit of 200;
            // msgCount 50 with marker 900 returns at most the 50 newest rows with message_id above
            // 900.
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
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            endDBTransactionHandle(database);
        }
        return sessionMsgList;
    }

    /**
     * 更新附件消息状态
     */
    public static void updateMessageAttachStatus(Context context, IMMessage message) {
        // Updates only attachment_status. A positive message_id is matched together with
        // session_type; otherwise a positive unique_id is matched on its own; with neither,
        // nothing changes and an empty transaction is committed. The method is not synchronized.
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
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
        // Needs a positive unique_id; otherwise an empty transaction is committed. The row is
        // located by unique_id, and a positive message_id is written as well: unique id 88 with
        // message id 0 sets only send_status, while message id 5001 also stores 5001 as
        // message_id.
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();

            if (message.getUniqueId() > 0) {
                SQLiteStatement sqLiteStatement;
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

    /**
     * Runs inside the caller's transaction and returns true when at least one row matches. The
     * message_id lookup is scoped by session_type but not session_id, while the unique_id lookup
     * also requires the same session.
     */
    private static boolean checkSingleIMMessageExist(IMMessage message, SQLiteDatabase database) {
        SQLiteStatement statement;
        // received messages (direction 2) carry a server message id; others are matched by unique id
        if (message.getMessageId() > 0 && message.getMessageDirection() == 2) {
            statement = database.compileStatement("SELECT COUNT(_id) FROM tb_im_message WHERE message_id = ? AND session_type = ?");
            statement.bindAllArgsAsStrings(new String[]{message.getMessageId() + "", message.getSessionType() + ""});
        } else {
            statement = database.compileStatement("SELECT COUNT(_id) FROM tb_im_message WHERE unique_id = ?  AND session_type = ? AND session_id = ?");
            statement.bindAllArgsAsStrings(new String[]{message.getUniqueId() + "", message.getSessionType() + "", message.getSessionId() + ""});
        }
        return statement.simpleQueryForLong() > 0;
    }

    /**
     * Loads one message by message_id and session_type, reading only the first row; returns null
     * when absent or on error. session_type is not selected, so it is filled from the argument.
     */
    public static synchronized IMMessage getHistoryIMMessageByMessageId(Context mContext, long messageId, int sessionType) {
        Cursor cursor = null;
        IMMessage message = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, message_extensions, session_id FROM tb_im_message WHERE message_id=? AND session_type = ?",
                    new String[]{messageId + "", sessionType + ""});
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
                message.setSessionType(sessionType);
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

    /**
     * Loads one message by unique_id alone; session_type is neither selected nor set, so the
     * result keeps whatever value an IMDBMessage starts with. Null when absent or on error.
     */
    public static synchronized IMMessage getHistoryIMMessageByUniqueId(Context mContext, long uniqueId) {
        Cursor cursor = null;
        IMMessage message = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, message_extensions, session_id FROM tb_im_message WHERE unique_id=?",
                    new String[]{uniqueId + ""});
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

    /**
     * Returns one page of a session's messages, newest first, with message_id DESC breaking ties
     * on equal time. Offset 0 and limit 20 give the 20 newest rows; offset 20 gives the next 20
     * older ones. An empty page returns null, and a read error after some rows returns the rows
     * collected so far.
     */
    public static synchronized ArrayList<IMMessage> getHistoryIMMessageList(Context mContext, long sessionId, int sessionType, int offset, int limit) {
        Cursor cursor = null;
        ArrayList<IMMessage> dbMessageList = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, session_id, message_extensions, session_type FROM tb_im_message WHERE session_id=? AND session_type =? ORDER BY time DESC,message_id DESC LIMIT ? OFFSET ?",
                    new String[]{sessionId + "", sessionType + "", limit + "", offset + ""});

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

    /**
     * Returns the topNum newest messages sent by senderUid in one session, or null when there are
     * none.
     */
    public static synchronized ArrayList<IMMessage> getHistoryMsgListBySenderUid(Context mContext, long sessionId, int sessionType, long senderUid, int topNum) {
        Cursor cursor = null;
        ArrayList<IMMessage> dbMessageList = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, session_id, message_extensions, session_type FROM tb_im_message WHERE session_id=? AND session_type =? AND sender_id =? ORDER BY time DESC,message_id DESC LIMIT ?",
                    new String[]{sessionId + "", sessionType + "", senderUid+"", topNum + ""});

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

    /**
     * Returns every message of the session with message_id strictly above msgId, without LIMIT or
     * ORDER BY, so the row order is whatever SQLite produces. Null when nothing is newer.
     */
    public static synchronized ArrayList<IMMessage> getLocalMsgListUpMsgId(Context mContext, long sessionId, int sessionType, long msgId) {
        Cursor cursor = null;
        ArrayList<IMMessage> dbMessageList = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(mContext);
            cursor = database.rawQuery("SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction, send_status, attachment_status, session_id, message_extensions, session_type FROM tb_im_message WHERE session_id=? AND session_type =? AND message_id >?",
                    new String[]{sessionId + "", sessionType + "", msgId+""});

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

    /**
     * Pages through several sessions of one type at once, newest first across all of them. A null
     * or empty id list returns null before any query is run.
     */
    public static synchronized ArrayList<IMMessage> getHistoryMessagesForMultiSessions(Context context, List<Long> sessionIds , int sessionType , int offset , int limit ){
        ArrayList<IMMessage> messageList = null;
        if(sessionIds == null || sessionIds.isEmpty()){
            return null;
        }
        // The arguments hold the session ids first and then session type, limit and offset,
        // matching the placeholder order. For ids [7, 9], type 1, limit 20 and offset 0 the IN
        // list becomes "?,?" and the arguments are 7, 9, 1, 20, 0.
        String[] params = new String[sessionIds.size()+3];
        StringBuilder sb = new StringBuilder();
        for(int i = 0 ; i < sessionIds.size() ; ++i){
            params[i] =""+sessionIds.get(i);
            if(i == sessionIds.size() - 1){
                sb.append("?");
            }else {
              sb.append("?,");
            }
        }
        params[sessionIds.size()] = ""+sessionType;
        params[sessionIds.size() + 1] = ""+limit;
        params[sessionIds.size() + 2] = ""+offset;
        // replace is a method call, so it binds tighter than + and applies only to the last
        // literal; the token must stay in that literal or it would reach SQLite unreplaced.
        String sql = "SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, " +
                "unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction," +
                " send_status, attachment_status, session_id, message_extensions, session_type" +
                " FROM tb_im_message WHERE session_id IN (**InputParam1**) AND session_type =? ORDER BY time DESC,message_id DESC LIMIT ? OFFSET ?"
                .replace("**InputParam1**",sb);
        Cursor cursor = null;
        try {
            cursor = XmIMDBHelper.getReadableDatabase(context)
                    .rawQuery(sql,params);
            if(cursor.moveToFirst()){
                messageList = new ArrayList<>(cursor.getCount());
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
                    messageList.add(message);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * 查询所有历史session
     */
    public static synchronized List<IMSession> getHistoryIMSession(Context context){
        // Returns all session rows ordered by update_time, newest first; an empty list, not null,
        // when there are none or the read failed. Errors are printed only.
        List<IMSession> sessionList = null;
        Cursor cursor = null;
        String sql ="SELECT  session_id, sender_id, receiver_id, session_type, content, unread_count, unique_id, message_id, message_type, msg_sub_type, send_status, attach_status, update_time," +
                " max_message_id, min_message_id, session_has_my_msg FROM tb_im_session ORDER BY update_time DESC;";
        try{
            cursor = XmIMDBHelper.getReadableDatabase(context)
                    .rawQuery(sql, null);
            if(cursor.moveToFirst()){
                sessionList = new ArrayList<>(cursor.getCount());
                do {
                    IMDBSession session = new IMDBSession();
                    session.mSessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
                    session.mSenderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                    session.mReceiverId = cursor.getLong(cursor.getColumnIndex("receiver_id"));
                    session.mSessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
                    session.mContent = cursor.getString(cursor.getColumnIndex("content"));
                    session.mUnreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                    session.mUniqueId = cursor.getLong(cursor.getColumnIndex("update_time"));
                    session.mMessageId = cursor.getLong(cursor.getColumnIndex("message_id"));
                    session.mMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                    session.mSessionMaxMsgId = cursor.getLong(cursor.getColumnIndex("max_message_id"));
                    session.mMsgSubType = cursor.getInt(cursor.getColumnIndex("msg_sub_type"));
                    session.mSendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
                    session.mProcessStatus = cursor.getInt(cursor.getColumnIndex("attach_status"));
                    session.mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                    session.mHasMySendMsg = cursor.getInt(cursor.getColumnIndex("session_has_my_msg")) == 1;
                    sessionList.add(session);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return sessionList != null ? sessionList : Collections.<IMSession>emptyList() ;
    }

    /**
     * 查询历史session
     */
    public static synchronized List<IMSession> getHistoryIMSessionOneType(Context context ,int type){
        // Same mapping as getHistoryIMSession restricted to one session type; here errors are also
        // passed to handleDBException.
        List<IMSession> sessionList = null;
        Cursor cursor = null;
        String sql ="SELECT  session_id, sender_id, receiver_id, session_type, content, unread_count," +
                " unique_id, message_id, message_type, msg_sub_type, send_status, attach_status, update_time, " +
                "max_message_id, min_message_id, session_has_my_msg FROM tb_im_session WHERE " +
                "tb_im_session.session_type = ?  ORDER BY update_time DESC;";
        try{
            cursor = XmIMDBHelper.getReadableDatabase(context)
                    .rawQuery(sql, new String[]{""+type});
            if(cursor.moveToFirst()){
                sessionList = new ArrayList<>(cursor.getCount());
                do {
                    IMDBSession session = new IMDBSession();
                    session.mSessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
                    session.mSenderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                    session.mReceiverId = cursor.getLong(cursor.getColumnIndex("receiver_id"));
                    session.mSessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
                    session.mContent = cursor.getString(cursor.getColumnIndex("content"));
                    session.mUnreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                    session.mUniqueId = cursor.getLong(cursor.getColumnIndex("update_time"));
                    session.mMessageId = cursor.getLong(cursor.getColumnIndex("message_id"));
                    session.mMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                    session.mSessionMaxMsgId = cursor.getLong(cursor.getColumnIndex("max_message_id"));
                    session.mMsgSubType = cursor.getInt(cursor.getColumnIndex("msg_sub_type"));
                    session.mSendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
                    session.mProcessStatus = cursor.getInt(cursor.getColumnIndex("attach_status"));
                    session.mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                    session.mHasMySendMsg = cursor.getInt(cursor.getColumnIndex("session_has_my_msg")) == 1;
                    sessionList.add(session);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
            handleDBException(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return sessionList != null ? sessionList : Collections.<IMSession>emptyList();
    }


    /**
     * 查询群组历史session
     */
    public static synchronized List<IMSession> getHistoryGroupSessions(Context context){
        // Loads all group sessions (type 2) with the last sender's display name and their
        // extensions. Each LEFT JOIN keeps the session when the next table has no match: the
        // session's last message is found by message_id, unique_id and session_id, and that
        // message's sender is then looked up in the member table of the same group.
        List<IMSession> sessionList = null;
        Cursor cursor = null;
        String sql ="SELECT  " +
                "tb_im_session.session_id, " +
                "tb_im_session.sender_id, " +
                "tb_im_session.sender_name, " +
                "tb_im_session.receiver_id, " +
                "tb_im_session.session_type, " +
                "tb_im_session.content, " +
                "tb_im_session.unread_count, " +
                "tb_im_session.unique_id, " +
                "tb_im_session.message_id, " +
                "tb_im_session.message_type, " +
                "tb_im_session.msg_sub_type, " +
                "tb_im_session.send_status, " +
                "tb_im_session.attach_status, " +
                "tb_im_session.update_time, " +
                "tb_im_session.max_message_id, " +
                "tb_im_session.min_message_id, " +
                "tb_im_session.session_has_my_msg, " +
                "tb_group_member_contacts.member_user_id, " +
                "tb_group_member_contacts.nick_name " +
                "FROM tb_im_session " +
                "LEFT JOIN tb_groups_base_info ON tb_im_session.session_id = tb_groups_base_info.group_id " +
                "LEFT JOIN tb_im_message ON tb_im_session.message_id = tb_im_message.message_id " +
                "AND tb_im_session.unique_id = tb_im_message.unique_id " +
                "AND tb_im_session.session_id = tb_im_message.session_id " +
                "LEFT JOIN tb_group_member_contacts ON tb_group_member_contacts.member_user_id = tb_im_message.sender_id " +
                "AND tb_group_member_contacts.group_id = tb_im_session.session_id " +
                "WHERE tb_im_session.session_type = ? ";
        try{
            // session type 2: group sessions
            cursor = XmIMDBHelper.getReadableDatabase(context)
                    .rawQuery(sql, new String[]{"2"});
            if(cursor.moveToFirst()){
                sessionList = new ArrayList<>(cursor.getCount());
                do {
                    IMDBSession session = new IMDBSession();
                    session.mSessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
                    session.mSenderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
                    session.mReceiverId = cursor.getLong(cursor.getColumnIndex("receiver_id"));
                    session.mSessionType = cursor.getInt(cursor.getColumnIndex("session_type"));
                    session.mContent = cursor.getString(cursor.getColumnIndex("content"));
                    session.mUnreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                    session.mUniqueId = cursor.getLong(cursor.getColumnIndex("update_time"));
                    session.mMessageId = cursor.getLong(cursor.getColumnIndex("message_id"));
                    session.mMessageType = cursor.getInt(cursor.getColumnIndex("message_type"));
                    session.mSessionMaxMsgId = cursor.getLong(cursor.getColumnIndex("max_message_id"));
                    session.mMsgSubType = cursor.getInt(cursor.getColumnIndex("msg_sub_type"));
                    session.mSendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
                    session.mProcessStatus = cursor.getInt(cursor.getColumnIndex("attach_status"));
                    session.mUpdateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                    session.mHasMySendMsg = cursor.getInt(cursor.getColumnIndex("session_has_my_msg")) == 1;

                    // A group nickname from the member table wins; when it is missing or empty,
                    // the sender_name column of the session row is used.
                    String memberNickName = cursor.getString(cursor.getColumnIndex("nick_name"));
                    if(TextUtils.isEmpty(memberNickName)){
                        memberNickName = cursor.getString(cursor.getColumnIndex("sender_name"));
                    }
                    session.mLastSenderName = memberNickName;

                    sessionList.add(session);
                }while (cursor.moveToNext());
                // Extensions of all group sessions come from one query and are matched by the
                // session id rendered as text, the key format getExtensionsInSessionType builds;
                // sessions without an entry get no extensions set.
                if(!sessionList.isEmpty()){
                    Map map = getExtensionsInSessionType(context, 2);
                    if(map != null && !map.isEmpty()){
                        for (IMSession imSession : sessionList) {
                            Map ext = (Map) map.get(""+imSession.getSessionId());
                            if(ext != null){
                                imSession.setSessionExtensions(ext);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            XmIMDBUtils.handleDBException(e);
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return sessionList != null ? sessionList : Collections.<IMSession>emptyList();
    }

    //////////////////////////////////////////////////////// 会话接口 ////////////////////////////////////////////////////////////////////////////

    /**
     * 获取指定的会话详情及其扩展字段
     *
     * @param context     上下文
     * @param sessionId   会话 id
     * @param sessionType 会话类型 (2:群)
     */
    public synchronized static IMSession getSingleIMSession(final Context context, final long sessionId, final int sessionType) {
        // Loads one session with its extension records, or null when no row matches or the read
        // failed. Group sessions join to the member table for the last sender's nickname; other
        // types read the session row alone.
        Cursor cursor = null;
        IMDBSession imSession = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(context);

            // 群会话，数据库连表查询
            if (sessionType == 2) {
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
                // If the joins produce several rows, each iteration replaces imSession, so the
                // values of the last row are returned.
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
            handleDBException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 会话存在时查询其扩展字段
        if (imSession != null) {
            // Extensions are read after the cursor is closed; the nested call takes the same class
            // lock again, which Java allows because intrinsic locks are reentrant.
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
        // Returns the smallest positive message_id stored for the session, or 0 when the query
        // fails.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(context);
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
            // An aggregate such as MIN returns one row even when no message matches, and its value
            // is then SQL NULL; the -1 branch covers a cursor that does not hold exactly one row.
            if (!cursor.moveToFirst() || cursor.getCount() != 1) {
                return -1L;
            }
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
        // Resolves the session rows for a batch of messages, querying each distinct session once.
        // Group and other sessions are tracked in separate maps keyed by session id text, so
        // messages for sessions [A, A, B] produce two queries. A session without a row makes the
        // whole call return null, while an exception inside the loop returns the sessions
        // collected so far.
        Cursor cursor = null;
        IMDBSession imSession;
        List<IMSession> imSessionList = null;
        try {
            SQLiteDatabase database = XmIMDBHelper.getReadableDatabase(context);
            imSessionList = new ArrayList<>();
            // 群会话：sessionId as key and IMMessage as value
            Map<String, IMMessage> messageMap = new ConcurrentHashMap<>(10);
            // 非群会话：sessionId as key and IMMessage as value
            Map<String, IMMessage> sessionMap = new ConcurrentHashMap<>(10);
            for (IMMessage message : lastMessage) {
                // The previous iteration's cursor is closed before the variable is reused; the
                // finally block closes the last one.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // 群会话，数据库连表查询
                if (message.getSessionType() == 2) {
                    // 如果查询过了不用再查
                    if (messageMap.get(message.getSessionId() + "") != null) {
                        // A repeated group session is skipped because its first message already
                        // produced its rows.
                        continue;
                    }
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
                        // Returning inside the try still closes this cursor in finally, but
                        // sessions already collected are discarded.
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
                        if (extensionMap != null && !extensionMap.isEmpty()) {
                            imSession.setSessionExtensions(extensionMap);
                        }
                        // 添加到返回列表中
                        imSessionList.add(imSession);
                    } while (cursor.moveToNext());
                } else {
                    // A non-group session is queried only the first time its id appears.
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
        return imSessionList;
    }

    /**
     * 删除指定会话
     */
    public synchronized static int deleteIMSession(final Context context, final long sessionId, final int sessionType) {
        // Deletes only the session row; its messages stay in tb_im_message, and
        // deleteIMMessageBySessionId removes those. Returns the number of session rows deleted, 0
        // on failure.
        int affectedSessions = 0;
        SQLiteDatabase database = null;
        try {
            // 打开数据库并开启事务
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();

            affectedSessions = database.delete(
                    "tb_im_session",
                    "session_id= ? AND session_type = ?",
                    new String[]{"" + sessionId, "" + sessionType});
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
     * 批量删除会话列表
     */
    public synchronized static int deleteIMSessionList(final Context context, final List<IMSession> imSessionList) {
        // Deletes the session rows of a list in one transaction and returns the summed count; an
        // exception rolls back every deletion of the batch.
        int affectedSessions = 0;
        SQLiteDatabase database = null;
        try {
            // 打开数据库并开启事务
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            for (IMSession session : imSessionList) {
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
        // Sets is_read to 1 for the session's unread messages. The session row, including its
        // unread_count, is not touched here.
        SQLiteDatabase database = null;
        try {
            // 打开数据库并开启事务
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();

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
        // Marks every message with is_read 0, in every session, as read in one update; session
        // rows are not touched.
        SQLiteDatabase database = null;
        try {
            // 打开数据库并开启事务
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();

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
        // Returns the largest stored max_message_id among sessions of type 1, taken from the
        // session rows rather than from tb_im_message; 0 on error.
        long a = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT MAX(max_message_id) FROM tb_im_session WHERE session_type = " + 1;
            cursor = XmIMDBHelper.getReadableDatabase(context).rawQuery(sql, null);
            // MAX returns one row even when no type 1 session exists; the count check guards
            // against any other result shape.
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
        // Returns the newest message of one session (LIMIT 1 after ordering by time, then
        // message_id), or null when the session has none. session_type is not set on the result.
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
                // Returning inside the try still closes the cursor in finally.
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
        // Recomputes the session row's last-message fields from tb_im_message, for example after
        // messages were deleted. The read happens before the write transaction opens, both under
        // the class lock. Returns the number of session rows updated, 0 on error or when the
        // session row is missing.
        IMMessage lastMessage = getLastMsgInOneSession(context,
                sessionId, sessionType);
        ContentValues values = new ContentValues();
        // With no messages left the fields get placeholders: empty content, ids 0, message type 1,
        // sub type -1 and send status 1.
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
            // The update matches on session id and type; a missing session row is not created
            // here.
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
        // Replaces the content of the message with this message_id in the given session and
        // returns how many rows changed, 0 on error.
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

    /**
     * Sums unread_count over all session rows and narrows the long result to int. Not
     * synchronized; SQL errors go to handleDBException and the method then returns 0.
     */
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
        // The cast to int keeps only the low 32 bits, so a sum above Integer.MAX_VALUE would wrap.
        return (int) a;
    }


    /**
     * Same as getAllUnreadCount restricted to one session id and type, so the sum covers only the
     * matching session rows.
     */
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

    /**
     * For messages with direction 1, which saveIMMessageToDb treats as the user's own, moves
     * send_status from 0 to 2 in one update; other statuses and other directions stay unchanged.
     */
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
        // Returns the stored max_message_id of one group session (type 2), 0 when the session row
        // is absent or on error; it is not a MAX over tb_im_message.
        long maxMsgId = 0;
        Cursor cursor = null;
        try {
            String sql = "SELECT  max_message_id FROM tb_im_session WHERE session_type=? AND session_id=?";
            String[] sqlParams = new String[]{
                    "2",
                    sessionId + ""};
            cursor = XmIMDBHelper.getReadableDatabase(context).rawQuery(sql, sqlParams);
            // Only a single matching row is accepted; with none, or with more than one row for the
            // same id and type, the result stays 0.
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
        // Largest stored max_message_id among group sessions whose group has the given type;
        // groups without a session row do not contribute because of the INNER JOIN. 0 on error.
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
        // Builds a map from group id to sync state for every group row. The LEFT JOIN keeps groups
        // that have no session row, whose max id column is then NULL. Columns are read by
        // position, so the SELECT order (id, type, max id, member version, delete id) must be
        // kept. Returns null when there are no groups.
        Cursor cursor = null;
        Map<Long, GroupSyncStatusInfo> groupRecordMap = null;
        try {
            SQLiteDatabase readableDatabase = XmIMDBHelper.getReadableDatabase(context);
            // The map exists before the query, so an exception while reading returns the entries
            // added so far.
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
                    // The stored integer is converted back to the enum by IMGroupType.getEnumType.
                    groupSyncStatusInfo.mGroupType = (IMGroupConsts.IMGroupType.getEnumType(cursor.getInt(1)));
                    groupSyncStatusInfo.mLocalMaxMsgId = (cursor.getLong(2));
                    groupSyncStatusInfo.mCurrentMemberSyncTimeStamp = (cursor.getLong(3));
                    groupSyncStatusInfo.mRecordDeleteMsgId = (cursor.getLong(4));
                    groupRecordMap.put(groupSyncStatusInfo.mGroupId, groupSyncStatusInfo);
                } while (cursor.moveToNext());
                // Returning inside the try still closes the cursor in finally.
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
        // Maps each single-chat session (type 1) to its stored max_message_id, keeping the session
        // id as toUid and using it as the key. Null when no such session exists; on error the
        // partly filled map is returned.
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
        // Lists the ids of local groups of one type and never returns null: no rows or an error
        // before the first row both give an empty list.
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

    /**
     * Loads one group's base row, or null when absent or on error. group_status is not read, so
     * mGroupStatus keeps the IMGroupInfo default.
     */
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

    // //////////////////////////////////////////////////////////////////////////////////////////////////IM GROUP/////////////////////////////////////////////////////////////////
    public static synchronized int addNewIMGroup(Context context, IMGroupInfo newGroupInfo) {
        // Inserts a group only if its id is positive and it is not stored yet. Returns -1 for an
        // invalid id or an error, -2 when the group exists, otherwise the new row id narrowed to
        // int.
        if (newGroupInfo.mGroupId <= 0L) {
            return -1;
        }
        SQLiteDatabase writableDB = null;
        long result;
        try {
            writableDB = XmIMDBHelper.getWritableDatabase(context);
            writableDB.beginTransaction();
            if (checkSingleGroupExist(newGroupInfo.mGroupId, writableDB)) {
                // Returning here skips setTransactionSuccessful, so the finally block rolls back
                // the empty transaction.
                return -2;
            }

            String sqlStr = " INSERT INTO tb_groups_base_info (group_id, group_owner_id, group_type, group_status, group_members_info_version, delete_max_msgid) "
                    + " VALUES(?,?,?,?,?,?)";

            SQLiteStatement statement = writableDB.compileStatement(sqlStr);
            // Missing fields get defaults: type GROUP_TYPE_DISCUSSION, status NORMAL, and a member
            // version or delete id of 0 or less stored as "0".
            statement.bindAllArgsAsStrings(new String[]{newGroupInfo.mGroupId + "",
                    newGroupInfo.mGroupOwnerId + "",
                    newGroupInfo.mGroupType != null ? newGroupInfo.mGroupType.getValue() + "" : IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION.getValue() + "",
                    newGroupInfo.mGroupStatus != null ? newGroupInfo.mGroupStatus.getValue() + "" : IMGroupConsts.IMGroupStatus.NORMAL.getValue() + "",
                    newGroupInfo.mMemberInfoVersion > 0L ? (newGroupInfo.mMemberInfoVersion + "") : "0",
                    newGroupInfo.mDeleteRecordMsgId > 0L ? (newGroupInfo.mDeleteRecordMsgId + "") : "0"
            });
            // executeInsert gives the new row id, which becomes the return value after the commit.
            result = statement.executeInsert();
            writableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            endDBTransactionHandle(writableDB);
        }
        return (int) result;
    }

    /**
     * 检查是否本地存在相应的群聊记录
     *
     * @return true: local record existed , false, local record doesn't exist
     */
    private static boolean checkSingleGroupExist(long groupId, SQLiteDatabase dbInstance) {
        // Counts rows with this group id on the caller's database handle; no transaction is
        // started here.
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
        // Returns false both when the group is absent and when the database could not be read.
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            if (db != null) {
                return checkSingleGroupExist(groupId, db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 批量保存/更新群组信息
     *
     * @param groupList the group info list
     * @return {@code 0}: SUCCESS, {@code -1}: INSERT ERROR
     */
    public static synchronized int saveOrUpdateGroupInfoList(Context context, List<IMGroupInfo> groupList) {
        // Saves a list of groups in one transaction. saveGroupDetailInfo returns -1 instead of
        // throwing, so a failing item does not stop the batch and this method still returns 0; -1
        // comes only from errors outside it, such as a null list or a database that cannot be
        // opened.
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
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
        // Upserts one group on the caller's database handle and inside whatever transaction it has
        // open. A missing group is inserted with the same defaults as addNewIMGroup; an existing
        // one gets only the fields that carry a value (non-null enums, positive ids and versions),
        // so id 42 with only version 7 updates just group_members_info_version.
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
                // When nothing carries a value the ContentValues stay empty; SQLiteDatabase.update
                // rejects empty values with an exception, which is caught and reported as -1.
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

                // The update is matched on group_id alone.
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

        // Stores a member-info version only when it does not move backwards: with a stored 100,
        // timestamp 90 returns 0 without writing, while 100 or 120 is written. A missing group is
        // created with default fields by the save below.
        IMGroupInfo groupInfo = getSingleGroupInfoByGpId(context, groupId);
        if (groupInfo != null && groupInfo.mMemberInfoVersion > timeStamp) {  // 本地数据的更新时间比传进来的大，拒绝更新数据库
            return 0;
        }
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
        // Upserts members, possibly of several groups, in one transaction; addNewGroupMemberInfo
        // reports failures as -1 without throwing, so the batch is still committed and 0 returned.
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
        // Upserts one member row keyed by group id and member uid on the caller's database handle;
        // both ids must be positive, otherwise -1 is returned without writing.
        if (memberInfo.mGroupId <= 0L || memberInfo.mMemberUid <= 0L) {
            return -1;
        }

        try {
            if (!checkSingleGroupMemberExist(memberInfo.mGroupId, memberInfo.mMemberUid, dbInstance)) {
                String sqlStr = " INSERT INTO tb_group_member_contacts (group_id, member_user_id, role_type, nick_name) "
                        + " VALUES(?,?,?,?)";

                SQLiteStatement statement = dbInstance.compileStatement(sqlStr);
                // A new member defaults to role COMM and an empty nickname.
                statement.bindAllArgsAsStrings(new String[]{memberInfo.mGroupId + "",
                        memberInfo.mMemberUid + "",
                        memberInfo.mRoleType != null ? memberInfo.mRoleType.getValue() + "" : IMGroupConsts.IMGroupRoleType.COMM.getValue() + "",
                        !TextUtils.isEmpty(memberInfo.mNickName) ? memberInfo.mNickName : ""
                });
                statement.executeInsert();
            } else {
                ContentValues values = new ContentValues();
                // With neither role nor nickname to write, returning early avoids an update with
                // empty values and keeps the existing row as it is.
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
        // Removes all members of one group and resets its group_members_info_version to 0 in the
        // same transaction, after which checkGroupMemberVersion reports -1 for that group. Returns
        // -1 on error.
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();

            dbInstance.delete("tb_group_member_contacts", "group_id= ?", new String[]{groupId + ""});

            ContentValues cv = new ContentValues(1);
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
        // Deletes the listed members in one transaction; per-member failures come back as -1 from
        // deleteGroupMemberInfo and are ignored here, so the result is 0 unless the batch itself
        // fails.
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
        // Both ids must be positive; a member that is not stored yields 0.
        if (memberInfo.mGroupId <= 0L || memberInfo.mMemberUid <= 0L) {
            return -1;
        }

        try {
            if (checkSingleGroupMemberExist(memberInfo.mGroupId, memberInfo.mMemberUid, dbInstance)) {
                // Opens a nested transaction inside the one started by deleteGpMemberInfoList; it
                // is marked successful before being ended, so it does not fail the outer
                // transaction. The value returned is the number of deleted rows.
                dbInstance.beginTransaction();
                try {
                    int result = dbInstance.delete("tb_group_member_contacts", "group_id= ? AND member_user_id= ?", new String[]{memberInfo.mGroupId + "", memberInfo.mMemberUid + ""});
                    dbInstance.setTransactionSuccessful();
                    return result;
                } finally {
                    dbInstance.endTransaction();
                }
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
        // Returns the stored members of a group with role types decoded by getEnumType; an empty
        // list, never null, when there are none or the read fails before any row.
        Cursor groupMemberCursor = null;
        ArrayList<IMGroupMemberInfo> memberInfos = null;
        try {
            SQLiteDatabase dbInstance = XmIMDBHelper.getReadableDatabase(context);
            groupMemberCursor = dbInstance.rawQuery("SELECT "
                            + " _id, group_id, member_user_id, role_type, nick_name "
                            + " FROM tb_group_member_contacts WHERE group_id=?",
                    new String[]{groupId + ""});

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
        // Returns the member row for a group and uid, or null when absent or on error; if several
        // rows matched, the last one read wins.
        Cursor groupMemberCursor = null;
        try {
            SQLiteDatabase dbInstance = XmIMDBHelper.getReadableDatabase(context);
            groupMemberCursor = dbInstance.rawQuery("SELECT "
                            + " _id, group_id, member_user_id, role_type, nick_name "
                            + " FROM tb_group_member_contacts WHERE group_id=? AND member_user_id = ?",
                    new String[]{groupId + "", memberId + ""});

            IMGroupMemberInfo infoItem = null;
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
        // Returns true when the (group, member) pair is already stored; runs on the caller's
        // database handle and inside its transaction.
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
        // Returns [min, max] from the first empty-hole row of the session, so a hole from 1001 to
        // 1050 gives [1001, 1050]; null when the session has none or the read failed.
        Cursor holeInfoCursor = null;
        try {
            SQLiteDatabase dbInstance = XmIMDBHelper.getReadableDatabase(context);
            holeInfoCursor = dbInstance.rawQuery("SELECT "
                            + " _id, emptyhole_session_id, emptyhole_session_type, emptyhole_min_msgid, emptyhole_max_msgid "
                            + " FROM tb_session_msg_emptyholes WHERE emptyhole_session_id=? AND emptyhole_session_type=?",
                    new String[]{sessionId + "", sessionType + ""});

            List<Long> holeInfoList = null;
            if (holeInfoCursor.moveToFirst()) {

                // Capacity 2 because the list holds exactly the min and then the max.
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
        // Inserts a new hole row without looking for an existing one; a session that already has a
        // row is changed through updateEmptyHoleInfoInSession, since getEmptyHoleInfoInSession
        // reads only the first row.
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();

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
        // Rewrites min and max of every hole row of the session; it returns 0 even when no row
        // matched and does not create a missing row.
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
            ContentValues values = new ContentValues(2);
            values.put("emptyhole_min_msgid", newMinMsgId);
            values.put("emptyhole_max_msgid", newMaxMsgId);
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
        // Removes all hole rows of the session and returns 0 regardless of how many existed.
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
        // Deletes the session's messages whose message_id is at most msgId, so msgId 500 removes
        // ids up to and including 500 while newer messages stay. Session rows and hole records are
        // not adjusted.
        SQLiteDatabase dbInstance = null;
        try {
            dbInstance = XmIMDBHelper.getWritableDatabase(context);
            dbInstance.beginTransaction();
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
        // Pages through one group's messages newest first, joining the member table on group and
        // sender to attach the sender's group nickname. Null when the page is empty.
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
                    + " ORDER BY time DESC,message_id DESC"
                    + " LIMIT ? OFFSET ?";

            // 会话类型 2 为群聊
            args = new String[]{
                    groupId + "",
                    "2",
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
                message.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
                message.setSessionType(cursor.getInt(cursor.getColumnIndex("session_type")));
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                message.setMsgExtensions(cursor.getString(cursor.getColumnIndex("message_extensions")));
                // The group nickname wins; an empty or missing one falls back to the sender_name
                // stored with the message.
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
        // Same paging and nickname lookup as getHistoryMsgListInOneGroup, filtered by content LIKE
        // keyWord.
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

            // keyWord is bound as the whole LIKE pattern with no wildcards added, so callers
            // supply them: "%hello%" matches content containing hello, while "hello" matches only
            // content equal to it, ignoring ASCII case.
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
        // Counts session rows with this id and type on the caller's database handle; true when at
        // least one exists.
        final String sql = "SELECT COUNT(_id) FROM tb_im_session WHERE session_id = ? AND session_type = ?";
        SQLiteStatement statement = database.compileStatement(sql);
        statement.bindAllArgsAsStrings(new String[]{sessionId + "", sessionType + ""});
        long count = statement.simpleQueryForLong();
        return count > 0;
    }

    /**
     * 将空会话插入到db
     *
     * @return 0 插入成功, 1 会话已存在, -1 失败
     */
    public static int insertEmptySessionToDb(Context context, long updateTime, long sessionId, int sessionType) {
        // Creates a session row with no message yet, stamped with the given update_time and zeroed
        // counters. Returns 0 when inserted, 1 when a row already exists and nothing was written,
        // -1 on error.
        SQLiteDatabase db = null;
        int result = -1;
        try {
            db = XmIMDBHelper.getWritableDatabase(context);
            db.beginTransaction();

            if (!checkSingleSessionExist(sessionId, sessionType, db)) {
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
                // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be
                // inserted, which maps to result -1.
                long rowId = db.insert("tb_im_session", null, session_v);
                result = rowId >= 0 ? 0 : -1;
            } else {
                result = 1;
            }
            // The transaction is committed even when the session already existed; nothing was
            // written in that case.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            endDBTransactionHandle(db);
        }
        return result;
    }

    /**
     * 按消息id删除会话中的消息
     */
    public static int deleteMsgsByIdList(Context context, List<Long> ids, long sessionId, int sessionType) {
        // Deletes the listed message ids of one session one statement at a time, outside any
        // transaction and without the class lock, so rows deleted before an exception stay
        // deleted. A null or empty list returns 0 at once; otherwise the result is 0, or -1 on
        // error.
        if (ids == null || ids.isEmpty())
            return 0;
        try {
            SQLiteDatabase db = XmIMDBHelper.getWritableDatabase(context);
            for (Long id : ids) {
                String[] args = new String[]{sessionId + "", sessionType + "", id + ""};
                db.delete("tb_im_message",
                        "session_id= ? AND session_type = ? AND message_id = ?",
                        args);
            }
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
        // Marks the listed message ids of one session as read with one update per id outside any
        // transaction; as with deleteMsgsByIdList, updates done before a failure remain.
        if (ids == null || ids.isEmpty())
            return 0;
        try {
            SQLiteDatabase db = XmIMDBHelper.getWritableDatabase(context);
            ContentValues args = new ContentValues(1);
            args.put("is_read", 1);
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
        // Returns the group's stored member-info version, or -1 when the group is missing, the
        // version is 0 or below, or the read fails.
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
        // Writes a member-info version through saveGroupDetailInfo without a transaction and,
        // unlike saveGroupMemberUpdateTimeStamp, without comparing it to the stored one. A missing
        // group is inserted with default fields; a version of 0 or below on an existing group
        // leaves nothing to update.
        try {
            SQLiteDatabase db = XmIMDBHelper.getWritableDatabase(context);
            if (null != db) {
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
        // Returns the group's delete_max_msgid, or -1 when the group is missing, the value is 0 or
        // below, or the read fails.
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
        // Writes delete_max_msgid through saveGroupDetailInfo, inserting the group with default
        // fields when it is missing; the new id is not compared with the stored value.
        SQLiteDatabase db = null;
        try {
            db = XmIMDBHelper.getWritableDatabase(context);
            if (null != db) {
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
        // Largest delete_max_msgid among groups of one type; 0 on error.
        long conditionMsgId = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            String sql = "SELECT MAX(tb_groups_base_info.delete_max_msgid) FROM "
                    + "tb_groups_base_info"
                    + " WHERE "
                    + "tb_groups_base_info.group_type = ?";

            cursor = db.rawQuery(sql, new String[]{gpType.getValue() + ""});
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
        // Pages through one session's messages of a single message type and sub type, newest
        // first; null when the page is empty.
        Cursor cursor = null;
        ArrayList<IMMessage> messages = null;
        try {
            SQLiteDatabase db = XmIMDBHelper.getReadableDatabase(context);
            String sql;
            String[] args;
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
