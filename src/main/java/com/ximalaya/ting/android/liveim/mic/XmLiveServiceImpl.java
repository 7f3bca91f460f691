/*
 * Acts as one facade over three services for live co-hosting: a message service for mic
 * signalling, an audio/video service, and a stream service, each built from its default factory
 * when the object is constructed. Public calls are mostly forwarded to the audio/video service
 * after a null check, while mic calls go to the message service. Replies and pushes come back
 * through mProxyMicMessageListener and mAVEventListener, which update shared state (mUserStatus,
 * mMuteType, isSingleRoomMic, isMultiRoomMic, mGroupMicId, mPlayingStreams) and relay events to up
 * to three registered listeners. joinRoom must run before stream events can reach
 * mAvStreamManager, and unInit leaves any mic and resets the state.
 */
package com.ximalaya.ting.android.liveim.mic;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.liveav.lib.IUserDataCallback;
import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.api.IXmStreamService;
import com.ximalaya.ting.android.liveav.lib.api.IZegoSoLoader;
import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioPreprocess;
import com.ximalaya.ting.android.liveav.lib.beauty.IXmBeautyManager;
import com.ximalaya.ting.android.liveav.lib.constant.Role;
import com.ximalaya.ting.android.liveav.lib.constant.SDKInitStatus;
import com.ximalaya.ting.android.liveav.lib.constant.VideoBeautifyType;
import com.ximalaya.ting.android.liveav.lib.constant.XmBusinessMode;
import com.ximalaya.ting.android.liveav.lib.constant.XmVideoViewMode;
import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.data.InitConfig;
import com.ximalaya.ting.android.liveav.lib.data.JoinRoomConfig;
import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo;
import com.ximalaya.ting.android.liveav.lib.data.SoundLevelInfo;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.data.VideoAvConfig;
import com.ximalaya.ting.android.liveav.lib.data.XmAudioRecordConfig;
import com.ximalaya.ting.android.liveav.lib.listener.ICustomCommandListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMMessageListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMessageSendListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMixLayoutInfoCallback;
import com.ximalaya.ting.android.liveav.lib.listener.IStreamManagerListener;
import com.ximalaya.ting.android.liveav.lib.listener.IXmAVEventListener;
import com.ximalaya.ting.android.liveav.lib.listener.IXmLiveDataCallBack;
import com.ximalaya.ting.android.liveav.lib.listener.IXmPublisherUpdateCdnUrlCallback;
import com.ximalaya.ting.android.liveav.lib.streammanager.AnchorStreamManager;
import com.ximalaya.ting.android.liveav.lib.streammanager.AudienceStreamManager;
import com.ximalaya.ting.android.liveav.lib.streammanager.BaseStreamManager;
import com.ximalaya.ting.android.liveav.lib.util.Logger;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;
import com.ximalaya.ting.android.liveim.lib.callback.IJoinRoomStatusChangeListener;
import com.ximalaya.ting.android.liveim.mic.api.IXmMicService;
import com.ximalaya.ting.android.liveim.mic.api.IXmMultiRoomMicService;
import com.ximalaya.ting.android.liveim.mic.api.IXmSingleRoomMicService;
import com.ximalaya.ting.android.liveim.mic.data.JoinMicUserInfo;
import com.ximalaya.ting.android.liveim.mic.factory.AVServiceFactory;
import com.ximalaya.ting.android.liveim.mic.factory.MicMessageServiceFactory;
import com.ximalaya.ting.android.liveim.mic.factory.StreamServiceFactory;
import com.ximalaya.ting.android.liveim.mic.listener.IXmMicEventListener;
import com.ximalaya.ting.android.liveim.mic.utils.StreamManageUtil;
import com.ximalaya.ting.android.liveim.mic.utils.Utils;
import com.ximalaya.ting.android.liveim.micmessage.IMicMessageListener;
import com.ximalaya.ting.android.liveim.micmessage.IXmMicMessageService;
import com.ximalaya.ting.android.liveim.micmessage.constants.GroupMicStatus;
import com.ximalaya.ting.android.liveim.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveim.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteInfo;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUser;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUserListSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.InviteMicNotify;
import com.ximalaya.ting.android.liveim.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveim.micmessage.entity.MicStatus;
import com.ximalaya.ting.android.liveim.micmessage.entity.OnlineUserListSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.UserStatusSyncResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUserList;
import com.ximalaya.ting.android.liveim.micmessage.entity.WaitUserUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 连麦管理类
 */
public class XmLiveServiceImpl implements IXmMicService {

    /**
     * Prefix that log() puts in front of every message.
     */
    public final String TAG = "XmMicServiceImpl";
    /**
     * Interval between repeated status queries: 60 * 1000 = 60000 ms, the delay
     * mUserStatusQueryRunnable uses when it re-posts itself.
     */
    private static final long QUERY_USER_STATUS_DELAY = 60 * 1000;

    /**
     * Application context taken in the constructor and handed to the message service factory.
     */
    private Context mContext;
    /**
     * Copied from InitConfig in init and reset to 0 in unInit; updateMuteState uses it to choose
     * how a mute is applied: 1 toggles the mic, 2 calls mutePublishStreamAudioOnly, and any other
     * value calls mutePublishStreamAudio.
     */
    private int mMuteStrategy;
    /**
     * Set by onJoinRoom and cleared by onLeaveRoom and unInit; an anchor re-queries mic status
     * after a reconnect only while this is true.
     */
    private boolean isJoinRoom;
    /**
     * Last known mic status of this user. changeToOnline and changeToOffline compare incoming
     * statuses against it to detect transitions, so it must hold the previous value until
     * updatePublishState stores the new one.
     */
    private UserStatus mUserStatus = UserStatus.USER_STATUS_OFFLINE;
    /**
     * Mic type from the last user status sync; reused by onRecMicStatus when a closed mic forces
     * the offline transition.
     */
    private UserMicType mUserMicType = UserMicType.USER_MIC_TYPE_AUDIO;
    /**
     * Last mute type seen; updateMuteState returns early when an incoming value equals it, so
     * repeated syncs with the same mute type trigger no further mute calls.
     */
    private MuteType mMuteType = MuteType.UNMUTE;
    /**
     * True when the last online user sync listed at least one user; cleared when the mic is
     * reported closed and in unInit. It also makes the periodic query run for audience members.
     */
    private boolean isSingleRoomMic;
    /**
     * Recomputed by onRecvGroupOnlineUsers and set or cleared by onRecMicStatus from groupMicId;
     * it chooses the multi-room branch in the mix layout callback and the group query in the
     * periodic task.
     */
    private boolean isMultiRoomMic;
    /**
     * Last status from onChatRoomStatusChanged, starting at 0. The value 2 gates the periodic
     * queries and the mic status query in onJoinRoom, and reconnected() looks for a change into 2.
     */
    private int mConnectedStatus = 0;
    /**
     * Set by queryMicStatus and passed once to onMicStatusChanged, which tells the listener
     * whether a local query came before this status; it is cleared after each delivery.
     */
    private boolean isQueryMicStatus;

    //当前用户ID
    public String userID = "";
    //当前用户角色
    private Role mRole = Role.AUDIENCE;
    //当前正在视频通话的主播列表
    private HashMap<String, String> mPlayingStreams = new HashMap<>();

    /**
     * Built by setCustomAVServiceFactory through a Utils proxy and may be null, which is why
     * nearly every forwarding method begins with checkNoAVService.
     */
    private IXmAVService mAVService;
    /**
     * Receives mAVService when it is created and is handed to the stream manager on every
     * joinRoom.
     */
    private IXmStreamService mStreamService;
    /**
     * Built by setCustomMessageServiceFactory; all mic signalling, such as start, join, leave,
     * invite and mute, and all queries go through it.
     */
    private IXmMicMessageService mMessageService;
    /**
     * Created in joinRoom by role only when it is null, and set back to null only by unInit. A
     * later joinRoom with another role keeps the same instance and only calls setRole on it.
     * Stream events arriving before the first joinRoom are dropped.
     */
    private BaseStreamManager mAvStreamManager;

    /**
     * Stored by bindConnectionService and passed on to the message service.
     */
    private IClientService mConnectionService;

    /**
     * Factories are kept next to the proxies they produced; each setter replaces both.
     */
    private MicMessageServiceFactory mMessageServiceFactory;
    private AVServiceFactory mAVServiceFactory;
    private StreamServiceFactory mStreamServiceFactory;

    /**
     * Bound to the main looper, so the periodic query runs on the main thread. Removing callbacks
     * with the same Runnable instance keeps a single query chain.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * General listener. Its onInitNeeded callback gates every reaction to user status and mute
     * changes, so without it those changes are only stored.
     */
    private IXmMicEventListener mMicEventListener;
    /**
     * Receives single-room events such as wait list updates, invites, join and leave results, and
     * users joining or leaving the mic.
     */
    private IXmSingleRoomMicService.IXmSingleRoomMicEventListener mSingleRoomMicEventListener;

    /**
     * Receives group mic events and, while isMultiRoomMic is true, supplies the mix layout.
     */
    private IXmMultiRoomMicService.IXmMultiRoomMicEventListener mMultiRoomMicEventListener;

    /**
     * Id of the current multi-room session, sent with cancel, accept, reject, leave and mute group
     * calls. It is set from mic status, invite info, invite results and group user syncs, and is 0
     * when there is none.
     */
    private long mGroupMicId;

    /**
     * Self-rescheduling poll: while mConnectedStatus is 2 it sends the queries and posts itself
     * again 60 s later. With any other status it neither queries nor re-posts, so the chain ends
     * until startQueryUserStatus starts it again.
     */
    private final Runnable mUserStatusQueryRunnable = new Runnable() {
        @Override
        public void run() {
            if (mConnectedStatus == 2) {
                // A missing message service also ends the chain, because the re-post below is
                // skipped.
                if (checkNoMessageService()) return;

                // An anchor or a single-room participant refreshes the wait list, its own status
                // and the online users. A multi-room session adds the group query, and both blocks
                // can run in one pass.
                if (mRole == Role.ANCHOR || isSingleRoomMic) {
                    mMessageService.queryWaitUsers();
                    mMessageService.queryUserStatus();
                    mMessageService.queryOnlineUsers();
                }

                if (isMultiRoomMic) {
                    mMessageService.queryGroupOnlineUsers();
                }

                mHandler.postDelayed(mUserStatusQueryRunnable, QUERY_USER_STATUS_DELAY);
            }
        }
    };

    /**
     * initService must run before initListener, because registering the proxy listeners needs the
     * message service that initService creates.
     */
    protected XmLiveServiceImpl(Context context) {
        this.mContext = context.getApplicationContext();

        initService();
        initListener();
    }

    private void initListener() {
        // With no message service nothing is registered, so no mic messages or room status changes
        // ever reach this object.
        if (checkNoMessageService()) return;

        mMessageService.registerJoinStatusListener(mProxyRoomStatusListener);
        mMessageService.registerChatMessageListener(mProxyMicMessageListener);
    }

    /**
     * The order matters: the AV service must exist before the stream service, because
     * setCustomStreamServiceFactory passes mAVService into the new stream service.
     */
    private void initService() {
        setCustomMessageServiceFactory(MicMessageServiceFactory.Default);
        setCustomAVServiceFactory(AVServiceFactory.Default);
        setCustomStreamServiceFactory(StreamServiceFactory.Default);
    }

    /**
     * Tracks the chat room connection status and re-queries mic status when the connection comes
     * back.
     */
    private IJoinRoomStatusChangeListener mProxyRoomStatusListener = new IJoinRoomStatusChangeListener() {
        @Override
        public void onChatRoomStatusChanged(long chatRoomId, long userId, int status, String msg) {
            // reconnected() compares against the previous mConnectedStatus, so it must run before
            // the assignment below. Example: previous 3 and new 2 gives true; previous 2 and new 2
            // gives false.
            if (reconnected(status)) {
                // An audience member always re-queries. An anchor re-queries only after
                // onJoinRoom, because before that onJoinRoom does the query itself.
                if (mRole == Role.AUDIENCE || (mRole == Role.ANCHOR && isJoinRoom)) {
                    queryMicStatus();
                }
            }
            //判断断开连接，则设置麦上状态为下麦
            if (status == 5 || status == 4 || status == 1) {
                // Statuses 5, 4 and 1 force the local status to offline without telling any
                // listener, so a later sync reporting micing counts as a new transition in
                // changeToOnline.
                mUserStatus = UserStatus.USER_STATUS_OFFLINE;
            }
            log("onChatRoomStatusChanged: " + mConnectedStatus + ", " + status);
            // Stored last, so the next call sees this value as the previous status.
            mConnectedStatus = status;
        }
    };

    /**
     * Chooses the layout source by mode: the multi-room listener first, then the single-room
     * listener, and otherwise the general listener. It returns null when the listener for the
     * active mode is unset, with no fallback to another. It is installed only by
     * useCurrentMixLayoutMode.
     */
    private final IMixLayoutInfoCallback mMixLayoutInfoCallback = new IMixLayoutInfoCallback() {

        @Override
        public MixStreamLayoutInfo[] getMixStreamInfo(StreamInfo publisher, List<StreamInfo> players) {
            if (isMultiRoomMic) {
                if (mMultiRoomMicEventListener != null) {
                    return mMultiRoomMicEventListener.getMultiRoomMicMixStreamInfo(publisher, players);
                }
            } else if (isSingleRoomMic) {
                if (mSingleRoomMicEventListener != null) {
                    return mSingleRoomMicEventListener.getSingleRoomMicMixStreamInfo(publisher, players);
                }
            } else {
                if (mMicEventListener != null) {
                    return mMicEventListener.getMicMixStreamInfo(publisher, players);
                }
            }
            return null;
        }
    };

    /**
     * Registered on mAVService. Stream changes go to mAvStreamManager, and status and error events
     * go to the registered listeners.
     */
    private final IXmAVEventListener mAVEventListener = new IXmAVEventListener() {

        @Override
        public void onStreamExtraInfoUpdate(StreamInfo info) {
            // Stream callbacks here are dropped until joinRoom has created the stream manager.
            if (mAvStreamManager != null) {
                mAvStreamManager.onStreamExtraInfoUpdate(info);
            }
        }

        @Override
        public void onLoginRoomCompletion(List<StreamInfo> list) {
            if (mAvStreamManager != null) {
                mAvStreamManager.onLoginRoomCompletion(list);
            }
        }

        @Override
        public void onAudioRecordCallback(int status, byte[] datas, int length, int sampleRate, int channel) {

        }

        // Only the general listener gets the local sound level; levels for other streams are not
        // forwarded.
        @Override
        public void onCaptureSoundLevel(int level) {
            if (mMicEventListener != null) {
                mMicEventListener.onCaptureSoundLevel(level);
            }
        }

        @Override
        public void onCaptureOtherSoundLevel(List<SoundLevelInfo> list) {

        }

        @Override
        public void onStreamAdd(List<StreamInfo> list) {
            if (mAvStreamManager != null) {
                mAvStreamManager.onStreamAdd(list);
            }
        }

        @Override
        public void onStreamDelete(List<StreamInfo> list) {
            if (mAvStreamManager != null) {
                mAvStreamManager.onStreamDelete(list);
            }
        }

        @Override
        public void onStreamPlaySuccess(String streamId) {
            if (mMicEventListener != null) {
                mMicEventListener.onStreamPlaySuccess(streamId);
            }
        }

        // Retries through the manager when it exists and otherwise straight through the stream
        // service, so a failed stream is retried even before joinRoom.
        @Override
        public void onStreamPlayFailed(String streamId) {
            if (mAvStreamManager != null) {
                mAvStreamManager.retryPlayStream(streamId);
            } else {
                mStreamService.retryPlayStream(streamId);
            }
        }

        @Override
        public void onMixNotExitStreams(List<String> streams) {
            //收到删除混流不存在的错误码后 streams 有值 需要通知mAvStreamManager 从播放流中删除
            if (mAvStreamManager != null) {
                // The streams passed here are removed from the manager's playing set.
                mAvStreamManager.deleteNotExitStream(streams);
            }
        }

        @Override
        public void onErrorMixStreamsImage() {
            // Rebuilds the mix layout from the manager's current streams after an image error;
            // this does nothing before joinRoom.
            updateMixStreamInfo();
        }

        @Override
        public void onError(int result, int errType, String errMsg) {
            // A result of 3 is routed to the single-room listener's onJoinRoom, with errType as
            // the result code; every other result goes to the general onError.
            if(result != 3) {
                if (mMicEventListener != null) {
                    mMicEventListener.onError(result, errType, errMsg);
                }
            }else {
                if (mSingleRoomMicEventListener != null) {
                    mSingleRoomMicEventListener.onJoinRoom(errType);
                }
            }
        }

        // Marks the AV room as joined, reports result 0 to the single-room listener and tells the
        // manager that publishing succeeded. The mic status query runs here only when the chat
        // room status is already 2; otherwise the reconnect path in mProxyRoomStatusListener
        // issues it later.
        @Override
        public void onJoinRoom() {
            isJoinRoom = true;
            if (mConnectedStatus == 2) {
                queryMicStatus();
            }
            //viewer回调进房间结果
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onJoinRoom(0);
            }
            if (mAvStreamManager != null) {
                mAvStreamManager.onPublishSuccess();
            }
        }

        @Override
        public void onLeaveRoom() {
            // Leaving the AV room also means leaving the mic, so the status drops to offline
            // before the manager and listener are told.
            isJoinRoom = false;
            mUserStatus = UserStatus.USER_STATUS_OFFLINE;
            if (mAvStreamManager != null) {
                mAvStreamManager.leaveRoom();
            }

            //viewer回调离开房间结果
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onLeaveRoom(0);
            }
        }

        @Override
        public void onKickOut() {
            if (mMicEventListener != null) {
                mMicEventListener.onKickOut();
            }
        }

        @Override
        public void onRecvMediaSideInfo(String sideInfo) {
            if (mMicEventListener != null) {
                mMicEventListener.onRecvMediaSideInfo(sideInfo);
            }
        }

        // Only the event itself is forwarded; error and message are dropped.
        @Override
        public void onDisconnect(int error, String message) {
            if (mMicEventListener != null) {
                mMicEventListener.onDisconnect();
            }
        }

        @Override
        public void onReconnect() {
            if (mMicEventListener != null) {
                mMicEventListener.onReconnect();
            }
        }

        @Override
        public void onMixStreamConfigUpdate(int error) {
            // A zero error means the mix config succeeded and is not reported; only non-zero codes
            // reach onMixStreamFailed.
            if (mMicEventListener != null) {
                if (error != 0) {
                    mMicEventListener.onMixStreamFailed(error);
                }
            }
        }

        // Playback quality is ignored; only the push side is reported, through onNetworkQuality
        // below.
        @Override
        public void onPlayNetworkQuality(int errCode, float lossRate, int delay) {

        }

        @Override
        public void onPushNetworkQuality(int errCode, float lossRate, int delay) {
            if (mMicEventListener != null) {
                mMicEventListener.onNetworkQuality(errCode, lossRate, delay);
            }
        }
    };

    /**
     * Receives server mic messages, turns user status and mute syncs into publish and mute
     * actions, and diffs group online users against the streams being played.
     */
    private final IMicMessageListener mProxyMicMessageListener = new IMicMessageListener() {

        @Override
        public void onRecvWaitUserUpdate(WaitUserUpdate update) {
            // A null update is ignored; isJoin chooses between a new request and a cancelled one.
            if (mSingleRoomMicEventListener != null && update != null) {
                if (update.isJoin) {
                    mSingleRoomMicEventListener.onRequestJoinAnchor(update.waitUser);
                } else {
                    mSingleRoomMicEventListener.onRequestJoinAnchorCancel(update.waitUser);
                }
            }
        }

        @Override
        public void onRecvWaitUsers(WaitUserList waitUserList) {
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onWaitUsersInfo(waitUserList);
            }
        }

        @Override
        public void onRecvOnlineUsers(OnlineUserListSyncResult onlineUsers) {
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onOnlineUsersInfo(onlineUsers);
            }

            // Derived after the listener call, so the listener still sees the previous value.
            // Example: a list of 2 users gives true, and a null or empty list gives false.
            isSingleRoomMic = onlineUsers != null && onlineUsers.mOnlineUsers != null && onlineUsers.mOnlineUsers.size() > 0;
        }

        @Override
        public void onRecvInviteMicNotify(InviteMicNotify inviteMicNotify) {
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onReceiveInviteMsg(inviteMicNotify);
            }
        }

        @Override
        public void onRecvInviteResultNotify(InviteResultNotify inviteResultNotify) {
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onReceiveInviteResultMsg(inviteResultNotify);
            }
        }

        @Override
        public void onUserStateChanged(UserStatusSyncResult personalState) {
            log("onUserStateChanged: " + personalState);
            // A sync without a status changes nothing, including the mute state.
            if (personalState == null || personalState.userStatus == null) {
                return;
            }

            // Without an AV service the sync is dropped, and the single-room listener is not told
            // either.
            if (checkNoAVService()) return;

            // The publish state is handled before mute. updatePublishState compares against the
            // stored status, then overwrites it with the new one.
            updatePublishState(personalState.userStatus, personalState.userMicType);
            updateMuteState(personalState.muteType);

            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onUserStatusChanged(personalState);
            }
        }

        @Override
        public void onRecMicStatus(MicStatus status) {
            // An open mic refreshes the wait list, the online users and the user's own status. A
            // closed mic runs the offline transition if the user was on the mic, then forces
            // offline and clears the single-room flag.
            if (status.isOpen) {
                mMessageService.queryWaitUsers();
                mMessageService.queryOnlineUsers();
                mMessageService.queryUserStatus();
            } else {
                // This must precede the assignment below, because changeToOffline reads the old
                // mUserStatus; the later assignment covers the case where the user was not micing.
                if (changeToOffline(UserStatus.USER_STATUS_OFFLINE)) {
                    updatePublishState(UserStatus.USER_STATUS_OFFLINE, mUserMicType);
                }
                mUserStatus = UserStatus.USER_STATUS_OFFLINE;
                isSingleRoomMic = false;
            }

            //多房间连麦
            if (status.groupMicId > 0) {
                // A positive groupMicId enters multi-room mode and fetches the group list.
                // Otherwise the id and flag are cleared and an empty list goes through
                // onRecvGroupOnlineUsers, so the multi-room listener sees no users, an anchor's
                // stream diff runs against an empty target, and mPlayingStreams is replaced
                // because the size 0 is at most 1.
                mGroupMicId = status.groupMicId;
                isMultiRoomMic = true;
                mMessageService.queryGroupOnlineUsers();
            } else {
                mGroupMicId = 0;
                isMultiRoomMic = false;
                GroupOnlineUserListSyncResult result = new GroupOnlineUserListSyncResult();
                result.mOnlineUsers = new ArrayList<>();
                onRecvGroupOnlineUsers(result);
            }

            if (mMicEventListener != null) {
                // The flag is delivered once and then cleared, so a later pushed status reports
                // false.
                mMicEventListener.onMicStatusChanged(status, isQueryMicStatus);
            }
            isQueryMicStatus = false;
        }

        @Override
        public void onRecvGroupInviteInfo(GroupInviteInfo groupInviteInfo) {
            // Only an invitation stores its group id. A null or false info clears the id and is
            // reported as a cancel, and the null value is passed through.
            if (groupInviteInfo != null && groupInviteInfo.isInvition) {
                mGroupMicId = groupInviteInfo.groupMicId;
                if (mMultiRoomMicEventListener != null) {
                    mMultiRoomMicEventListener.onInviteGroupRoomMic(groupInviteInfo);
                }
            } else {
                mGroupMicId = 0;
                if (mMultiRoomMicEventListener != null) {
                    mMultiRoomMicEventListener.onCancelInviteGroupRoomMic(groupInviteInfo);
                }
            }
        }

        @Override
        public void onRecvGroupInviteResult(GroupInviteResult result) {
            if (result != null) {
                // A null result leaves the stored id unchanged but is still passed to the
                // listener.
                mGroupMicId = result.groupMicId;
            }
            if (mMultiRoomMicEventListener != null) {
                mMultiRoomMicEventListener.onInviteGroupRoomMicResult(result);
            }
        }

        @Override
        public void onRecvGroupOnlineUsers(GroupOnlineUserListSyncResult onlineUserListSyncResult) {
            // The listener is told before any filtering, so it also sees lists that the early
            // return below skips.
            if (mMultiRoomMicEventListener != null) {
                mMultiRoomMicEventListener.onGroupOnlineUsersChanged(onlineUserListSyncResult);
            }

            // Stays 0 if userID is not numeric; then no entry matches unless a user has id 0.
            long myUserId = 0;
            if (onlineUserListSyncResult != null) {
                mGroupMicId = onlineUserListSyncResult.groupMicId;
            } else {
                mGroupMicId = 0;
            }

            // Fills userID from the AV service when init did not provide one, because both the
            // match below and convertToTargetList compare against it.
            if (TextUtils.isEmpty(userID)) {
                userID = mAVService.getUserId();
            }

            try {
                myUserId = Long.parseLong(userID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Recomputed from scratch on each sync. It becomes true only when the list has more
            // than one user and this user's entry has NORMAL status. Example: [me NORMAL, other
            // NORMAL] gives true, and [me] alone gives false because its size is 1.
            isMultiRoomMic = false;
            boolean isAlreadyInGroupMic = false;
            if (onlineUserListSyncResult != null && onlineUserListSyncResult.mOnlineUsers != null && onlineUserListSyncResult.mOnlineUsers.size() > 1) {
                List<GroupOnlineUser> onlineUsers = onlineUserListSyncResult.mOnlineUsers;
                for (GroupOnlineUser user : onlineUsers) {
                    if (user.userId == myUserId) {
                        if (user.groupMicStatus != GroupMicStatus.GROUP_MIC_STATUS_NORMAL) {
                            // This user's own non-normal entry ends the sync early, so stream
                            // diffing, volume updates and the mPlayingStreams reset are all
                            // skipped, and isMultiRoomMic stays false.
                            isAlreadyInGroupMic = true;
                        } else {
                            isMultiRoomMic = true;
                        }
                        break;
                    }
                }
            }

            if (isAlreadyInGroupMic) {
                return;
            }

            // Only an anchor plays and mixes the other group members' streams; other roles just
            // update the flags.
            if (mRole == Role.ANCHOR && onlineUserListSyncResult != null && onlineUserListSyncResult.mOnlineUsers != null) {
                // The target list holds every NORMAL user except this one; StreamManageUtil diffs
                // it against mPlayingStreams to find streams to start and stop.
                List<JoinMicUserInfo> targetList = convertToTargetList(onlineUserListSyncResult.mOnlineUsers);
                List<StreamInfo> addStreams = StreamManageUtil.getInstance().
                        getAddStreams(targetList, mPlayingStreams, myUserId);

                if (addStreams != null && addStreams.size() > 0) {
                    if (mAvStreamManager != null) {
                        // Added and removed streams are passed with false as the second argument,
                        // unlike the single-argument calls used for AV events.
                        mAvStreamManager.onStreamAdd(addStreams, false);
                    }

                    if (mMultiRoomMicEventListener != null) {
                        mMultiRoomMicEventListener.onStreamsAdd(addStreams);
                    }
                }

                List<StreamInfo> deleteStreams = StreamManageUtil.getInstance().
                        getDeleteStreams(targetList, mPlayingStreams);
                if (deleteStreams != null && deleteStreams.size() > 0) {
                    if (mAvStreamManager != null) {
                        mAvStreamManager.onStreamDelete(deleteStreams, false);
                    }

                    if (mMultiRoomMicEventListener != null) {
                        mMultiRoomMicEventListener.onStreamsDelete(deleteStreams);
                    }
                }

                // Muted members play at volume 0 and others at 100; this user's own entry is
                // skipped.
                for (GroupOnlineUser user : onlineUserListSyncResult.mOnlineUsers) {
                    if (user.groupMicStatus == GroupMicStatus.GROUP_MIC_STATUS_NORMAL) {
                        if (!userID.equals(user.userId + "")) {
                            mAVService.setPlayVolume(user.isMute ? 0 : 100, user.streamId);
                        }
                    }
                }

                // The mix layout is rebuilt after the stream and volume changes.
                updateMixStreamInfo();
            }

            if (onlineUserListSyncResult == null || onlineUserListSyncResult.mOnlineUsers == null || onlineUserListSyncResult.mOnlineUsers.size() <= 1) {
                // With one user or none the map is replaced, not cleared, so the old map object is
                // left as it was.
                mPlayingStreams = new HashMap<>();
            }
        }


    };

    /**
     * Copies the user id and mute strategy before the AV service starts, then registers
     * mAVEventListener. A null config leaves the earlier values in place.
     */
    @Override
    public void init(int appId
            , Application app
            , InitConfig initConfig
            , IZegoSoLoader soLoader
            , IXmLiveDataCallBack<Integer> callBack) {
        if (checkNoAVService()) return;

        if (initConfig != null) {
            userID = initConfig.userId;
            mMuteStrategy = initConfig.muteStrategy;
        }

        mAVService.initAvService(appId, app, initConfig, soLoader, callBack);
        mAVService.addAvEventListener(mAVEventListener);
    }

    @Override
    public void initAvService(int appId
            , Application app
            , InitConfig initConfig
            , IZegoSoLoader soLoader
            , IXmLiveDataCallBack<Integer> callBack) {
        init(appId, app, initConfig, soLoader, callBack);
    }

    @Override
    public void setBusinessMode(XmBusinessMode mode) {
        if (checkNoAVService()) return;
        mAVService.setBusinessMode(mode);
    }

    /**
     * The AV service is shut down first, then the group mic and audience mic are left with null
     * callbacks, so their results are ignored. After that every session field returns to its
     * initial value, and nulling the stream manager makes the next joinRoom build a new one.
     */
    @Override
    public void unInit() {
        if (checkNoAVService()) return;

        mAVService.unInit();
        mAVService.removeAvEventListener(mAVEventListener);

        // Only an anchor in a group session leaves it here, and only an audience member who is
        // micing leaves the single-room mic.
        if (isMultiRoomMic && mRole == Role.ANCHOR) {
            quitRoomMic(null);
        }
        if (mUserStatus == UserStatus.USER_STATUS_MICING && mRole == Role.AUDIENCE) {
            quitJoinAnchor(null);
        }
        mMuteStrategy = 0;
        isJoinRoom = false;
        userID = "";
        mRole = Role.AUDIENCE;
        isSingleRoomMic = false;
        isMultiRoomMic = false;
        mGroupMicId = 0;
        mPlayingStreams = new HashMap<>();
        isQueryMicStatus = false;
        mAvStreamManager = null;
    }

    @Override
    public void useCurrentMixLayoutMode() {
        // Routes mix layout requests to mMixLayoutInfoCallback, which picks the listener for the
        // current mode.
        if (checkNoAVService()) return;

        mAVService.setMixLayoutInfoCallback(mMixLayoutInfoCallback);
    }

    @Override
    public void setSendTimestampInterval(long millis) {
        if (checkNoAVService()) return;
        mAVService.setSendTimestampInterval(millis);
    }

    @Override
    public void setXmMicEventListener(IXmMicEventListener eventListener) {
        // Besides storing the listener, this registers mAVEventListener on the AV service again.
        this.mMicEventListener = eventListener;
        if (mAVService != null) {
            mAVService.addAvEventListener(mAVEventListener);
        }
    }

    @Override
    public IXmAVService getXmAVService() {
        return mAVService;
    }

    @Override
    public boolean isPublish() {
        if (checkNoAVService()) return false;
        return mAVService.isPublish();
    }

    @Override
    public boolean isAnchor() {
        if (checkNoAVService()) return false;
        return mAVService.isAnchor();
    }

    @Override
    public SDKInitStatus getInitStatus() {
        if (checkNoAVService()) return null;
        return mAVService.getInitStatus();
    }

    @Override
    public void addAvEventListener(IXmAVEventListener listener) {
        if (checkNoAVService()) return;
        mAVService.addAvEventListener(listener);
    }

    @Override
    public void removeAvEventListener(IXmAVEventListener listener) {
        if (checkNoAVService()) return;
        mAVService.removeAvEventListener(listener);
    }

    @Override
    public void setMixLayoutInfoCallback(IMixLayoutInfoCallback mixLayoutInfoCallback) {
        if (checkNoAVService()) return;
        mAVService.setMixLayoutInfoCallback(mixLayoutInfoCallback);
    }

    @Override
    public void setUserDataCallback(IUserDataCallback userDataCallback) {
        if (checkNoAVService()) return;
        mAVService.setUserDataCallback(userDataCallback);
    }

    @Override
    public void setVideoAvConfig(VideoAvConfig videoAvConfig) {
        if (checkNoAVService()) return;
        mAVService.setVideoAvConfig(videoAvConfig);
    }

    @Override
    public boolean updateVideoAvConfig(VideoAvConfig videoAvConfig) {
        if (checkNoAVService()) return false;
        return mAVService.updateVideoAvConfig(videoAvConfig);
    }

    @Override
    public void setSingleStreamPassThrough(boolean passThrough) {
        if (checkNoAVService()) return;
        mAVService.setSingleStreamPassThrough(passThrough);
    }

    @Override
    public void hostUpdateMixInputStream(List<StreamInfo> mixInputList) {
        if (checkNoAVService()) return;
        mAVService.hostUpdateMixInputStream(mixInputList);
    }

    @Override
    public void setTestEnv(boolean testEnv) {
        if (checkNoAVService()) return;
        mAVService.setTestEnv(testEnv);
    }

    @Override
    public void enableAudioRecordCallback(XmAudioRecordConfig audioRecordConfig) {
        if (checkNoAVService()) return;
        mAVService.enableAudioRecordCallback(audioRecordConfig);
    }

    @Override
    public void setAudioFramePreProcessor(IXmAudioPreprocess audioPreprocessess) {
        if (checkNoAVService()) return;
        mAVService.setAudioFramePreProcessor(audioPreprocessess);
    }

    @Override
    public void refreshToken(String token) {

    }

    @Override
    public void uploadLog() {
        if (checkNoAVService()) return;
        mAVService.uploadLog();
    }

    @Override
    public String getUserId() {
        // Without an AV service the cached id from init or the group sync is returned.
        if (checkNoAVService()) return userID;
        return mAVService.getUserId();
    }

    @Override
    public void joinRoom(JoinRoomConfig joinRoomConfig) {
        // A null config is ignored; the audio-only flag comes from the config itself.
        if (joinRoomConfig != null) {
            joinRoom(joinRoomConfig, joinRoomConfig.isOnlyAudioPublish());
        }
    }

    /**
     * joinRoomConfig must not be null, because its role is read before any check. The business
     * mode is forced to Default before joining, and the stream manager is set up after the join
     * request.
     */
    @Override
    public void joinRoom(JoinRoomConfig joinRoomConfig, boolean onlyAudioPublish) {
        if (checkNoAVService()) return;
        mRole = joinRoomConfig.getRole();
        mAVService.setBusinessMode(XmBusinessMode.Default);
        mAVService.joinRoom(joinRoomConfig, onlyAudioPublish);
        // The manager is created only once per init cycle; its role is refreshed below on every
        // call.
        if (mAvStreamManager == null) {
            if (mRole == Role.AUDIENCE) {
                mAvStreamManager = new AudienceStreamManager();
            } else {
                mAvStreamManager = new AnchorStreamManager();
            }
        }
        mAvStreamManager.setStreamService(mStreamService);
        mAvStreamManager.setRole(mRole);
        // A new listener replaces the previous one on every join; stream start and stop reach the
        // single-room listener as users joining and leaving the mic.
        mAvStreamManager.setStreamManagerListener(new IStreamManagerListener() {
            @Override
            public void onStreamStartPlay(StreamInfo info) {
                if (mSingleRoomMicEventListener != null) {
                    mSingleRoomMicEventListener.onUserJoinMic(info.userId, info.streamId, info.extraInfo);
                }
            }

            @Override
            public void onStreamStopPlay(StreamInfo info) {
                if (mSingleRoomMicEventListener != null) {
                    mSingleRoomMicEventListener.onUserLeaveMic(info.userId, info.streamId, info.extraInfo);
                }
            }

            // Play failures are not handled here; retries come from
            // mAVEventListener.onStreamPlayFailed.
            @Override
            public void onStreamPlayFailed(StreamInfo info) {
            }

            @Override
            public void onStreamExtraInfoUpdate(StreamInfo info) {
                if (mMicEventListener != null && info != null) {
                    mMicEventListener.onStreamExtraInfoUpdate(info);
                }
            }

            @Override
            public boolean isForbidAutoStreamPlay() {
                if (mMicEventListener != null) {
                    return mMicEventListener.isForbidAutoStreamPlay();
                } else {
                    return false;
                }
            }

            @Override
            public View getRenderViewByStreamInfo(StreamInfo info) {
                // No render view is supplied.
                return null;
            }
        });
    }

    @Override
    public void leaveRoom(boolean stopPublishStream) {
        if (checkNoAVService()) return;
        mAVService.leaveRoom(stopPublishStream);
    }

    @Override
    public void leaveRoom(boolean stopPublishStream, boolean stopEncode) {
        if (checkNoAVService()) return;
        mAVService.leaveRoom(stopPublishStream, stopEncode);
    }

    @Override
    public List<IMUser> getConnectedUsers() {
        // Null before the first joinRoom and after unInit.
        if (mAvStreamManager == null) {
            return null;
        }

        return mAvStreamManager.getConnectedUsers();
    }

    @Override
    public void enableCaptureSoundLevel(boolean isEnable) {
        if (checkNoAVService()) return;
        mAVService.enableCaptureSoundLevel(isEnable);
    }

    @Override
    public boolean enableMicOffPublish(boolean isEnable) {
        if (checkNoAVService()) return false;
        return mAVService.enableMicOffPublish(isEnable);
    }

    @Override
    public void enableMic(boolean enable) {
        if (checkNoAVService()) return;
        mAVService.enableMic(enable);
    }

    @Override
    public boolean getMicEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getMicEnabled();
    }

    @Override
    public void enableSpeaker(boolean isEnable) {
        if (checkNoAVService()) return;
        mAVService.enableSpeaker(isEnable);
    }

    @Override
    public boolean getSpeakerEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getSpeakerEnabled();
    }

    @Override
    public void enableLoopback(boolean isEnable) {
        if (checkNoAVService()) return;
        mAVService.enableLoopback(isEnable);
    }

    @Override
    public boolean getLoopbackEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getLoopbackEnabled();
    }

    @Override
    public void setLoopbackVolume(int volume) {
        if (checkNoAVService()) return;
        mAVService.setLoopbackVolume(volume);
    }

    @Override
    public void enableAux(boolean isEnable) {
        if (checkNoAVService()) return;
        mAVService.enableAux(isEnable);
    }

    @Override
    public void setAuxVolume(int volume) {
        if (checkNoAVService()) return;
        mAVService.setAuxVolume(volume);
    }

    @Override
    public void setCaptureVolume(int volume) {
        if (checkNoAVService()) return;
        mAVService.setCaptureVolume(volume);
    }

    @Override
    public void enableCamera(boolean enable) {
        if (checkNoAVService()) return;
        mAVService.enableCamera(enable);
    }

    @Override
    public boolean getCameraEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getCameraEnabled();
    }

    @Override
    public void enableCameraBeautify(VideoBeautifyType videoBeautifyTypes) {
        if (checkNoAVService()) return;
        mAVService.enableCameraBeautify(videoBeautifyTypes);
    }

    @Override
    public VideoBeautifyType getCameraBeautifyEnabled() {
        if (checkNoAVService()) return null;
        return mAVService.getCameraBeautifyEnabled();
    }

    @Override
    public void enablePreviewMirror(boolean enable) {
        if (checkNoAVService()) return;
        mAVService.enablePreviewMirror(enable);
    }

    @Override
    public boolean getPreviewMirrorEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getPreviewMirrorEnabled();
    }

    @Override
    public boolean setVideoMirrorMode(int mode) {
        if (checkNoAVService()) return false;
        return mAVService.setVideoMirrorMode(mode);
    }

    @Override
    public void enableCameraFront(boolean useFrontCamera) {
        if (checkNoAVService()) return;
        mAVService.enableCameraFront(useFrontCamera);
    }

    @Override
    public boolean getCameraFrontEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getCameraFrontEnabled();
    }

    @Override
    public int getCaptureSoundLevel() {
        if (checkNoAVService()) return 0;
        return mAVService.getCaptureSoundLevel();
    }

    @Override
    public void enableAGC(boolean enable) {
        if (checkNoAVService()) return;
        mAVService.enableAGC(enable);
    }

    @Override
    public boolean getAGCEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getAGCEnabled();
    }

    @Override
    public void enableAEC(boolean enable) {
        if (checkNoAVService()) return;
        mAVService.enableAEC(enable);
    }

    @Override
    public boolean getAECEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getAECEnabled();
    }

    @Override
    public void enableHeadsetAEC(boolean enable) {
        if (checkNoAVService()) return;
        mAVService.enableHeadsetAEC(enable);
    }

    @Override
    public boolean getHeadsetAECEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getHeadsetAECEnabled();
    }

    @Override
    public void enableNoiseSuppress(boolean enable) {
        if (checkNoAVService()) return;
        mAVService.enableNoiseSuppress(enable);
    }

    @Override
    public boolean getNoiseSuppressEnabled() {
        if (checkNoAVService()) return false;
        return mAVService.getNoiseSuppressEnabled();
    }

    @Override
    public void setAudioDeviceMode(int mode) {
        if (checkNoAVService()) return;
        mAVService.setAudioDeviceMode(mode);
    }

    @Override
    public int getCurrentAudioDeviceMode() {
        // -1 means the AV service is missing.
        if (checkNoAVService()) return -1;
        return mAVService.getCurrentAudioDeviceMode();
    }

    @Override
    public void enableDTX(boolean enable) {
        if (checkNoAVService()) return;
        mAVService.enableDTX(enable);
    }

    @Override
    public boolean startPlayFlvStreamCdnOnly(String url) {
        if (checkNoAVService())
            return false;
        return mAVService.startPlayFlvStreamCdnOnly(url);
    }

    @Override
    public boolean stopPlayingFlvStream() {
        if (checkNoAVService())
            return false;
        return mAVService.stopPlayingFlvStream();
    }

    @Override
    public void setRecvBufferLevelLimit(int minBufferLevel, int maxBufferLevel) {
        if (checkNoAVService()) return;
        mAVService.setRecvBufferLevelLimit(minBufferLevel, maxBufferLevel);
    }

    @Override
    public void resumeModule() {
        if (checkNoAVService()) return;
        mAVService.resumeModule();
    }

    @Override
    public void pauseModule() {
        if (checkNoAVService()) return;
        mAVService.pauseModule();
    }

    @Override
    public <T> void setVideoFilterFactory(T videoFilterFactory, int mode) {
        if (checkNoAVService()) return;
        mAVService.setVideoFilterFactory(videoFilterFactory, mode);
    }

    @Override
    public void setAudioSource(int source, int language) {
        if (checkNoAVService()) return;
        mAVService.setAudioSource(source, language);
    }

    @Override
    public void mutePublishStreamAudio(boolean mute) {
        if (checkNoAVService()) return;
        mAVService.mutePublishStreamAudio(mute);
    }

    @Override
    public void mutePublishStreamAudioOnly(boolean mute) {
        if (checkNoAVService()) return;
        mAVService.mutePublishStreamAudioOnly(mute);
    }

    @Override
    public void startLocalPreview(View container) {
        if (checkNoAVService()) return;
        mAVService.startLocalPreview(container);
    }

    @Override
    public void stopLocalPreview() {
        if (checkNoAVService()) return;
        mAVService.stopLocalPreview();
    }

    @Override
    public boolean setWaterMarkImagePath(String imageFilePath) {
        if (checkNoAVService()) return false;
        return mAVService.setWaterMarkImagePath(imageFilePath);
    }

    @Override
    public boolean setPreviewWaterMarkRect(Rect normalizedRect) {
        if (checkNoAVService()) return false;
        return mAVService.setPreviewWaterMarkRect(normalizedRect);
    }

    @Override
    public boolean setPublishWaterMarkRect(Rect normalizedRect) {
        if (checkNoAVService()) return false;
        return mAVService.setPublishWaterMarkRect(normalizedRect);
    }

    @Override
    public void mutePublishStreamVideo(boolean mute) {
        if (checkNoAVService()) return;
        mAVService.mutePublishStreamVideo(mute);
    }

    @Override
    public IXmAudioEffectManager getAudioEffectManager() {
        if (checkNoAVService()) return null;
        return mAVService.getAudioEffectManager();
    }

    @Override
    public IKtvMusicPlayer getAgoraMusicPlayer() {
        if (checkNoAVService()) return null;
        return mAVService.getAgoraMusicPlayer();
    }

    @Override
    public IKtvMusicPlayer getZegoKtvPlayer() {
        if (checkNoAVService()) return null;
        return mAVService.getZegoKtvPlayer();
    }

    @Override
    public IXmBeautyManager getBeautyManager() {
        if (checkNoAVService()) return null;
        return mAVService.getBeautyManager();
    }

    @Override
    public void sendMediaSideInfo(String content) {
        if (checkNoAVService()) return;
        mAVService.sendMediaSideInfo(content);
    }

    @Override
    public void sendSEI(String content) {
        if (checkNoAVService()) return;
        mAVService.sendSEI(content);
    }

    @Override
    public void addPublishCdnUrl(String publishUrl, String streamId, IXmPublisherUpdateCdnUrlCallback callback) {
        if (checkNoAVService()) return;
        mAVService.addPublishCdnUrl(publishUrl, streamId, callback);
    }

    @Override
    public void removePublishCdnUrl(String publishUrl, String streamId, IXmPublisherUpdateCdnUrlCallback callback) {
        if (checkNoAVService()) return;
        mAVService.removePublishCdnUrl(publishUrl, streamId, callback);
    }

    @Override
    public void updatePlayView(String streamId, View container) {
        if (checkNoAVService()) return;
        mAVService.updatePlayView(streamId, container);
    }

    @Override
    public void startPlayOtherStreams(List<StreamInfo> streams) {
        // Other streams are played only through the stream manager, so the call does nothing
        // before joinRoom.
        if (mAvStreamManager == null) {
            return;
        }
        mAvStreamManager.onStreamAdd(streams);
    }

    @Override
    public void stopPlayOtherStreams(List<StreamInfo> streams) {
        // Removal also goes through the manager and does nothing before joinRoom.
        if (mAvStreamManager == null) {
            return;
        }
        mAvStreamManager.onStreamDelete(streams);
    }

    @Override
    public void updateMixStreamInfo() {
        // Delegates to the manager, which builds the layout from its own streams.
        if (mAvStreamManager == null) {
            return;
        }
        mAvStreamManager.updateMixStreamInfo();
    }

    @Override
    public void startPlayAudioStream(String streamId) {
        if (checkNoAVService()) return;
        mAVService.startPlayAudioStream(streamId);
    }

    @Override
    public void stopPlayAudioStream(String streamId) {
        if (checkNoAVService()) return;
        mAVService.stopPlayAudioStream(streamId);
    }

    @Override
    public void startPlayVideoStream(String streamId, View container) {
        if (checkNoAVService()) return;
        mAVService.startPlayVideoStream(streamId, container);
    }

    @Override
    public void stopPlayVideoStream(String streamId) {
        if (checkNoAVService()) return;
        mAVService.stopPlayVideoStream(streamId);
    }

    @Override
    public boolean setViewMode(XmVideoViewMode mode, String streamUniqueKey) {
        if (checkNoAVService()) return false;
        return mAVService.setViewMode(mode, streamUniqueKey);
    }

    @Override
    public boolean setPlayVolume(int volume, String streamUniqueKey) {
        if (checkNoAVService()) return false;
        // For an anchor, a successful volume change also rebuilds the mix stream info; a failed
        // change or a missing manager leaves the mix alone.
        boolean ret = mAVService.setPlayVolume(volume, streamUniqueKey);
        if (mRole == Role.ANCHOR) {
            if (mAvStreamManager != null && ret) {
                mAvStreamManager.updateMixStreamInfo();
            }
        }
        return ret;
    }

    @Override
    public void sendRoomMessage(String message, IMessageSendListener messageSendListener) {
        if (checkNoAVService()) return;
        mAVService.sendRoomMessage(message, messageSendListener);
    }

    @Override
    public void sendRoomMessage(int message_category, int message_priority, String message, IMessageSendListener messageSendListener) {
        if (checkNoAVService()) return;
        mAVService.sendRoomMessage(message_category, message_priority, message, messageSendListener);
    }

    @Override
    public boolean sendCustomCommand(IMUser[] userList, String cmd, ICustomCommandListener sendListener) {
        if (checkNoAVService()) return false;
        return mAVService.sendCustomCommand(userList, cmd, sendListener);
    }

    @Override
    public void setMessageListener(IMMessageListener messageListener) {
        if (checkNoAVService()) return;
        mAVService.setMessageListener(messageListener);
    }

    private void bindConnectionService(IClientService service) {
        this.mConnectionService = service;
        if (mMessageService != null) {
            mMessageService.bindConnectionService(service);
        }
    }

    @Override
    public void registerSingleRoomMicEventListener(IXmSingleRoomMicService.IXmSingleRoomMicEventListener listener) {
        this.mSingleRoomMicEventListener = listener;
    }

    /**
     * Called only from initService, before initListener registers the proxy listeners on the
     * service built here.
     */
    private XmLiveServiceImpl setCustomMessageServiceFactory(MicMessageServiceFactory factory) {
        this.mMessageServiceFactory = factory;
        mMessageService = Utils.createMessageServiceProxy(factory, mContext);
        return this;
    }

    private XmLiveServiceImpl setCustomAVServiceFactory(AVServiceFactory factory) {
        this.mAVServiceFactory = factory;
        // The new AV proxy gets mAVEventListener at once, so events flow even before init.
        mAVService = Utils.createAvServiceProxy(factory);
        if (mAVService != null) {
            mAVService.addAvEventListener(mAVEventListener);
        }
        return this;
    }

    private XmLiveServiceImpl setCustomStreamServiceFactory(StreamServiceFactory factory) {
        this.mStreamServiceFactory = factory;
        // The stream service receives the AV service that exists at this point.
        mStreamService = Utils.createStreamServiceProxy(factory);
        if (mStreamService != null) {
            mStreamService.setAvService(mAVService);
        }
        return this;
    }

    /**
     * Sends start and begins polling at once; the first poll is posted now, not after 60 s.
     */
    @Override
    public void startMic(int duration, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.start(duration, callback);
        startQueryUserStatus();
    }

    /**
     * Polling stops right after stop is sent, without waiting for its callback.
     */
    @Override
    public void stopMic(ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.stop(callback);
        stopQueryUserStatus();
    }

    @Override
    public void setJoinMicFlag(boolean isYoubogao, ISendCallback callback) {
        // Without a message service this returns without invoking the callback.
        if (checkNoMessageService()) return;
        mMessageService.setJoinMicFlag(isYoubogao, callback);
    }

    /**
     * The mic type travels as its numeric value. Polling starts so that queryUserStatus can bring
     * the status change that updatePublishState acts on.
     */
    @Override
    public void requestJoinAnchor(int duration, UserMicType userMicType, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.join(duration, userMicType.getValue(), callback);
        startQueryUserStatus();
    }

    @Override
    public void responseJoinAnchor(long userId, boolean accept, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        // Only an accept sends anything; a rejection sends nothing and the callback is never
        // invoked.
        if (accept) {
            mMessageService.connect(userId, callback);
        }
    }

    @Override
    public void joinAnchor(JoinRoomConfig joinRoomConfig, UserMicType userMicType) {
        // Publishing is audio-only when the requested mic type is audio.
        mRole = joinRoomConfig.getRole();
        joinRoom(joinRoomConfig, UserMicType.USER_MIC_TYPE_AUDIO == userMicType);
    }

    /**
     * Needs both services. After a successful leave it re-queries the user's own status, whose
     * sync runs the offline transition in updatePublishState, and then stops polling.
     */
    @Override
    public void quitJoinAnchor(final ISendCallback sendCallback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(sendCallback);
            return;
        }

        if (checkNoAVService()) {
            if (sendCallback != null) {
                sendCallback.onSendError(-1, "AVService is NULL!");
            }
            return;
        }

        mMessageService.leave(new ISendCallback() {
            @Override
            public void onSendSuccess() {
                mMessageService.queryUserStatus();
                stopQueryUserStatus();
                if (sendCallback != null) {
                    sendCallback.onSendSuccess();
                }
            }

            @Override
            public void onSendError(int errCode, String errMsg) {
                if (sendCallback != null) {
                    sendCallback.onSendError(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void kickOutJoinAnchor(long userId, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.hangUp(userId, callback);
    }

    @Override
    public void inviteJoinMic(long userId, String targetUrl, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.inviteJoinMic(userId, targetUrl, callback);
    }

    @Override
    public void responseInviteJoinAnchor(boolean success, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        // The flag chooses between accepting and rejecting the pending invite.
        if (success) {
            mMessageService.connectInviteMic(callback);
        } else {
            mMessageService.rejectInviteMic(callback);
        }
    }

    @Override
    public void setRejectInviteMicLimit(boolean isLimit, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.setRejectInviteMicLimit(isLimit, callback);
    }

    @Override
    public void mute(long userId, boolean mute, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.mute(userId, mute, callback);
    }

    @Override
    public void muteSelf(boolean mute, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.muteSelf(mute, callback);
    }

    @Override
    public void lockPosition(int position, boolean isLock, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        mMessageService.lockPosition(position, isLock, callback);
    }

    @Override
    public boolean isSingleRoomMicing() {
        return isSingleRoomMic;
    }

    @Override
    public UserStatus getUserStatus() {
        return mUserStatus;
    }

    @Override
    public void registerMultiRoomMicEventListener(IXmMultiRoomMicService.IXmMultiRoomMicEventListener listener) {
        this.mMultiRoomMicEventListener = listener;
    }

    @Override
    public void queryGroupOnlineUsers() {
        if (checkNoMessageService()) return;
        mMessageService.queryGroupOnlineUsers();
    }

    @Override
    public void inviteRoomMic(long targetUid, String targetRoom, ISendCallback callback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(callback);
            return;
        }
        // Starting a group invite needs no group id; later cancel, response, leave and mute calls
        // use mGroupMicId.
        mMessageService.inviteAnchor(targetUid, targetRoom, callback);
    }

    @Override
    public void cancelInviteRoomMic(long targetUid, ISendCallback sendCallback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(sendCallback);
            return;
        }
        // Uses the stored group id, which is 0 when no group session is known.
        mMessageService.cancelInviteAnchor(mGroupMicId, targetUid, sendCallback);
    }

    @Override
    public void responseInviteRoomMic(boolean accept, ISendCallback sendCallback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(sendCallback);
            return;
        }
        if (accept) {
            // The id comes from the invite info or the invite result received earlier.
            mMessageService.connectAnchor(mGroupMicId, sendCallback);
        } else {
            mMessageService.rejectAnchor(mGroupMicId, sendCallback);
        }
    }

    @Override
    public void quitRoomMic(ISendCallback sendCallback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(sendCallback);
            return;
        }
        // Also called by unInit with a null callback when an anchor is in a group session.
        mMessageService.leaveAnchorMic(mGroupMicId, sendCallback);
    }

    @Override
    public void muteGroupAnchor(long tuid, String userStatus, boolean isMute, ISendCallback sendCallback) {
        if (checkNoMessageService()) {
            noticeNoMessageService(sendCallback);
            return;
        }
        // Targets the current group session through mGroupMicId.
        mMessageService.muteGroupAnchor(mGroupMicId, tuid, userStatus, isMute, sendCallback);
    }

    @Override
    public boolean isMultiRoomMicing() {
        return isMultiRoomMic;
    }

    /**
     * True only on a change into 2 from any other value. The field starts at 0, so the very first
     * change to 2 also counts and triggers a mic status query.
     */
    private boolean reconnected(int status) {
        return mConnectedStatus != 2 && status == 2;
    }

    private void log(String msg) {
        // Logs with the class tag; the false argument is passed through to Logger unchanged.
        Logger.log(false, TAG + ", " + msg);
    }

    /**
     * Removing any pending run before posting keeps one poll chain, even when startMic and
     * requestJoinAnchor are both called.
     */
    private void startQueryUserStatus() {
        mHandler.removeCallbacks(mUserStatusQueryRunnable);
        mHandler.post(mUserStatusQueryRunnable);
    }

    private void stopQueryUserStatus() {
        mHandler.removeCallbacks(mUserStatusQueryRunnable);
    }

    private boolean checkNoMessageService() {
        return mMessageService == null;
    }

    private boolean checkNoAVService() {
        return mAVService == null;
    }

    /**
     * Reports code -1 when a callback was given; a null callback is silently skipped.
     */
    private void noticeNoMessageService(ISendCallback sendCallback) {
        if (sendCallback != null) {
            sendCallback.onSendError(-1, "MessageService is NULL!");
        }
    }

    /**
     * Only an audience member reacts to transitions: joining the mic asks onInitNeeded and then
     * reports acceptance, and leaving reports the exit and leaves the AV room. An anchor only
     * stores the values. Both are stored at once, before the async callbacks run, so a second sync
     * with the same status causes no second transition.
     */
    private void updatePublishState(final UserStatus targetStatus, final UserMicType userMicType) {
        if (Role.AUDIENCE.equals(mRole)) {
            if (changeToOnline(targetStatus)) {
                log("被接通，去加入聊天");
                if (mMicEventListener != null) {
                    mMicEventListener.onInitNeeded(new IXmLiveDataCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isOpen) {
                            // Nothing happens unless the init check reports true.
                            if (isOpen == null || !isOpen) return;

                            if (mSingleRoomMicEventListener != null) {
                                mSingleRoomMicEventListener.onRequestJoinAnchorAccept(userMicType);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
                }
            } else if (changeToOffline(targetStatus)) {
                log("断开连麦，退出聊天");
                if (mMicEventListener != null) {
                    mMicEventListener.onInitNeeded(new IXmLiveDataCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isOpen) {
                            if (isOpen == null || !isOpen) return;

                            if (mSingleRoomMicEventListener != null) {
                                mSingleRoomMicEventListener.onExitMic(userMicType);
                            }
                            // Stops encoding only for an audio mic, and keeps the publish stream
                            // flag false.
                            leaveRoom(false, userMicType == UserMicType.USER_MIC_TYPE_AUDIO);
                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
                }
            }
        }
        // Also reached when the role is not audience, so the stored status stays current for
        // unInit and changeToOffline.
        mUserStatus = targetStatus;
        mUserMicType = userMicType;
    }

    /**
     * Only a changed mute type is applied, through onInitNeeded, and only when a general listener
     * is set; the value is stored before the callback.
     */
    private void updateMuteState(MuteType muteType) {
        if (checkNoAVService()) return;
        if (muteType == mMuteType) return;

        mMuteType = muteType;
        if (mMicEventListener != null) {
            mMicEventListener.onInitNeeded(new IXmLiveDataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isOpen) {
                    if (isOpen == null || !isOpen) return;

                    // mMuteType is read when the callback runs, so a newer value stored in the
                    // meantime wins. Example: with strategy 2 and MUTE,
                    // mutePublishStreamAudioOnly(true) is called; with strategy 1 and UNMUTE,
                    // enableMic(true) is called.
                    switch (mMuteStrategy) {
                        case 1:
                            enableMic(MuteType.UNMUTE.equals(mMuteType));
                            break;
                        case 2:
                            mutePublishStreamAudioOnly(!MuteType.UNMUTE.equals(mMuteType));
                            break;
                        default:
                            mutePublishStreamAudio(!MuteType.UNMUTE.equals(mMuteType));
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }


    /**
     * True only when leaving the micing status. Example: MICING to OFFLINE gives true, and OFFLINE
     * to OFFLINE gives false.
     */
    private boolean changeToOffline(UserStatus targetStatus) {
        return UserStatus.USER_STATUS_MICING.equals(mUserStatus) && !UserStatus.USER_STATUS_MICING.equals(targetStatus);
    }

    /**
     * True only when entering the micing status from any other status.
     */
    private boolean changeToOnline(UserStatus targetStatus) {
        return !UserStatus.USER_STATUS_MICING.equals(mUserStatus) && UserStatus.USER_STATUS_MICING.equals(targetStatus);
    }


    private void queryMicStatus() {
        if (checkNoMessageService()) return;
        // The flag is set before the query, so the reply in onRecMicStatus carries true.
        isQueryMicStatus = true;
        mMessageService.queryMicStatus();
    }

    /**
     * Keeps NORMAL members other than this user and marks each one as audio when its mic type is
     * audio. The ids are compared as strings, with user.userId converted by concatenation.
     */
    private List<JoinMicUserInfo> convertToTargetList(List<GroupOnlineUser> onlineUsers) {
        List<JoinMicUserInfo> targetList = new ArrayList<>();

        for (GroupOnlineUser user : onlineUsers) {
            if (user.groupMicStatus == GroupMicStatus.GROUP_MIC_STATUS_NORMAL) {
                if (!userID.equals(user.userId + "")) {
                    JoinMicUserInfo userInfo = new JoinMicUserInfo(
                            user.userId, user.nickname
                            , user.streamId, user.userMicType == UserMicType.USER_MIC_TYPE_AUDIO);
                    targetList.add(userInfo);
                }
            }
        }

        return targetList;
    }
}
