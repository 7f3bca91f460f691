package com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.base.BaseModel;
import com.ximalaya.ting.android.host.model.groupchat.RetJoinGroup;
import com.ximalaya.ting.android.host.model.imchat.ChatNotifyUnreadNumRsp;
import com.ximalaya.ting.android.host.model.imchat.UnreadModel;
import com.ximalaya.ting.android.host.xchat.callback.IOnXmIMInfoCallback;
import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;
import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public interface IChatFunctionAction extends IAction {
    /**
     * Share result codes: 10 to 13 cover group share success and failures, 20 community share
     * success; values must stay distinct.
     */
    int RET_SHARE_GROUP_SUCCESS = 10;
    int RET_SHARE_GROUP_FAIL = 11;
    int RET_SHARE_GROUP_FAIL_JSON = 12;
    int RET_SHARE_GROUP_FAIL_ERROR_TYPE = 13;
    int RET_SHARE_COMMUNITY_SUCCESS = 20;


    void initIMLoginManage(Context mContext);

    void doIMLogOut();

    void sendGroupMessage(Context context, GroupChatMessage chatMessage, IHandleOk mHandleSendMsgCallBack);

    void sendSingleMessage(Context context, SingleChatMessage chatMessage, IHandleOk mHandleSendMsgCallBack);

    void sendVoiceFriendHelloMsg(Context context, long uid, String userName);

    void releaseClientManager(Context context);

    void queryVoiceFriendNoReadMsgNum(Context context, long uid, IDataCallBack<Long> callback);

    void queryPrivateChatNoReadMsgNum(Context context, long uid, IDataCallBack<Long> callback);

    /**
     * Counterpart of unregisterUnreadMsgUpdateCallback below.
     */
    void registerUnreadMsgUpdateCallback(Context context, IUnreadMsgUpdateListener listener);

    void unregisterUnreadMsgUpdateCallback(Context context, IUnreadMsgUpdateListener listener);

    void registerIMCallback(Context context, IOnXmIMInfoCallback iXmIMCallBack);

    void environmentChanged(Context context);

    void joinGroupWithData(long dataId, IAction.ICallback<RetJoinGroup> dataCallBack);

    /**
     * Adds the refreshCircle flag; the two-argument overload omits it.
     */
    void joinGroupWithData(long dataId, boolean refreshCircle, IAction.ICallback<RetJoinGroup> dataCallBack);

    void changeBlackListState(BaseFragment mFragment, boolean addToBlackList, long friendUid, IChangeBlackListStateCallback callback);

    void checkNewscenterNotifyUnreadNum(IDataCallBack<ChatNotifyUnreadNumRsp> callback);

    void showLimitJoinGroupDialog(Fragment mThisFragment, String limitMsg);

    interface IUnreadMsgUpdateListener {
        void update(UnreadModel unreadModel);
    }

    /**
     * Both outcomes carry addToBlackList back, so one callback can serve both add and remove
     * requests.
     */
    interface IChangeBlackListStateCallback {
        void onFail(int code, String errMsg, boolean addToBlackList);

        void onSuccess(BaseModel baseModel, boolean addToBlackList);
    }

    IAmrRecorder getAmrRecorder(Context mContext);

    /**
     * IAmrRecorder and IM4aRecorder declare the same methods; only the factories differ, and the
     * M4A one also takes minimum and maximum record times.
     */
    interface IAmrRecorder {
        void startRecord(String toGroupId);

        void stopRecord();

        void cancelRecord();

        void setStateListener(IRecordStateListener mStateListener);

        void release();

        /**
         * Declares a plain Exception, so every caller must catch or rethrow it.
         */
        void testRecordPermisson() throws Exception;
    }

    IM4aRecorder getM4aRecorder(Context mContext, int minRecordTime, int maxRecordTime);

    interface IM4aRecorder {
        void startRecord(String toGroupId);

        void stopRecord();

        void cancelRecord();

        void setStateListener(IRecordStateListener mStateListener);

        void release();

        void testRecordPermisson() throws Exception;
    }

    /**
     * Shared by both recorders. onFinish gives the encoded file name and duration; onCancel gives
     * the path of the discarded file.
     */
    interface IRecordStateListener {
        void onStart();

        void onFinish(String encoderVoiceName, long voiceTime);

        void onError(String showMsg);

        void onRecording(long recordDuration);

        void onCancel(String cancelFilePath);
    }

    boolean notShowNotification(Fragment thisFragment);

    /**
     * Returns the same player contract as IChatSupportFunctionAction.getAmrPlayerInstance.
     */
    IChatAmrPlayerAction getRecordPlayer(Context mContext);

    /**
     * Each ForLive listener setter here matches a ForLive fragment factory in IChatFragmentAction.
     */
    void setPrivateChatForLiveListener(BaseFragment2 fragment, IPrivateChatForLiveListener listener);

    interface IPrivateChatForLiveListener {
        void openAnchorSpace(long uid);

        void openChatSetting(long uid);

        void onKeyBoardHeighChange(int states);

    }

    void setStrangeSessionFragmentForLiveListener(BaseFragment2 fragment, IStrangeSessionFragmentForLiveListener listener);

    interface IStrangeSessionFragmentForLiveListener {
        void openPrivateChatFragment(Bundle bundle);

        void openPrivateMsgSettingFragment();

    }


    void setPrivateChatMsgCenterFragmentForLiveListener(BaseFragment2 fragment, IPrivateChatMsgCenterFragmentForLiveListener listener);

    interface IPrivateChatMsgCenterFragmentForLiveListener {
        void openPrivateChatViewFragment(Bundle bundle);

        void openStrangerSessionFragment();
    }


    void setTalkSettingFragmentForLiveListener(BaseFragment2 fragment, ITalkSettingFragmentForLiveListener listener);

    interface ITalkSettingFragmentForLiveListener {
        void openAnchorFragment(long uid);
    }


}
