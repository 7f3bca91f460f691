package com.ximalaya.ting.android.im.xchat.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.ximalaya.ting.android.im.xchat.callback.IGetDBSQLExceptionCallback;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import java.util.List;

/**
 * This class holds the SQL text for the IM tables and static helpers that write messages inside
 * transactions. Write helpers are synchronized on the class, and database errors are caught here
 * rather than thrown to callers.
 */
public class XmIMDBUtils {
    public static final String TAG = "XmIMDBUtils";

    /**
     * Sessions are listed newest first by update_time.
     */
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


    /**
     * It gives the same columns and newest-first order as the full list, restricted to one session
     * type bound as the only argument.
     */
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

    /**
     * Every join is a LEFT JOIN, so a session with no group info, no matching message or no member
     * row is still returned. In that case member_user_id and nick_name come back null. Unlike the
     * two lists above, this query has no ORDER BY, so row order is not fixed by the query.
     */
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
     * Session type 2 is fixed here and only sessions that have a row in tb_groups_base_info count.
     * MAX yields a single row holding NULL when nothing matches.
     */
    public static final String SQL_GET_MAX_MSGID_ONE_GROUPTYPE_SESSIONS = "SELECT MAX(tb_im_session.max_message_id) FROM tb_im_session" +
            " INNER JOIN tb_groups_base_info ON tb_im_session.session_id = tb_groups_base_info.group_id" +
            " WHERE tb_im_session.session_type = 2 AND tb_groups_base_info.group_type = ?";

    /**
     * It returns a single row holding NULL when no group of that type exists.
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

    /**
     * COUNT always yields one row, which is 0 when no sent message with that message_id exists for
     * the session type.
     */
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
     * The result is empty when the group id is not stored.
     */
    public static final String SQL_LOAD_SINGLE_GROUPINFO_BY_GROUPID = "SELECT "
            + " group_id,"
            + " group_owner_id,"
            + " group_type,"
            + " delete_max_msgid,"
            + " group_members_info_version"
            + " FROM tb_groups_base_info WHERE group_id=?";

    /**
     * The result includes _id so a caller can address each member row directly.
     */
    public static final String SQL_LOAD_ALL_MEMBER_INFOS_BY_GROUPID = "SELECT "
            + " _id,"
            + " group_id,"
            + " member_user_id,"
            + " role_type,"
            + " nick_name"
            + " FROM tb_group_member_contacts WHERE group_id=?";

    /**
     * One group member is looked up by group id together with user id.
     */
    public static final String SQL_LOAD_SINGLE_MEMBER_INFO = "SELECT "
            + " _id,"
            + " group_id,"
            + " member_user_id,"
            + " role_type,"
            + " nick_name"
            + " FROM tb_group_member_contacts WHERE group_id=? AND member_user_id = ?";

    /**
     * The result is empty when the session row does not exist, which differs from a NULL value.
     */
    public static final String SQL_LOAD_MAX_MSGID_ONE_SESSION = "SELECT "
            + " max_message_id"
            + " FROM tb_im_session WHERE session_type=? AND session_id=?";

    /**
     * Rows whose message_id is not positive are left out, since they have no server id yet. MIN
     * gives NULL when the session has none.
     */
    public static final String SQL_LOAD_MIN_MSGID_IN_SESSION = "SELECT "
            + " MIN(message_id)"
            + " FROM tb_im_message WHERE message_id>0 AND session_id=? AND session_type=?";

    /**
     * A session can have several hole rows, and each holds one min/max message id range.
     */
    public static final String SQL_LOAD_MSG_EMPTY_HOLE_IN_SESSION = "SELECT "
            + " _id,"
            + " emptyhole_session_id,"
            + " emptyhole_session_type,"
            + " emptyhole_min_msgid,"
            + " emptyhole_max_msgid"
            + " FROM tb_session_msg_emptyholes WHERE emptyhole_session_id=? AND emptyhole_session_type=?";

    /**
     * Session type 1 is fixed here, while the group queries use type 2.
     */
    public static final String SQL_LOAD_SINGLE_SESSIONS_MAXID = "SELECT"
            + " tb_im_session.session_id,"
            + "tb_im_session.max_message_id"
            + " FROM tb_im_session WHERE session_type = 1";


    /**
     * It returns one value per group row, or an empty cursor when the group is unknown.
     */
    private static final String SQL_CHECK_GROUP_MEMBER_VERSION = "SELECT group_members_info_version"
            + " FROM tb_groups_base_info WHERE group_id = ?";

    /**
     * This follows the same rule: an empty cursor for an unknown group.
     */
    private static final String SQL_CHECK_GROUP_DELTE_MAX_MSGID = "SELECT delete_max_msgid"
            + " FROM tb_groups_base_info WHERE group_id = ?";

    /**
     * Each insert adds a new hole row, and nothing here merges it with existing holes of the same
     * session.
     */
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

    /**
     * One row is expected per extension key in a session. When none exists the cursor is empty.
     */
    private static final String SQL_CHECK_MSG_EXTENSION_MSG_ID = "SELECT extension_msg_id"
            + " FROM tb_session_msg_extensions WHERE extension_type_key = ? AND extension_session_id = ? AND extension_session_type = ?";

    /**
     * The row is matched by _id, and the session id and type must also agree. An _id from another
     * session updates nothing.
     */
    private static final String SQL_UPDATE_SESSION_MSG_EXTENSION_INFO = " UPDATE tb_session_msg_extensions SET extension_msg_id = ? ,extension_content = ?  WHERE _id = ?  AND extension_session_id = ? AND extension_session_type = ?";

    private static final String SQL_INSERT_SINGLE_MSG_EXTENSION_INFO = " INSERT INTO tb_session_msg_extensions (extension_session_id,extension_session_type,extension_type_key,extension_msg_id,extension_content) "
            + " VALUES(?,?,?,?,?)";

    /**
     * SUM over an empty table returns NULL rather than 0, so readers must treat a null column as
     * no unread messages.
     */
    private static final String SQL_GET_ALL_UNREAD_COUNT = "SELECT SUM(unread_count)"
            + " FROM tb_im_session";

    /**
     * This also returns NULL when no session matches the id and type.
     */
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

    /**
     * Rows are sorted newest first by time, and message_id breaks ties within the same time. LIMIT
     * 20 OFFSET 40 returns the 41st to 60th newest messages.
     */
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

    /**
     * It takes a limit but no offset, so only the newest page for that sender can be read.
     */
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

    /**
     * There is no ORDER BY and no LIMIT, so every message above the given id in the session is
     * returned in unspecified order.
     */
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

    /**
     * This query spans all sessions of one type, not a single session, and keeps only the newest
     * rows up to the limit.
     */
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

    /**
     * A sender with no member row in that group still gets the message, with nick_name null.
     */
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

    /**
     * The keyword is bound as the whole LIKE pattern, so any % or _ wildcards must be inside the
     * argument itself. Without them this is an exact match on content.
     */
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

    /**
     * The IN list holds a literal marker, not a bind argument. That text must be replaced with the
     * comma-joined session ids before the statement is compiled. The ? arguments then bind, in
     * order, to session_type, the page size and the offset.
     */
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
     * The callback is held in a single static field, so the last call wins. Passing null turns
     * reporting off.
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
        // A null exception is ignored. Only SQLException and SQLiteException reach the callback,
        // and all other exception types are dropped silently.
        if (e == null) {
            return;
        }
        if (e instanceof SQLException || e instanceof SQLiteException) {
            // The callback is optional; with none set, database errors are only printed by the
            // callers.
            if (mDbErrCallback != null) {
                mDbErrCallback.onGetDbException(e.getMessage());
            }
        }
    }




    /**
     * Static synchronized methods share the class lock, so writers in this class run one at a
     * time. Errors are swallowed here and reported through handleDBException. Any partial write is
     * rolled back in the finally block.
     */
    public static synchronized void saveOrUpdateIMMessage(Context context, IMMessage imMessage) {
        SQLiteDatabase database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            saveIMMessageToDb(context, imMessage, database);
            // Only when this line is reached does endTransaction in the finally block commit. Any
            // earlier exception leaves the message unsaved.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            handleDBException(e);
        } finally {
            endDBTransactionHandle(database);

        }
    }

    /**
     * The database can be null when getWritableDatabase threw. inTransaction() is false when
     * beginTransaction failed. Both cases are skipped so the finally block never throws. Ending a
     * transaction that was not marked successful rolls it back.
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
     * The whole list is written in one transaction, so one failing message discards every message
     * in the batch. Failures here are only printed and never reach the error callback. A null list
     * fails inside the try and writes nothing.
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

    /**
     * Unlike the list variant, this match is not limited to a session. It removes every row with
     * that message_id or unique_id. Any exception, including a null message, is swallowed and 0 is
     * returned.
     */
    public static synchronized int deleteIMMessage(Context context, IMMessage imMessage) {
        SQLiteDatabase database;
        int deleteCount = 0;
        database = null;
        try {
            database = XmIMDBHelper.getWritableDatabase(context);
            database.beginTransaction();
            String self;
            String[] msgParams;
            // A positive message id picks message_id as the key. Zero or negative falls back to
            // unique_id, the key for rows that have no server id.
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
        return deleteCount;
    }

    /**
     * Each delete is limited to the given sessionId and sessionType, so a message with the same id
     * in another session stays. The count returned is the sum over the list. All deletes share one
     * transaction, so a failure rolls them all back.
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
                // Messages with a positive server id are matched on message_id. The rest are
                // matched on unique_id. For example, messageId 0 with uniqueId 77 deletes the row
                // whose unique_id is 77.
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

}
