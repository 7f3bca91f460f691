/*
 * Classifies a chat session by its session type and id, checking them against account ids kept in
 * ChatAccountConstants. The official-account checks first look up the shared id set
 * mChatOfficalAccountsIdSet and then fall back to the session's own official flag. The notice and
 * summary checks compare the id with single constants. Every check that takes a session needs
 * session type 1, and ChatIMUtils.isRegularSession chains several of these checks.
 */
package com.ximalaya.ting.android.host.imchat.utils;

import com.ximalaya.ting.android.host.imchat.constants.ChatAccountConstants;
import com.ximalaya.ting.android.host.xchat.model.session.IMChatSession;

public class ChatAccountUtils {
    /**
     * 是否是官方公众号
     * @param sessionItem
     * @return
     */
    public static boolean isOfficalAccount(IMChatSession sessionItem) {
        // Only type-1 sessions can count as official, so other types return false without the set
        // lookup. A null sessionItem is not guarded and throws NullPointerException.
        if(sessionItem.getSessionType() == 1) {
            if(ChatAccountConstants.mChatOfficalAccountsIdSet.contains(sessionItem.getSessionId())) {
                return  true;
            }
            // An id outside the constant set still counts as official when the session's flag is
            // positive, e.g. flag 1 gives true and flag 0 gives false.
            return sessionItem.isOfficialSession() > 0;
        }

        return false;
    }

    /**
     * 是否是 需要关注的公众号
     * @param sessionItem
     * @return
     */
    public static boolean isOfficalCareOpenAccount(IMChatSession sessionItem) {
        // A session is excluded when its id is one of the four notice ids in isNoticeAccount, even
        // if it is official.
        return  isOfficalAccount(sessionItem) && !isNoticeAccount(sessionItem.getSessionId());
    }

    /**
     * 是否是 -1000 公号
     * @param sessionItem
     * @return
     */
    public static boolean isNoCareSumAccount(IMChatSession sessionItem) {
        if(sessionItem.getSessionType() == 1 && (sessionItem.getSessionId() == ChatAccountConstants.ID_NOCARE_SUM_SESSION) ) {
            return  true;
        }
        return false;
    }

    public static boolean isSystemNotifyAccount(IMChatSession sessionItem) {

        // Unlike isNoCareSumAccount, this check accepts a null session and returns false for it.
        if(sessionItem != null && sessionItem.getSessionType() == 1 && (sessionItem.getSessionId() == ChatAccountConstants.ID_XM_SYSTEM_NOTICE)) {
            return  true;
        }
        return false;
    }

    /**
     * 会话中是否需要隐藏输入法
     * @param sessionId
     * @param sessionType
     * @return
     */
    public static boolean isNeedHideKeyboard(long sessionId, int sessionType) {
        if(sessionType == 1) {
            // Uses the same id set as isConfirmOfficeAccount but also requires session type 1, so
            // a type-2 session with a matching id returns false.
            if(ChatAccountConstants.mChatOfficalAccountsIdSet.contains(sessionId)) {
                return  true;
            }
        }

        return  false;
    }

    /**
     * 会话中是否是需要用户确认的公众号(需要用户确认才能建立Session的公众号)
     * @param sessionId
     * @return
     */
    public static boolean isConfirmOfficeAccount(long sessionId) {
        return ChatAccountConstants.mChatOfficalAccountsIdSet.contains(sessionId);
    }

    public static boolean isCreateNoticeAccount(long sessionId) {
        return sessionId == ChatAccountConstants.ID_XM_CREATION_NOTICE;
    }

    public static boolean isNoticeAccount(long sessionId) {
        return sessionId == ChatAccountConstants.ID_XM_SYSTEM_NOTICE || sessionId == ChatAccountConstants.ID_XM_ACTIVITY_NOTICE || sessionId == ChatAccountConstants.ID_XM_OFFICIAL_RECOMMEND || sessionId == ChatAccountConstants.ID_XM_NOTICE_OTHERS;
    }

}
