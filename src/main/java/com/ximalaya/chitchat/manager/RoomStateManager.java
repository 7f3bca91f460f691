/*
 * Holds the state of one voice chat room for the whole process: the current room id and detail,
 * the user's own profile and role, and flags such as guest mode, raised hand and barrage. The same
 * object connects that state to the mic/IM service, the media player, login changes and the
 * network and headset receivers. Entry requests fetch a room detail and pass it to enterRoom,
 * which builds a config for the service. Service events come back through one proxy listener,
 * which updates the shared state and then forwards each event to the registered mic listeners.
 * Player and login events decide whether to pause, re-enter or release. release tears all of this
 * down and nulls the service, so enterRoom does nothing until init runs again.
 */
package com.ximalaya.chitchat.manager;

import SIG.Mic.Model.RoomBarrageType;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calvotix.ting.android.host.listener.IRoomStateListener;
import com.calvotix.ting.android.host.model.track.TrackM;
import com.calvotix.ting.android.host.service.ForegroundNotificationService;
import com.calvotix.ting.android.host.view.image.ImageUrlFormat;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager;
import com.ximalaya.chitchat.fragment.room.im.ImManager;
import com.ximalaya.chitchat.fragment.room.net.model.LiveSimpleData;
import com.ximalaya.chitchat.fragment.room.refresh.UserListRequest;
import com.ximalaya.chitchat.fragment.room.zego.FlvCallback;
import com.ximalaya.chitchat.fragment.room.zego.IZegoControlView;
import com.ximalaya.chitchat.http.ChitchatCommonRequest;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.chitchat.receiver.AutoRestoreFlvNetReceiver;
import com.ximalaya.chitchat.receiver.HeadSetPlugReceiver;
import com.ximalaya.chitchat.util.ChitPaidRoomUtilsKt;
import com.ximalaya.chitchat.util.RoomUtils;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.listener.SimpleOnPlayerStatusListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.receiver.NetWorkChangeReceiver;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.live.common.lib.utils.log.RoomLogger;
import com.ximalaya.ting.android.live.host.data.ZegoRoomInfo;
import com.ximalaya.ting.android.liveav.lib.XmAVSdk;
import com.ximalaya.ting.android.liveav.lib.api.IZegoSoLoader;
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveav.lib.audio.IXmLiveBGMPlayer;
import com.ximalaya.ting.android.liveav.lib.data.XmAudioRecordConfig;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PlayDelayModel;
import com.ximalaya.ting.android.liveav.lib.impl.zego.performance.PlayDelayStatistic;
import com.ximalaya.ting.android.liveav.lib.listener.IXmAVEventListener;
import com.ximalaya.ting.android.liveav.lib.listener.IZegoSoDownloadCallback;
import com.ximalaya.ting.android.liveav.lib.util.NtpUtil;
import com.ximalaya.ting.android.liveim.base.model.AppType;
import com.ximalaya.ting.android.liveim.lib.IMLiveDevelopeEnviromentConstants;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus;
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser;
import com.ximalaya.ting.android.myclub.MyClubMicServiceImpl;
import com.ximalaya.ting.android.myclub.data.AssistantContentNotify;
import com.ximalaya.ting.android.myclub.data.BadgeInfo;
import com.ximalaya.ting.android.myclub.data.BadgeNotify;
import com.ximalaya.ting.android.myclub.data.BarrageMsg;
import com.ximalaya.ting.android.myclub.data.ChatMsg;
import com.ximalaya.ting.android.myclub.data.ChitFullUserList;
import com.ximalaya.ting.android.myclub.data.ChitcharRoomConfig;
import com.ximalaya.ting.android.myclub.data.ImRoomJoinResult;
import com.ximalaya.ting.android.myclub.data.InviteInfoNotify;
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg;
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify;
import com.ximalaya.ting.android.myclub.data.LiveChitMediaSideInfo;
import com.ximalaya.ting.android.myclub.data.MarkMsg;
import com.ximalaya.ting.android.myclub.data.PinnedLinkNotify;
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify;
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify;
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify;
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify;
import com.ximalaya.ting.android.myclub.data.RoomInfo;
import com.ximalaya.ting.android.myclub.data.RoomInfoUpdateNotify;
import com.ximalaya.ting.android.myclub.data.RoomTip;
import com.ximalaya.ting.android.myclub.data.RoomUserNumNotify;
import com.ximalaya.ting.android.myclub.data.SystemMessage;
import com.ximalaya.ting.android.myclub.data.TipAmountNotify;
import com.ximalaya.ting.android.myclub.data.TipMsg;
import com.ximalaya.ting.android.myclub.data.UpdateLogoNotify;
import com.ximalaya.ting.android.myclub.data.UpdateRoomTitleNotify;
import com.ximalaya.ting.android.myclub.data.UserInfo;
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify;
import com.ximalaya.ting.android.myclub.data.UserJoinOrLeaveNotify;
import com.ximalaya.ting.android.myclub.data.VoteInfoNotify;
import com.ximalaya.ting.android.myclub.data.VoteUpdateNotify;
import com.ximalaya.ting.android.myclub.data.WhiteboardNotify;
import com.ximalaya.ting.android.myclub.data.WithdrawBarrageNotify;
import com.ximalaya.ting.android.myclub.data.WithdrawChatMsg;
import com.ximalaya.ting.android.myclub.listener.IChitchatMicListener;
import com.ximalaya.ting.android.myclub.live.room.McRoomModelManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.schedule.ScheduleRequest;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the IZegoControlView for the FlvCallback it creates, passing stream side info and
 * send timestamps on to registered views and recording play delay.
 */
public class RoomStateManager implements IZegoControlView {
    private static final String TAG = "RoomStateManager";

    /**
     * Wait in milliseconds (10 s) before delayCheckRoomAuthorized runs its purchase check.
     */
    private static final long CHECK_ROOM_AUTHORIZED_DELAY_TIME = 10000;
    /**
     * Error codes from the room detail request. requestRoomInfoAndEnter releases on each of them,
     * except that a full room is treated as success while a room detail and a user id are already
     * held.
     */
    public static final int REQUEST_ERROR_CODE_ROOM_ENDED = 3300;
    public static final int REQUEST_ERROR_CODE_ROOM_FULL = 3301;
    public static final int REQUEST_ERROR_CODE_ACCOUNT_BLOCKED = 50005;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RoomStateManager sInstance;

    /**
     * The application context is used, so this long-lived singleton holds no Activity.
     */
    private final Context mAppContext = MainApplication.getMyApplicationContext();
    final XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(mAppContext);
    private MyClubMicServiceImpl mMyClubMicService;
    /**
     * Gets the mic service in init and is reset and detached from it in release.
     */
    public final ImManager mImManager = new ImManager();

    /**
     * 0 means no room; release sets it back to 0. The constructor seeds it from the player's
     * current track, so isCurrRoomSound can match a room stream that is already playing.
     */
    private long mCurrentRoomId;
    private ChitRoomDetail mRoomInfo;
    /**
     * A single object, changed in place and never replaced, so callers of getMyUserInfo see later
     * updates. Role 1 is the host and role 2 a speaker; roles 3 and 4 are ordinary audience, and
     * release resets it to 0.
     */
    private final UserInfo mMyUserInfo = new UserInfo();
    /**
     * Set when the IM join succeeds. It starts at 0 and is -1 after release.
     */
    private long mCurRoomEnterTs;

    /**
     * 剩余门票
     */
    private int mRestTickets;

    /**
     * 是否游客身份
     */
    private boolean mIsGuestMode;

    /**
     * 是否已举手
     */
    private boolean mHandRaised;

    /**
     * 是否开启弹幕
     */
    private boolean mIsBarrageOpen;

    /**
     * 是否正在请求结束房间
     */
    private boolean mIsRequestingFinishRoom;

    /**
     * 当前房间页面是否可见
     */
    private boolean mIsRoomVisible;

    /**
     * Copy-on-write lists let a listener add or remove itself while an event is being dispatched;
     * each loop iterates a snapshot and never throws ConcurrentModificationException.
     */
    private final List<IZegoControlView> mZegoControlViews = new CopyOnWriteArrayList<>();
    private final List<IChitchatMicListener> mMicListeners = new CopyOnWriteArrayList<>();
    private final List<IRoomPageCloseListener> mRoomPageCloseListeners = new CopyOnWriteArrayList<>();

    /**
     * 房主离开提示弹窗
     */
    private DialogBuilder mHostLeaveWarningDialogBuilder;

    /**
     * 上麦观众离开确认弹窗
     */
    private DialogBuilder mSpeakerLeaveConfirmDialogBuilder;

    /**
     * These four are created in init and unregistered and nulled in release; init creates new ones
     * on the next run.
     */
    private SimpleOnPlayerStatusListener mXmPlayerStatusListener;
    private IChitchatMicListener mMicListenerProxy;
    private ILoginStatusChangeListener mLoginStatusChangeListener;
    private HeadSetPlugReceiver mHeadSetPlugReceiver;
    private AutoRestoreFlvNetReceiver mFlvNetReceiver;

    /**
     * Login state read in init. Only a login from the logged-out state re-enters the room; a later
     * login releases it.
     */
    private boolean mHasLoggedIn;
    /**
     * Set in init and zeroed by release. enterRoom writes it into the config's extend JSON as
     * ubtSourceId.
     */
    private long mLastEnterTimeStamp;

    /**
     * Created once per init. It reads the room id through a method reference, so it sees the
     * current id on every call. release does not clear it.
     */
    private UserListRequest userListRequest;

    /**
     * init runs first, so the service exists before any state is filled. A logged-in user starts
     * as role 4, which is ordinary audience.
     */
    private RoomStateManager() {
        debugLog("创建RoomStateManager实例=");
        init();

        final LoginInfoModelNew loginInfo = UserInfoMannage.getInstance().getUser();
        if (loginInfo != null) {
            mMyUserInfo.setUserId(loginInfo.getUid());
            mMyUserInfo.setNickName(loginInfo.getNickname());
            mMyUserInfo.setLogo(loginInfo.getMobileMiddleLogo());
            mMyUserInfo.setRoleType(4);
        }

        final PlayableModel currSound = mPlayerManager.getCurrSound();
        // The track kind "myclub_flv" marks a room stream.
        if (currSound != null && "myclub_flv".equals(currSound.getKind())) {
            mCurrentRoomId = ((Track) currSound).getLiveRoomId();
        }
    }

    /**
     * Double-checked locking: the outer check skips locking once the instance exists, and the
     * inner check stops two racing threads from both constructing one.
     */
    public static RoomStateManager getInstance() {
        if (sInstance == null) {
            synchronized (RoomStateManager.class) {
                if (sInstance == null) {
                    sInstance = new RoomStateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Safe to call again: it returns early while a service exists. After release has nulled the
     * service, it builds everything again.
     */
    public void init() {
        debugLog("init()=");
        if (mMyClubMicService != null) {
            return;
        }
        // The cast assumes the application context is the Application object.
        mMyClubMicService = new MyClubMicServiceImpl((Application) mAppContext);
        mLastEnterTimeStamp = System.currentTimeMillis();
        mImManager.setMicService(mMyClubMicService);
        mMyClubMicService.isTestEnvironment(
                IMLiveDevelopeEnviromentConstants.getDevelopEnvironment() == 4);
        mMyClubMicService.urlForLogin(
                "http://login.example/login/v4/login",
                "http://login-test.example/login/v4/login");
        // Must run after the service exists, because the request is built on it and then
        // registered as its full-user-list callback.
        userListRequest = new UserListRequest(mMyClubMicService, this::getCurrentRoomId);

        mMyClubMicService.setSyncFullUserCallback(userListRequest);
        mMyClubMicService.setAudioRecordConfig(new XmAudioRecordConfig());

        // The proxy and the player listener have to be built before they are handed to the service
        // and the player a few steps below; otherwise null would be registered.
        initChitchatMicListener();
        initPlayerStatusListener();

        // The login state is read before the login listener is registered, so onLogin can tell a
        // fresh login from a repeated one.
        mHasLoggedIn = UserInfoMannage.hasLogined();
        initLoginStatusChangeListener();

        mMyClubMicService.setChitchatListener(mMicListenerProxy);
        mPlayerManager.addPlayerStatusListener(mXmPlayerStatusListener);
        UserInfoMannage.getInstance().addLoginStatusChangeListener(mLoginStatusChangeListener);
        // Network changes let this object call restorePlayOnNetworkAvailable when the connection
        // returns.
        mFlvNetReceiver = new AutoRestoreFlvNetReceiver();
        NetWorkChangeReceiver.register(mFlvNetReceiver);
        registerHeadSetReceiver();

        // BGM manager setup belongs to each init; release tears it down.
        ChitBgmManager.INSTANCE.init();
    }

    /**
     * Full release that also closes room pages. It is the same as release(true).
     */
    public void release() {
        debugLog("release()=1=");
        release(true);
    }

    /**
     * Chains to the three-argument form with restore true and notification release false.
     */
    public void release(boolean shouldCloseRoomPages) {
        debugLog("release()=2=");
        release(shouldCloseRoomPages, true, false);
    }

    /**
     * Tears down the room in a fixed order. Every step that reads mCurrentRoomId runs before the
     * id is reset at the end. Page-close listeners are notified before the listener lists are
     * cleared.
     */
    public void release(boolean shouldCloseRoomPages, boolean shouldRestoreToMainPlayer, boolean releaseNotification) {
        debugLog("release()=3=");
        // A second call finds the service null and returns, so repeated releases from several
        // events do nothing.
        if (mMyClubMicService == null) {
            return;
        }

        mLastEnterTimeStamp = 0L;
        // Clears this room's join time, so the next getJoinTime for it starts fresh, and marks the
        // follow guide as not shown.
        joinRoomTimeMap.remove(mCurrentRoomId);
        showGuideFollowMap.put(mCurrentRoomId, false);
        // Dialogs are dismissed and dropped so they cannot act on a room that no longer exists.
        if (mHostLeaveWarningDialogBuilder != null) {
            mHostLeaveWarningDialogBuilder.dismiss();
            mHostLeaveWarningDialogBuilder = null;
        }

        if (mSpeakerLeaveConfirmDialogBuilder != null) {
            mSpeakerLeaveConfirmDialogBuilder.dismiss();
            mSpeakerLeaveConfirmDialogBuilder = null;
        }

        // Must run before the listener lists are cleared below, or the pages would never hear
        // about the close.
        if (shouldCloseRoomPages) {
            notifyRoomPagesClose();
        }
        Logger.d(TAG, "release: shouldCloseRoomPages = " + shouldCloseRoomPages + " shouldRestoreToMainPlayer = " + shouldRestoreToMainPlayer);

        NotifyBarManager.getInstance().dismissByRoomId(mCurrentRoomId);

        // Cancels delayed sound-switch checks. Each of them also returns on a null service, but
        // removing them avoids stale work.
        HandlerManager.removeCallbacks(mCloseNotificationActionOnSoundSwitch);
        HandlerManager.removeCallbacks(mRecheckActionOnSoundSwitch);

        // The FLV output is detached from the player, and the next room creates a new one.
        if (mFlvCallback != null) {
            mPlayerManager.removeFlvDataOutput(mFlvCallback);
            mFlvCallback = null;
        }

        mZegoControlViews.clear();
        mMicListeners.clear();
        mRoomPageCloseListeners.clear();

        // The IM manager is reset and detached before the service leaves the room. The proxy is
        // unset afterwards, so later service events do not reach this object.
        mImManager.reset();
        mImManager.setMicService(null);
        mMyClubMicService.leaveRoom();
        mMyClubMicService.setChitchatListener(null);
        mPlayerManager.removePlayerStatusListener(mXmPlayerStatusListener);
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(mLoginStatusChangeListener);
        NetWorkChangeReceiver.unRegister(mFlvNetReceiver);
        mFlvNetReceiver = null;
        // unregisterReceiver throws if the receiver is not registered. The exception is caught so
        // the rest of the teardown still runs.
        if (mHeadSetPlugReceiver != null) {
            try {
                mAppContext.unregisterReceiver(mHeadSetPlugReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHeadSetPlugReceiver = null;
        }

        // Uses the room id while it still holds the old value.
        RoomLogger.getInstance().exitRoom(mCurrentRoomId);

        mMicListenerProxy = null;
        mMyClubMicService = null;

        mXmPlayerStatusListener = null;
        mLoginStatusChangeListener = null;

        // The shared user object is reset field by field rather than replaced, so anyone holding
        // it sees the defaults. Role 0 matches none of the host, speaker or audience checks.
        mMyUserInfo.setUserId(0);
        mMyUserInfo.setNickName(null);
        mMyUserInfo.setLogo(null);
        mMyUserInfo.setMuteType(false);
        mMyUserInfo.setRoleType(0);
        mMyUserInfo.setChangeType(0);
        mMyUserInfo.setActivated(false);

        mRestTickets = 0;
        mIsGuestMode = false;
        mHandRaised = false;
        mIsBarrageOpen = false;
        // -1 marks that no IM join has happened since release.
        mCurRoomEnterTs = -1;
        mCurrentRoomId = 0;
        mRoomInfo = null;
        PaidRoomCountDownManager.INSTANCE.cancel();
        ChitBgmManager.INSTANCE.release();
    }

    /**
     * Returns without effect when the service is null (released and not re-initialised) or the
     * detail is null. needReleaseOldRoom forces the full entry even for the room already held.
     */
    public void enterRoom(ChitRoomDetail roomDetail, boolean needReleaseOldRoom) {
        debugLog("enterRoom()=1=");

        if (mMyClubMicService == null || roomDetail == null) {
            return;
        }
        if (null != userListRequest) {
            userListRequest.setReqType(roomDetail.getRoomUserListQueryType());
        }
        // The avatar URL template is applied globally before either path, so the same-room refresh
        // also updates it.
        ImageUrlFormat.setAvatarTemplet(roomDetail.getLogoUrlFormat());
        // 如果已经在该房间了，就只需要更新房间详情就行了，并重新通知一下IM连接结果
        if (mRoomInfo != null && !needReleaseOldRoom && roomDetail.getRoomId() == mCurrentRoomId) {
            // The raise type is carried over because IM events update it on the held detail, and a
            // freshly fetched detail would overwrite that value.
            roomDetail.setRaiseType(mRoomInfo.getRaiseType());
            mRoomInfo = roomDetail;
            if (!mMicListeners.isEmpty()) {
                ImRoomJoinResult result = new ImRoomJoinResult();
                ImRoomJoinResult.SimpleRoomInfo simpleRoomInfo = new ImRoomJoinResult.SimpleRoomInfo();
                simpleRoomInfo.roomType = roomDetail.getRoomType();
                simpleRoomInfo.raiseType = roomDetail.getRaiseType();
                // The barrage type is rebuilt from the cached flag alone: open gives BARRAGE_ALL
                // and closed gives BARRAGE_FORBID.
                simpleRoomInfo.barrageType = mIsBarrageOpen ?
                        RoomBarrageType.BARRAGE_ALL.getValue() : RoomBarrageType.BARRAGE_FORBID.getValue();
                result.simpleRoomInfo = simpleRoomInfo;
                ImRoomJoinResult.UserInfo selfInfo = new ImRoomJoinResult.UserInfo();
                selfInfo.userId = mMyUserInfo.getUserId();
                selfInfo.nickname = mMyUserInfo.getNickName();
                selfInfo.logo = mMyUserInfo.getLogo();
                selfInfo.mute = mMyUserInfo.getMuteType();
                selfInfo.roleType = mMyUserInfo.getRoleType();
                selfInfo.activated = mMyUserInfo.getActivated();
                selfInfo.tipEnable = mMyUserInfo.getTipEnable();
                result.self = selfInfo;
                // The replay goes straight to the listeners, not through the proxy, so the cached
                // user info and flags are not recomputed.
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onChatRoomJoinResult(result);
                    listener.onMyRoleTypeChange(selfInfo.roleType);
                }
            }
            return;
        }

        // Full entry. The new detail and room id are stored before the config is built, so
        // callbacks from the service find this room as current.
        mRoomInfo = roomDetail;
        mCurrentRoomId = mRoomInfo.getRoomId();
        ChitBgmManager.INSTANCE.enterRoom(mCurrentRoomId, roomDetail.getFilterMusic());
        final ChitcharRoomConfig config = new ChitcharRoomConfig();
        config.mAppId = roomDetail.getAppId();
        // ISO-8859-1 maps each byte to exactly one char (0 to 255), so the decrypted bytes survive
        // unchanged in the String.
        config.mAppKey = new String(ZegoRoomInfo.decryptSignKey(roomDetail.getAppKey()), StandardCharsets.ISO_8859_1);
        config.mRoomId = roomDetail.getRoomId();
        config.mStreamId = roomDetail.getStreamId();
        final LoginInfoModelNew loginInfo = UserInfoMannage.getInstance().getUser();
        // Logged-out users enter as user "0" with an empty token and no real name.
        if (loginInfo != null) {
            config.mUserId = String.valueOf(loginInfo.getUid());
            config.mRealName = loginInfo.getNickname();
            config.mToken = loginInfo.getToken();
        } else {
            config.mUserId = String.valueOf(0);
            config.mToken = "";
        }
        config.mVersion = DeviceUtil.getVersion(mAppContext);
        config.mDeviceId = DeviceTokenUtil.getDeviceToken(mAppContext);
        config.mFlvUrl = roomDetail.getPlayFlvUrlV2();

        config.mPlayerConfig = roomDetail.getPlayerConfig();
        // Stored settings win over the defaults. AGC is on unless turned off.
        config.mEnableAGC = MMKVUtil.getInstance().getBoolean("chit_enbale_agc", true);
        RoomLogger.appendMessage("是否开启AGC增益 :${config.mEnableAGC}" + config.mEnableAGC);

        // Capture volume defaults to 0 when the BGM manager says the mic must be muted, and to 100
        // otherwise. A stored value replaces either default.
        config.mCaptureVolume = MMKVUtil.getInstance().getInt("chit_capture_vollume", ChitBgmManager.INSTANCE.needMuteMic() ? 0 : 100);
        RoomLogger.appendMessage("推流采集音量大小 :${config.mCaptureVolume}" + config.mCaptureVolume);
        // The stored flag is inverted. With the default false, mEnableMicOffPublish is true, and
        // the mute strategy further down becomes 1; with true, the strategy becomes 0.
        config.mEnableMicOffPublish = !MMKVUtil.getInstance().getBoolean("chit_stop_pushing_mic_off", false);
        RoomLogger.appendMessage("闭麦停止推流 :${config.mEnableMicOffPublish}" + config.mEnableMicOffPublish);
        config.mMaxChannels = 50;
        // Timestamps are sent every 60000 ms (60 s).
        config.mSendTimestampInterval = 60 * 1000L;

        config.mAppType = AppType.MY_CLUB_APP;
        if (config.mEnableMicOffPublish) {
            config.mMuteStrategy = 1;
        } else {
            config.mMuteStrategy = 0;
        }
        config.getPlayerConfig().setType(0);
        // This loader reports the library as already downloaded, with an empty path and a download
        // method that does nothing.
        config.mZegoSoLoader = new IZegoSoLoader() {
            @Override
            public String getSoFullPath() {
                return "";
            }

            @Override
            public boolean isSoDownloaded() {
                return true;
            }

            @Override
            public void downloadSoAsync(IZegoSoDownloadCallback callback) {

            }
        };
        // inviteUid and eventType are added only when both differ from -1. Example: timestamp
        // 5000, invite 7, event 2 gives
        // {"appid":2048,"ubtSourceId":5000,"inviteUid":7,"eventType":2}. Locale.US keeps the
        // digits ASCII.
        if (mRoomInfo.getEventType() != -1 && mRoomInfo.getInviteUid() != -1) {
            config.mExtend = String.format(Locale.US, "{\"appid\":2048,\"ubtSourceId\":%d,\"inviteUid\":%d,\"eventType\":%d}", mLastEnterTimeStamp, mRoomInfo.getInviteUid(), mRoomInfo.getEventType());
        } else {
            config.mExtend = String.format(Locale.US, "{\"appid\":2048,\"ubtSourceId\":%d}", mLastEnterTimeStamp);
        }
        if (mRoomInfo.getFilterMusic()) {
            // 伴奏声消除
            ZegoExternalAudioDevice.setAudioSource(1, 2);
        }
        // The login endpoints are set again before every entry, the same as in init.
        mMyClubMicService.urlForLogin(
                "http://login.example/login/v4/login",
                "http://login-test.example/login/v4/login");
        // The join result arrives later through the proxy's onChatRoomJoinResult, which fills the
        // user info and the barrage flag.
        mMyClubMicService.enterRoom(config);

    }

    /**
     * Created the first time the service asks the player to play FLV, registered with the player,
     * and removed in release.
     */
    private FlvCallback mFlvCallback;

    /**
     * Duplicates are ignored. Registered views receive side info and timestamps through this
     * object's IZegoControlView methods.
     */
    public void addZegoControlView(IZegoControlView zegoControlView) {
        debugLog("addZegoControlView()=1=");
        if (mZegoControlViews.contains(zegoControlView)) {
            return;
        }
        mZegoControlViews.add(zegoControlView);
    }

    public void removeZegoControlView(IZegoControlView zegoControlView) {
        debugLog("removeZegoControlView()=1=");
        mZegoControlViews.remove(zegoControlView);
    }

    /**
     * These go straight to the XmAVSdk singleton. release does not remove them, so callers must
     * remove them themselves.
     */
    public void addAvEventListener(IXmAVEventListener avEventListener) {
        XmAVSdk.getInstance().addAvEventListener(avEventListener);
    }

    public void removeAvEventListener(IXmAVEventListener avEventListener) {
        XmAVSdk.getInstance().removeAvEventListener(avEventListener);
    }

    /**
     * Null and duplicate listeners are ignored. Registered listeners get the events the proxy
     * forwards until they are removed or release clears the list.
     */
    public void addMicListener(IChitchatMicListener chitchatMicListener) {
        if (chitchatMicListener == null) {
            return;
        }
        debugLog("addMicListener()=1=listener=" + chitchatMicListener.getClass().getName());
        if (mMicListeners.contains(chitchatMicListener)) {
            return;
        }
        mMicListeners.add(chitchatMicListener);
    }

    public void removeMicListener(IChitchatMicListener chitchatMicListener) {
        if (chitchatMicListener == null) {
            return;
        }
        debugLog("removeMicListener()=1=listener=" + chitchatMicListener.getClass().getName());
        mMicListeners.remove(chitchatMicListener);
    }

    /**
     * Null and duplicates are ignored, and release clears the list after notifying it.
     */
    public void addRoomPageCloseListener(IRoomPageCloseListener roomPageCloseListener) {
        if (roomPageCloseListener == null) {
            return;
        }
        debugLog("addRoomPageCloseListener()=1=listener=" + roomPageCloseListener.getClass().getName());
        if (mRoomPageCloseListeners.contains(roomPageCloseListener)) {
            return;
        }
        mRoomPageCloseListeners.add(roomPageCloseListener);
    }

    public void removeRoomPageCloseListener(IRoomPageCloseListener roomPageCloseListener) {
        if (roomPageCloseListener == null) {
            return;
        }
        debugLog("removeRoomPageCloseListener()=1=listener=" + roomPageCloseListener.getClass().getName());
        mRoomPageCloseListeners.remove(roomPageCloseListener);
    }

    /**
     * Passes the current room id. When called from release, this runs before the id is reset.
     */
    public void notifyRoomPagesClose() {
        debugLog("notifyRoomPagesClose()=1=listener=");
        for (IRoomPageCloseListener roomPageCloseListener : mRoomPageCloseListeners) {
            roomPageCloseListener.onRoomPageClose(mCurrentRoomId);
        }
    }

    /**
     * Null after release and before the next init.
     */
    public MyClubMicServiceImpl getMicService() {
        return mMyClubMicService;
    }

    public long getCurrentRoomId() {
        return mCurrentRoomId;
    }

    public ChitRoomDetail getRoomInfo() {
        return mRoomInfo;
    }

    /**
     * Returns the shared object itself, not a copy.
     */
    public UserInfo getMyUserInfo() {
        return mMyUserInfo;
    }

    public UserListRequest getUserListRequest() {
        return userListRequest;
    }

    public int getRestTickets() {
        return mRestTickets;
    }

    public void setRestTickets(int restTickets) {
        mRestTickets = restTickets;
    }

    public void setGuestMode(boolean guestMode) {
        mIsGuestMode = guestMode;
    }

    public boolean isGuestMode() {
        return mIsGuestMode;
    }

    public boolean isHandRaised() {
        return mHandRaised;
    }

    public void setHandRaised(boolean handRaised) {
        mHandRaised = handRaised;
    }

    public boolean isBarrageOpen() {
        return mIsBarrageOpen;
    }

    public long getLastEnterTimeStamp() {
        return mLastEnterTimeStamp;
    }

    /**
     * Passes the shared user object and the new values to McRoomModelManager. The nickname is only
     * logged here.
     */
    public void updateMyUserInfo(String name, String logo, boolean muteType, int roleType, boolean activated, int voteItem, BadgeInfo badgeInfo) {
        debugLog("updateMyUserInfo()=1=nickname=" + name);
        McRoomModelManager.updateMyUserInfo(mMyUserInfo, name, logo, muteType, roleType, activated, voteItem, badgeInfo);
    }

    /**
     * The caller's callback gets the detail before any entry is attempted. A null detail or status
     * 1 releases without closing pages. Otherwise forceEnterReEnter decides between the same-room
     * refresh and the full entry.
     */
    public void requestRoomInfoAndEnter(long roomId, long albumId, final IDataCallBack<ChitRoomDetail> callback, boolean forceEnterReEnter) {
        debugLog("requestRoomInfoAndEnter()=1=nickname=");
        ChitchatCommonRequest.requestRoomDetail(roomId, albumId, new IDataCallBack<ChitRoomDetail>() {
            @Override
            public void onSuccess(ChitRoomDetail object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
                if (object == null || object.getStatus() == 1) {
                    release(false);
                } else {
                    enterRoom(object, forceEnterReEnter);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A full room does not remove a user who already holds a detail and has a user id.
                // The cached detail is sent through this same onSuccess, so the caller gets it and
                // enterRoom runs with it. Example: code 3301, a detail is held, user id 123: the
                // request is handled as a success.
                if (code == REQUEST_ERROR_CODE_ROOM_FULL && mRoomInfo != null && mMyUserInfo.getUserId() > 0) {
                    onSuccess(mRoomInfo);
                    return;
                }

                // Other failures release only for the three codes or when no room is held. For
                // example, a network error while a room is held keeps the room, and the caller
                // still gets the error.
                if (code == REQUEST_ERROR_CODE_ROOM_ENDED
                        || code == REQUEST_ERROR_CODE_ROOM_FULL
                        || code == REQUEST_ERROR_CODE_ACCOUNT_BLOCKED
                        || mRoomInfo == null) {
                    release(false);
                }
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Does nothing unless the service is alive and the purchase is for the held room. It leaves
     * the chat room first, then marks the detail authorized and forces a full re-entry with a new
     * config.
     */
    public void reEnterAfterPurchased(long roomId) {
        if (mMyClubMicService == null ||
                mRoomInfo == null ||
                mRoomInfo.getRoomId() != roomId) return;
        mMyClubMicService.leaveChatRoom(() -> {
            // Checked again because release may have run while the leave was pending.
            if (mMyClubMicService == null || mCurrentRoomId == 0) {
                return;
            }
            if (mRoomInfo != null && mRoomInfo.getFulfillInfo() != null) {
                mRoomInfo.getFulfillInfo().setAuthorized(true);
            }
            enterRoom(mRoomInfo, true);
        });
    }

    /**
     * Used after a login to re-enter as the new user. Any error releases fully and shows the
     * server message.
     */
    public void requestRoomInfoAndEnterOnLogin(long roomId) {
        debugLog("requestRoomInfoAndEnterOnLogin()=1=roomId=" + roomId);
        ChitchatCommonRequest.requestRoomDetail(roomId, 0, new IDataCallBack<ChitRoomDetail>() {
            @Override
            public void onSuccess(ChitRoomDetail roomDetail) {
                if (roomDetail == null || roomDetail.getStatus() == 1) {
                    release();
                } else {
                    enterRoom(roomDetail, true);
                }
            }

            @Override
            public void onError(int code, String message) {
                release();
                NotifyBar.showFailToast(message);
            }
        });
    }

    /**
     * Does nothing when released or offline. After the delay, it requests only if the player still
     * holds this room's stream. An error is handled like a missing room, so it releases.
     */
    public void requestRoomInfoToPlayAgain(long delayBeforeRequest) {
        debugLog("requestRoomInfoToPlayAgain()=1=delayBeforePlay=" + delayBeforeRequest);
        if (mMyClubMicService == null || !NetworkUtils.isNetworkAvaliable(mAppContext)) {
            return;
        }
        HandlerManager.postOnUIThreadDelay(() -> {
            if (!isCurrRoomSound(mPlayerManager.getCurrSound())) {
                return;
            }
            ChitchatCommonRequest.requestRoomDetail(mCurrentRoomId, 0, new IDataCallBack<ChitRoomDetail>() {
                @Override
                public void onSuccess(ChitRoomDetail result) {
                    if (result == null || result.getStatus() == 1) {
                        release();
                        return;
                    }
                    enterRoom(result, true);
                }

                @Override
                public void onError(int code, String message) {
                    onSuccess(null);
                }
            });
        }, delayBeforeRequest);
    }

    /**
     * Called when the network comes back (AutoRestoreFlvNetReceiver). Nothing is done after
     * release, or when the player no longer holds this room's stream or already plays it.
     */
    public void restorePlayOnNetworkAvailable() {
        debugLog("restorePlayOnNetworkAvailable()=1=");
        if (mMyClubMicService == null || mCurrentRoomId == 0
                || !isCurrRoomSound(mPlayerManager.getCurrSound()) || mPlayerManager.isPlaying()) {
            return;
        }
        ChitchatCommonRequest.requestRoomDetail(mCurrentRoomId, 0, new IDataCallBack<ChitRoomDetail>() {
            @Override
            public void onSuccess(final ChitRoomDetail roomModel) {
                if (roomModel == null || roomModel.getStatus() == 1) {
                    release();
                } else if (isCurrRoomSound(mPlayerManager.getCurrSound())) {
                    mPlayerManager.play();
                }
            }

            @Override
            public void onError(int code, final String message) {
                // Ended and blocked release like a missing room, and a full room resumes like
                // success. Any other code changes nothing.
                if (code == REQUEST_ERROR_CODE_ROOM_ENDED || code == REQUEST_ERROR_CODE_ACCOUNT_BLOCKED) {
                    release();
                } else if (code == REQUEST_ERROR_CODE_ROOM_FULL) {
                    if (isCurrRoomSound(mPlayerManager.getCurrSound())) {
                        mPlayerManager.play();
                    }
                }
            }
        });
    }

    /**
     * Answer of a right check for a paid room (检查自己有没有权益). Only an explicit false exits
     * the room; null or true leaves it, and errors are ignored.
     */
    final IDataCallBack<Boolean> mPaidRoomRightCallback = new IDataCallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean hasRight) {
            if (hasRight != null && !hasRight) {
                // 没有权益，退出房间
                ChitPaidRoomUtilsKt.totallyExitRoom();
            }
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    /**
     * The flag lets the proxy ignore the server's close notice for the host while this request is
     * pending. The flag is cleared on both outcomes.
     */
    public void requestFinishRoom(IDataCallBack<LiveSimpleData> callback) {
        debugLog("requestFinishRoom()=1=requestFinishRoom=");
        mIsRequestingFinishRoom = true;
        ChitchatCommonRequest.finishRoom(mCurrentRoomId, new IDataCallBack<LiveSimpleData>() {
            @Override
            public void onSuccess(LiveSimpleData object) {
                mIsRequestingFinishRoom = false;
                if (callback != null) {
                    callback.onSuccess(object);
                }
                // Listeners get a null close notice directly, because the proxy drops the server
                // one while the flag is set. Then release runs, which clears the listeners.
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRoomClosedNotify(null);
                }
                Logger.d(TAG, "requestFinishRoom onSuccess, release & close room");
                release();
            }

            @Override
            public void onError(int code, String message) {
                mIsRequestingFinishRoom = false;
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Read by the sound-switch logic to choose between a delayed recheck and an immediate release.
     */
    public void setRoomVisible(boolean visible) {
        debugLog("setRoomVisible()=1=visible=" + visible);
        mIsRoomVisible = visible;
    }

    /**
     * Shows at most one warning at a time. Dismissing clears the builder so a later call can show
     * it again, and release also dismisses it.
     */
    public void showHostLeaveWarningDialog() {
        debugLog("showHostLeaveWarningDialog()=1==");
        if (mHostLeaveWarningDialogBuilder != null) {
            return;
        }
        mHostLeaveWarningDialogBuilder = new DialogBuilder<>(null).setMessage("您正在直播中，暂时不支持跳转其他页面");
        mHostLeaveWarningDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHostLeaveWarningDialogBuilder = null;
            }
        });
        mHostLeaveWarningDialogBuilder.showWarning();
    }

    /**
     * One dialog at a time, like the host warning. The OK button acts only if the user is still a
     * speaker (role 2) when it is pressed: it releases without closing pages and then runs the
     * given action.
     */
    public void showSpeakerLeaveConfirmDialog(final ILiveFunctionAction.IActionCallback actionAfterLeave) {
        debugLog("showSpeakerLeaveConfirmDialog()=1==");
        if (mSpeakerLeaveConfirmDialogBuilder != null) {
            return;
        }
        mSpeakerLeaveConfirmDialogBuilder =
                new DialogBuilder<>(null)
                        .setMessage("你正在房间麦上，断麦将会影响当前的直播无法进行，是否断麦？")
                        .setCancelBtn("不断麦")
                        .setOkBtn("断麦", new DialogBuilder.DialogCallback() {
                            @Override
                            public void onExecute() {
                                if (getInstance().getMyUserInfo().getRoleType() == 2) {
                                    getInstance().release(false);
                                    actionAfterLeave.action();
                                }
                            }
                        });
        mSpeakerLeaveConfirmDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSpeakerLeaveConfirmDialogBuilder = null;
            }
        });
        mSpeakerLeaveConfirmDialogBuilder.showConfirm();
    }

    /**
     * Does nothing when no room detail is held. On API 26 and later, a background app must use
     * startForegroundService to start the notification service. The debug log includes the
     * caller's stack trace.
     */
    public void showZegoNotification() {
        debugLog("showZegoNotification()=1==" + Log.getStackTraceString(new Throwable()));
        final TrackM track = buildTrackModel();
        if (track == null) {
            return;
        }
        Intent intent = ForegroundNotificationService.getIntent(mAppContext, track);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAppContext.startForegroundService(intent);
        } else {
            mAppContext.startService(intent);
        }
    }

    public void hideZegoNotification() {
        debugLog("hideZegoNotification()=1==");
        mAppContext.stopService(new Intent(mAppContext, ForegroundNotificationService.class));
    }

    /**
     * Does nothing after release.
     */
    public void startPublishOnAuxChannelForBgm() {
        debugLog("startPublishOnAuxChannelForBgm()=1==");
        if (mMyClubMicService != null) {
            mMyClubMicService.startPublishOnAuxChannelForBgm();
        }
    }

    /**
     * Builds the player track for the held room, or returns null without one. The kind
     * "myclub_flv" and the live room id are what isCurrRoomSound checks.
     */
    public TrackM buildTrackModel() {
        debugLog("buildTrackModel()=1==");
        if (mRoomInfo == null) {
            return null;
        }
        final TrackM track = new TrackM();
        track.setPlayUrl32(mRoomInfo.getPlayFlvUrlV2());
        track.setLiveRoomId(mRoomInfo.getRoomId());
        // An empty room cover falls back to the creator's avatar for all three sizes.
        if (TextUtils.isEmpty(mRoomInfo.getRoomCover())) {
            track.setCoverUrlSmall(mRoomInfo.getCreateAvatar());
            track.setCoverUrlMiddle(mRoomInfo.getCreateAvatar());
            track.setCoverUrlLarge(mRoomInfo.getCreateAvatar());
        } else {
            track.setCoverUrlSmall(mRoomInfo.getRoomCover());
            track.setCoverUrlMiddle(mRoomInfo.getRoomCover());
            track.setCoverUrlLarge(mRoomInfo.getRoomCover());
        }
        track.setKind("myclub_flv");
        // Title order: the topic, then the creator name plus "的房间", then "MyClub". Example: empty
        // topic and creator "A" give "A的房间".
        if (!TextUtils.isEmpty(mRoomInfo.getTopic())) {
            track.setTrackTitle(mRoomInfo.getTopic());
        } else if (!TextUtils.isEmpty(mRoomInfo.getCreateName())) {
            track.setTrackTitle(mRoomInfo.getCreateName() + "的房间");
        } else {
            track.setTrackTitle("MyClub");
        }
        track.setPlayCount(mRoomInfo.getJoinCount());
        Announcer announcer = new Announcer();
        announcer.setAnnouncerId(mRoomInfo.getCreateUid());
        // The sub-topic is shown if set; otherwise the creator name plus "等人正在聊".
        announcer.setNickname(TextUtils.isEmpty(mRoomInfo.getSubTopic()) ? mRoomInfo.getCreateName() + "等人正在聊" : mRoomInfo.getSubTopic());
        announcer.setAvatarUrl(mRoomInfo.getCreateAvatar());
        track.setAnnouncer(announcer);
        track.setPaid(mRoomInfo.isPaidOrXimiOnly());
        ChitRoomDetail.FulfillInfo fulfillInfo = mRoomInfo.getFulfillInfo();
        // Without fulfill info, the track's authorized state is left as the track defaults it.
        if (fulfillInfo != null) {
            track.setAuthorized(fulfillInfo.isAuthorized());
        }
        return track;
    }

    /**
     * Runs 1 s after the player switches away while the user is host or speaker. If the player is
     * still not on this room, the other sound is paused and its notification closed, and the room
     * stays joined.
     */
    private final Runnable mCloseNotificationActionOnSoundSwitch = new Runnable() {
        @Override
        public void run() {
            debugLog("mCloseNotificationActionOnSoundSwitch==");
            if (mMyClubMicService == null || isCurrRoomSound(mPlayerManager.getCurrSound())) {
                return;
            }
            mPlayerManager.pauseAndCloseNotification();
        }
    };

    /**
     * Runs 1 s after a switch away while the room page is visible. If the player is still off this
     * room, the service is resumed when the page is visible and the room is released when it is
     * not.
     */
    private final Runnable mRecheckActionOnSoundSwitch = new Runnable() {
        @Override
        public void run() {
            debugLog("mRecheckActionOnSoundSwitch==");
            if (mMyClubMicService == null || isCurrRoomSound(mPlayerManager.getCurrSound())) {
                return;
            }
            if (mIsRoomVisible) {
                mMyClubMicService.onResmue();
            } else {
                doOnSoundSwitchWhenRoomInvisible();
            }
        }
    };

    /**
     * Builds the player listener that init registers. It reacts to switches, play starts and
     * completion according to the user's role.
     */
    private void initPlayerStatusListener() {
        debugLog("initPlayerStatusListener()=1==start");
        mXmPlayerStatusListener = new SimpleOnPlayerStatusListener() {
            @Override
            public void onSoundSwitch(PlayableModel lastModel, PlayableModel currModel) {
                debugLog("initPlayerStatusListener()=1==onSoundSwitch");
                if (isCurrRoomSound(currModel)) {
                    return;
                }

                if (currModel instanceof Track && "myclub_replay_track".equals(currModel.getKind())) {
                    Logger.d(TAG, "switch to play track, release & close room");
                    release();
                    return;
                }

                if (mMyUserInfo.getRoleType() == 1 || mMyUserInfo.getRoleType() == 2) { // 主播和上麦者不退出房间，只暂停其它声音并关闭通知
                    HandlerManager.removeCallbacks(mCloseNotificationActionOnSoundSwitch);
                    HandlerManager.postOnUIThreadDelay(mCloseNotificationActionOnSoundSwitch, 1000);
                } else if (mIsRoomVisible) {
                    HandlerManager.removeCallbacks(mRecheckActionOnSoundSwitch);
                    HandlerManager.postOnUIThreadDelay(mRecheckActionOnSoundSwitch, 1000);
                } else {
                    doOnSoundSwitchWhenRoomInvisible();
                }
            }

            @Override
            public void onPlayStart() {
                debugLog("initPlayerStatusListener()=1==onPlayStart");
                final PlayableModel currSound = mPlayerManager.getCurrSound();
                if (currSound != null && !isCurrRoomSound(currSound)) {
                    // 主播或上麦者开始播放其它声音时，暂停并提示
                    if (mMyUserInfo.getRoleType() == 1 || mMyUserInfo.getRoleType() == 2) {
                        mPlayerManager.pauseAndCloseNotification();

                        if (mMyUserInfo.getRoleType() == 1) {
                            showHostLeaveWarningDialog();
                        } else {
                            showSpeakerLeaveConfirmDialog(new ILiveFunctionAction.IActionCallback() {
                                @Override
                                public void action() {
                                    // Only the sound that was blocked is resumed; if the user has
                                    // moved to another sound meanwhile, nothing plays.
                                    if (currSound.equals(mPlayerManager.getCurrSound())) {
                                        mPlayerManager.play();
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onSoundPlayComplete() {
                debugLog("initPlayerStatusListener()=1==onSoundPlayComplete");
                if (isCurrRoomSound(mPlayerManager.getCurrSound())) {
                    requestRoomInfoToPlayAgain(1000L);
                }
            }
        };
    }

    /**
     * Audience roles 3 and 4 release but keep pages open. Other roles that are neither host nor
     * speaker, such as 0 after a reset, release and close pages. Host and speaker keep the room.
     */
    private void doOnSoundSwitchWhenRoomInvisible() {
        debugLog("doOnSoundSwitchWhenRoomInvisible==");
        if (mMyUserInfo.getRoleType() == 4 || mMyUserInfo.getRoleType() == 3) { // 普通观众
            release(false);
        } else if (mMyUserInfo.getRoleType() != 1 && mMyUserInfo.getRoleType() != 2) { // 非主播或上麦者
            release(true);
        }
    }

    /**
     * Matches any room's stream. isCurrRoomSound also requires this room's id. Example: a
     * "myclub_flv" track for room 42 while room 43 is current matches here but not there, and
     * after release (id 0) no real room matches.
     */
    private boolean isMyclubRoomSound(PlayableModel model) {
        return model instanceof Track && "myclub_flv".equals(model.getKind());
    }

    final boolean isCurrRoomSound(PlayableModel model) {
        return model instanceof Track
                && "myclub_flv".equals(model.getKind())
                && ((Track) model).getLiveRoomId() == mCurrentRoomId;
    }

    /**
     * The one listener handed to the service. Most callbacks only forward to the registered
     * listeners. Some first update shared state, some filter by role or content, and some release
     * the room.
     */
    private void initChitchatMicListener() {
        debugLog("initChitchatMicListener==");
        mMicListenerProxy = new IChitchatMicListener() {
            // This callback and the others that only loop over mMicListeners pass the event on
            // unchanged. Events arriving after release reach nobody, because the list is cleared.
            @Override
            public void onPushNetworkQuality(int av, float vRate, int resulotion) {
                debugXinLingLog(false, "onPushNetworkQuality==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onPushNetworkQuality(av, vRate, resulotion);
                }
            }

            @Override
            public void onPlayNetworkQuality(int av, float vRate, int resulotion) {
                debugXinLingLog(false, "onPlayNetworkQuality==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onPlayNetworkQuality(av, vRate, resulotion);
                }
            }

            @Override
            public void onPraiseNotify(PraiseCountNotify notify) {
                debugXinLingLog(false, "onPraiseNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onPraiseNotify(notify);
                }
            }

            @Override
            public void onAssistantContentNotify(AssistantContentNotify notify) {
                debugXinLingLog(false, "onAssistantContentNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onAssistantContentNotify(notify);
                }
            }

            @Override
            public void onRoomUserNumNotify(RoomUserNumNotify notify) {
                debugXinLingLog(false, "onRoomUserNumNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRoomUserNumNotify(notify);
                }
            }

            @Override
            public void onPinnedLinkNotify(PinnedLinkNotify notify) {
                debugXinLingLog(false, "onPinnedLinkNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onPinnedLinkNotify(notify);
                }
            }

            @Override
            public void onTipAmountNotify(TipAmountNotify notify) {
                debugXinLingLog(false, "onTipAmountNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onTipAmountNotify(notify);
                }
            }

            @Override
            public void onUserStatusChanged(UserStatus userStatus) {
                debugXinLingLog(false, "onUserStatusChanged==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onUserStatusChanged(userStatus);
                }
            }

            @Override
            public void onResumeAudioFocusDialogShow() {
                debugXinLingLog(false, "onResumeAudioFocusDialogShow==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onResumeAudioFocusDialogShow();
                }
            }

            @Override
            public void onResumeAudioFocusDialogDismiss() {
                debugXinLingLog(false, "onResumeAudioFocusDialogDismiss==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onResumeAudioFocusDialogDismiss();
                }
            }

            @Override
            public void onRecvTipMsg(TipMsg msg) {
                debugXinLingLog(false, "onRecvTipMsg==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvTipMsg(msg);
                }
            }

            @Override
            public void onUserJoinMicSuccess() {
                debugXinLingLog(false, "onUserJoinMicSuccess==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onUserJoinMicSuccess();
                }
            }

            @Override
            public void onRecvMarkMsg(MarkMsg msg) {
                debugXinLingLog(false, "onRecvMarkMsg==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvMarkMsg(msg);
                }
            }

            @Override
            public void onPlateUpdateNotify(PlateUpdateNotify notify) {
                debugXinLingLog(false, "onPlateUpdateNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onPlateUpdateNotify(notify);
                }
            }

            @Override
            public void onVoteUpdateNotify(VoteUpdateNotify notify) {
                debugXinLingLog(false, "onVoteUpdateNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onVoteUpdateNotify(notify);
                }
            }

            @Override
            public void onVoteInfoNotify(VoteInfoNotify notify) {
                debugXinLingLog(false, "onVoteInfoNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onVoteInfoNotify(notify);
                }
            }

            @Override
            public void onRecvBadgeNotify(BadgeNotify notify) {
                debugXinLingLog(false, "onRecvBadgeNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvBadgeNotify(notify);
                }
            }

            @Override
            public void onRecvWithdrawBarrageNotify(WithdrawBarrageNotify notify) {
                debugXinLingLog(false, "onRecvWithdrawBarrageNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvWithdrawBarrageNotify(notify);
                }
            }

            @Override
            public void onRecvBarrage(BarrageMsg msg) {
                debugXinLingLog(false, "onRecvBarrage==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvBarrage(msg);
                }
            }

            @Override
            public void onInviteInfoNotify(InviteInfoNotify notify) {
                debugXinLingLog(false, "onInviteInfoNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onInviteInfoNotify(notify);
                }
            }

            // An incomplete result releases. Otherwise IM history is loaded for the chat type, the
            // room and raise types are copied, the user info is updated, and only then are
            // listeners told, so they read the new state. The entry time is set last.
            @Override
            public void onChatRoomJoinResult(ImRoomJoinResult result) {
                debugXinLingLog(false, "onChatRoomJoinResult==");
                if (result == null || result.simpleRoomInfo == null || result.self == null) {
                    release();
                } else {
                    mImManager.initFromHistory(mCurrentRoomId, result.simpleRoomInfo.chatType);
                    final ImRoomJoinResult.SimpleRoomInfo info = result.simpleRoomInfo;
                    if (mRoomInfo != null) {
                        mRoomInfo.setRoomType(info.roomType);
                        mRoomInfo.setRaiseType(info.raiseType);
                        // Barrage is open only when the detail allows barrage and the IM reports
                        // BARRAGE_ALL. For example, allowed but forbidden by the IM gives closed.
                        mIsBarrageOpen = mRoomInfo.getBarrageEnable() && info.barrageType == RoomBarrageType.BARRAGE_ALL.getValue();
                    }
                    mMyUserInfo.setUserId(result.self.userId);
                    updateMyUserInfo(result.self.nickname, result.self.logo, result.self.mute, result.self.roleType, result.self.activated, result.self.voteItem, result.self.badgeInfo);
                    if (result.self.roleType != 1) {
                        int roleType = result.self.roleType;
                    }
                    for (IChitchatMicListener listener : mMicListeners) {
                        listener.onChatRoomJoinResult(result);
                    }
                    mCurRoomEnterTs = System.currentTimeMillis();
                }
            }

            // A null role is ignored. The raised hand is cleared when the user becomes host or
            // speaker, or becomes audience (4) in a room whose raise type is 3. Listeners are told
            // even when the role did not change.
            @Override
            public void onMyRoleTypeChange(Integer roleType) {
                debugXinLingLog(false, "onMyRoleTypeChange==");
                if (roleType == null) {
                    return;
                }
                if (roleType != mMyUserInfo.getRoleType()) {
                    mMyUserInfo.setRoleType(roleType);
                    if (roleType == 1 || roleType == 2
                            || (roleType == 4
                            && mRoomInfo != null && mRoomInfo.getRaiseType() == 3)) {
                        mHandRaised = false;
                    }
                }
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onMyRoleTypeChange(roleType);
                }
            }

            @Override
            public void onJoinOrLeaveNotify(UserJoinOrLeaveNotify notify) {
                debugXinLingLog(false, "onJoinOrLeaveNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onJoinOrLeaveNotify(notify);
                }
            }

            // Invitations are passed on only while the user is audience (role 3 or 4), and null
            // ones are dropped.
            @Override
            public void onRecvInviteNotify(InviteSpeakMsg msg) {
                debugXinLingLog(false, "onRecvInviteNotify==");
                if (msg != null && (mMyUserInfo.getRoleType() == 4 || mMyUserInfo.getRoleType() == 3)) {
                    for (IChitchatMicListener listener : mMicListeners) {
                        listener.onRecvInviteNotify(msg);
                    }
                }
            }

            @Override
            public void onRecvInviteResultNotify(InviteSpeakResultNotify notify) {
                debugXinLingLog(false, "onRecvInviteResultNotify==");
                if (notify == null) {
                    return;
                }
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvInviteResultNotify(notify);
                }
            }

            // Raise-hand requests reach listeners only while the user is the host (role 1) and the
            // message has a user.
            @Override
            public void onUserRaiseHandNotify(RaiseHandUserNotify msg) {
                debugXinLingLog(false, "onUserRaiseHandNotify==");
                if (msg == null || msg.getUser() == null || mMyUserInfo.getRoleType() != 1) {
                    return;
                }
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onUserRaiseHandNotify(msg);
                }
            }

            // Updates the IM chat type, the room and raise types and the barrage flag the same way
            // as the join result, then forwards the message.
            @Override
            public void onRoomInfoChangeNotify(RoomInfoUpdateNotify msg) {
                debugXinLingLog(false, "onRoomInfoChangeNotify==");
                if (msg == null) {
                    return;
                }
                final RoomInfo roomInfo = msg.getRoomInfo();
                mImManager.onRoomChatTypeChanged(roomInfo.getChatType());
                if (mRoomInfo != null) {
                    mRoomInfo.setRoomType(roomInfo.getRoomType());
                    mRoomInfo.setRaiseType(roomInfo.getRaiseType());
                    mIsBarrageOpen = mRoomInfo.getBarrageEnable() && roomInfo.getBarrageType() == RoomBarrageType.BARRAGE_ALL.getValue();
                }
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRoomInfoChangeNotify(msg);
                }
            }

            // Updates for other rooms, or with no room held, are ignored. Users who are not
            // audience get the foreground notification rebuilt. Audience get the player's playlist
            // entry replaced, so the player shows the new title.
            @Override
            public void onRoomTitleUpdateNotify(UpdateRoomTitleNotify notify) {
                debugXinLingLog(false, "onRoomTitleUpdateNotify==");
                if (mRoomInfo == null || notify == null || notify.getRoomId() != mCurrentRoomId) {
                    return;
                }
                mRoomInfo.setTopic(notify.getTitle());
                if (mMyUserInfo.getRoleType() != 4 && mMyUserInfo.getRoleType() != 3) {
                    showZegoNotification();
                } else {
                    mPlayerManager.updateTrackInPlayList(buildTrackModel());
                }
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRoomTitleUpdateNotify(notify);
                }
            }

            // Ignored for the host while a finish request is pending, because requestFinishRoom's
            // success does the teardown. Listeners are told before release, since release clears
            // them.
            @Override
            public void onRoomClosedNotify(RoomClosedNotify notify) {
                debugXinLingLog(false, "onRoomClosedNotify==");
                if (notify == null) {
                    return;
                }
                if (mMyUserInfo.getRoleType() == 1 && mIsRequestingFinishRoom) {
                    return;
                }
                boolean restoreMainPlayer =
                        mMyUserInfo.getRoleType() == 1
                                || mMyUserInfo.getRoleType() == 2
                                || mIsRequestingFinishRoom
                                || mPlayerManager.getPlayerStatus() == 5;
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRoomClosedNotify(notify);
                }
                release(true, restoreMainPlayer, false);
            }

            // Runs on the UI thread. After listeners are told, only the entry matching the
            // logged-in uid updates the shared user info, and the search stops at the first match.
            @Override
            public void onUpdateUsersInfoNotify(UserInfoUpdateNotify notify) {
                debugXinLingLog(false, "onUpdateUsersInfoNotify==");
                HandlerManager.postOnUIThread(() -> {
                    for (IChitchatMicListener listener : mMicListeners) {
                        listener.onUpdateUsersInfoNotify(notify);
                    }
                    final List<UserInfo> userList = notify.getUserList();
                    for (UserInfo userInfo : userList) {
                        if (userInfo.getUserId() == UserInfoMannage.getUid()) {
                            updateMyUserInfo(userInfo.getNickName(), userInfo.getLogo(), userInfo.getMuteType(), userInfo.getRoleType(), userInfo.getActivated(), userInfo.getVoteItem(), userInfo.getBadgeInfo());
                            break;
                        }
                    }
                });
            }

            // The mute is stored before forwarding, so listeners reading the user info see it.
            @Override
            public void onMuteByHost() {
                debugXinLingLog(false, "onMuteByHost==");
                mMyUserInfo.setMuteType(true);
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onMuteByHost();
                }
            }

            // Tips that are null or have empty content are dropped.
            @Override
            public void onRoomTipNotify(RoomTip msg) {
                debugXinLingLog(false, "onRoomTipNotify==");
                if (msg == null || TextUtils.isEmpty(msg.getContent())) {
                    return;
                }
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRoomTipNotify(msg);
                }
            }

            // Updates the user's own logo if it is theirs, and the detail's creator avatar if it
            // is the host's. buildTrackModel uses that avatar when there is no room cover.
            @Override
            public void onUpdateLogoNotify(UpdateLogoNotify notify) {
                debugXinLingLog(false, "onUpdateLogoNotify==");
                if (notify == null || mRoomInfo == null) {
                    return;
                }
                if (notify.getUserId() == UserInfoMannage.getUid()) {
                    mMyUserInfo.setLogo(notify.getLogo());
                }
                if (notify.getUserId() == mRoomInfo.getHostUid()) {
                    mRoomInfo.setCreateAvatar(notify.getLogo());
                }
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onUpdateLogoNotify(notify);
                }
            }

            @Override
            public void onRecvWaitUsersInfo(List<? extends WaitUser> waitUsers) {
                debugXinLingLog(false, "onRecvWaitUsersInfo==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvWaitUsersInfo(waitUsers);
                }
            }

            // The player takes over the stream here. The foreground notification is stopped, and
            // the FLV output is attached only once per room.
            @Override
            public void onPlayFlvStreamWithXmPlayer(String flvUrl) {
                debugXinLingLog(false, "onPlayFlvStreamWithXmPlayer==");
                hideZegoNotification();
                if (mFlvCallback == null) {
                    mFlvCallback = new FlvCallback(RoomStateManager.this);
                    mPlayerManager.addFlvDataOutput(mFlvCallback);
                }

                Logger.v(TAG, "onPlayFlvStreamWithXmPlayer:flv = " + flvUrl);

                // If the player already holds this room's track, it resumes. Otherwise a new track
                // goes in front of the existing playlist and index 0 is played. Example: [t1, t2]
                // becomes [room, t1, t2].
                RoomUtils.safePlayTrack(mAppContext, () -> {
                    if (isCurrRoomSound(mPlayerManager.getCurrSound())) {
                        Logger.v(TAG, "onPlayFlvStreamWithXmPlayer:resume current track; " + mPlayerManager.getCurrSound());
                        mPlayerManager.play(true);
                    } else {
                        Logger.v(TAG, "onPlayFlvStreamWithXmPlayer:start new track");
                        final TrackM track = buildTrackModel();
                        if (track != null) {
                            List<Track> playList = new ArrayList<>();
                            playList.add(track);
                            if (mPlayerManager.getPlayList() != null) {
                                playList.addAll(mPlayerManager.getPlayList());
                            }
                            mPlayerManager.playList(playList, 0);
                        }
                    }
                    return null;
                });

                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onPlayFlvStreamWithXmPlayer(flvUrl);
                }
            }

            // The player is always paused and its notification closed. If any room stream is
            // current, it is stopped. The player and playlist are reset too when the config switch
            // is on or the user is not audience.
            @Override
            public void onStopPlayFlvStreamWithXmPlayer() {
                debugXinLingLog(false, "onStopPlayFlvStreamWithXmPlayer==");
                mPlayerManager.pauseAndCloseNotification();

                if (isMyclubRoomSound(mPlayerManager.getCurrSound())) {
                    mPlayerManager.stop();

                    if (ConfigureCenter.getInstance().getBool("myclub", "restore_main_player_on_room_close", false)
                            || (mMyUserInfo.getRoleType() != 4 && mMyUserInfo.getRoleType() != 3)) {
                        mPlayerManager.resetPlayer();
                        mPlayerManager.resetPlayList();
                    }
                }

                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onStopPlayFlvStreamWithXmPlayer();
                }
            }

            @Override
            public void onDisconnect() {
                debugXinLingLog(false, "onDisconnect==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onDisconnect();
                }
            }

            @Override
            public void onCapturedVoiceVADStateUpdate() {
                debugXinLingLog(false, "onCapturedVoiceVADStateUpdate==");
            }

            @Override
            public void onSystemMessageNotify(SystemMessage msg) {
                debugXinLingLog(false, "onSystemMessageNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onSystemMessageNotify(msg);
                }
            }

            // Chat messages and withdrawals go only to the IM manager, not to the mic listeners.
            @Override
            public void onRecvChatMsg(ChatMsg msg) {
                debugXinLingLog(false, "onRecvChatMsg==");
                mImManager.onReceiveChatMsg(msg);
            }

            @Override
            public void onRecvWithdrawChatMsg(WithdrawChatMsg msg) {
                debugXinLingLog(false, "onRecvWithdrawChatMsg==");
                mImManager.onRecvWithdrawMessage(msg);
            }

            @Override
            public void onRecvWhiteboardNotify(WhiteboardNotify whiteboardNotify) {
                debugXinLingLog(false, "onRecvWhiteboardNotify==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvWhiteboardNotify(whiteboardNotify);
                }
            }

            // Listeners and the IM manager see the status before statuses 5 and 8 release the
            // room.
            @Override
            public void onChatRoomStatusChanged(int status, String msg) {
                debugXinLingLog(false, "onChatRoomStatusChanged==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onChatRoomStatusChanged(status, msg);
                }
                mImManager.onConnectStateChanged(status);
                if (status == 5 || status == 8) {
                    release();
                }
            }

            @Override
            public void onRecvMediaSideInfo(String json) {
                debugXinLingLog(false, "onRecvMediaSideInfo==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRecvMediaSideInfo(json);
                }
            }

            @Override
            public void onRefreshFullUserList(ChitFullUserList list) {
                debugXinLingLog(false, "onRefreshFullUserList==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onRefreshFullUserList(list);
                }
            }

            // Unlike the IM join result and the room-info notice, this update leaves the barrage
            // flag unchanged.
            @Override
            public void onUpdateRoomInfo(RoomInfo roomInfo) {
                debugXinLingLog(false, "onUpdateRoomInfo==");
                if (roomInfo == null) {
                    return;
                }
                if (mRoomInfo != null) {
                    mRoomInfo.setRoomType(roomInfo.getRoomType());
                    mRoomInfo.setRaiseType(roomInfo.getRaiseType());
                }
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onUpdateRoomInfo(roomInfo);
                }
            }

            // Forwarded first; mode 2 then releases the room.
            @Override
            public void onError(int mode, int errorCode, String msg) {
                debugXinLingLog(false, "onError==");
                for (IChitchatMicListener listener : mMicListeners) {
                    listener.onError(mode, errorCode, msg);
                }
                if (mode == 2) {
                    release();
                }
            }

            @Override
            public void onNetworkQuality(String streamId, int quality, int type) {
                debugXinLingLog(false, "onNetworkQuality==");
            }
        };
    }

    /**
     * A first login while in a room leaves the IM chat room and re-enters through
     * requestRoomInfoAndEnterOnLogin as the new user. A login when the user was already logged in
     * at init releases.
     */
    private void initLoginStatusChangeListener() {
        debugLog("initLoginStatusChangeListener==");
        mLoginStatusChangeListener = new ILoginStatusChangeListener() {
            @Override
            public void onLogin(LoginInfoModelNew loginInfoModel) {
                if (mHasLoggedIn) {
                    release();
                } else {
                    mHasLoggedIn = true;
                    if (mMyClubMicService != null) {
                        mMyClubMicService.leaveChatRoom(new LeaveChatRoomResultCallback() {
                            @Override
                            public void onLeaveChatRoomSuccess() {
                                // Skipped if release ran meanwhile or another account is now
                                // logged in.
                                if (mMyClubMicService == null || mCurrentRoomId == 0 || UserInfoMannage.getUid() != loginInfoModel.getUid()) {
                                    return;
                                }
                                requestRoomInfoAndEnterOnLogin(mCurrentRoomId);
                            }
                        });
                    }
                }
            }

            // A paid room leaves through totallyExitRoom; any other room is released. The same
            // applies when the user changes.
            @Override
            public void onLogout(LoginInfoModelNew loginInfoModel) {
                if (mRoomInfo != null && mRoomInfo.isPaidOrXimiOnly()) {
                    ChitPaidRoomUtilsKt.totallyExitRoom();
                } else {
                    release();
                }
            }

            @Override
            public void onUserChange(LoginInfoModelNew oldUserInfo, LoginInfoModelNew newUserInfo) {
                if (mRoomInfo != null && mRoomInfo.isPaidOrXimiOnly()) {
                    ChitPaidRoomUtilsKt.totallyExitRoom();
                } else {
                    release();
                }
            }
        };
    }

    /**
     * Passes side info from the FLV callback to each registered view.
     */
    @Override
    public void receiveMediaSideInfo(LiveChitMediaSideInfo mediaSideInfo) {
        for (IZegoControlView zegoControlView : mZegoControlViews) {
            zegoControlView.receiveMediaSideInfo(mediaSideInfo);
        }
    }

    /**
     * Forwards to the views first, then records play delay only when an FLV URL exists, the NTP
     * time is corrected and delay is positive. The recorded delay is NTP now minus timestamp minus
     * delay; for example, 10000 - 9000 - 300 = 700. Invalid JSON in userContext is caught and
     * nothing is recorded.
     */
    @Override
    public void receiveSendTimestamp(long timestamp, long delay, String userContext) {
        debugLog("receiveSendTimestamp==");
        for (IZegoControlView zegoControlView : mZegoControlViews) {
            zegoControlView.receiveSendTimestamp(timestamp, delay, userContext);
        }

        final String flvUrl = mRoomInfo == null ? "" : mRoomInfo.getPlayFlvUrlV2();
        if (TextUtils.isEmpty(flvUrl)) {
            return;
        }
        if (!NtpUtil.getInstance().isTimeCorrect()
                || delay <= 0) {
            return;
        }
        try {
            final JSONObject json = new JSONObject(userContext);
            long currentTimeMillis = NtpUtil.getInstance().getCurrentTimeMillis();
            PlayDelayStatistic.getInstance().postPlayDelayRecord(
                    new PlayDelayModel(
                            10040,
                            flvUrl,
                            currentTimeMillis - timestamp - delay,
                            delay,
                            "4.7.4",
                            "2.4.292",
                            System.currentTimeMillis(),
                            currentTimeMillis,
                            json.optLong("localTime", 0),
                            timestamp,
                            json.optString("version", ""),
                            json.optInt("pushQuality", 0)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by room id. release removes the current room's join time and sets its guide flag to
     * false.
     */
    private final HashMap<Long, Long> joinRoomTimeMap = new HashMap<>();
    private final HashMap<Long, Boolean> showGuideFollowMap = new HashMap<>();

    /**
     * The first query for a room stores the current time, and later queries return that same
     * value. Example: first call at 5000 returns 5000, and a call at 9000 still returns 5000.
     */
    public long getJoinTime(long roomId) {
        if (joinRoomTimeMap.get(roomId) != null) {
            return joinRoomTimeMap.get(roomId);
        }
        long currentTime = System.currentTimeMillis();
        joinRoomTimeMap.put(roomId, currentTime);
        return currentTime;
    }

    /**
     * False when the room has no entry or a false entry.
     */
    public boolean hasShowGuideFollow(long roomId) {
        return showGuideFollowMap.get(roomId) != null && showGuideFollowMap.get(roomId);
    }

    public void putShowGuideFollow(long roomId) {
        showGuideFollowMap.put(roomId, true);
    }

    /**
     * 0 before the first join, the join time after a successful IM join, and -1 after release.
     */
    public long getCurRoomEnterTs() {
        return mCurRoomEnterTs;
    }

    /**
     * Listens for headset plug and becoming-noisy broadcasts. Registration errors are caught so
     * init can still finish.
     */
    private void registerHeadSetReceiver() {
        debugLog("registerHeadSetReceiver==");
        if (mHeadSetPlugReceiver == null) {
            mHeadSetPlugReceiver = new HeadSetPlugReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        try {
            mAppContext.registerReceiver(mHeadSetPlugReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null after release or when the service has no audio effect manager.
     */
    public IXmLiveBGMPlayer getBgPlayer() {
        if (mMyClubMicService != null) {
            IXmAudioEffectManager audioEffectManager = mMyClubMicService.getAudioEffectManager();
            if (audioEffectManager != null) {
                return audioEffectManager.getLiveBGMPlayer();
            }
        }
        return null;
    }

    /**
     * After 10 s, the purchase check runs only if the same room is still held and the service is
     * alive. An error shows its message when it has one.
     */
    public void delayCheckRoomAuthorized(long roomId) {
        HandlerManager.postOnUIThreadDelay(() -> {
            if (mRoomInfo == null || mRoomInfo.getRoomId() != roomId || mMyClubMicService == null) {
                return;
            }
            ScheduleRequest.buyCheck(mRoomInfo.getScheduleId(), new IDataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    // 购买校验通过，标记当前房间已授权
                    if (mRoomInfo != null && mRoomInfo.getRoomId() == roomId && mRoomInfo.getFulfillInfo() != null) {
                        mRoomInfo.getFulfillInfo().setAuthorized(true);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (!TextUtils.isEmpty(message)) {
                        NotifyBar.showFailToast(message);
                    }
                }
            });
        }, CHECK_ROOM_AUTHORIZED_DELAY_TIME);
    }

    private boolean getDarkMode() {
        return (mRoomInfo == null || mRoomInfo.getDecoration() == null) || mRoomInfo.getDecorationType() == 0;
    }

    /**
     * Told with the room id when release or notifyRoomPagesClose asks room pages to close.
     */
    public interface IRoomPageCloseListener {
        void onRoomPageClose(long roomId);
    }

    /**
     * A static plain list shared by all instances and not cleared by release. Null and duplicate
     * listeners are ignored when adding.
     */
    private final static List<IRoomStateListener> sListeners = new ArrayList<>();

    public static void notifyRoomEnter(long roomId) {
        debugLog("notifyRoomEnter==" + roomId);
        for (IRoomStateListener listener : sListeners) {
            listener.onEnterRoom(roomId);
        }
    }

    public static void notifyRoomExit(long roomId) {
        debugLog("notifyRoomExit==" + roomId);
        for (IRoomStateListener listener : sListeners) {
            listener.onExitRoom(roomId);
        }
    }

    public static void addListener(IRoomStateListener listener) {
        if (listener != null) {
            if (!sListeners.contains(listener)) {
                debugLog("addListener==" + listener.getClass().getName());
                sListeners.add(listener);
            }
        }
    }

    public static void removeListener(IRoomStateListener listener) {
        if (listener != null) {
            debugLog("removeListener==" + listener.getClass().getName());
            sListeners.remove(listener);
        }
    }

    /**
     * Logs through McLogger with a fixed tag prefix.
     */
    private static void debugLog(final String msg) {
        McLogger.debugLog("RoomStateManager==房间:", msg);
    }

    private static void debugXinLingLog(final boolean written, final String msg) {
    }
}
