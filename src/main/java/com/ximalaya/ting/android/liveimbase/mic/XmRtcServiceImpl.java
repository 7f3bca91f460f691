/*
 * Connects a mic signalling message service with an audio/video service. The constructor builds
 * both through default factories and registers proxy listeners, and fields like app id, group id,
 * uid, role and the user's mic status are shared by both sides. Mic commands go out through the
 * message service. Server pushes return through mProxyMicMessageListener, which caches wait,
 * invite and online lists and, through updatePublishState, joins or leaves the AV room as the
 * status enters or leaves micing. AV events return through mAVEventListener to the stream manager
 * and listeners. init or setInitConfig must supply the ids before mic commands; unInit resets
 * them.
 */
package com.ximalaya.ting.android.liveimbase.mic;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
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
import com.ximalaya.ting.android.liveav.lib.impl.zego.data.ZegoJoinRoomConfig;
import com.ximalaya.ting.android.liveav.lib.listener.ICustomCommandListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMMessageListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMessageSendListener;
import com.ximalaya.ting.android.liveav.lib.listener.IMixLayoutInfoCallback;
import com.ximalaya.ting.android.liveav.lib.listener.IStreamManagerListener;
import com.ximalaya.ting.android.liveav.lib.listener.IXmAVEventListener;
import com.ximalaya.ting.android.liveav.lib.listener.IXmInitCompletionCallback;
import com.ximalaya.ting.android.liveav.lib.listener.IXmLiveDataCallBack;
import com.ximalaya.ting.android.liveav.lib.listener.IXmPublisherUpdateCdnUrlCallback;
import com.ximalaya.ting.android.liveav.lib.streammanager.AnchorStreamManager;
import com.ximalaya.ting.android.liveav.lib.streammanager.AudienceStreamManager;
import com.ximalaya.ting.android.liveav.lib.streammanager.BaseStreamManager;
import com.ximalaya.ting.android.liveav.lib.util.Logger;
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback;
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback;
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig;
import com.ximalaya.ting.android.liveim.lib.callback.IJoinRoomStatusChangeListener;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveim.mic.api.IXmMultiRoomMicService;
import com.ximalaya.ting.android.liveimbase.mic.api.IXmRtcService;
import com.ximalaya.ting.android.liveimbase.mic.api.IXmSingleRoomMicService;
import com.ximalaya.ting.android.liveim.mic.factory.AVServiceFactory;
import com.ximalaya.ting.android.liveimbase.mic.factory.MicMessageServiceFactory;
import com.ximalaya.ting.android.liveim.mic.factory.StreamServiceFactory;
import com.ximalaya.ting.android.liveimbase.mic.listener.IXmLiveEventListener;
import com.ximalaya.ting.android.liveimbase.mic.utils.Base64;
import com.ximalaya.ting.android.liveimbase.mic.utils.Utils;
import com.ximalaya.ting.android.liveimbase.micmessage.IMicMessageListener;
import com.ximalaya.ting.android.liveimbase.micmessage.IXmMicMessageService;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MicNoType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MicType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.Mode;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MuteType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.AgoraSdkInfo;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.CustomMessage;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteInfo;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupInviteResult;
import com.ximalaya.ting.android.liveim.micmessage.entity.GroupOnlineUserListSyncResult;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteResultNotify;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteUserList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteUserUpdate;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InvitedUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.MicMode;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.MicStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUsersList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.SdkInfo;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.UserStatusSyncResult;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserUpdate;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class XmRtcServiceImpl implements IXmRtcService {

    /**
     * Prefix used only by log(); the LiveLogUtil calls in this class pass their tag as a literal
     * instead of reading this field.
     */
    public final String TAG = "XmMicServiceImpl";
    private Context mContext;
    /**
     * Kept from bindConnectionService, which also hands the same object to the message service.
     */
    private IClientService mConnectionService;
    /**
     * Proxy built in setCustomMessageServiceFactory. While it is null, checkNoMessageService is
     * true, so every mic command reports -1 with "MessageService is NULL!" and sends nothing.
     */
    private IXmMicMessageService mMessageService;
    private MicMessageServiceFactory mMessageServiceFactory;
    private AVServiceFactory mAVServiceFactory;
    private StreamServiceFactory mStreamServiceFactory;
    /**
     * Receives mAVService through setAvService, so the AV service has to exist before this one is
     * built; initService keeps that order.
     */
    private IXmStreamService mStreamService;
    /**
     * Every AV pass-through below checks this for null first and returns a neutral value (false,
     * null, 0 or -1) when it is missing.
     */
    private IXmAVService mAVService;
    /**
     * Last mic status applied. changeToOnline and changeToOffline compare an incoming status with
     * this one to decide whether to join or leave the AV room, so it must only change after that
     * comparison.
     */
    private UserStatus mUserStatus = UserStatus.USER_STATUS_OFFLINE;
    /**
     * Last mic type recorded by updatePublishState; reused when the user is forced offline so the
     * leave call knows whether the room was audio only.
     */
    private UserMicType mUserMicType = UserMicType.USER_MIC_TYPE_AUDIO;
    /**
     * Last mute type applied by updateMuteState. It is reset to unmute each time an AV join
     * starts, so the next differing mute sync is applied again.
     */
    private MuteType mMuteType = MuteType.MUTE_TYPE_UNMUTE;
    /**
     * Passed to the join config only when the role is anchor and this is non-empty.
     */
    private String mMixId;
    /**
     * Previous IM connection status. reconnected() compares the new status against it, and
     * onJoinRoom lets an anchor resync only while it equals 2.
     */
    private int mConnectedStatus = 0;
    /**
     * True between the AV onJoinRoom and onLeaveRoom callbacks; lets a non-audience role resync
     * mic status after an IM reconnect.
     */
    private boolean isJoinRoom = false;
    /**
     * mRtcProviderType picks the AV vendor and is overwritten by the rtcVendor of meeting-mode
     * MicModes; checkAndInitAvService supports only 0. mMuteStrategy picks how updateMuteState
     * applies mute (1, 2 or any other value), and at 0 it also gates publish updates in
     * onUserStateChanged.
     */
    private int mRtcProviderType, mMuteStrategy;
    /**
     * Zero means not configured; syncMicStatus and updatePublishState stop when this or mGroupId
     * is 0.
     */
    private int mAppId = 0;
    /**
     * Set by init or setInitConfig and also replaced by any positive groupId from a mic status
     * push.
     */
    private long mGroupId = 0;
    private long mGroupMicId;
    /**
     * Parsed from the string userId of the init config; sent as the acting user in every mic
     * request.
     */
    private long mUid = 0;
    private String mNickname;
    /**
     * Chat room id sent with start requests; replaced by any non-zero roomId from the IM status
     * listener and by a positive broadcastId in startMic.
     */
    private long mChatId;
    private IXmLiveEventListener mXmLiveEventListener;
    private Role mRole = Role.AUDIENCE;
    /**
     * Local copy of the wait queue, kept in step with full snapshots and single join/leave updates
     * pushed by the server.
     */
    private List<WaitUser> mWaitUserList = new ArrayList<>();
    /**
     * Local copy of invited users. The listener is handed this same list object, so later pushes
     * change what it holds.
     */
    private List<InvitedUser> mInvitedUserList = new ArrayList<>();
    /**
     * Online users from the last snapshot; onStreamAdd reads it to tag streams as audio only.
     */
    private List<OnlineUser> mOnlineUserList = new ArrayList<>();
    /**
     * Created on the first joinRoom, with its type chosen by the role at that moment. AV callbacks
     * skip it while it is null, which is the case before any join and after unInit.
     */
    private BaseStreamManager mAvStreamManager;
    private HashMap<String, String> mPlayingStreams = new HashMap<>();

    private IXmSingleRoomMicService.IXmSingleRoomMicEventListener mSingleRoomMicEventListener;
    private IXmMultiRoomMicService.IXmMultiRoomMicEventListener mMultiRoomMicEventListener;
    /**
     * Chooses which listener mMixLayoutInfoCallback asks for a layout; nothing shown sets it to
     * true, and unInit resets it to false.
     */
    private boolean isMultiRoomMic;
    private Application mApplication;
    private IZegoSoLoader mZegoSoLoader;
    /**
     * Replaced on every user state sync. It supplies the stream id and channel name for the join,
     * and the app id and key for lazy AV init.
     */
    private SdkInfo mSdkInfo;
    /**
     * Stored from each user state sync and only logged in the shown code.
     */
    private AgoraSdkInfo mAgoraSdkInfo;

    /**
     * Holds the application context instead of the one passed in. initService must run before
     * initImListener because the listeners are registered on the message service that initService
     * creates.
     */
    public XmRtcServiceImpl(Context context) {
        this.mContext = context.getApplicationContext();
        initService();
        initImListener();
    }

    /**
     * Registers the two proxy listeners on the message service. It runs from the constructor and
     * again from init, and does nothing when there is no message service.
     */
    @Override
    public void initImListener() {
        if (checkNoMessageService())
            return;
        this.mMessageService.registerJoinStatusListener(mProxyRoomStatusListener);
        this.mMessageService.registerChatMessageListener(mProxyMicMessageListener);
    }

    /**
     * Reacts to IM chat room connection changes by resyncing mic state, forcing the user offline,
     * and passing the status on to mXmLiveEventListener.
     */
    private IJoinRoomStatusChangeListener mProxyRoomStatusListener = new IJoinRoomStatusChangeListener() {

        @Override
        public void onChatRoomStatusChanged(long roomId, long localId, int connectionStatus, String reason) {
            // A roomId of 0 keeps the previous chat id rather than clearing it.
            if (roomId != 0) {
                mChatId = roomId;
            }
            // This must run before mConnectedStatus is overwritten at the end. Example: previous
            // 3, current 2 makes reconnected true, so an audience resyncs at once, while an anchor
            // resyncs only if it is inside the AV room.
            if (reconnected(connectionStatus) && (mRole == Role.AUDIENCE || isJoinRoom)) {
                syncMicStatus();
            }
            // Status 5 forces offline. If the user was micing, updatePublishState leaves the AV
            // room first; the status is then set to offline in every case.
            if (connectionStatus == 5) {
                if (changeToOffline(UserStatus.USER_STATUS_OFFLINE)) {
                    updatePublishState(UserStatus.USER_STATUS_OFFLINE, mUserMicType);
                }
                mUserStatus = UserStatus.USER_STATUS_OFFLINE;
            }
            // Statuses 4 and 1 only mark the user offline, without calling leaveRoom.
            if (connectionStatus == 4 || connectionStatus == 1) {
                mUserStatus = UserStatus.USER_STATUS_OFFLINE;
            }
            LiveLogUtil.log("XmMicServiceImpl", "onChatRoomStatusChanged: " + mConnectedStatus + ", " + connectionStatus);
            // Stored last so the next callback's reconnected() sees this one as the previous
            // status.
            mConnectedStatus = connectionStatus;
            if (mXmLiveEventListener != null) {
                mXmLiveEventListener.onChatRoomStatusChanged(connectionStatus, reason);
            }
        }
    };

    /**
     * Handles single-room mic pushes from the server. Each handler updates the local caches first,
     * then notifies mSingleRoomMicEventListener if one is registered.
     */
    private final IMicMessageListener mProxyMicMessageListener = new IMicMessageListener() {

        // Logs only when the notify is non-null, but forwards it to the listener either way.
        @Override
        public void onRecvInviteNotify(InviteNotify inviteNotify) {
            if (inviteNotify != null) {
                LiveLogUtil.logMsg("receive invite notify:" + inviteNotify.uid);
            }
            if (mSingleRoomMicEventListener != null)
                mSingleRoomMicEventListener.onRecvInviteMicNotify(inviteNotify);
        }

        @Override
        public void onRecvInviteResultNotify(InviteResultNotify inviteResultNotify) {
            if (inviteResultNotify != null) {
                LiveLogUtil.logMsg("receive invite result:" + inviteResultNotify.inviteResult);
            }
            if (mSingleRoomMicEventListener != null)
                mSingleRoomMicEventListener.onRecvInviteResultNotify(inviteResultNotify);
        }

        // Applies one join or leave to the invite cache, matched by uid. Example: with cache [uid
        // 7], a join for uid 7 leaves it unchanged, and a leave for uid 7 empties it. The listener
        // then receives the whole list, not the delta.
        @Override
        public void onRecvInviteUserUpdate(InviteUserUpdate inviteUserUpdate) {
            if (mInvitedUserList == null) {
                mInvitedUserList = new ArrayList<>();
            }
            if (inviteUserUpdate != null) {
                LiveLogUtil.logMsg("receive invite user update:isJoin=" + inviteUserUpdate.toString());
            }
            // A join adds the user only when no cached entry has the same uid, so repeated joins
            // don't create duplicates.
            if (inviteUserUpdate.isJoin) {
                boolean isExist = false;
                for (InvitedUser user : mInvitedUserList) {
                    if (user.uid == inviteUserUpdate.inviteUser.uid) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    mInvitedUserList.add(inviteUserUpdate.inviteUser);
                }
            } else {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing inside a for-each would throw; only the first match is removed.
                Iterator<InvitedUser> iterator = mInvitedUserList.listIterator();
                while (iterator.hasNext()) {
                    InvitedUser user = iterator.next();
                    if (user.uid == inviteUserUpdate.inviteUser.uid) {
                        iterator.remove();
                        break;
                    }
                }
            }
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onInvitedUsersInfo(mInvitedUserList);
            }
        }

        // Replaces the whole invite cache with a snapshot. A null snapshot or a null inner list
        // leaves the cache empty.
        @Override
        public void onRecvInvitedUsers(InviteUserList inviteUserList) {
            if (mInvitedUserList == null) {
                mInvitedUserList = new ArrayList<>();
            }
            if (inviteUserList != null) {
                LiveLogUtil.logMsg("receive invited users:" + inviteUserList.invitedUsers);
            }
            mInvitedUserList.clear();
            if (inviteUserList != null && inviteUserList.invitedUsers != null) {
                mInvitedUserList.addAll(inviteUserList.invitedUsers);
            }
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onInvitedUsersInfo(mInvitedUserList);
            }
        }

        // Same add-or-remove logic as the invite update, but keyed by userId. The listener
        // receives both the single update and the full list.
        @Override
        public void onRecvWaitUserUpdate(WaitUserUpdate waitUserUpdate) {
            if (mWaitUserList == null) {
                mWaitUserList = new ArrayList<>();
            }
            if (waitUserUpdate != null) {
                LiveLogUtil.logMsg("receive waituser update:isJoin=" + waitUserUpdate.isJoin + " " + waitUserUpdate.waitUser);
            }
            // On join, a user whose userId is already queued is not added a second time.
            if (waitUserUpdate.isJoin) {
                boolean isExist = false;
                for (WaitUser user : mWaitUserList) {
                    if (user.userId == waitUserUpdate.waitUser.userId) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    mWaitUserList.add(waitUserUpdate.waitUser);
                }
            } else {
                Iterator<WaitUser> iterator = mWaitUserList.listIterator();
                while (iterator.hasNext()) {
                    WaitUser user = iterator.next();
                    if (user.userId == waitUserUpdate.waitUser.userId) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // The delta is sent before the full list, so a listener sees the change before the
            // resulting queue.
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onRecvWaitUserUpdate(waitUserUpdate);
                mSingleRoomMicEventListener.onRecvWaitUsersInfo(mWaitUserList);
            }
        }

        // Full wait queue snapshot: the cache is cleared and refilled, and stays empty when the
        // list or its inner field is null.
        @Override
        public void onRecvWaitUsers(WaitUserList waitUserList) {
            if (mWaitUserList == null) {
                mWaitUserList = new ArrayList<>();
            }
            if (waitUserList != null) {
                LiveLogUtil.logMsg("receive wait users:" + waitUserList.mWaitUserList);
            }
            mWaitUserList.clear();
            if (waitUserList != null && waitUserList.mWaitUserList != null) {
                mWaitUserList.addAll(waitUserList.mWaitUserList);
            }
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onRecvWaitUsersInfo(mWaitUserList);
            }
        }

        // Full online snapshot that replaces mOnlineUserList. The extend string of the snapshot
        // goes to the listener alongside the list.
        @Override
        public void onRecvOnlineUsers(OnlineUsersList onlineUsersList) {
            if (mOnlineUserList == null) {
                mOnlineUserList = new ArrayList<>();
            }
            if (onlineUsersList != null) {
                LiveLogUtil.logMsg("receive online users:" + onlineUsersList.onlineUsers);
            }
            mOnlineUserList.clear();
            if (onlineUsersList != null && onlineUsersList.onlineUsers != null) {
                mOnlineUserList.addAll(onlineUsersList.onlineUsers);
            }
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onOnlineUsersInfo(mOnlineUserList, onlineUsersList.extend);
            }
        }

        // A single online change is forwarded, but mOnlineUserList is not updated here, so
        // onStreamAdd keeps using the last snapshot.
        @Override
        public void onRecvOnlineUserChange(OnlineUser onlineUser) {
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onOnlineUserChanged(onlineUser);
            }
        }

        // Server push of the group's mic state. When it is open, the vendor and group are taken
        // from it; when it is closed, the user is taken down and the caches are emptied.
        @Override
        public void onRecMicStatus(MicStatus micStatus) {
            if (micStatus != null) {
                LiveLogUtil.logMsg("receive mic status:" + micStatus.toString());
            }
            if (micStatus.isOpen) {
                if (micStatus.micModes != null) {
                    for (MicMode mod : micStatus.micModes) {
                        // Only meeting-mode entries count. If several exist, each one notifies the
                        // listener, and the last one decides mRtcProviderType.
                        if (mod.mode == Mode.MODE_TYPE_MEETING) {
                            mRtcProviderType = mod.rtcVendor;
                            if (mSingleRoomMicEventListener != null)
                                mSingleRoomMicEventListener.onRoomMicOpen(mod);
                        }
                    }
                }
                // A non-positive groupId keeps the group id already configured.
                if (micStatus.groupId > 0) {
                    mGroupId = micStatus.groupId;
                }
            } else {
                // The listener hears the close first; it gets an offline status change only if the
                // user was not already offline.
                if (mSingleRoomMicEventListener != null) {
                    mSingleRoomMicEventListener.onRoomMicClose();
                    if (mUserStatus != UserStatus.USER_STATUS_OFFLINE)
                        mSingleRoomMicEventListener.onUserStatusChanged(UserStatus.USER_STATUS_OFFLINE, "");
                }

                // A user who was micing leaves the AV room before the status is forced offline; in
                // any other status only the field changes.
                if (changeToOffline(UserStatus.USER_STATUS_OFFLINE)) {
                    updatePublishState(UserStatus.USER_STATUS_OFFLINE, mUserMicType);
                }
                mUserStatus = UserStatus.USER_STATUS_OFFLINE;
                // Runs an empty snapshot through the normal handler, so the cache clears and the
                // listener receives an empty online list with an empty extend string.
                onRecvOnlineUsers(new OnlineUsersList(new ArrayList<>(), System.currentTimeMillis(), ""));
                // Clears the wait cache through onRecvWaitUsers, whose null checks leave the cache
                // empty whether or not this list holds an inner list.
                onRecvWaitUsers(new WaitUserList());
            }
        }

        // Applies the server's view of this user. The SDK info is stored before updatePublishState
        // because a move into micing reads mSdkInfo when it builds the join config. Mute handling
        // then runs, and finally the listener is told.
        @Override
        public void onUserStateChanged(UserStatusSyncResult userUserStatusSyncResult) {
            if (userUserStatusSyncResult != null && userUserStatusSyncResult.userStatus != null) {
                // Without an AV service the whole sync is dropped, including the listener
                // notification.
                if (checkNoAVService())
                    return;
                LiveLogUtil.logMsg("receive user state changed:" + userUserStatusSyncResult.toString());
                mSdkInfo = userUserStatusSyncResult.sdkInfo;
                mAgoraSdkInfo = userUserStatusSyncResult.agoraSdkInfo;
                // With mute strategy 0, a micing status that arrives muted does not change the
                // publish state. Example: strategy 0, status micing, a muted type gives no join;
                // strategy 1 with the same input goes ahead.
                if (mMuteStrategy != 0 || userUserStatusSyncResult.userStatus != UserStatus.USER_STATUS_MICING || userUserStatusSyncResult.muteType == MuteType.MUTE_TYPE_UNMUTE) {
                    updatePublishState(userUserStatusSyncResult.userStatus, userUserStatusSyncResult.userMicType);
                }
                // This runs after the publish update, so a join started just above has already
                // reset mMuteType to unmute, and any muted type here then differs and is applied.
                updateMuteState(userUserStatusSyncResult.muteType, userUserStatusSyncResult.extend);
                if (mSingleRoomMicEventListener != null) {
                    mSingleRoomMicEventListener.onUserStatusChanged(userUserStatusSyncResult.userStatus, userUserStatusSyncResult.extend);
                }
            }
        }

        @Override
        public void onRecvCustomMessage(CustomMessage customMessage) {
            if (mSingleRoomMicEventListener != null) {
                mSingleRoomMicEventListener.onRecvCustomMsg(customMessage);
            }
        }

        // The three group push handlers below have empty bodies and do nothing in this class.
        @Override
        public void onRecvGroupInviteInfo(GroupInviteInfo groupInviteInfo) {

        }

        @Override
        public void onRecvGroupOnlineUsers(GroupOnlineUserListSyncResult groupUserOnlineUserListSyncResult) {

        }


        @Override
        public void onRecvGroupInviteResult(GroupInviteResult groupInviteResult) {

        }
    };

    /**
     * The order matters: the stream service is given mAVService, so the AV factory must be set
     * before the stream factory.
     */
    private void initService() {
        setCustomMessageServiceFactory(MicMessageServiceFactory.Default);
        setCustomAVServiceFactory(AVServiceFactory.Default);
        setCustomStreamServiceFactory(StreamServiceFactory.Default);
    }

    /**
     * Builds the message service proxy from the factory and the application context; the returned
     * this is not used by initService.
     */
    private XmRtcServiceImpl setCustomMessageServiceFactory(MicMessageServiceFactory factory) {
        this.mMessageServiceFactory = factory;
        this.mMessageService = Utils.createMessageServiceProxy(factory, mContext);
        return this;
    }

    /**
     * Registers mAVEventListener as soon as the service exists; init and setXmLiveEventListener
     * add it again.
     */
    private XmRtcServiceImpl setCustomAVServiceFactory(AVServiceFactory factory) {
        this.mAVServiceFactory = factory;
        this.mAVService = Utils.createAvServiceProxy(factory);
        if (mAVService != null) {
            this.mAVService.addAvEventListener(mAVEventListener);
        }
        return this;
    }

    /**
     * Links the new stream service to whatever mAVService is at this moment, including null.
     */
    private XmRtcServiceImpl setCustomStreamServiceFactory(StreamServiceFactory factory) {
        this.mStreamServiceFactory = factory;
        this.mStreamService = Utils.createStreamServiceProxy(factory);
        if (mStreamService != null) {
            mStreamService.setAvService(mAVService);
        }
        return this;
    }

    /**
     * Asks the server for the group's mic state and rebuilds the local picture from the reply. It
     * needs both app id and group id. Unlike the onRecMicStatus push, a closed reply only notifies
     * the listener; it does not force the user offline or clear the caches.
     */
    @Override
    public void syncMicStatus() {
        if (checkNoMessageService()) {
            return;
        }
        // Before init or setInitConfig both ids are 0, so the query is skipped without any
        // callback.
        if (mAppId == 0 || mGroupId == 0)
            return;
        LiveLogUtil.log("XmMicServiceImpl", "syncMicStatus:appId=" + mAppId + "  groupId:" + mGroupId);
        // The reply arrives asynchronously, so the message service is checked again inside
        // onSuccess.
        mMessageService.queryMicStatus(mAppId, mGroupId, new IRequestResultCallBack<MicStatus>() {
            @Override
            public void onSuccess(MicStatus micStatus) {
                if (checkNoMessageService()) {
                    return;
                }
                LiveLogUtil.log("XmMicServiceImpl", "syncMicStatus success:" + micStatus.toString());
                if (micStatus.isOpen) {
                    if (micStatus.micModes != null) {
                        for (MicMode mod : micStatus.micModes) {
                            // For each meeting-mode entry, the wait list, online list, invites and
                            // this user's status are requested; these calls take no callback from
                            // this method.
                            if (mod.mode == Mode.MODE_TYPE_MEETING) {
                                mRtcProviderType = mod.rtcVendor;
                                mMessageService.queryWaitUsers(mAppId, mGroupId);
                                mMessageService.queryOnlineUsers(mAppId, mGroupId);
                                mMessageService.queryInviteUsers(mAppId, mGroupId, mUid);
                                mMessageService.queryUserStatus(mAppId, mUid);
                                if (mSingleRoomMicEventListener != null)
                                    mSingleRoomMicEventListener.onRoomMicOpen(mod);
                            }
                        }
                    }
                } else {
                    if (mSingleRoomMicEventListener != null)
                        mSingleRoomMicEventListener.onRoomMicClose();
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                LiveLogUtil.log("XmMicServiceImpl", "syncMicStatus failed:errorCode=" + errorCode + "  errMsg=" + errMsg);
            }
        });
    }

    /**
     * Stores the application, provider and loader, re-registers the IM listeners, checks the
     * config, copies the ids, and then initializes the AV service. The completion callback follows
     * the AV init result, and the Integer value is not inspected here, unlike in
     * checkAndInitAvService.
     */
    @Override
    public void init(int rtcProviderType, Application application, InitConfig initConfig, IZegoSoLoader zegoSoLoader, final IXmInitCompletionCallback completionCallBack) {
        this.mApplication = application;
        initImListener();
        this.mRtcProviderType = rtcProviderType;
        this.mZegoSoLoader = zegoSoLoader;
        // Fails with -1 when there is no AV service, or when the config is null or lacks
        // sdkAppKey, sdkAppId or userId; nothing after this point runs then.
        if (checkNoAVService() || !checkInitConfig(initConfig)) {
            if (completionCallBack != null)
                completionCallBack.onFailed(-1, "初始化参数错误");
            return;
        }
        this.mAppId = initConfig.appId;
        // Long.parseLong throws NumberFormatException for a userId that is not a decimal number.
        this.mUid = Long.parseLong(initConfig.userId);
        this.mGroupId = initConfig.roomId;
        this.mNickname = initConfig.nickName;
        this.mMuteStrategy = initConfig.muteStrategy;
        mAVService.addAvEventListener(mAVEventListener);
        // mApplication and mZegoSoLoader stay set even when validation fails, so
        // checkAndInitAvService can still use them later.
        mAVService.initAvService(rtcProviderType, application, initConfig, zegoSoLoader, new IXmLiveDataCallBack<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                if (completionCallBack != null)
                    completionCallBack.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                if (completionCallBack != null)
                    completionCallBack.onFailed(code, message);
            }
        });
    }

    /**
     * Copies the same ids as init, but without validation and without initializing the AV service;
     * checkAndInitAvService can start that later, once mApplication has been set by init.
     */
    @Override
    public void setInitConfig(InitConfig initConfig) {
        this.mAppId = initConfig.appId;
        this.mUid = Long.parseLong(initConfig.userId);
        this.mGroupId = initConfig.roomId;
        this.mNickname = initConfig.nickName;
        this.mMuteStrategy = initConfig.muteStrategy;
    }


    /**
     * joinRoom replaces this value with the role from its config.
     */
    @Override
    public void setRole(Role role) {
        this.mRole = role;
    }

    @Override
    public void setMixId(String mixId) {
        this.mMixId = mixId;
    }

    /**
     * Asks the listener that matches isMultiRoomMic for the mix layout; returns null when that
     * listener is not registered.
     */
    private final IMixLayoutInfoCallback mMixLayoutInfoCallback = new IMixLayoutInfoCallback() {
        @Override
        public MixStreamLayoutInfo[] getMixStreamInfo(StreamInfo currentStreanInfo, List<StreamInfo> mixStreamInfoList) {
            if (isMultiRoomMic) {
                if (mMultiRoomMicEventListener != null)
                    return mMultiRoomMicEventListener.getMultiRoomMicMixStreamInfo(currentStreanInfo, mixStreamInfoList);
            } else {
                if (mSingleRoomMicEventListener != null)
                    return mSingleRoomMicEventListener.getSingleRoomMicMixStreamInfo(currentStreanInfo, mixStreamInfoList);
            }
            return null;
        }
    };

    /**
     * Installs the internal callback above on the AV service.
     */
    @Override
    public void useCurrentMixLayoutMode() {
        if (checkNoAVService()) {
            return;
        }
        mAVService.setMixLayoutInfoCallback(mMixLayoutInfoCallback);
    }

    @Override
    public void updateNickname(String nickname) {
        this.mNickname = nickname;
    }

    /**
     * Same as unInit.
     */
    @Override
    public void release() {
        unInit();
    }

    /**
     * The message service receives the connection only if it exists at bind time.
     */
    @Override
    public void bindConnectionService(IClientService connectionService) {
        this.mConnectionService = connectionService;
        if (mMessageService != null) {
            mMessageService.bindConnectionService(connectionService);
        }
    }

    /**
     * Requires a non-null config with non-empty sdkAppKey, sdkAppId and userId; no other fields
     * are checked.
     */
    private boolean checkInitConfig(InitConfig initConfig) {
        if (initConfig == null)
            return false;
        if (TextUtils.isEmpty(initConfig.sdkAppKey) || TextUtils.isEmpty(initConfig.sdkAppId)
                || TextUtils.isEmpty(initConfig.userId))
            return false;
        return true;
    }

    /**
     * Passes straight through to the AV service, and reports error -1 when there is none, without
     * touching any ids kept here.
     */
    @Override
    public void initAvService(int rtcProviderType, Application application, InitConfig initConfig, IZegoSoLoader zegoSoLoader, IXmLiveDataCallBack<Integer> callBack) {
        if (checkNoAVService()) {
            if (callBack != null) {
                callBack.onError(-1, "AVService is NULL!");
            }
            return;
        }
        mAVService.initAvService(rtcProviderType, application, initConfig, zegoSoLoader, callBack);
    }

    @Override
    public void setBusinessMode(XmBusinessMode mode) {
        if (checkNoAVService()) {
            return;
        }
        mAVService.setBusinessMode(mode);
    }

    /**
     * Receives AV engine events: stream events go to mAvStreamManager when it exists, errors are
     * sorted by type, and the rest are forwarded to mXmLiveEventListener.
     */
    private final IXmAVEventListener mAVEventListener = new IXmAVEventListener() {

        @Override
        public void onAudioRecordCallback(int volume, byte[] data, int length, int sampleRate, int channelCount) {

        }

        // Dropped while no stream manager exists, that is before the first joinRoom.
        @Override
        public void onStreamExtraInfoUpdate(StreamInfo streamInfo) {
            if (mAvStreamManager != null) {
                mAvStreamManager.onStreamExtraInfoUpdate(streamInfo);
            }
        }

        // The stream list is logged, then forwarded only when a manager exists.
        @Override
        public void onLoginRoomCompletion(List<StreamInfo> streamInfoList) {
            if (streamInfoList != null) {
                LiveLogUtil.logPushStream("login room succes, streamInfos of current room are " + streamInfoList.toString());
            }
            if (mAvStreamManager != null) {
                mAvStreamManager.onLoginRoomCompletion(streamInfoList);
            }
        }

        // Marks each new stream as audio only when its user is in the online snapshot with an
        // audio mic type. The match is between the stream's userId string and the decimal user id:
        // "1001" matches user 1001. Streams with no matching user keep their existing flag.
        @Override
        public void onStreamAdd(List<StreamInfo> streamInfos) {
            if (streamInfos != null) {
                LiveLogUtil.logPushStream("streams added, streamInfos are " + streamInfos.toString());
            }
            if (mAvStreamManager != null) {
                // Tagging happens only while a manager exists, since the streams are forwarded
                // nowhere else.
                for (StreamInfo info : streamInfos) {
                    for (OnlineUser user : mOnlineUserList) {
                        if (info.userId.equals("" + user.userId)) {
                            info.isOnlyAudioPublish = (user.userMicType == UserMicType.USER_MIC_TYPE_AUDIO);
                            break;
                        }
                    }
                }
                mAvStreamManager.onStreamAdd(streamInfos);
            }
        }

        @Override
        public void onStreamDelete(List<StreamInfo> streamInfos) {
            if (streamInfos != null) {
                LiveLogUtil.logPushStream("streams deleted, streamInfos are " + streamInfos.toString());
            }
            if (mAvStreamManager != null) {
                mAvStreamManager.onStreamDelete(streamInfos);
            }
        }

        // Retries through the manager when there is one, otherwise directly through the stream
        // service.
        @Override
        public void onStreamPlayFailed(String streamId) {
            if (mAvStreamManager != null) {
                mAvStreamManager.retryPlayStream(streamId);
            } else {
                mStreamService.retryPlayStream(streamId);
            }
        }

        // Sorts AV errors. Types 3, 4 and 100001 make an audience leave the mic and then fall
        // through to the generic forward. Types 7 and 8 try a token refresh and return. Every
        // other type is forwarded unchanged.
        @Override
        public void onError(final int errorType, int changeType, final String message) {
            switch (errorType) {
                // For an anchor nothing extra happens; the error is still forwarded below.
                case 3:
                case 4:
                case 100001:
                    if (mRole == Role.AUDIENCE) {
                        // The leave request is skipped when app id is 6 or there is no message
                        // service, but the join error is still reported.
                        if (!checkNoMessageService() && mAppId != 6) {
                            mMessageService.leave(mAppId, mUid, null);
                        }
                        if (mSingleRoomMicEventListener != null)
                            mSingleRoomMicEventListener.onUserJoinMicError();
                    }
                    break;
                // Without a message service the break leads to the generic forward below.
                case 7:
                case 8:
                    if (checkNoMessageService()) {
                        break;
                    }
                    // fetch a new token and hand it to the AV service
                    mMessageService.refreshAgoraToken(mAppId, mUid, new IRequestResultCallBack<String>() {
                        @Override
                        public void onSuccess(String token) {
                            if (checkNoAVService()) {
                                if (mXmLiveEventListener != null)
                                    mXmLiveEventListener.onError(errorType, changeType, message);
                                return;
                            }
                            mAVService.refreshToken(token);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            LiveLogUtil.log("XmMicServiceImpl", "refreshAgoraToken failed:errCode=" + errCode + "  errMsg=" + errMsg);
                            if (mXmLiveEventListener != null)
                                mXmLiveEventListener.onError(errorType, changeType, message);
                        }
                    });
                    // Returning here keeps a successful refresh silent; the listener sees the
                    // original error only if the refresh fails or the AV service has gone.
                    return;
            }
            // Reached by the first error group and by every unlisted error type.
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onError(errorType, changeType, message);
        }

        @Override
        public void onRecvMediaSideInfo(String message) {
            if (mXmLiveEventListener != null) {
                mXmLiveEventListener.onRecvMediaSideInfo(message);
            }
        }

        // Records being in the AV room. An anchor resyncs mic status only while the IM status is
        // 2; an audience is told its join succeeded. Both paths then report publish success to the
        // event listener and the stream manager.
        @Override
        public void onJoinRoom() {
            isJoinRoom = true;
            if (mRole == Role.ANCHOR) {
                if (mConnectedStatus == 2) {
                    syncMicStatus();
                }
            } else {
                if (mSingleRoomMicEventListener != null)
                    mSingleRoomMicEventListener.onUserJoinMicSuccess();
            }
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onPublishSuccess();
            if (mAvStreamManager != null)
                mAvStreamManager.onPublishSuccess();
        }

        // Marks the user offline directly, without going through updatePublishState, then tells
        // the mic listener and the stream manager.
        @Override
        public void onLeaveRoom() {
            isJoinRoom = false;
            mUserStatus = UserStatus.USER_STATUS_OFFLINE;
            if (mSingleRoomMicEventListener != null)
                mSingleRoomMicEventListener.onLeaveMic();
            if (mAvStreamManager != null) {
                mAvStreamManager.leaveRoom();
            }
        }

        @Override
        public void onKickOut() {
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onKickOut();
        }

        @Override
        public void onCaptureSoundLevel(int level) {
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onCaptureSoundLevel(level);
        }

        @Override
        public void onCaptureOtherSoundLevel(List<SoundLevelInfo> otherSoundLevelInfos) {

        }

        @Override
        public void onPlayNetworkQuality(int quality, float videoLoss, int rtt) {
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onPlayNetworkQuality(quality, videoLoss, rtt);
        }

        @Override
        public void onMixStreamConfigUpdate(int errCode) {

        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onNetworkQuality(userId, txQuality, rxQuality);
        }

        // The error code and message are not passed on to the listener.
        @Override
        public void onDisconnect(int err, String msg) {
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onDisconnect();
        }

        @Override
        public void onReconnect() {
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onReconnect();
        }

        @Override
        public void onStreamPlaySuccess(String streamId) {

        }

        // Lets the manager drop streams that the AV service reports as no longer existing.
        @Override
        public void onMixNotExitStreams(List<String> streams) {
            if (mAvStreamManager != null) {
                mAvStreamManager.deleteNotExitStream(streams);
            }
        }

        @Override
        public void onPushNetworkQuality(int quality, float videoLoss, int rtt) {
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onPushNetworkQuality(quality, videoLoss, rtt);
        }

        @Override
        public void onCapturedVoiceVADStateUpdate() {
            if (mXmLiveEventListener != null)
                mXmLiveEventListener.onCapturedVoiceVADStateUpdate();
        }
    };

    /**
     * Tears the AV side down first, then leaves the chat room and unregisters the IM proxies, then
     * resets every id, flag and cache. When there is no AV service, it returns at once and none of
     * this happens. The services themselves are kept, so init can be called again; init
     * re-registers the IM listeners.
     */
    @Override
    public void unInit() {
        if (checkNoAVService()) {
            return;
        }
        // The AV event proxy is removed here; init, setXmLiveEventListener or the factory setter
        // add it back.
        mAVService.unInit();
        mAVService.removeAvEventListener(mAVEventListener);
        if (mUserStatus == UserStatus.USER_STATUS_MICING) {
            mRole = Role.AUDIENCE;
        }
        // leaveChatRoom gets a null callback, so its result is not observed.
        if (mMessageService != null) {
            mMessageService.leaveChatRoom(null);
            mMessageService.unregisterChatMessageListener(mProxyMicMessageListener);
            mMessageService.unregisterJoinChatStatusListener(mProxyRoomStatusListener);
        }
        mAppId = 0;
        mGroupId = 0;
        mUid = 0;
        mNickname = "";
        mRole = Role.AUDIENCE;
        mChatId = 0;
        mMixId = "";
        mMuteStrategy = 0;
        mUserStatus = UserStatus.USER_STATUS_OFFLINE;
        isJoinRoom = false;
        isMultiRoomMic = false;
        mGroupMicId = 0;
        // New collections are created instead of clearing the old ones, so lists already handed to
        // a listener keep their contents.
        mPlayingStreams = new HashMap<>();
        mApplication = null;
        mAgoraSdkInfo = null;
        mAvStreamManager = null;
        mWaitUserList = new ArrayList<>();
        mInvitedUserList = new ArrayList<>();
        mOnlineUserList = new ArrayList<>();
    }

    @Override
    public void setSendTimestampInterval(long sendInterval) {
        if (checkNoAVService()) {
            return;
        }
        mAVService.setSendTimestampInterval(sendInterval);
    }

    /**
     * Besides storing the listener, this adds the AV event proxy again, so AV events are routed
     * here after an earlier unInit.
     */
    @Override
    public void setXmLiveEventListener(IXmLiveEventListener xmLiveEventListener) {
        this.mXmLiveEventListener = xmLiveEventListener;
        if (mAVService != null)
            this.mAVService.addAvEventListener(mAVEventListener);
    }

    @Override
    public IXmAVService getXmAVService() {
        return mAVService;
    }

    @Override
    public void isTestEnvironment(boolean isTest) {
        if (mMessageService != null) {
            mMessageService.isTestEnvironment(isTest);
        }
    }

    @Override
    public void urlForLogin(String initUrl, String loginUrl) {
        if (mMessageService != null) {
            mMessageService.urlForLogin(initUrl, loginUrl);
        }
    }

    @Override
    public void joinChatRoom(JoinChatRoomConfig joinChatRoomConfig, IJoinChatRoomCallback callback) {
        if (mMessageService != null) {
            mMessageService.joinChatRoom(joinChatRoomConfig, callback);
        }
    }

    @Override
    public void leaveChatRoom(LeaveChatRoomResultCallback callback) {
        if (mMessageService != null) {
            mMessageService.leaveChatRoom(callback);
        }
    }

    @Override
    public boolean isPublish() {
        if (checkNoAVService())
            return false;
        return mAVService.isPublish();
    }

    @Override
    public SDKInitStatus getInitStatus() {
        if (checkNoAVService())
            return null;
        return mAVService.getInitStatus();
    }

    @Override
    public void addAvEventListener(IXmAVEventListener l) {
        if (checkNoAVService())
            return;
        mAVService.addAvEventListener(l);
    }

    @Override
    public void removeAvEventListener(IXmAVEventListener l) {
        if (checkNoAVService())
            return;
        mAVService.removeAvEventListener(l);
    }

    @Override
    public void setMixLayoutInfoCallback(IMixLayoutInfoCallback callback) {
        if (checkNoAVService())
            return;
        mAVService.setMixLayoutInfoCallback(callback);
    }

    @Override
    public void setUserDataCallback(IUserDataCallback callback) {
        if (checkNoAVService())
            return;
        mAVService.setUserDataCallback(callback);
    }

    @Override
    public void setVideoAvConfig(VideoAvConfig videoAvConfig) {
        if (checkNoAVService())
            return;
        mAVService.setVideoAvConfig(videoAvConfig);
    }

    @Override
    public boolean updateVideoAvConfig(VideoAvConfig config) {
        if (checkNoAVService())
            return false;
        return mAVService.updateVideoAvConfig(config);
    }

    @Override
    public void setSingleStreamPassThrough(boolean noMix) {
        if (checkNoAVService())
            return;
        mAVService.setSingleStreamPassThrough(noMix);
    }

    @Override
    public void hostUpdateMixInputStream(List<StreamInfo> publisherList) {
        if (checkNoAVService())
            return;
        mAVService.hostUpdateMixInputStream(publisherList);
    }

    @Override
    public void setTestEnv(boolean isTest) {
        if (checkNoAVService())
            return;
        mAVService.setTestEnv(isTest);
    }

    @Override
    public boolean isAnchor() {
        if (checkNoAVService())
            return false;
        return mAVService.isAnchor();
    }

    /**
     * Without an AV service, the locally parsed uid is returned as a decimal string.
     */
    @Override
    public String getUserId() {
        if (checkNoAVService())
            return "" + mUid;
        return mAVService.getUserId();
    }

    @Override
    public void refreshToken(String token) {
        if (checkNoAVService())
            return;
        mAVService.refreshToken(token);
    }

    @Override
    public void enableAudioRecordCallback(XmAudioRecordConfig xmAudioRecordConfig) {
        if (checkNoAVService())
            return;
        mAVService.enableAudioRecordCallback(xmAudioRecordConfig);
    }

    @Override
    public void startPublishOnAuxChannelForBgm() {
        if (checkNoAVService())
            return;
        mAVService.startPublishOnAuxChannelForBgm();
    }

    @Override
    public void setAudioFramePreProcessor(IXmAudioPreprocess audioPreprocess) {
        if (checkNoAVService())
            return;
        mAVService.setAudioFramePreProcessor(audioPreprocess);
    }

    @Override
    public void uploadLog() {
        if (checkNoAVService())
            return;
        mAVService.uploadLog();
    }

    /**
     * Takes the role from the config, asks the AV service to join, then prepares the stream
     * manager. The manager's class is fixed the first time; later joins reuse it and only update
     * its role and stream service, until unInit clears it.
     */
    @Override
    public void joinRoom(JoinRoomConfig joinRoomConfig) {
        if (checkNoAVService())
            return;
        // Overwrites any role set through setRole, so mix id handling and the onJoinRoom branch
        // follow this config.
        this.mRole = joinRoomConfig.getRole();
        mAVService.joinRoom(joinRoomConfig);
        // AudienceStreamManager for an audience and AnchorStreamManager for any other role.
        if (mAvStreamManager == null) {
            if (mRole == Role.AUDIENCE) {
                mAvStreamManager = new AudienceStreamManager();
            } else {
                mAvStreamManager = new AnchorStreamManager();
            }
        }
        mAvStreamManager.setStreamService(mStreamService);
        mAvStreamManager.setRole(mRole);
        // A new listener is set on each join; its callbacks do nothing, it supplies no render
        // view, and it allows automatic playing.
        mAvStreamManager.setStreamManagerListener(new IStreamManagerListener() {

            @Override
            public View getRenderViewByStreamInfo(StreamInfo info) {
                return null;
            }

            @Override
            public void onStreamStartPlay(StreamInfo info) {

            }

            @Override
            public void onStreamExtraInfoUpdate(StreamInfo info) {

            }

            @Override
            public void onStreamPlayFailed(StreamInfo info) {

            }

            @Override
            public void onStreamStopPlay(StreamInfo info) {

            }

            @Override
            public boolean isForbidAutoStreamPlay() {
                return false;
            }
        });
    }

    /**
     * The audio-only flag reaches the config only when it is a ZegoJoinRoomConfig; any other
     * config joins unchanged.
     */
    @Override
    public void joinRoom(JoinRoomConfig joinRoomConfig, boolean onlyAudioPublish) {
        if (joinRoomConfig instanceof ZegoJoinRoomConfig) {
            ((ZegoJoinRoomConfig) joinRoomConfig).setOnlyAudioPublish(onlyAudioPublish);
        }
        joinRoom(joinRoomConfig);
    }

    @Override
    public void leaveRoom(boolean onlyDestroy) {
        if (checkNoAVService())
            return;
        mAVService.leaveRoom(onlyDestroy);
    }

    @Override
    public void leaveRoom(boolean onlyDestroy, boolean onlyAudioPublishRoom) {
        if (checkNoAVService())
            return;
        mAVService.leaveRoom(onlyDestroy, onlyAudioPublishRoom);
    }

    @Override
    public void enableCaptureSoundLevel(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableCaptureSoundLevel(enable);
    }

    @Override
    public boolean enableMicOffPublish(boolean enable) {
        if (checkNoAVService())
            return false;
        return mAVService.enableMicOffPublish(enable);
    }

    @Override
    public void enableMic(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableMic(enable);
    }

    @Override
    public boolean getMicEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getMicEnabled();
    }

    @Override
    public void enableSpeaker(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableSpeaker(enable);
    }

    @Override
    public boolean getSpeakerEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getSpeakerEnabled();
    }

    @Override
    public void enableLoopback(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableLoopback(enable);
    }

    @Override
    public boolean getLoopbackEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getLoopbackEnabled();
    }

    @Override
    public void setLoopbackVolume(int volume) {
        if (checkNoAVService())
            return;
        mAVService.setLoopbackVolume(volume);
    }

    @Override
    public void enableAux(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableAux(enable);
    }

    @Override
    public void setAuxVolume(int volume) {
        if (checkNoAVService())
            return;
        mAVService.setAuxVolume(volume);
    }

    @Override
    public void setCaptureVolume(int volume) {
        if (checkNoAVService())
            return;
        mAVService.setCaptureVolume(volume);
    }

    @Override
    public void enableCamera(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableCamera(enable);
    }

    @Override
    public boolean getCameraEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getCameraEnabled();
    }

    @Override
    public void enableCameraBeautify(VideoBeautifyType type) {
        if (checkNoAVService())
            return;
        mAVService.enableCameraBeautify(type);
    }

    @Override
    public VideoBeautifyType getCameraBeautifyEnabled() {
        if (checkNoAVService())
            return null;
        return mAVService.getCameraBeautifyEnabled();
    }

    @Override
    public void enablePreviewMirror(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enablePreviewMirror(enable);
    }

    @Override
    public boolean getPreviewMirrorEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getPreviewMirrorEnabled();
    }

    @Override
    public boolean setVideoMirrorMode(int mode) {
        if (checkNoAVService())
            return false;
        return mAVService.setVideoMirrorMode(mode);
    }

    @Override
    public void enableCameraFront(boolean frontCamera) {
        if (checkNoAVService())
            return;
        mAVService.enableCameraFront(frontCamera);
    }

    @Override
    public boolean getCameraFrontEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getCameraFrontEnabled();
    }

    @Override
    public int getCaptureSoundLevel() {
        if (checkNoAVService())
            return 0;
        return mAVService.getCaptureSoundLevel();
    }

    @Override
    public void enableAGC(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableAGC(enable);
    }

    @Override
    public boolean getAGCEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getAGCEnabled();
    }

    @Override
    public void enableAEC(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableAEC(enable);
    }

    @Override
    public boolean getAECEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getAECEnabled();
    }

    @Override
    public void enableHeadsetAEC(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableHeadsetAEC(enable);
    }

    @Override
    public boolean getHeadsetAECEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getHeadsetAECEnabled();
    }

    @Override
    public void enableNoiseSuppress(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableNoiseSuppress(enable);
    }

    @Override
    public boolean getNoiseSuppressEnabled() {
        if (checkNoAVService())
            return false;
        return mAVService.getNoiseSuppressEnabled();
    }

    @Override
    public void setAudioDeviceMode(int mode) {
        if (checkNoAVService())
            return;
        mAVService.setAudioDeviceMode(mode);
    }

    /**
     * Returns -1 when there is no AV service.
     */
    @Override
    public int getCurrentAudioDeviceMode() {
        if (checkNoAVService())
            return -1;
        return mAVService.getCurrentAudioDeviceMode();
    }

    @Override
    public void enableDTX(boolean enable) {
        if (checkNoAVService())
            return;
        mAVService.enableDTX(enable);
    }

    @Override
    public boolean startPlayFlvStreamCdnOnly(String streamId) {
        if (checkNoAVService())
            return false;
        return mAVService.startPlayFlvStreamCdnOnly(streamId);
    }

    @Override
    public boolean stopPlayingFlvStream() {
        if (checkNoAVService())
            return false;
        return mAVService.stopPlayingFlvStream();
    }

    @Override
    public void setRecvBufferLevelLimit(int min, int max) {
        if (checkNoAVService())
            return;
        mAVService.setRecvBufferLevelLimit(min, max);
    }

    @Override
    public void resumeModule() {
        if (checkNoAVService())
            return;
        mAVService.resumeModule();
    }

    @Override
    public void pauseModule() {
        if (checkNoAVService())
            return;
        mAVService.pauseModule();
    }

    @Override
    public <T> void setVideoFilterFactory(T processorFactory, int bufferType) {
        if (checkNoAVService())
            return;
        mAVService.setVideoFilterFactory(processorFactory, bufferType);
    }

    @Override
    public void setAudioSource(int sampleRate, int channelCount) {
        if (checkNoAVService())
            return;
        mAVService.setAudioSource(sampleRate, channelCount);
    }

    @Override
    public void mutePublishStreamAudio(boolean mute) {
        if (checkNoAVService())
            return;
        mAVService.mutePublishStreamAudio(mute);
    }

    @Override
    public void mutePublishStreamAudioOnly(boolean audioOnly) {
        if (checkNoAVService())
            return;
        mAVService.mutePublishStreamAudioOnly(audioOnly);
    }

    @Override
    public void startLocalPreview(View renderView) {
        if (checkNoAVService())
            return;
        mAVService.startLocalPreview(renderView);
    }

    @Override
    public void stopLocalPreview() {
        if (checkNoAVService())
            return;
        mAVService.stopLocalPreview();
    }

    @Override
    public boolean setWaterMarkImagePath(String path) {
        if (checkNoAVService())
            return false;
        return mAVService.setWaterMarkImagePath(path);
    }

    @Override
    public boolean setPreviewWaterMarkRect(Rect rect) {
        if (checkNoAVService())
            return false;
        return mAVService.setPreviewWaterMarkRect(rect);
    }

    @Override
    public boolean setPublishWaterMarkRect(Rect rect) {
        if (checkNoAVService())
            return false;
        return mAVService.setPublishWaterMarkRect(rect);
    }

    @Override
    public void mutePublishStreamVideo(boolean mute) {
        if (checkNoAVService())
            return;
        mAVService.mutePublishStreamVideo(mute);
    }

    @Override
    public IXmAudioEffectManager getAudioEffectManager() {
        if (checkNoAVService())
            return null;
        return mAVService.getAudioEffectManager();
    }

    @Override
    public IKtvMusicPlayer getAgoraMusicPlayer() {
        if (checkNoAVService())
            return null;
        return mAVService.getAgoraMusicPlayer();
    }

    @Override
    public IKtvMusicPlayer getZegoKtvPlayer() {
        if (checkNoAVService())
            return null;
        return mAVService.getZegoKtvPlayer();
    }

    @Override
    public IXmBeautyManager getBeautyManager() {
        if (checkNoAVService())
            return null;
        return mAVService.getBeautyManager();
    }

    @Override
    public void sendMediaSideInfo(String message) {
        if (checkNoAVService())
            return;
        mAVService.sendMediaSideInfo(message);
    }

    @Override
    public void sendSEI(String streamId) {
        if (checkNoAVService())
            return;
        mAVService.sendSEI(streamId);
    }

    @Override
    public void addPublishCdnUrl(String streamId, String cdnUrl, IXmPublisherUpdateCdnUrlCallback callback) {
        if (checkNoAVService())
            return;
        mAVService.addPublishCdnUrl(streamId, cdnUrl, callback);
    }

    @Override
    public void removePublishCdnUrl(String streamId, String cdnUrl, IXmPublisherUpdateCdnUrlCallback callback) {
        if (checkNoAVService())
            return;
        mAVService.removePublishCdnUrl(streamId, cdnUrl, callback);
    }

    @Override
    public void startPlayAudioStream(String streamId) {
        if (checkNoAVService())
            return;
        mAVService.startPlayAudioStream(streamId);
    }

    @Override
    public void stopPlayAudioStream(String streamId) {
        if (checkNoAVService())
            return;
        mAVService.stopPlayAudioStream(streamId);
    }

    @Override
    public void startPlayVideoStream(String streamId, View renderView) {
        if (checkNoAVService())
            return;
        mAVService.startPlayVideoStream(streamId, renderView);
    }

    @Override
    public void stopPlayVideoStream(String streamId) {
        if (checkNoAVService())
            return;
        mAVService.stopPlayVideoStream(streamId);
    }

    @Override
    public void updatePlayView(String streamId, View renderView) {
        if (checkNoAVService())
            return;
        mAVService.updatePlayView(streamId, renderView);
    }

    @Override
    public boolean setViewMode(XmVideoViewMode videoViewMode, String streamId) {
        if (checkNoAVService())
            return false;
        return mAVService.setViewMode(videoViewMode, streamId);
    }

    /**
     * After a successful volume change, an anchor with a stream manager refreshes the mix stream
     * info so the mix follows the new level.
     */
    @Override
    public boolean setPlayVolume(int level, String streamId) {
        if (checkNoAVService())
            return false;
        boolean isSuccess = mAVService.setPlayVolume(level, streamId);
        if (mRole == Role.ANCHOR) {
            if (mAvStreamManager != null && isSuccess) {
                mAvStreamManager.updateMixStreamInfo();
            }
        }
        return isSuccess;
    }

    @Override
    public void sendRoomMessage(String streamId, IMessageSendListener listener) {
        if (checkNoAVService())
            return;
        mAVService.sendRoomMessage(streamId, listener);
    }

    @Override
    public void sendRoomMessage(int kind, int sub, String msg, IMessageSendListener listener) {
        if (checkNoAVService())
            return;
        mAVService.sendRoomMessage(kind, sub, msg, listener);
    }

    @Override
    public boolean sendCustomCommand(IMUser[] imUser, String msg, ICustomCommandListener cmdListener) {
        if (checkNoAVService())
            return false;
        return mAVService.sendCustomCommand(imUser, msg, cmdListener);
    }

    @Override
    public void setMessageListener(IMMessageListener messageListener) {
        if (checkNoAVService())
            return;
        mAVService.setMessageListener(messageListener);
    }

    @Override
    public void registerSingleRoomMicEventListener(IXmSingleRoomMicService.IXmSingleRoomMicEventListener listener) {
        this.mSingleRoomMicEventListener = listener;
    }

    /**
     * Sends a start request for this user's group with the chosen numbering type, channel id and
     * chat id; subRoomType is logged under the label maxCount.
     */
    @Override
    public void startMic(int subRoomType, MicNoType micNoType, long channelId, long broadcastId, final ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        // A positive broadcastId that differs from the stored chat id replaces it before the
        // request is built.
        if (broadcastId > 0 && mChatId != broadcastId) {
            mChatId = broadcastId;
        }
        LiveLogUtil.logMsg("start mic, micNoType=" + micNoType + " maxCount=" + subRoomType + " bizId=" + channelId + " broadId=" + broadcastId);
        mMessageService.start(mAppId, mGroupId, mUid, micNoType.getValue(), channelId, mChatId, subRoomType, callback);
    }

    @Override
    public void stopMic(ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("stop mic");
        mMessageService.stop(mAppId, mGroupId, mUid, callback);
    }

    @Override
    public void inviteJoinMic(long inviteUid, String seatName, UserMicType userMicType, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("invite userId=" + inviteUid + " to join mic, micType=" + userMicType);
        mMessageService.inviteJoinMic(mAppId, mGroupId, mUid, mNickname, inviteUid, seatName, userMicType.getValue(), callback);
    }

    @Override
    public void cancelInviteJoinMic(long inviteUid, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("cancel invite userId=" + inviteUid + " to join mic");
        mMessageService.cancelInviteJoinMic(mAppId, mUid, inviteUid, callback);
    }

    /**
     * Approves a user's request to join the mic; this overload sends an explicit mute flag with
     * the connect request.
     */
    @Override
    public void acceptUserMic(long accpetUid, boolean isMute, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("accept userId=" + accpetUid + " to join mic, mute=" + isMute);
        mMessageService.connect(mAppId, mUid, accpetUid, isMute, callback);
    }

    /**
     * Sends null as the mute argument, leaving the mute choice unset in the request.
     */
    @Override
    public void acceptUserMic(long accpetUid, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("accept userId=" + accpetUid + " to join mic");
        mMessageService.connect(mAppId, mUid, accpetUid, null, callback);
    }

    @Override
    public void hangUpUserMic(long hangUpNid, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("hang up userId=" + hangUpNid);
        mMessageService.hangUp(mAppId, mUid, hangUpNid, callback);
    }

    /**
     * Sends null for isLimit; the four-argument overload sends an explicit value.
     */
    @Override
    public void mute(long uid, boolean mute, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("mute uid=" + uid + " mute=" + mute);
        mMessageService.mute(mAppId, mUid, uid, mute, null, callback);
    }

    @Override
    public void mute(long uid, boolean mute, boolean isLimit, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("mute uid=" + uid + " mute=" + mute + "  isLimit=" + isLimit);
        mMessageService.mute(mAppId, mUid, uid, mute, isLimit, callback);
    }

    @Override
    public void lockPosition(int micId, boolean lock, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("lock position=" + micId + " isLock=" + lock);
        mMessageService.lockPosition(mAppId, mGroupId, mUid, micId, lock, callback);
    }

    /**
     * Asks to join a given seat. On success the listener sees a waiting status, unless the user is
     * already waiting. updatePublishState then records waiting, which leaves the AV room when the
     * user was micing. The caller's success callback comes last.
     */
    @Override
    public void requestJoinMic(int micId, UserMicType userMicType, String seatName, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("request join to mic, micNo=" + micId + "  userMicType=" + userMicType);
        mMessageService.join(mAppId, mGroupId, mUid, mNickname, micId, userMicType.getValue(), seatName, new ISendCallback() {
            @Override
            public void onSendSuccess() {
                // The check uses mUserStatus before updatePublishState changes it, so a user
                // already waiting gets no second notice.
                if (mSingleRoomMicEventListener != null) {
                    if (mUserStatus != UserStatus.USER_STATUS_WAITING) {
                        mSingleRoomMicEventListener.onUserStatusChanged(UserStatus.USER_STATUS_WAITING, "");
                    }
                }
                // Without an AV service this returns before the local state update and before the
                // caller's success callback.
                if (checkNoAVService())
                    return;
                updatePublishState(UserStatus.USER_STATUS_WAITING, userMicType);
                if (callback != null)
                    callback.onSendSuccess();
            }

            @Override
            public void onSendError(int errCode, String errMsg) {
                if (callback != null)
                    callback.onSendError(errCode, errMsg);
            }
        });
    }

    /**
     * Same flow as the seat overload, but sends a null micId.
     */
    @Override
    public void requestJoinMic(UserMicType userMicType, String seatName, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("request join to mic,  userMicType=" + userMicType);
        mMessageService.join(mAppId, mGroupId, mUid, mNickname, null, userMicType.getValue(), seatName, new ISendCallback() {
            @Override
            public void onSendSuccess() {
                if (mSingleRoomMicEventListener != null) {
                    if (mUserStatus != UserStatus.USER_STATUS_WAITING) {
                        mSingleRoomMicEventListener.onUserStatusChanged(UserStatus.USER_STATUS_WAITING, "");
                    }
                }
                if (checkNoAVService())
                    return;
                updatePublishState(UserStatus.USER_STATUS_WAITING, userMicType);
                if (callback != null)
                    callback.onSendSuccess();
            }

            @Override
            public void onSendError(int errCode, String errMsg) {
                if (callback != null)
                    callback.onSendError(errCode, errMsg);
            }
        });
    }

    /**
     * Needs both services; each missing one reports -1. Only the leave request is sent here; local
     * status and the AV room are not changed in this method.
     */
    @Override
    public void leaveMic(ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        if (checkNoAVService()) { //AV未启动不允许走麦流程
            if (callback != null)
                callback.onSendError(-1, "AVService is NULL!");
            return;
        }
        LiveLogUtil.logMsg("quite mic");
        // Wraps the caller's callback and only forwards success or error.
        mMessageService.leave(mAppId, mUid, new ISendCallback() {
            @Override
            public void onSendSuccess() {
                if (callback != null)
                    callback.onSendSuccess();
            }

            @Override
            public void onSendError(int code, String message) {
                if (callback != null)
                    callback.onSendError(code, message);
            }
        });
    }

    @Override
    public void connectInviteMic(long inviteNid, boolean isMute, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("connect inviting mic, inviteUid=" + inviteNid);
        mMessageService.acceptInviteMic(mAppId, mUid, inviteNid, isMute, callback);
    }

    @Override
    public void connectInviteMic(long inviteNid, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("connect inviting mic, inviteUid=" + inviteNid);
        mMessageService.acceptInviteMic(mAppId, mUid, inviteNid, null, callback);
    }

    @Override
    public void rejectInviteMic(long inviteNid, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("reject inviting mic, inviteUid=" + inviteNid);
        mMessageService.rejectInviteMic(mAppId, mUid, inviteNid, callback);
    }

    /**
     * The four fastJoinMic overloads differ only in which of micId and mute are sent as null.
     */
    @Override
    public void fastJoinMic(int micId, boolean isMute, MicType micType, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("fast join to mic,  micType=" + micType);
        mMessageService.fastConnectMic(mAppId, mGroupId, mUid, mNickname, micId, isMute, micType.getValue(), callback);
    }

    /**
     * Sends a null micId with an explicit mute flag.
     */
    @Override
    public void fastJoinMic(boolean isMute, MicType micType, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("fast join to mic,  micType=" + micType);
        mMessageService.fastConnectMic(mAppId, mGroupId, mUid, mNickname, null, isMute, micType.getValue(), callback);
    }

    @Override
    public void fastJoinMic(int micId, MicType micType, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("fast join to mic,  micType=" + micType);
        mMessageService.fastConnectMic(mAppId, mGroupId, mUid, mNickname, micId, null, micType.getValue(), callback);
    }

    @Override
    public void fastJoinMic(MicType micType, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("fast join to mic,  micType=" + micType);
        mMessageService.fastConnectMic(mAppId, mGroupId, mUid, mNickname, null, null, micType.getValue(), callback);
    }

    @Override
    public void muteSelf(boolean isMute, boolean isLimit, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("muteSelf,  mute=" + isMute);
        mMessageService.muteSelf(mAppId, mUid, isMute, isLimit, callback);
    }

    @Override
    public void muteSelf(boolean isMute, ISendCallback callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            noticeNoMessageService(callback);
            return;
        }
        LiveLogUtil.logMsg("muteSelf,  mute=" + isMute);
        mMessageService.muteSelf(mAppId, mUid, isMute, null, callback);
    }

    /**
     * The result goes only to the caller's callback; mWaitUserList is not updated by this query.
     */
    @Override
    public void queryWaitUsers(IRequestResultCallBack<WaitUserList> callback) {
        if (checkNoMessageService()) { //IM未启动不允许走麦流程
            if (callback != null)
                callback.onFail(-1, "MessageService is NULL!");
            return;
        }
        LiveLogUtil.logMsg("queryWaitUsers");
        mMessageService.queryWaitUsers(mAppId, mGroupId, callback);
    }

    /**
     * Returns the cached status as last set by the message pushes, AV callbacks or unInit.
     */
    @Override
    public UserStatus getUserStatus() {
        return mUserStatus;
    }

    /**
     * True only on a change into status 2 from another status. Example: 3 then 2 is true; 2 then 2
     * is false.
     */
    private boolean reconnected(int currentStatus) {
        return mConnectedStatus != 2 && currentStatus == 2;
    }

    private void log(String msg) {
        Logger.log(false, TAG + ", " + msg);
    }

    /**
     * Every mic command uses this check before touching mMessageService.
     */
    private boolean checkNoMessageService() {
        return mMessageService == null;
    }

    private boolean checkNoAVService() {
        return mAVService == null;
    }

    /**
     * Shared error report for mic commands: code -1 with a fixed message, and nothing when the
     * callback is null.
     */
    private void noticeNoMessageService(ISendCallback callback) {
        if (callback != null)
            callback.onSendError(-1, "MessageService is NULL!");
    }

    /**
     * Decides the AV side of a status change by comparing it with mUserStatus. Entering micing
     * starts AV init if needed and then the join. Leaving micing leaves the room. Any other change
     * only records the status. Example: waiting to micing joins; micing to offline leaves; waiting
     * to offline does neither.
     */
    private void updatePublishState(UserStatus userStatus, UserMicType currentUserMicType) {
        // The join below runs asynchronously, while mUserStatus is set to micing at the end of
        // this method before init or join completes.
        if (changeToOnline(userStatus)) {
            log("被接通，去加入聊天");
            LiveLogUtil.logPushStream("Mic request is accepted, ready to login room and push stream");
            // This early return also skips the status update at the end, so mUserStatus keeps its
            // old value and a later micing sync will try the join again.
            if (mAppId == 0 || mGroupId == 0 || mApplication == null) {
                LiveLogUtil.logPushStream("参数不合法！mAppId=" + mAppId + "  mGroupId=" + mGroupId + "  mApplication为null:" + (mApplication == null));
                return;
            }
            // The AV service is initialized first if needed; the join runs only after that reports
            // true.
            checkAndInitAvService(new IXmLiveDataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isSuccess) {
                    LiveLogUtil.logInit("checkAndInitAvService result:" + isSuccess + "  rtcProviderTypee=" + mRtcProviderType + "  mSdkInfo=" + mSdkInfo + "  mAgoraSdkInfo=" + mAgoraSdkInfo);
                    // A null or false result means no join and no mute reset.
                    if (isSuccess == null || !isSuccess)
                        return;
                    // Resetting to unmute makes the next updateMuteState apply any muted type to
                    // the new session.
                    mMuteType = MuteType.MUTE_TYPE_UNMUTE;
                    // Only provider 0 with SDK info builds a join; other providers, or missing
                    // info, do nothing after a successful init.
                    if (mRtcProviderType == 0 && mSdkInfo != null) { //zego
                        ZegoJoinRoomConfig config = new ZegoJoinRoomConfig();
                        config.setRole(mRole);
                        config.setStreamId(mSdkInfo.streamId);
                        config.setUserId(mUid + "");
                        config.setRoomId(mSdkInfo.channelName);
                        // Extra stream info comes from the live event listener for the current mic
                        // type; without a listener the config keeps its default.
                        if (mXmLiveEventListener != null)
                            config.setExtraInfo(mXmLiveEventListener.buildPublishStreamExtraInfo(currentUserMicType));
                        // An audio mic type joins as audio only; any other type publishes video as
                        // well.
                        config.setOnlyAudioPublish(currentUserMicType == UserMicType.USER_MIC_TYPE_AUDIO);
                        // A mix id is set only for an anchor with a non-empty mMixId.
                        if (mRole == Role.ANCHOR && !TextUtils.isEmpty(mMixId))
                            config.setMixId(mMixId);
                        joinRoom(config);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    LiveLogUtil.logInit("checkAndInitAvService failed!code=" + code + "  message=" + message);
                }
            });
        } else if (changeToOffline(userStatus)) {
            // Leaving tells the AV service whether the room was audio only, based on the mic type
            // now reported.
            log("断开连麦，退出聊天");
            LiveLogUtil.logPushStream("Leave room, stop publishing stream");
            leaveRoom(false, currentUserMicType == UserMicType.USER_MIC_TYPE_AUDIO);
        }
        // The status and mic type are recorded for every call that reaches this point, including
        // ones that change neither join nor leave.
        mUserStatus = userStatus;
        mUserMicType = currentUserMicType;
    }

    /**
     * Applies a mute change to the AV side according to mMuteStrategy, then notifies the listener.
     * Nothing happens when the type equals mMuteType. Example: from unmute to a muted type with
     * strategy 1 calls enableMic(false); strategy 2 mutes audio only; any other value mutes the
     * published audio.
     */
    private void updateMuteState(MuteType currentMuteType, String extend) {
        if (checkNoAVService()) {
            return;
        }
        // Repeated syncs with the same type neither touch the AV service nor notify the listener.
        if (currentMuteType == mMuteType) {
            return;
        }
        mMuteType = currentMuteType;
        // The strategy is read at each change, so changing it through init or setInitConfig
        // affects later mute changes only.
        switch (mMuteStrategy) {
            case 1:
                enableMic(MuteType.MUTE_TYPE_UNMUTE.equals(mMuteType));
                break;
            case 2:
                mutePublishStreamAudioOnly(!MuteType.MUTE_TYPE_UNMUTE.equals(mMuteType));
                break;
            default:
                mutePublishStreamAudio(!MuteType.MUTE_TYPE_UNMUTE.equals(mMuteType));
                break;
        }
        if (mSingleRoomMicEventListener != null)
            mSingleRoomMicEventListener.onUserMuteChanged(currentMuteType, extend);
        LiveLogUtil.logMsg("mute status changed: muteType=" + mMuteType);
    }

    /**
     * True only for a move from micing to any other status; a move between two non-micing statuses
     * returns false.
     */
    private boolean changeToOffline(UserStatus currentMicState) {
        return UserStatus.USER_STATUS_MICING.equals(mUserStatus) && !UserStatus.USER_STATUS_MICING.equals(currentMicState);
    }

    /**
     * True only for a move into micing from any other status; micing to micing returns false.
     */
    private boolean changeToOnline(UserStatus currentMicState) {
        return !UserStatus.USER_STATUS_MICING.equals(mUserStatus) && UserStatus.USER_STATUS_MICING.equals(currentMicState);
    }

    /**
     * Makes sure the AV service is initialized before a join. It succeeds at once when init is
     * done; with provider 0 it builds an InitConfig from mSdkInfo and initializes; any other
     * provider fails with -1. The callback must be non-null, since it is called without a check.
     */
    private void checkAndInitAvService(IXmLiveDataCallBack<Boolean> callBack) {
        // mAVService is not null-checked here; the caller reaches this only after its own checks.
        if (mAVService.getInitStatus() == SDKInitStatus.INIT_DONE) {
            callBack.onSuccess(true);
        } else if (mRtcProviderType == 0) {
            // Fails with -1 when the SDK info or its app id or key is missing, before any init is
            // tried.
            if (mSdkInfo == null || TextUtils.isEmpty(mSdkInfo.sdkAppId) || TextUtils.isEmpty(mSdkInfo.sdkAppKey)) {
                callBack.onError(-1, "未拿到初始化zego sdk必要参数");
                return;
            }
            InitConfig config = new InitConfig();
            // The key string goes through decryptSignKey, and the resulting bytes are turned into
            // a string with ISO-8859-1, which maps each byte to one character.
            config.sdkAppKey = new String(decryptSignKey(mSdkInfo.sdkAppKey), Charset.forName("ISO-8859-1"));
            config.sdkAppId = mSdkInfo.sdkAppId;
            config.userId = mUid + "";
            mAVService.initAvService(mRtcProviderType, mApplication, config, mZegoSoLoader, new IXmLiveDataCallBack<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    // Init counts as successful only when the result is exactly 0; any other value
                    // or null becomes error -2.
                    if (result == null || result != 0) {
                        callBack.onError(-2, "");
                        return;
                    }
                    callBack.onSuccess(true);
                }

                @Override
                public void onError(int code, String message) {
                    callBack.onError(code, message);
                }
            });
        } else {
            callBack.onError(-1, "mRtcProviderType有误");
        }
    }

    /**
     * Base64-decodes the text, then swaps byte 1 with length-2 and byte 3 with length-4 in place.
     * Example with length 6: index 1 swaps with 4, then 3 with 2. Empty input returns null.
     */
    private byte[] decryptSignKey(String encryptData) {
        if (TextUtils.isEmpty(encryptData)) {
            return null;
        }
        byte[] decryptData = Base64.decode(encryptData);
        // Fewer than 4 bytes returns null, because index 3 must exist for the second swap.
        if (decryptData == null || decryptData.length < 4) {
            return null;
        }
        // The two swaps run in this order; with length 4, index 1 swaps with 2, then index 3 swaps
        // with 0.
        swapArray(decryptData, 1, decryptData.length - 2);
        swapArray(decryptData, 3, decryptData.length - 4);
        return decryptData;
    }

    /**
     * Exchanges two entries in place and returns the same array.
     */
    private byte[] swapArray(byte[] src, int i, int j) {
        byte a = src[i];
        src[i] = src[j];
        src[j] = a;
        return src;
    }
}
