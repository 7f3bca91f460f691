package com.ximalaya.ting.android.im.xchat.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.xchat.db.model.IMDBMessage;
import com.ximalaya.ting.android.im.xchat.db.model.IMDBSession;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.IMSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class XmIMDBUtils {



    /**
     * Returns null, not an empty list, when sessionIds is null or empty, when no row matches, or
     * when the query throws before the first row. Callers must null-check. The class-level lock is
     * shared by every method here, so these reads never overlap.
     */
    public static synchronized ArrayList<IMMessage> getHistoryMessagesForMultiSessions(Context context, List<Long> sessionIds , int sessionType , int offset , int limit ){
        ArrayList<IMMessage> messageList = null;
        if(sessionIds == null || sessionIds.isEmpty()){
            return null;
        }
        // Holds the bind arguments in the order of the placeholders: every session id for IN
        // (...), then session_type, then LIMIT, then OFFSET. For example, 3 ids give 6 arguments
        // and the placeholder text "?,?,?".
        String[] params = new String[sessionIds.size()+3];
        StringBuilder sb = new StringBuilder();
        for(int i = 0 ; i < sessionIds.size() ; ++i){
            params[i] =""+sessionIds.get(i);
            // The last id gets "?" with no trailing comma, so the IN list stays valid SQL.
            if(i == sessionIds.size() - 1){
                sb.append("?");
            }else {
              sb.append("?,");
            }
        }
        // These three slots must follow the ids in this order, because LIMIT comes before OFFSET
        // in the SQL text.
        params[sessionIds.size()] = ""+sessionType;
        params[sessionIds.size() + 1] = ""+limit;
        params[sessionIds.size() + 2] = ""+offset;
        // Only the generated "?" list is spliced into the text, and the ids themselves are bound
        // through params. The message_id tiebreak gives rows with equal time a fixed order, so
        // LIMIT/OFFSET pages neither repeat nor skip them.
        String sql = "SELECT  sender_id, receiver_id, message_type, msg_sub_type, content, " +
                "unique_id, message_id, time, is_read, sender_type, is_retreat, message_direction," +
                " send_status, attachment_status, session_id, message_extensions, session_type" +
                " FROM tb_im_message WHERE session_id IN (**InputParam1**) AND session_type =? ORDER BY time DESC,message_id DESC LIMIT ? OFFSET ?"
                .replace("**InputParam1**",sb);
        Cursor cursor = null;
        try {
            cursor = XmIMDBHelper.getReadableDatabase(context)
                    .rawQuery(sql,params);
            // moveToFirst is false on an empty result, which leaves messageList null.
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
                    // Only a stored value of exactly 1 reads as true. Any other value means false.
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
            // The cursor is closed on every path, including after an exception.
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
        // Collections.emptyList cannot be added to, so callers that build on the result must copy
        // it first.
        return sessionList != null ? sessionList : Collections.<IMSession>emptyList() ;
    }

    /**
     * 查询历史session
     */
    public static synchronized List<IMSession> getHistoryIMSessionOneType(Context context ,int type){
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
            // Unlike getHistoryIMSession, this method also passes the exception to
            // handleDBException.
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
        List<IMSession> sessionList = null;
        Cursor cursor = null;
        // The LEFT JOINs keep a session even when it has no group info, no matching last message,
        // or no member row. The last message must match on message_id, unique_id and session_id
        // together. The member join is scoped by group_id = session_id, so the nickname comes from
        // that group's member list.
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

                    // nick_name is null when the member join found no row. In that case the
                    // sender_name stored on the session row is used instead.
                    String memberNickName = cursor.getString(cursor.getColumnIndex("nick_name"));
                    if(TextUtils.isEmpty(memberNickName)){
                        memberNickName = cursor.getString(cursor.getColumnIndex("sender_name"));
                    }
                    session.mLastSenderName = memberNickName;

                    sessionList.add(session);
                }while (cursor.moveToNext());
                if(!sessionList.isEmpty()){
                    // The extensions map is keyed by the session id as a string, so the lookup
                    // below converts the long id with ""+.
                    Map map = getExtensionsInSessionType(context, 2);
                    if(map != null && !map.isEmpty()){
                        for (IMSession imSession : sessionList) {
                            Map ext = (Map) map.get(""+imSession.getSessionId());
                            // A session with no entry in the map keeps its extensions unchanged.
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

}
