/*
 * Declares the chat service's event bus. Each kind of event has a notify or report method and a
 * register/unRegister pair, and the listener types nested below have callbacks that match those
 * methods. Sync outcomes come in pairs, done and fail, for single chats and for each IMGroupType,
 * so a listener hears of either result. Group and member updates arrive as lists; for members, the
 * group id comes with the list.
 */
package com.ximalaya.ting.android.im.xchat.eventbus;

import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveNotifyMsgListener;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import java.util.List;

/**
 * Bus inside the chat service: login state, sync progress of single and group chats, group and
 * member updates, session refreshes, strong-notify messages and error reports go through it to the
 * managers that listen.
 */
public interface IIMXChatEventBus {

    void notifyIMLogin(IMLoginInfo loginInfo);

    void notifyIMLogout();

    void registerIMLoginStatusListener(IMLoginStatusChangeListener imLoginStatusChangeListener);

    void unRegisterIMLoginStatusListener(IMLoginStatusChangeListener imLoginStatusChangeListener);

    /**
     * The group type tells a listener which kind of group sync finished. Discussion syncs and
     * advanced syncs are reported separately.
     */
    void notifyIMGroupMsgSyncDone(IMGroupConsts.IMGroupType imGroupType);

    void notifyIMGroupMsgSyncFail(IMGroupConsts.IMGroupType imGroupType);

    void registerIMGroupMsgSyncListener(IGroupSyncInfoChangeCallback groupSyncInfoChangeListener);

    void unRegisterIMGroupMsgSyncListener(IGroupSyncInfoChangeCallback groupSyncInfoChangeListener);

    void reportGroupInfoUpdate(List<IMGroupInfo> imGroupInfos);

    void reportGroupMemberInfoUpdate(long groupId, List<IMGroupMemberInfo> imGroupMemberInfos);

    void registerGroupRelatInfoUpdateListener(IGroupRelatInfoUpdateCallback groupRelatInfoUpdateListener);

    void unRegisterGroupRelatInfoUpdateListener(IGroupRelatInfoUpdateCallback groupRelatInfoUpdateListener);

    void notifySingleMsgSyncDone();

    void notifySingleMsgSyncFail();

    /**
     * The remove counterpart is unRegisterIMSingleMsgSyncListener.
     */
    void registerIMSingleSyncListener(ISingleSyncInfoChangeCallback iSingleSyncInfoChangeCallback);

    void unRegisterIMSingleMsgSyncListener(ISingleSyncInfoChangeCallback iSingleSyncInfoChangeCallback);

    /**
     * The overload below takes a single session id. IRefreshSessionInfoCallback only has a
     * callback that takes a list.
     */
    void notifyIMSessionRefresh(int sessionType, List<Long> sessionIdList);

    void notifyIMSessionRefresh(int sessionType, Long sessionId);

    void registerSessionRefreshListener(IRefreshSessionInfoCallback iRefreshSessionInfoCallback);

    void unRegisterSessionRefreshListener(IRefreshSessionInfoCallback iRefreshSessionInfoCallback);

    /**
     * Listeners receive these through IOnReceiveNotifyMsgListener.onReceiveStrongNotifyMessage,
     * not through a nested interface.
     */
    void reportGetNotifyMsg(List<IMMessage> imMessages);

    void registerGetNotifyMsgListener(IOnReceiveNotifyMsgListener iOnReceiveNotifyMsgListener);

    void unRegisterGetNotifyMsgListener(IOnReceiveNotifyMsgListener iOnReceiveNotifyMsgListener);

    /**
     * Error info and APM info both reach IIMErrUploadListener listeners, which are registered
     * through registerIMErrorUploadListener.
     */
    void reportIMErrInfo(IMErrUploadInfo imErrUploadInfo);

    void reportIMNetApmInfo(ImNetApmInfo imNetApmInfo);

    void registerIMErrorUploadListener(IIMErrUploadListener iimErrUploadCallback);

    void unRegisterIMErrorUploadListener(IIMErrUploadListener iimErrUploadCallback);

    /**
     * Has two callbacks, one for login with its IMLoginInfo and one for logout, matching
     * notifyIMLogin and notifyIMLogout.
     */
    interface IMLoginStatusChangeListener {
        void onIMLogin(IMLoginInfo loginInfo);

        void onIMLogout();
    }

    interface IGroupSyncInfoChangeCallback {
        void onIMGroupMsgSyncDone(IMGroupConsts.IMGroupType groupType);

        void onIMGroupMsgSyncFail(IMGroupConsts.IMGroupType groupType);
    }

    interface ISingleSyncInfoChangeCallback {
        void onIMSingleMsgSyncDone();

        void onIMSingleMsgSyncFail();
    }

    /**
     * Receives what reportGroupInfoUpdate and reportGroupMemberInfoUpdate send, with the same
     * arguments.
     */
    interface IGroupRelatInfoUpdateCallback {
        void onUpdateIMGroupDetailInfoInner(List<IMGroupInfo> groupInfoList);

        void onUpdateGroupMemberInfosInner(long groupId, List<IMGroupMemberInfo> memberInfoList);
    }

    /**
     * Receives the session type along with the ids to refresh.
     */
    interface IRefreshSessionInfoCallback {
        void onRefreshIMSession(int sessionType, List<Long> sessionIdList);
    }
}
