/*
 * Runs one audio chat room session by joining an RTC mic service and a chat message service, then
 * turning their events into calls on a single IChitchatMicListener. enterRoom initialises the RTC
 * service. Only after the init success callback does it register the event listeners and join the
 * chat room; the join callback then builds the current user. The RTC live listener, the
 * single-room mic listener and the chat message listener all update the shared current user, the
 * cached full user list and the role. Role changes go through myRoleTypeChange, which switches
 * between CDN flv playback and mic publishing and rescales volume. App requests are forwarded to
 * the RTC or message service, many wrapped in ProxyCallback so room-closed errors become a
 * room-closed notification, and leaveRoom detaches and releases everything.
 */
package com.ximalaya.ting.android.myclub

import SIG.Mic.Model.RoleType
import SIG.Mic.RoomJoinRsp

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager
import com.ximalaya.ting.android.liveav.lib.constant.XmBusinessMode
import com.ximalaya.ting.android.liveav.lib.data.InitConfig
import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo
import com.ximalaya.ting.android.liveav.lib.data.XmAudioRecordConfig
import com.ximalaya.ting.android.liveav.lib.listener.IXmInitCompletionCallback
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.ConnectManagerService
import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig
import com.ximalaya.ting.android.liveim.lib.callback.IGetUploadApmInfoListener
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback
import com.ximalaya.ting.android.liveim.lib.util.CommonUtil
import com.ximalaya.ting.android.liveimbase.mic.XmRtcServiceImpl
import com.ximalaya.ting.android.liveimbase.mic.api.IXmRtcService
import com.ximalaya.ting.android.liveimbase.mic.api.IXmSingleRoomMicService
import com.ximalaya.ting.android.liveimbase.mic.listener.IXmLiveEventListener
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MuteType
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus
import com.ximalaya.ting.android.liveimbase.micmessage.entity.CustomMessage
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteNotify
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InviteResultNotify
import com.ximalaya.ting.android.liveimbase.micmessage.entity.InvitedUser
import com.ximalaya.ting.android.liveimbase.micmessage.entity.MicMode
import com.ximalaya.ting.android.liveimbase.micmessage.entity.OnlineUser
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserUpdate
import com.ximalaya.ting.android.myclub.api.IMyClubMicService
import com.ximalaya.ting.android.myclub.connconfig.MyClubConnConfig
import com.ximalaya.ting.android.myclub.data.AssistantContentNotify
import com.ximalaya.ting.android.myclub.data.BadgeInfo
import com.ximalaya.ting.android.myclub.data.BadgeNotify
import com.ximalaya.ting.android.myclub.data.BarrageMessage
import com.ximalaya.ting.android.myclub.data.BarrageMsg
import com.ximalaya.ting.android.myclub.data.ChatMessage
import com.ximalaya.ting.android.myclub.data.ChatMsg
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.HistoryBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.HistoryMsgResult
import com.ximalaya.ting.android.myclub.data.IChitchatRoomConfig
import com.ximalaya.ting.android.myclub.data.ImRoomJoinResult
import com.ximalaya.ting.android.myclub.data.InviteInfoNotify
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.MarkMsg
import com.ximalaya.ting.android.myclub.data.PinnedLinkNotify
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify
import com.ximalaya.ting.android.myclub.data.RoomInfo
import com.ximalaya.ting.android.myclub.data.RoomInfoUpdateNotify
import com.ximalaya.ting.android.myclub.data.RoomMarkMsg
import com.ximalaya.ting.android.myclub.data.RoomTip
import com.ximalaya.ting.android.myclub.data.RoomUserNumNotify
import com.ximalaya.ting.android.myclub.data.SendBarrageMsgResult
import com.ximalaya.ting.android.myclub.data.SendChatMsgResult
import com.ximalaya.ting.android.myclub.data.SendMarkMsgResult
import com.ximalaya.ting.android.myclub.data.SystemMessage
import com.ximalaya.ting.android.myclub.data.TipAmountNotify
import com.ximalaya.ting.android.myclub.data.TipMsg
import com.ximalaya.ting.android.myclub.data.UpdateLogoNotify
import com.ximalaya.ting.android.myclub.data.UpdateRoomTitleNotify
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify
import com.ximalaya.ting.android.myclub.data.UserJoinOrLeaveNotify
import com.ximalaya.ting.android.myclub.data.VoteInfoNotify
import com.ximalaya.ting.android.myclub.data.VoteUpdateNotify
import com.ximalaya.ting.android.myclub.data.WhiteboardNotify
import com.ximalaya.ting.android.myclub.data.WithdrawBarrageNotify
import com.ximalaya.ting.android.myclub.data.WithdrawChatMsg
import com.ximalaya.ting.android.myclub.listener.IChitchatMicListener
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback
import com.ximalaya.ting.android.myclub.listener.ISyncFullUserCallback
import com.ximalaya.ting.android.myclub.manager.SEIManager
import com.ximalaya.ting.android.myclub.message.ChitchatMessageServiceImpl
import com.ximalaya.ting.android.myclub.message.IChitchatMessageListener
import com.ximalaya.ting.android.myclub.message.IChitchatMessageService
import com.ximalaya.ting.android.myclub.utils.AudioHelper

import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONObject

class MyClubMicServiceImpl(var mApplication: Application) : IMyClubMicService {
    /**
     * Tag for every LiveLogUtil call in this class, and the prefix of ProxyCallback's error log
     * line.
     */
    private val TAG = "xm_live_myclub"
    /**
     * joinChatRoom writes this version string into mChitChatConnConfig.mSdkVersion when
     * mIsTestEnvironment is false; SDK_VERSION_TEST is written otherwise.
     */
    private val SDK_VERSION = "1.0.0"
    private val SDK_VERSION_TEST = "0.0.1"

    /**
     * Created once in init and never reassigned here. leaveRoom calls release() on it, and a later
     * enterRoom calls init() on the same instance again.
     */
    private var mXmRtcService: IXmRtcService? = null
    /**
     * Connection config shared with mConnectManagerService. joinChatRoom writes the SDK version
     * and join callback into it, and onJoinSuccess reads the join response back from its
     * mRoomJoinRsp, which leaveRoom clears.
     */
    private var mChitChatConnConfig: MyClubConnConfig? = null
    /**
     * Built in init from the application and mChitChatConnConfig. It is bound to the message
     * service in init and to the RTC service in joinChatRoom.
     */
    private lateinit var mConnectManagerService: ConnectManagerService
    /**
     * Its message and APM listeners are registered only after RTC init succeeds in enterRoom, and
     * leaveRoom unregisters them.
     */
    private var mChitchatMsgService: IChitchatMessageService? = null
    /**
     * Read and written only by check2ChangeVolume, to move volume between the music and voice-call
     * streams.
     */
    private lateinit var mAudioManager: AudioManager

    /** 连麦推流中时标记待播放Flv  */
    private var mIsPlayFlv = false
    /**
     * Role passed to the previous myRoleTypeChange call, starting at 0. Comparing it with the new
     * role tells whether the user moved onto or off the mic, which picks the volume sync
     * direction. leaveRoom does not reset it.
     */
    private var mLastRoleType = 0

    // 通信状态
    private var mConnectedStatus = 0

    // 是否测试环境
    private var mIsTestEnvironment = false

    // rtc通道音频配置
    private var mXmAudioRecordConfig:XmAudioRecordConfig? = null

    /**
     * Wraps mXmRtcService. Its check starts on publish success and stops on leaving the mic and in
     * leaveRoom, and its speak flag follows the current user's mute state.
     */
    private var mSEIManager: SEIManager? = null
    /**
     * The only outward listener; every event this class handles ends up here. After leaveRoom sets
     * it to null, the ?. calls drop all further events.
     */
    private var mChitchatMicListener: IChitchatMicListener? = null
    /**
     * Config from the last non-null enterRoom. It supplies the room and user ids, the flv url and
     * the player config; while it is null, isZegoPlayer returns false.
     */
    private var mChitchatRoomConfig: IChitchatRoomConfig? = null
    /**
     * Only ever created while isZegoPlayer() is true: in enterRoom's success path or when moving
     * onto the mic. It is released when moving off the mic if isZegoPlayer() is false, and in
     * leaveRoom.
     */
    private var mAudioHelper: AudioHelper? = null

    // 当前用户信息
    private var mCurrentUserInfo: UserInfo? = null

    // 当前房间信息
    private var mCurrentRoomInfo: ImRoomJoinResult.SimpleRoomInfo? = null

    /**
     * Supplies the full user list during syncRoomStatus after a reconnect. While unset, a
     * reconnect refreshes only room info.
     */
    private var mSyncFullUserCallback:ISyncFullUserCallback? = null

    /**
     * Cached room user list. queryFullUserList and syncRoomStatus replace it, and join/leave,
     * online-user, user-info, custom mute and muteUser events edit it in place. It stays null
     * until one of those queries succeeds, so earlier edits are silently skipped.
     */
    private var mChitFullUserList: ChitFullUserList? = null
    /**
     * Assigned first in init because it is lateinit. Registered with the message service in
     * enterRoom, it fans each non-null APM info out to mUploadApmListeners.
     */
    private lateinit var mApmUploadhandle: IGetUploadApmInfoListener

    /**
     * Last known raise-hand list. onRecvWaitUsersInfo and queryRaiseHandUserList each replace it
     * as a whole.
     */
    private var mChitRaiseHandUserList: ChitRaiseHandUserList? = null

    /**
     * A CopyOnWriteArrayList, so the forwarding loop in mApmUploadhandle walks a snapshot while
     * listeners register or unregister concurrently.
     */
    private var mUploadApmListeners: MutableList<IGetUploadApmInfoListener> = CopyOnWriteArrayList<IGetUploadApmInfoListener>()

    /**
     * Construction order matters. mChitChatConnConfig must exist before ConnectManagerService is
     * built from it, that service before the message service binds to it, and mXmRtcService before
     * SEIManager wraps it. The login URLs set here are defaults that urlForLogin can replace
     * later.
     */
    init {
        mApmUploadhandle = IGetUploadApmInfoListener { info ->
            if (info == null || mUploadApmListeners.isEmpty()) {
                return@IGetUploadApmInfoListener
            }
            for (listener in mUploadApmListeners) {
                listener.onGetIMApmInfo(info)
            }
        }
        mXmRtcService = XmRtcServiceImpl(mApplication)
        mChitChatConnConfig = MyClubConnConfig()
        mConnectManagerService = ConnectManagerService(mApplication, mChitChatConnConfig)
        mXmRtcService?.urlForLogin("http://live.example/chitchat-login/v4/login"
            , "http://live-test.example/chitchat-login/v4/login")
        mChitchatMsgService = ChitchatMessageServiceImpl(mApplication)
        mChitchatMsgService?.bindConnectionService(mConnectManagerService)
        mAudioManager = mApplication.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mSEIManager = SEIManager(mXmRtcService)
    }

    override fun setChitchatListener(listener: IChitchatMicListener?) {
        mChitchatMicListener = listener
    }

    /**
     * Besides the RTC flags, this chooses the version string that joinChatRoom puts into the
     * connection config. It therefore affects that only if called before enterRoom's join runs.
     */
    override fun isTestEnvironment(isTest: Boolean) {
        LiveLogUtil.log(TAG, "isTestEnvironment:$isTest")
        mIsTestEnvironment = isTest
        mXmRtcService?.isTestEnvironment(isTest)
        mXmRtcService?.setTestEnv(isTest)
    }

    override fun urlForLogin(onlineUrl: String?, testUrl: String?) {
        mXmRtcService?.urlForLogin(onlineUrl, testUrl)
    }

    // 1. 进入房间(SDK初始化)
    override fun enterRoom(roomConfig: IChitchatRoomConfig?) {
        // A null config does nothing and reports no error. Otherwise the config is stored, an
        // InitConfig is built from it with a fixed appId, and the RTC service is initialised. All
        // remaining setup waits for the init callback.
        if (roomConfig != null) {
            mChitchatRoomConfig = roomConfig
            val initConfig = InitConfig()
            initConfig.appId = 10040
            initConfig.roomId = roomConfig.roomId
            initConfig.sdkAppId = roomConfig.appId
            initConfig.sdkAppKey = roomConfig.appKey
            initConfig.userId = roomConfig.userId
            initConfig.nickName = roomConfig.realName
            initConfig.maxChannels = roomConfig.maxChannels
            initConfig.muteStrategy = roomConfig.muteStrategy
            initConfig.publishBgmOnAuxChannel = roomConfig.isPublishBgmOnAuxChannel
            initConfig.isOpenAudioPreProcess = roomConfig.isOpenAudioPreProcess
            // The business mode is set before init and again on success. On failure it is reset to
            // Default.
            mXmRtcService?.setBusinessMode(XmBusinessMode.MyClub)
            mXmRtcService?.init(0, mApplication, initConfig, roomConfig.zegoSoLoader, object : IXmInitCompletionCallback {
                override fun onSuccess() {
                    LiveLogUtil.log(TAG, "enterRoom   ChitchatRoomConfig:$roomConfig")
                    LiveLogUtil.log(TAG, "init success")
                    mXmRtcService?.setBusinessMode(XmBusinessMode.MyClub)
                    mXmRtcService?.setSendTimestampInterval(roomConfig.sendTimestampInterval)
                    // Listeners are attached only after init succeeds, so no RTC or mic events
                    // reach this class before then.
                    mXmRtcService?.setXmLiveEventListener(mXmLiveEventListener)
                    mXmRtcService?.registerSingleRoomMicEventListener(mXmSingleRoomMicEventListener)
                    // The preprocessor is installed only when the config flag enabling it is set;
                    // the same flag went into InitConfig above.
                    if (roomConfig.isOpenAudioPreProcess) {
                        mXmRtcService?.setAudioFramePreProcessor(roomConfig.xmAudioPreprocess)
                    }
                    // Message listeners are registered here, not in init, so chat notifications
                    // start flowing only for an entered room.
                    mChitchatMsgService?.registerUploadApmInfoListener(mApmUploadhandle)
                    mChitchatMsgService?.registerChatMessageListener(mChitchatMessageListener)
                    mXmRtcService?.enableAGC(roomConfig.enableAGC)
                    // DTX is always disabled, whatever the config says.
                    mXmRtcService?.enableDTX(false)
                    mXmRtcService?.setCaptureVolume(roomConfig.captureVolume)
                    mXmRtcService?.enableMicOffPublish(roomConfig.enableMicOffPublish)

                    mSEIManager?.setMediaSideInfoListener(mMediaSideInfoListener)
                    // SEIManager takes the user id as Long; the config's userId is converted here.
                    mSEIManager?.setUid(roomConfig.userId.toLong())
                    // 初始化音频焦点管理
                    if (isZegoPlayer()) {
                        // A helper is created here only in isZegoPlayer() mode; otherwise
                        // mAudioHelper stays null until a later role change.
                        mAudioHelper = AudioHelper(mApplication, mAudioListener)
                    }
                    // AEC and noise suppression are touched only when the config disables them.
                    // When the config enables them, the RTC service keeps its own setting.
                    if (!roomConfig.isEnableAEC) {
                        mXmRtcService?.enableAEC(roomConfig.isEnableAEC)
                    }
                    if (!roomConfig.isEnableNoiseSuppress) {
                        mXmRtcService?.enableNoiseSuppress(roomConfig.isEnableNoiseSuppress)
                    }
                    //设置云音频通道
                    if(roomConfig.audioDeviceMode > 0){
                        // An audioDeviceMode of 0 or below leaves the device mode unchanged.
                        mXmRtcService?.setAudioDeviceMode(roomConfig.audioDeviceMode)
                    }
                    // The chat room join comes last, after every listener and audio setting is in
                    // place, so the join result and the first events find them ready.
                    joinChatRoom()

                }

                // Init failure reaches the listener with error type 1; chat room join failure uses
                // type 2 in onJoinError.
                override fun onFailed(code: Int, message: String?) {
                    LiveLogUtil.log(TAG, "init failed:$code")
                    mXmRtcService?.setBusinessMode(XmBusinessMode.Default)
                    mChitchatMicListener?.onError(1, code, message)
                }
            })
        }
    }

    /**
     * Binds the RTC service to the connection service, then fills JoinChatRoomConfig from the
     * stored room config. With no config, roomId and userId fall back to 0L and the string fields
     * to null.
     */
    private fun joinChatRoom() {
        mXmRtcService?.bindConnectionService(mConnectManagerService)
        val joinChatRoomConfig = JoinChatRoomConfig()
        joinChatRoomConfig.appId = 10040
        joinChatRoomConfig.roomId = mChitchatRoomConfig?.roomId ?: 0L
        joinChatRoomConfig.deviceId = mChitchatRoomConfig?.deviceId
        joinChatRoomConfig.version = mChitchatRoomConfig?.version
        joinChatRoomConfig.token = mChitchatRoomConfig?.token
        joinChatRoomConfig.nickname = mChitchatRoomConfig?.realName
        joinChatRoomConfig.userId = mChitchatRoomConfig?.userId?.toLong() ?: 0L
        joinChatRoomConfig.appType = mChitchatRoomConfig?.appType
        // The SDK version is chosen at join time from mIsTestEnvironment, so later
        // isTestEnvironment calls do not change it for this join.
        mChitChatConnConfig?.mSdkVersion = if (mIsTestEnvironment) SDK_VERSION_TEST else SDK_VERSION
        joinChatRoomConfig.extend = mChitchatRoomConfig?.extend
        // The same callback is stored on the connection config and also passed to the join call.
        mChitChatConnConfig?.mJoinChatRoomCallback = mJoinChatRoomCallback
        mXmRtcService?.joinChatRoom(joinChatRoomConfig, mJoinChatRoomCallback)
    }

    /**
     * Receives RTC-level events. Most are forwarded straight to mChitchatMicListener; status
     * changes, publish success and network quality also touch local state.
     */
    val mXmLiveEventListener = object : IXmLiveEventListener {
        override fun onError(errorType: Int, errCode: Int, errMsg: String?) {
            LiveLogUtil.log(TAG, "onError:code=$errorType stateCode=$errCode")
            mChitchatMicListener?.onError(errorType, errCode, errMsg)
        }

        override fun onDisconnect() {
            mChitchatMicListener?.onDisconnect()
        }

        // Kick-out and reconnect events are ignored here. Reconnection is instead detected from
        // the status transition in onChatRoomStatusChanged.
        override fun onKickOut() {}

        override fun onReconnect() {}

        override fun onChatRoomStatusChanged(connectStatus: Int, msg: String?) {
            LiveLogUtil.log(TAG, "onChatRoomStatusChanged:$connectStatus")
            // reconnected compares against the previous mConnectedStatus, so it must run before
            // that field is overwritten below. For example, 1 then 2 triggers a sync, while 2 then
            // 2 does not. Because mConnectedStatus starts at 0, the first report of status 2 also
            // triggers a sync.
            if (reconnected(connectStatus)) {
                // 重连后需要重新拉取全量用户列表和房间详情
                LiveLogUtil.log(TAG, "syncRoomStatus")
                syncRoomStatus()
            }
            mConnectedStatus = connectStatus
            mChitchatMicListener?.onChatRoomStatusChanged(connectStatus, msg)
        }

        override fun onPublishSuccess() {
            // 发布成功开启音频录制回调
            mXmAudioRecordConfig?.let {
                // The record callback is enabled only if setAudioRecordConfig supplied a config.
                // Its mask is 5 when the current user is MODERATOR and 1 otherwise.
                it.mask = if (mCurrentUserInfo?.roleType == RoleType.MODERATOR.value) {
                    5
                } else {
                    1
                }
                mXmRtcService?.enableAudioRecordCallback(it)
            }
            // With no current user, muteType falls back to true, so speaking is marked off.
            mSEIManager?.enableSpeak(!(mCurrentUserInfo?.muteType ?: true))
            mSEIManager?.startCheck()
        }

        override fun onPushNetworkQuality(rtt: Int, akbps: Float, quality: Int) {
            mChitchatMicListener?.onPushNetworkQuality(rtt, akbps, quality)
        }

        override fun onPlayNetworkQuality(rtt: Int, akbps: Float, quality: Int) {
            // Play-side quality is forwarded only while this client is publishing.
            if (mXmRtcService?.isPublish == true) {
                mChitchatMicListener?.onPlayNetworkQuality(rtt, akbps, quality)
            }
        }

        override fun onNetworkQuality(userId: String?, txQuality: Int, rxQuality: Int) {
            mChitchatMicListener?.onNetworkQuality(userId, txQuality, rxQuality)
            // Compares the configured user id, as a string, with the reported id, so only this
            // user's send quality is fed to SEIManager.
            if (mChitchatRoomConfig?.userId.toString() == userId) {
                mSEIManager?.updateTxQuality(txQuality)
            }
        }

        override fun onCaptureSoundLevel(soundLevel: Int) {

        }

        override fun buildPublishStreamExtraInfo(userMicType: UserMicType?): String? {
            // Returns an empty extra-info string for every mic type.
            return ""
        }

        override fun onRecvMediaSideInfo(info: String?) {
            // A null side info is forwarded as an empty string.
            mChitchatMicListener?.onRecvMediaSideInfo(info ?: "")
        }

        override fun onCapturedVoiceVADStateUpdate() {
            mChitchatMicListener?.onCapturedVoiceVADStateUpdate()
        }
    }

    /**
     * Live服务内部接口回调信息
     */
    val mXmSingleRoomMicEventListener = object : IXmSingleRoomMicService.IXmSingleRoomMicEventListener {
        // Join-mic errors are ignored; only success is forwarded.
        override fun onUserJoinMicError() {}

        override fun onUserJoinMicSuccess() {
            mChitchatMicListener?.onUserJoinMicSuccess()
        }

        override fun onUserStatusChanged(userStatus: UserStatus?, extend: String?) {
            mChitchatMicListener?.onUserStatusChanged(userStatus)
        }

        /**
         * 处于麦上的用户下麦的时候的处理
         */
        override fun onLeaveMic() {
            // Leaving the mic always marks self as muted. If startPlayFlv deferred playback while
            // publishing, the deferred flv playback starts now, and the SEI check stops.
            mCurrentUserInfo?.muteType = true
            if (mIsPlayFlv) {
                startPlayFlvWithZegoPlayer()
            }
            mSEIManager?.stopCheck()
        }

        override fun onUserMuteChanged(muteType: MuteType?, extend: String?) {
            // Any mute type other than MUTE_TYPE_UNMUTE, including null, counts as muted, and the
            // SEI speak flag is set to the inverse.
            mCurrentUserInfo?.muteType = muteType != MuteType.MUTE_TYPE_UNMUTE
            mSEIManager?.enableSpeak(muteType == MuteType.MUTE_TYPE_UNMUTE)
        }

        // The online user list is ignored; the cached list comes only from the full-user queries.
        override fun onOnlineUsersInfo(onlineUserList: MutableList<OnlineUser>?, extend: String?) {

        }

        override fun onInvitedUsersInfo(invitedUserList: MutableList<InvitedUser>?) {}

        override fun onRoomMicOpen(micMode: MicMode?) {}

        override fun onRoomMicClose() {}

        /**
         * 收到在线用户有增加或修改事件
         */
        override fun onOnlineUserChanged(onlineUser: OnlineUser?) {
            // Builds a UserInfo for the changed user, skips the event if nothing compared has
            // changed, otherwise notifies the listener and then inserts or updates the cached
            // entry. Whether a cached entry exists decides the mute value and the insert-or-update
            // branch.
            LiveLogUtil.log(TAG, "onOnlineUserChanged:$onlineUser")
            if (onlineUser == null) return

            // 处理房间内用户列表
            val existUser = mChitFullUserList?.userList?.firstOrNull { it.userId == onlineUser.userId }
            val userInfo: UserInfo
            if (existUser != null) {
                LiveLogUtil.log(TAG, "onOnlineUserChanged: found exist user: $existUser")
            }
            val updateNotify = UserInfoUpdateNotify()
            // With an empty extend, the role comes only from userStatus (MICING gives SPEAKER,
            // anything else AUDIENCE). Mute keeps the cached value when the user is already known.
            userInfo = if (TextUtils.isEmpty(onlineUser.extend)) {
                UserInfo(
                    onlineUser.userId,
                    existUser?.muteType ?: (onlineUser.muteType != MuteType.MUTE_TYPE_UNMUTE),
                    onlineUser.nickname,
                    null,
                    if (onlineUser.userStatus == UserStatus.USER_STATUS_MICING) {
                        RoleType.SPEAKER.value
                    } else {
                        RoleType.AUDIENCE.value
                    }
                )
            } else {
                // extend is parsed with JSONObject, so it must be a JSON object string. Missing
                // keys fall back to the defaults given to each opt call.
                val json = JSONObject(onlineUser.extend)
                var roleType = json.optInt("roleType")
                // The reported role is corrected by mic status. For example, roleType AUDIENCE
                // while MICING becomes SPEAKER, and MODERATOR while not MICING becomes AUDIENCE;
                // any other combination keeps the reported role.
                if ((roleType == RoleType.SUP_AUDIENCE.value || roleType == RoleType.AUDIENCE.value) && onlineUser.userStatus == UserStatus.USER_STATUS_MICING) {
                    roleType = RoleType.SPEAKER.value
                } else if ((roleType == RoleType.SPEAKER.value || roleType == RoleType.MODERATOR.value) && onlineUser.userStatus != UserStatus.USER_STATUS_MICING) {
                    roleType = RoleType.AUDIENCE.value
                }
                val logo = json.optString("logo", "")
                val badgeId = json.optInt("badgeId", 0)
                val badgeIcon = json.optString("badgeIcon", "")
                val info = UserInfo(
                    onlineUser.userId,
                    existUser?.muteType ?: (onlineUser.muteType != MuteType.MUTE_TYPE_UNMUTE),
                    json.optString("nickname", onlineUser.nickname),
                    logo,
                    roleType,
                    activated = json.optBoolean("activated", false),
                    voteItem = json.optInt("voteItem", 0),
                    plateType = json.optInt("plateType", 0),
                    plateName = json.optString("nameplate", ""),
                    score = json.optLong("score", 0),
                    badgeInfo = if (badgeId > 0 && !TextUtils.isEmpty(badgeIcon)) BadgeInfo(badgeId, badgeIcon) else null,
                    totalTipAmount = json.optDouble("totalTipAmount", 0.0),
                    tipEnable = json.optBoolean("tipEnable", false)
                )
                // 角色变化时按在线用户的禁言状态重新计算
                if (existUser != null && existUser.roleType != roleType) {
                    // When the role differs from the cached one, mute is taken from the online
                    // user instead of the cached entry.
                    info.muteType = (onlineUser.muteType != MuteType.MUTE_TYPE_UNMUTE)
                }
                info
            }
            if (existUser != null) {
                // Only id, nickname, logo, activated, role and voteItem are compared. A change to
                // mute, plate, score, badge or tip fields alone therefore produces no notify and
                // no cache update.
                if (existUser.userId == userInfo.userId &&
                        existUser.nickName == userInfo.nickName &&
                        existUser.logo == userInfo.logo &&
                        existUser.activated == userInfo.activated &&
                        existUser.roleType == userInfo.roleType &&
                        existUser.voteItem == userInfo.voteItem) {
                    LiveLogUtil.log(TAG, "onOnlineUserChanged: ignore no changes")
                    return
                }
            }

            // 刷新用户列表
            updateNotify.userList.add(userInfo)
            // A role change for the current user runs myRoleTypeChange before the listener
            // receives the user update.
            if (mCurrentUserInfo?.userId == userInfo.userId) {
                if (mCurrentUserInfo?.roleType != userInfo.roleType) {
                    myRoleTypeChange(userInfo.roleType)
                }
            }
            mChitchatMicListener?.onUpdateUsersInfoNotify(updateNotify)

            // New users are appended; if the cache is still null, nothing is stored. Known users
            // get only nickname, mute, role, logo and activated updated, and mute here always
            // comes from the online user.
            if (existUser == null) {
                mChitFullUserList?.userList?.add(userInfo)
            } else {
                existUser.nickName = userInfo.nickName
                existUser.muteType = (onlineUser.muteType != MuteType.MUTE_TYPE_UNMUTE)
                existUser.roleType = userInfo.roleType
                existUser.logo = userInfo.logo
                existUser.activated = userInfo.activated
            }
        }

        /**
         * 无需处理
         */
        override fun getSingleRoomMicMixStreamInfo(anchorInfo: StreamInfo?, audienceStreamInfos: MutableList<StreamInfo>?): Array<MixStreamLayoutInfo>? {
            // No mix stream layout is produced for this mode.
            return null
        }

        override fun onRecvCustomMsg(msg: CustomMessage?) {
            // Type 1000 content is parsed as a JSON object. Empty content still sends a RoomTip
            // with its default fields, and msgLevel defaults to 1 when absent.
            if (msg != null && msg.type == 1000) { // 接收tip消息
                val notify = RoomTip()
                if (!TextUtils.isEmpty(msg.content)) {
                    val roomTip = JSONObject(msg.content)
                    val content = roomTip.optString("content", "")
                    notify.content = content
                    notify.msgLevel = roomTip.optInt("msgLevel", 1)
                }
                mChitchatMicListener?.onRoomTipNotify(notify)
            } else if (msg != null && msg.type == 1001) { // 禁言提醒
                // Type 1001 marks the current user muted, both in mCurrentUserInfo and in the
                // cached entry, then calls onMuteByHost. Messages of any other type are ignored.
                mCurrentUserInfo?.muteType = true
                mChitFullUserList?.userList?.firstOrNull { it.userId == mCurrentUserInfo?.userId }?.muteType = true
                mChitchatMicListener?.onMuteByHost()
            }
        }

        /**
         *收到邀请上麦消息
         */
        override fun onRecvInviteMicNotify(inviteNotify: InviteNotify?) {
            // When the user with notify.uid is in the cached list, the cached logo is added and
            // the cached nickname replaces the one in the invite.
            LiveLogUtil.log(TAG, "onRecvInviteMicNotify:$inviteNotify")
            if (inviteNotify == null) return
            val notify = InviteSpeakMsg()
            notify.uid = inviteNotify.uid
            notify.nickname = inviteNotify.nickname
            notify.tip = inviteNotify.tip
            notify.extendInfo = inviteNotify.extendInfo
            mChitFullUserList?.userList?.firstOrNull { it.userId == notify.uid }?.let {
                notify.logo = it.logo
                notify.nickname = it.nickName
            }
            mChitchatMicListener?.onRecvInviteNotify(notify)
        }

        /**
         * 收到邀请结果
         */
        override fun onRecvInviteResultNotify(inviteResultNotify: InviteResultNotify?) {
            // Inviter and invitee are each enriched from the cached list when found; an id not in
            // the cache keeps only the fields copied from the notify.
            LiveLogUtil.log(TAG, "onRecvInviteResultNotify:$inviteResultNotify")
            if (inviteResultNotify == null) return
            val notify = InviteSpeakResultNotify()
            notify.inviteResult = inviteResultNotify.inviteResult
            notify.tip = inviteResultNotify.tip
            notify.extendInfo = inviteResultNotify.extendInfo
            notify.inviterUid = inviteResultNotify.inviterUid
            notify.inviteeUid = inviteResultNotify.inviteeUid
            mChitFullUserList?.userList?.firstOrNull { it.userId == notify.inviterUid }?.let {
                notify.inviterLogo = it.logo
                notify.inviterNickname = it.nickName
            }
            mChitFullUserList?.userList?.firstOrNull { it.userId == notify.inviteeUid }?.let {
                notify.inviteeLogo = it.logo
                notify.inviteeNickname = it.nickName
            }
            mChitchatMicListener?.onRecvInviteResultNotify(notify)
        }

        /**
         * 收到等待连麦用户信息，处理举手数量
         */
        override fun onRecvWaitUsersInfo(waitUserList: MutableList<WaitUser>?) {
            // Replaces the whole raise-hand list but does not notify the listener. A null list
            // keeps the previous one. Each wait user becomes an unmuted AUDIENCE entry, and a
            // non-empty extend supplies logo, nickname (falling back to the plain one), activated,
            // voteItem and applyReason.
            LiveLogUtil.log(TAG, "onRecvWaitUsersInfo:$waitUserList")
            if (waitUserList == null) return
            mChitRaiseHandUserList = ChitRaiseHandUserList()
            mChitRaiseHandUserList?.apply {
                this.raiseHandUserList = waitUserList.map { user ->
                    UserInfo(user.userId).apply {
                        this.muteType = false
                        this.roleType = RoleType.AUDIENCE.value
                        if (!TextUtils.isEmpty(user.extend)) {
                            JSONObject(user.extend).let { json ->
                                this.logo = json.optString("logo", "")
                                this.nickName = json.optString("nickname", user.nickname)
                                this.activated = json.optBoolean("activated", false)
                                this.voteItem = json.optInt("voteItem", 0)
                                this.extend["applyReason"] = json.optString("applyReason", "")
                            }
                        } else {
                            this.nickName = user.nickname
                        }
                    }
                }.toMutableList()
            }
        }

        /**
         * 收到连麦列表有更新,处理举手数量
         */
        override fun onRecvWaitUserUpdate(waitUserUpdate: WaitUserUpdate?) {
            // Forwards one raise-hand change without touching mChitRaiseHandUserList. The user
            // comes from waitUser and its extend, while msg and raiseAmount come from the update's
            // own extend; an empty extend gives "" and 0.
            LiveLogUtil.log(TAG, "onRecvWaitUserUpdate:$waitUserUpdate")
            if (waitUserUpdate == null) return
            val updateMsg = if (TextUtils.isEmpty(waitUserUpdate.extend)) null else JSONObject(waitUserUpdate.extend)

            val userInfo: UserInfo
            if (!TextUtils.isEmpty(waitUserUpdate.waitUser.extend)) {
                val userJson = JSONObject(waitUserUpdate.waitUser.extend)
                userInfo = UserInfo(waitUserUpdate.waitUser.userId).apply {
                    this.nickName = userJson.optString("nickname", waitUserUpdate.waitUser.nickname)
                    this.logo = userJson.optString("logo", "")
                    this.activated = userJson.optBoolean("activated", false)
                    this.roleType = RoleType.AUDIENCE.value // 这虽然是举手用户但还不是连麦状态。在这里标记为观众，当收到mic_info变更时更新为嘉宾
                    this.voteItem = userJson.optInt("voteItem", 0)
                    this.extend["applyReason"] = userJson.optString("applyReason", "")
                }
            } else {
                userInfo = UserInfo(waitUserUpdate.waitUser.userId).apply {
                    this.nickName = waitUserUpdate.waitUser.nickname
                    this.roleType = RoleType.AUDIENCE.value // 这虽然是举手用户但还不是连麦状态。在这里标记为观众，当收到mic_info变更时更新为嘉宾
                }
            }
            mChitchatMicListener?.onUserRaiseHandNotify(
                RaiseHandUserNotify(
                    userInfo,
                    waitUserUpdate.isJoin,
                    updateMsg?.optString("msg", "") ?: "",
                    updateMsg?.optInt("raiseAmount", 0) ?: 0
                )
            )
        }
    }

    val mMediaSideInfoListener = object : SEIManager.MediaSideInfoListener {
        override fun onRecviveMediaSideInfo(mediaSideInfo: String?) {
            // A null side info from SEIManager is forwarded as an empty string.
            mChitchatMicListener?.onRecvMediaSideInfo(mediaSideInfo ?: "")
        }
    }

    /**
     * Receives chat-service notifications. Most are logged and forwarded unchanged, while
     * join/leave, room info and user info also update local state.
     */
    val mChitchatMessageListener = object : IChitchatMessageListener {
        override fun onJoinOrLeaveNotify(joinOrLeaveNotify: UserJoinOrLeaveNotify) {
            LiveLogUtil.log(TAG, "Receive onJoinOrLeaveNotify:$joinOrLeaveNotify")
            if (joinOrLeaveNotify.isJoin) {
                // The == true check skips the insert while the cache is null. A join adds the user
                // only when absent, so repeated joins never duplicate an entry, and a leave
                // removes the first match. The listener is told in every case.
                if (mChitFullUserList?.userList?.none { it.userId == joinOrLeaveNotify.userInfo.userId } == true) {
                    mChitFullUserList?.userList?.add(joinOrLeaveNotify.userInfo)
                }
            } else {
                mChitFullUserList?.userList?.firstOrNull { it.userId == joinOrLeaveNotify.userInfo.userId }?.let {
                    mChitFullUserList?.userList?.remove(it)
                }
            }
            mChitchatMicListener?.onJoinOrLeaveNotify(joinOrLeaveNotify)
        }

        override fun onQueryRoomInfo(roomInfo: RoomInfo) {
            LiveLogUtil.log(TAG, "Recevie onQueryRoomInfo:$roomInfo")
            // Copies raiseType and roomType into mCurrentRoomInfo, which stays null until join
            // succeeds, so earlier calls have no effect. This event is not forwarded.
            mCurrentRoomInfo?.raiseType = roomInfo.raiseType
            mCurrentRoomInfo?.roomType = roomInfo.roomType
        }

        override fun onUpdateLogoNotify(message: UpdateLogoNotify) {
            LiveLogUtil.log(TAG, "Receive onUpdateLogoNotify:$message")
            mChitchatMicListener?.onUpdateLogoNotify(message)
        }

        override fun onRoomTitleUpdateNotify(updateRoomTitleNotify: UpdateRoomTitleNotify) {
            LiveLogUtil.log(TAG, "Receive onRoomTitleUpdateNotify:$updateRoomTitleNotify")
            mChitchatMicListener?.onRoomTitleUpdateNotify(updateRoomTitleNotify)
        }

        override fun onRoomClosedNotify(roomClosedNotify: RoomClosedNotify) {
            LiveLogUtil.log(TAG, "Receive onRoomClosedNotify:$roomClosedNotify")
            mChitchatMicListener?.onRoomClosedNotify(roomClosedNotify)
        }

        override fun onRoomTipNotify(roomTip: RoomTip) {
            LiveLogUtil.log(TAG, "Receive onRoomTipNotify:$roomTip")
            mChitchatMicListener?.onRoomTipNotify(roomTip)
        }

        override fun onRoomInfoChangeNotify(roomInfoUpdateNotify: RoomInfoUpdateNotify) {
            LiveLogUtil.log(TAG, "Receive onRoomInfoChangeNotify:$roomInfoUpdateNotify")
            mChitchatMicListener?.onRoomInfoChangeNotify(roomInfoUpdateNotify)
        }

        override fun onSystemMessageNotify(msg: SystemMessage) {
            LiveLogUtil.log(TAG, "Receive onSystemMessageNotify:$msg")
            mChitchatMicListener?.onSystemMessageNotify(msg)
        }

        override fun onUserInfoUpdateNotify(userInfoUpdateNotify: UserInfoUpdateNotify) {
            LiveLogUtil.log(TAG, "Receive onUserInfoUpdateNotify:$userInfoUpdateNotify")
            // For the current user, mute is pushed to RTC only when it differs and the new role is
            // MODERATOR or SPEAKER. The remaining fields are then copied, the nickname is pushed
            // to RTC and a role change is handled. Every user, self included, then has its cached
            // entry refreshed.
            userInfoUpdateNotify.userList.forEach { user ->
                if (mCurrentUserInfo?.userId == user.userId) {
                    if (mCurrentUserInfo?.muteType != user.muteType && (user.roleType == RoleType.MODERATOR.value || user.roleType == RoleType.SPEAKER.value)) {
                        mCurrentUserInfo?.muteType = user.muteType
                        mXmRtcService?.muteSelf(user.muteType, null)
                    }
                    mCurrentUserInfo?.changeType = user.changeType
                    mCurrentUserInfo?.nickName = user.nickName
                    mCurrentUserInfo?.logo = user.logo
                    mCurrentUserInfo?.activated = user.activated
                    mCurrentUserInfo?.plateType = user.plateType
                    mCurrentUserInfo?.plateName = user.plateName
                    mCurrentUserInfo?.score = user.score
                    mCurrentUserInfo?.badgeInfo = user.badgeInfo
                    mCurrentUserInfo?.totalTipAmount = user.totalTipAmount
                    mCurrentUserInfo?.tipEnable = user.tipEnable
                    mXmRtcService?.updateNickname(user.nickName)
                    if (mCurrentUserInfo?.roleType != user.roleType) {
                        myRoleTypeChange(user.roleType)
                    }
                }
                // Users missing from the cache are not added here; only existing entries change.
                mChitFullUserList?.userList?.apply {
                    find { it.userId == user.userId }?.let {
                        it.roleType = user.roleType
                        it.nickName = user.nickName
                        it.muteType = user.muteType
                        it.logo = user.logo
                        it.activated = user.activated
                        it.voteItem = user.voteItem
                        it.plateType = user.plateType
                        it.plateName = user.plateName
                        it.score = user.score
                        it.badgeInfo = user.badgeInfo
                        it.totalTipAmount = user.totalTipAmount
                        it.tipEnable = user.tipEnable
                    }
                }
            }
            // The listener receives the whole notify once, after all cache updates.
            mChitchatMicListener?.onUpdateUsersInfoNotify(userInfoUpdateNotify)
        }

        override fun onPraiseNotify(praiseNotify: PraiseCountNotify) {
            LiveLogUtil.log(TAG, "Receive onPraiseNotify:$praiseNotify")
            mChitchatMicListener?.onPraiseNotify(praiseNotify)
        }

        override fun onAssistantContentNotify(assistantContentNotify: AssistantContentNotify) {
            LiveLogUtil.log(TAG, "Receive onAssistancContentNotify:$assistantContentNotify")
            mChitchatMicListener?.onAssistantContentNotify(assistantContentNotify)
        }

        override fun onRoomUserNumNotify(roomUserNumNotify: RoomUserNumNotify) {
            LiveLogUtil.log(TAG, "Receive onRoomUserNumNotify:$roomUserNumNotify")
            mChitchatMicListener?.onRoomUserNumNotify(roomUserNumNotify)
        }

        override fun onPinnedLinkNotify(pinnedLinkNotify: PinnedLinkNotify) {
            LiveLogUtil.log(TAG, "Receive onPinnedLinkNotify:$pinnedLinkNotify")
            mChitchatMicListener?.onPinnedLinkNotify(pinnedLinkNotify)
        }

        override fun onInviteInfoNotify(inviteInfoNotify: InviteInfoNotify) {
            LiveLogUtil.log(TAG, "Receive onInviteInfoNotify:$inviteInfoNotify")
            mChitchatMicListener?.onInviteInfoNotify(inviteInfoNotify)
        }

        override fun onRecvChatMsg(chatMsg: ChatMsg) {
            LiveLogUtil.log(TAG, "Receive onRecvChatMsg:$chatMsg")
            mChitchatMicListener?.onRecvChatMsg(chatMsg)
        }

        override fun onRecvWithdrawChatMsg(withdrawChatMsg: WithdrawChatMsg) {
            LiveLogUtil.log(TAG, "Receive onRecvWithdrawChatMsg:$withdrawChatMsg")
            mChitchatMicListener?.onRecvWithdrawChatMsg(withdrawChatMsg)
        }

        override fun onRecvWhiteboardNotify(whiteboardNotify: WhiteboardNotify) {
            LiveLogUtil.log(TAG, "Receive onRecvWhiteboardNotify:$whiteboardNotify")
            mChitchatMicListener?.onRecvWhiteboardNotify(whiteboardNotify)
        }

        override fun onRecvBarrage(barrageMsg: BarrageMsg) {
            LiveLogUtil.log(TAG, "Receive onRecvBarrage:$barrageMsg")
            mChitchatMicListener?.onRecvBarrage(barrageMsg)
        }

        override fun onRecvWithdrawBarrageNotify(withdrawBarrageNotify: WithdrawBarrageNotify) {
            LiveLogUtil.log(TAG, "Receive onRecvWithdrawBarrageNotify:$withdrawBarrageNotify")
            mChitchatMicListener?.onRecvWithdrawBarrageNotify(withdrawBarrageNotify)
        }

        override fun onRecvBadgeNotify(badgeNotify: BadgeNotify) {
            LiveLogUtil.log(TAG, "Receive onRecvBadgeNotify:$badgeNotify")
            mChitchatMicListener?.onRecvBadgeNotify(badgeNotify)
        }

        override fun onVoteInfoNotify(voteInfoNotify: VoteInfoNotify) {
            LiveLogUtil.log(TAG, "Receive onVoteInfoNotify:$voteInfoNotify")
            mChitchatMicListener?.onVoteInfoNotify(voteInfoNotify)
        }

        override fun onVoteUpdateNotify(voteUpdateNotify: VoteUpdateNotify) {
            LiveLogUtil.log(TAG, "Receive onVoteUpdateNotify:$voteUpdateNotify")
            mChitchatMicListener?.onVoteUpdateNotify(voteUpdateNotify)
        }

        override fun onPlateUpdateNotify(plateUpdateNotify: PlateUpdateNotify) {
            LiveLogUtil.log(TAG, "Receive onPlateUpdateNotify:$plateUpdateNotify")
            mChitchatMicListener?.onPlateUpdateNotify(plateUpdateNotify)
        }

        override fun onRecvMarkMsg(markMsg: MarkMsg) {
            LiveLogUtil.log(TAG, "Receive onRecvMarkMsg:$markMsg")
            mChitchatMicListener?.onRecvMarkMsg(markMsg)
        }

        override fun onRecvTipMsg(message: TipMsg) {
            LiveLogUtil.log(TAG, "Receive onRecvTipMsg:$message")
            mChitchatMicListener?.onRecvTipMsg(message)
        }

        override fun onTipAmountNotify(tipNotify: TipAmountNotify) {
            LiveLogUtil.log(TAG, "Receive onTipAmountNotify:$tipNotify")
            mChitchatMicListener?.onTipAmountNotify(tipNotify)
        }
    }

    private val mJoinChatRoomCallback = object : IJoinChatRoomCallback {
        // Reads the join response that the connection service left in
        // mChitChatConnConfig.mRoomJoinRsp. The listener sees the result first, then the role
        // switch runs, then the current user is built. On a first join mCurrentUserInfo is still
        // null during myRoleTypeChange, so its role write is skipped and the new UserInfo takes
        // the role from the response.
        override fun onJoinSuccess() {
            val roomJoinResult = convertRoomJoinResult(mChitChatConnConfig?.mRoomJoinRsp)
            LiveLogUtil.log(TAG, "joinChatRoom success:$roomJoinResult")
            mChitchatMicListener?.onChatRoomJoinResult(roomJoinResult)
            myRoleTypeChange(roomJoinResult?.self?.roleType)
            roomJoinResult?.apply {
                self?.let { user ->
                    if (mCurrentUserInfo == null) {
                        mCurrentUserInfo = UserInfo(
                            user.userId,
                            user.mute,
                            user.nickname,
                            user.logo,
                            user.roleType,
                            activated = user.activated,
                            voteItem = user.voteItem,
                            score = user.score,
                            badgeInfo = user.badgeInfo,
                            totalTipAmount = user.totalTipAmount,
                            tipEnable = user.tipEnable
                        )
                        mXmRtcService?.updateNickname(user.nickname)
                        mXmRtcService?.muteSelf(user.mute, null)
                    } else {
                        mCurrentUserInfo?.userId = user.userId
                        mCurrentUserInfo?.muteType = user.mute
                        mCurrentUserInfo?.nickName = user.nickname
                        mCurrentUserInfo?.roleType = user.roleType
                        mCurrentUserInfo?.logo = user.logo
                        mCurrentUserInfo?.activated = user.activated
                        mCurrentUserInfo?.voteItem = user.voteItem
                        mXmRtcService?.updateNickname(user.nickname)
                        mXmRtcService?.muteSelf(user.mute, null)
                    }
                }
            }
            // Assigned last; a null result clears the room info.
            mCurrentRoomInfo = roomJoinResult?.simpleRoomInfo
        }

        override fun onJoinError(errorCode: Int, msg: String?) {
            LiveLogUtil.log(TAG, "joinChatRoom fail:$errorCode    msg=$msg")
            // Join failures reach the listener as error type 2.
            mChitchatMicListener?.onError(2, errorCode, msg)
        }
    }

    /**
     * A null response yields null. The room part and the user part are each optional, and
     * chatMsgNum is read from the top-level response rather than from the room. An ANONYMOUS role
     * is reported as AUDIENCE, and a badge is built only when the response has badgeInfo.
     */
    private fun convertRoomJoinResult(roomJoinRsp: RoomJoinRsp?): ImRoomJoinResult? {
        if (roomJoinRsp == null) {
            return null
        }
        val roomJoinResult = ImRoomJoinResult()
        if (roomJoinRsp.room != null) {
            val simpleRoomInfo = ImRoomJoinResult.SimpleRoomInfo()
            simpleRoomInfo.raiseType = CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.room.raiseType)
            simpleRoomInfo.roomType = CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.room.roomType)
            simpleRoomInfo.chatMsgNum = CommonUtil.getLongValueCheckBeforeUnBox(roomJoinRsp.chatMsgNum)
            simpleRoomInfo.chatType = CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.room.chatType)
            simpleRoomInfo.barrageType = CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.room.barrageType)
            simpleRoomInfo.saveTrackType = CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.room.saveTrackType)
            roomJoinResult.simpleRoomInfo = simpleRoomInfo
        }
        if (roomJoinRsp.user != null) {
            val userInfo = ImRoomJoinResult.UserInfo()
            userInfo.userId = CommonUtil.getLongValueCheckBeforeUnBox(roomJoinRsp.user.userId)
            userInfo.nickname = roomJoinRsp.user.nickname
            userInfo.mute = CommonUtil.getBooleanValueCheckBeforeUnBox(roomJoinRsp.user.mute)
            userInfo.roleType = CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.user.roleType)
            if (userInfo.roleType == RoleType.ANONYMOUS.value) {
                userInfo.roleType = RoleType.AUDIENCE.value
            }
            userInfo.logo = roomJoinRsp.user.logo
            userInfo.activated = CommonUtil.getBooleanValueCheckBeforeUnBox(roomJoinRsp.user.activated)
            userInfo.voteItem = CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.user.voteItem)
            userInfo.plateType = CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.user.plateType)
            userInfo.plateName = roomJoinRsp.user.nameplate
            userInfo.score = CommonUtil.getLongValueCheckBeforeUnBox(roomJoinRsp.user.score)

            // 当前徽章信息
            if (roomJoinRsp.user.badgeInfo != null) {
                userInfo.badgeInfo = BadgeInfo(CommonUtil.getIntegerValueCheckBeforeUnBox(roomJoinRsp.user.badgeInfo.id), roomJoinRsp.user.badgeInfo.icon)
            }

            userInfo.totalTipAmount = getDoubleValueCheckBeforeUnBox(roomJoinRsp.user.totalTipAmount)
            // 是否支持直播间打赏
            userInfo.tipEnable = CommonUtil.getBooleanValueCheckBeforeUnBox(roomJoinRsp.user.tipEnable)
            roomJoinResult.self = userInfo
        }
        return roomJoinResult
    }

    private fun getDoubleValueCheckBeforeUnBox(doubleValue: Double?): Double {
        // A null amount becomes 0.0.
        return doubleValue ?: 0.0
    }

    override fun leaveChatRoom(callback: LeaveChatRoomResultCallback) {
        LiveLogUtil.log(TAG, "leaveChatRoom")
        // Leaves only the chat room through the RTC service; no local state is cleared here.
        mXmRtcService?.leaveChatRoom(callback)
    }

    override fun leaveRoom() {
        LiveLogUtil.log(TAG, "leaveRoom")
        // Playback is stopped while mChitchatMicListener is still attached, so outside
        // isZegoPlayer() mode the stop request still reaches the listener. Listeners are detached
        // before the RTC service is released. mChitFullUserList, mChitRaiseHandUserList,
        // mLastRoleType and mConnectedStatus are kept.
        stopPlayFlv()
        mXmRtcService?.leaveRoom(true)
        mSEIManager?.stopCheck()
        mSEIManager?.setMediaSideInfoListener(null)
        setChitchatListener(null)
        // Clearing the user makes the next onJoinSuccess build a fresh UserInfo instead of
        // updating this one.
        mCurrentUserInfo = null
        mCurrentRoomInfo = null
        mChitChatConnConfig?.mRoomJoinRsp = null
        mAudioHelper?.release()
        mXmRtcService?.setXmLiveEventListener(null)
        mXmRtcService?.registerSingleRoomMicEventListener(null)
        mXmRtcService?.release()
        mChitchatMsgService?.unregisterUploadApmInfoListener(mApmUploadhandle)
        mChitchatMsgService?.unregisterChatMessageListener(mChitchatMessageListener)
    }

    // 1. 获得当前用户信息
    override fun getCurrentUserInfo(): UserInfo? {
        return mCurrentUserInfo
    }

    // 2. 邀请连麦
    override fun inviteJoinMic(userId: Long, nickname: String, callBack: ISendCallback?) {
        // Invites always use the audio mic type, and the callback is wrapped so room-closed errors
        // are turned into a room-closed notification.
        mXmRtcService?.inviteJoinMic(userId, nickname, UserMicType.USER_MIC_TYPE_AUDIO, ProxyCallback(callBack))
    }

    // 3. 接受邀请
    override fun acceptInviteMic(userId: Long, callBack: ISendCallback?) {
        // Accepting goes through connectInviteMic with its flag set to true.
        mXmRtcService?.connectInviteMic(userId, true, ProxyCallback(callBack))
    }

    // 4. 拒绝邀请
    override fun rejectInviteMic(userId: Long, callBack: ISendCallback?) {
        mXmRtcService?.rejectInviteMic(userId, ProxyCallback(callBack))
    }

    // 5. 举手
    override fun raiseHand(applyReason: String?, callBack: ISendCallback?) {
        // The reason travels in a JSON extend; for example raiseHand("hi") sends
        // {"applyReason":"hi"}, and null sends an empty reason. The wait-user handlers read
        // applyReason back from this extend.
        val extend = JSONObject().put("applyReason", applyReason ?: "").toString()
        mXmRtcService?.requestJoinMic(UserMicType.USER_MIC_TYPE_AUDIO, extend, ProxyCallback(callBack))
    }

    // 6. 取消举手
    override fun cancelRaiseHand(callBack: ISendCallback?) {
        // Cancelling a raise-hand uses the same leaveMic call as leaving the mic.
        mXmRtcService?.leaveMic(ProxyCallback(callBack))
    }

    override fun acceptUserRaiseHand(userId: Long, mute: Boolean, callback: ISendCallback?) {
        mXmRtcService?.acceptUserMic(userId, mute, ProxyCallback(callback))
    }

    // 7.获取举手用户列表
    override fun queryRaiseHandUserList(callBack: ISendResultCallback<ChitRaiseHandUserList>?) {
        // The list is reset to empty first, so a success with no data returns an empty list.
        // Otherwise the list is rebuilt from the returned wait users, using the same field mapping
        // as onRecvWaitUsersInfo. A failure passes a null message on as "".
        mXmRtcService?.queryWaitUsers(object : IRequestResultCallBack<WaitUserList?> {
            override fun onSuccess(waitUserList: WaitUserList?) {
                LiveLogUtil.log(TAG, "onRecvWaitUsersInfo:$waitUserList")
                mChitRaiseHandUserList = ChitRaiseHandUserList()
                mChitRaiseHandUserList?.apply {
                    this.raiseHandUserList = mutableListOf()
                }
                waitUserList?.mWaitUserList?.let { waitUsers ->
                    mChitRaiseHandUserList = ChitRaiseHandUserList()
                    mChitRaiseHandUserList?.apply {
                        this.raiseHandUserList = waitUsers.map { user ->
                            UserInfo(user.userId).apply {
                                this.muteType = false
                                this.roleType = RoleType.AUDIENCE.value
                                if (!TextUtils.isEmpty(user.extend)) {
                                    JSONObject(user.extend).let { json ->
                                        this.logo = json.optString("logo", "")
                                        this.nickName = json.optString("nickname", user.nickname)
                                        this.activated = json.optBoolean("activated", false)
                                        this.extend["applyReason"] = json.optString("applyReason", "")
                                        this.voteItem = json.optInt("voteItem", 0)
                                    }
                                } else {
                                    this.nickName = user.nickname
                                }
                            }
                        }.toMutableList()
                    }
                }
                callBack?.onSuccess(mChitRaiseHandUserList ?: ChitRaiseHandUserList())
            }

            override fun onFail(errorCode: Int, errorMessage: String?) {
                callBack?.onError(errorCode, errorMessage ?: "")
            }
        })
    }

    // 8. 静音/解除静音
    override fun muteUser(userId: Long, mute: Boolean, canMutePublishAudio: Boolean, callBack: ISendCallback?) {
        // With a known current user, muting self acts locally and muting anyone else sends a
        // remote mute request. With no current user, no request is made and callBack is never
        // called, but the cached entry below is still updated.
        if (mCurrentUserInfo != null) {
            if (userId == mCurrentUserInfo?.userId) {
                // Success for self is reported at once, before the local changes below are
                // applied.
                callBack?.onSendSuccess()
                mCurrentUserInfo?.muteType = mute
                if (mute) {
                    // When canMutePublishAudio is true, only the published audio is muted and the
                    // mic stays on; otherwise the mic itself is disabled. Unmuting always reverses
                    // both.
                    if (canMutePublishAudio) {
                        mXmRtcService?.mutePublishStreamAudioOnly(true)
                    } else {
                        mXmRtcService?.enableMic(false)
                    }
                } else {
                    mXmRtcService?.mutePublishStreamAudioOnly(false)
                    mXmRtcService?.enableMic(true)
                }
                // The inner ProxyCallback has no callback, so the result of muteSelf is not
                // relayed to the caller.
                mXmRtcService?.muteSelf(mute, false, ProxyCallback())
                mSEIManager?.enableSpeak(!mute)
            } else {
                mXmRtcService?.mute(userId, mute, true, ProxyCallback(callBack))
            }
        }
        // The cached entry is updated in both branches without waiting for the remote mute to be
        // confirmed.
        mChitFullUserList?.apply {
            userList?.firstOrNull { it.userId == userId }?.apply {
                this.muteType = mute
            }
        }
    }

    // 9. 踢人
    override fun kickOutUser(userId: Long, callBack: ISendCallback?) {
        // callBack is passed unwrapped, so codes 3000 and 3002 reach the caller as is instead of
        // being turned into a room-closed notification.
        mXmRtcService?.hangUpUserMic(userId, callBack)
    }

    // 10. 自己下麦
    override fun leaveMic(callBack: ISendCallback?) {
        // callBack is passed unwrapped here as well, unlike cancelRaiseHand, which uses the same
        // leaveMic call through ProxyCallback.
        mXmRtcService?.leaveMic(callBack)
    }

    // 11. 修改用户角色
    override fun changeUserRole(userId: Long, roleType: Int, callBack: ISendCallback?) {
        // Demoting to AUDIENCE or SUP_AUDIENCE is done by taking the target off the mic: leaveMic
        // for self, hangUpUserMic for others. Any other role goes through the message service.
        if (roleType == RoleType.AUDIENCE.value || roleType == RoleType.SUP_AUDIENCE.value) {
            if (mCurrentUserInfo != null && userId == mCurrentUserInfo!!.userId) {
                // Self-demotion is refused with 1103 when isOnlyPresenter() is true. For example,
                // with one MODERATOR in the cache, or with no cached list at all, the count is 0
                // or 1, so leaving is refused.
                if (isOnlyPresenter()) {
                    LiveLogUtil.log(TAG, "你是麦上唯一的人，无法下麦")
                    callBack?.onSendError(1103, "你是麦上唯一的人，请别下麦，大家需要你~")
                } else {
                    mXmRtcService?.leaveMic(ProxyCallback(callBack))
                }
            } else {
                mXmRtcService?.hangUpUserMic(userId, ProxyCallback(callBack))
            }
        } else {
            mChitchatMsgService?.changeUserRole(userId, roleType, ProxyCallback(callBack))
        }
    }

    // 12. 修改房间举手类型
    override fun changeRoomRaiseType(raiseType: Int, callBack: ISendCallback?) {
        mChitchatMsgService?.changeRoomRaiseType(raiseType, callBack)
    }

    // 13. 拉取全量用户列表并同步当前用户信息
    override fun queryFullUserList(callBack: ISendResultCallback<ChitFullUserList>?) {
        // Fetches the full list from the message service and syncs the current user from it. Mute
        // is pushed to RTC only for SPEAKER or MODERATOR, and only nickname, logo, activated and
        // changeType are copied. The cache is then replaced, even by null, before callBack runs,
        // so getFullUserList already returns the new list inside callBack.
        LiveLogUtil.log(TAG, "queryFullUserList")
        mChitchatMsgService?.queryFullUserList(object : ISendResultCallback<ChitFullUserList> {
            override fun onSuccess(t: ChitFullUserList?) {
                LiveLogUtil.log(TAG, "queryFullUserList success:$t")
                t?.userList?.firstOrNull { mCurrentUserInfo != null && it.userId == mCurrentUserInfo?.userId }?.let { user ->
                    if (mCurrentUserInfo?.muteType != user.muteType && (user.roleType == RoleType.SPEAKER.value || user.roleType == RoleType.MODERATOR.value)) {
                        mCurrentUserInfo?.muteType = user.muteType
                        mXmRtcService?.muteSelf(user.muteType, null)
                    }
                    mCurrentUserInfo?.changeType = user.changeType
                    mCurrentUserInfo?.nickName = user.nickName
                    mCurrentUserInfo?.logo = user.logo
                    mCurrentUserInfo?.activated = user.activated
                    mXmRtcService?.updateNickname(user.nickName)
                    if (mCurrentUserInfo?.roleType != user.roleType) {
                        myRoleTypeChange(user.roleType)
                    }
                }
                mChitFullUserList = t
                callBack?.onSuccess(t)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                LiveLogUtil.log(TAG, "queryFullUserList failed:errorCode=$errorCode  errorMsg=:$errorMessage")
                callBack?.onError(errorCode, errorMessage)
            }
        })
    }

    private fun reconnected(connectStatus: Int): Boolean {
        // True only on a transition into status 2 from any other value.
        return mConnectedStatus != 2 && connectStatus == 2
    }

    private fun syncRoomStatus() {
        // Sends two independent requests, with no ordering between their results. Room info goes
        // to onUpdateRoomInfo, and the full list comes from mSyncFullUserCallback. Unlike
        // queryFullUserList, mute is synced for any role and voteItem is copied. The listener's
        // onRefreshFullUserList runs before the cache is replaced, and failures are only logged.
        mChitchatMsgService?.queryRoomInfo(object : ISendResultCallback<RoomInfo> {
            override fun onSuccess(t: RoomInfo?) {
                LiveLogUtil.log(TAG, "syncRoomStatus queryRoomInfo success")
                mChitchatMicListener?.onUpdateRoomInfo(t)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                LiveLogUtil.log(TAG, "syncRoomStatus queryRoomInfo failed: errorCode=$errorCode errorMsg=$errorMessage")
            }
        })
        mSyncFullUserCallback?.syncFullUser(object : ISendResultCallback<ChitFullUserList> {
            override fun onSuccess(t: ChitFullUserList?) {
                LiveLogUtil.log(TAG, "syncRoomStatus queryFullUserList success:$t")
                t?.userList?.forEach { user ->
                    if (mCurrentUserInfo != null && user.userId == mCurrentUserInfo?.userId) {
                        if (mCurrentUserInfo?.muteType != user.muteType) {
                            mCurrentUserInfo?.muteType = user.muteType
                            mXmRtcService?.muteSelf(user.muteType, null)
                        }
                        mCurrentUserInfo?.changeType = user.changeType
                        mCurrentUserInfo?.nickName = user.nickName
                        mCurrentUserInfo?.logo = user.logo
                        mCurrentUserInfo?.activated = user.activated
                        mCurrentUserInfo?.voteItem = user.voteItem
                        mXmRtcService?.updateNickname(user.nickName)
                        if (mCurrentUserInfo?.roleType != user.roleType) {
                            myRoleTypeChange(user.roleType)
                        }
                    }
                }
                mChitchatMicListener?.onRefreshFullUserList(t)
                mChitFullUserList = t
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                LiveLogUtil.log(TAG, "syncRoomStatus queryFullUserList failed:errorCdoe=$errorCode errorMsg=$errorMessage")
            }
        })
    }

    /**
     * Roles MODERATOR and SPEAKER count as on the mic; any other value, including null, counts as
     * off and starts flv playback. The role is stored in the current user (null as 0) and compared
     * with mLastRoleType to pick a volume sync direction, and the listener is told last.
     */
    private fun myRoleTypeChange(roleType: Int?) {
        if (roleType == RoleType.MODERATOR.value || roleType == RoleType.SPEAKER.value) {
            // 处于发言的状态
            stopPlayFlv()
        } else {
            startPlayFlv()
        }
        mCurrentUserInfo?.roleType = roleType ?: 0

        // 上下麦时切换音量
        if (mLastRoleType == RoleType.MODERATOR.value || mLastRoleType == RoleType.SPEAKER.value) {
            // Example: last SPEAKER, new AUDIENCE. Outside isZegoPlayer() mode the audio helper is
            // released, and then the media volume is set from the call volume.
            if (roleType == RoleType.SUP_AUDIENCE.value || roleType == RoleType.AUDIENCE.value) {
                if (!isZegoPlayer()) {
                    mAudioHelper?.release()
                    mAudioHelper = null
                }
                LiveLogUtil.log(TAG, "下麦，上次的角色:$mLastRoleType")
                check2ChangeVolume(false)
            }
        } else if (mLastRoleType == RoleType.SUP_AUDIENCE.value || mLastRoleType == RoleType.AUDIENCE.value) {
            // Example: last AUDIENCE, new MODERATOR. In isZegoPlayer() mode a missing helper is
            // created, and then the call volume is set from the media volume. Changes inside one
            // group, or from a role in neither group, leave volume untouched.
            if (roleType == RoleType.MODERATOR.value || roleType == RoleType.SPEAKER.value) {
                if (mAudioHelper == null && isZegoPlayer()) {
                    mAudioHelper = AudioHelper(mApplication, mAudioListener)
                }
                LiveLogUtil.log(TAG, "上麦，上次的角色:$mLastRoleType")
                check2ChangeVolume(true)
            }
        }
        // Recorded only after both comparisons, so the next call compares against this role.
        mLastRoleType = roleType ?: 0
        mChitchatMicListener?.onMyRoleTypeChange(roleType)
    }
    /** ============================   播放Flv Cdn流相关 ============================ */
    /** 播放cdn flv音视频流 */
    private fun startPlayFlv() {
        // Clears any pending deferred start first. In isZegoPlayer() mode while publishing,
        // playback is only flagged and onLeaveMic starts it later; otherwise it starts now.
        // Outside that mode the flv url is handed to the listener to play itself.
        mIsPlayFlv = false
        if (isZegoPlayer()) {
            if (mXmRtcService?.isPublish == true) {
                // 处于连麦推流状态，下麦后再播放
                mIsPlayFlv = true
            } else {
                startPlayFlvWithZegoPlayer()
            }
        } else {
            mChitchatMicListener?.onPlayFlvStreamWithXmPlayer(mChitchatRoomConfig?.flvUrl)
        }
    }

    /** 使用ZegoPlayer开始播放cdn flv音视频流 */
    private fun startPlayFlvWithZegoPlayer() {
        // Both the url and the player config come from the last enterRoom config, and the buffer
        // limits are truncated to Int.
        val flvUrl = mChitchatRoomConfig?.flvUrl
        val playerConfig = mChitchatRoomConfig?.playerConfig
        // 小于0，则表示不设置此值
        if (playerConfig != null && playerConfig.zegoMinBuffer >= 0 && playerConfig.zegoMaxBuffer > playerConfig.zegoMinBuffer) {
            LiveLogUtil.log(TAG, "----> setRecvBufferLevelLimit" + ": zegoMinBuffer = ${playerConfig.zegoMinBuffer} zegoMaxBuffer = ${playerConfig.zegoMaxBuffer}")
            mXmRtcService?.setRecvBufferLevelLimit(playerConfig.zegoMinBuffer.toInt(), playerConfig.zegoMaxBuffer.toInt())
        }
        val ret = mXmRtcService?.startPlayFlvStreamCdnOnly(flvUrl)
        LiveLogUtil.log(TAG, "----> zego player start: \n $flvUrl \n 结果: $ret")
    }

    /** 结束播放cdn flv音视频流 */
    private fun stopPlayFlv() {
        // Clearing the flag also cancels a start that startPlayFlv deferred while publishing.
        mIsPlayFlv = false
        if (isZegoPlayer()) {
            val ret = mXmRtcService?.stopPlayingFlvStream()
            LiveLogUtil.log(TAG, "信令-ChitChatBaseRoomFragment-- zego stopLocalStream $ret")
        } else {
            mChitchatMicListener?.onStopPlayFlvStreamWithXmPlayer()
        }
    }

    /**
     * 按比例同步媒体音量与通话音量
     * @param isPushing 是否是正在推流的时候
     */
    private fun check2ChangeVolume(isPushing: Boolean) {
        // Copies the volume ratio from one stream to the other, truncating the result. Example:
        // music 10 of 15 gives a rate of about 0.667, so a call stream with max 7 is set to 4.
        if (isPushing) {// 上麦，同步通话音量
            val maxMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val rate = currentMusic * 1.0f / maxMusic
            LiveLogUtil.log(TAG, "STREAM_MUSIC: max:$maxMusic current: $currentMusic")
            val maxVoice = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
            val currentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            LiveLogUtil.log(TAG, "STREAM_VOICE_CALL: max:$maxVoice current: $currentVoice")
            val newVoiceCallVolume = (maxVoice * rate).toInt()
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, newVoiceCallVolume, 0)
            LiveLogUtil.log(TAG, "设置通话音量: $newVoiceCallVolume")
        } else { // 下麦，同步媒体音量
            val maxVoice = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
            val currentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            LiveLogUtil.log(TAG, "STREAM_VOICE_CALL: max:$maxVoice current: $currentVoice")
            val rate = currentVoice * 1.0f / maxVoice
            val maxMusic = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            LiveLogUtil.log(TAG, "STREAM_MUSIC: max:$maxMusic current: $currentMusic")
            val newMusicVolume = (maxMusic * rate).toInt()
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newMusicVolume, 0)
            LiveLogUtil.log(TAG, "设置媒体音量: $newMusicVolume")
        }
    }

    /**
     * 是否使用了ZegoPlayer播放器
     * @return
     */
    override fun isZegoPlayer(): Boolean {
        // True when the last config's player type is non-null and non-zero, and false with no
        // config. It is evaluated and logged on every call because many paths ask.
        var isZegoPlayer = false
        val type = mChitchatRoomConfig?.playerConfig?.type
        if (type != null && type != 0) {
            isZegoPlayer = true
        }
        LiveLogUtil.log(TAG, "----> isZegoPlayer: $isZegoPlayer")
        return isZegoPlayer
    }

    /**
     * 判断自己是不是麦上唯一主持或者嘉宾
     * @return
     */
    private fun isOnlyPresenter(): Boolean {
        // Counts every MODERATOR plus each SPEAKER whose userId is below 500000000000 in the
        // cached list; a count of at most 1 is true. Example: one MODERATOR plus a SPEAKER with a
        // larger id counts 1, so the result is true, and a null list counts 0.
        return (mChitFullUserList?.userList?.filter { user ->
            (user.roleType == RoleType.MODERATOR.value || (user.roleType == RoleType.SPEAKER.value && user.userId < 500000000000L))
        }?.size ?: 0) <= 1
    }

    /**
     * On ON_RESUME, AUDIENCE and SUP_AUDIENCE restart flv playback through startPlayFlv; roles on
     * the mic are left alone.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResmue() {
        LiveLogUtil.log(TAG, "onResume")
        val roleType = mCurrentUserInfo?.roleType
        if (roleType == RoleType.AUDIENCE.value || roleType == RoleType.SUP_AUDIENCE.value) {
            startPlayFlv()
        }
    }

    /**
     * ON_PAUSE and ON_DESTROY only log; no state changes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        LiveLogUtil.log(TAG, "onPause")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        LiveLogUtil.log(TAG, "onDestroy")
    }

    /**
     * 音频焦点变化监听
     */
    private val mAudioListener = object : AudioHelper.IAudioAction {
        // For AUDIENCE or SUP_AUDIENCE outside isZegoPlayer() mode, focus changes are ignored. In
        // every other case the RTC module is resumed here and paused in onAudioPause.
        override fun onAudioResume() {
            val roleType = mCurrentUserInfo?.roleType
            if ((roleType == RoleType.AUDIENCE.value || roleType == RoleType.SUP_AUDIENCE.value) && !isZegoPlayer()) {
                return
            }
            mXmRtcService?.resumeModule()
        }

        override fun onAudioPause() {
            val roleType = mCurrentUserInfo?.roleType
            if ((roleType == RoleType.AUDIENCE.value || roleType == RoleType.SUP_AUDIENCE.value) && !isZegoPlayer()) {
                return
            }
            mXmRtcService?.pauseModule()
        }

        override fun onResumeAudioFocusDialogShow() {
            mChitchatMicListener?.onResumeAudioFocusDialogShow()
        }

        override fun onResumeAudioFocusDialogDismiss() {
            mChitchatMicListener?.onResumeAudioFocusDialogDismiss()
        }
    }

    override fun setSyncFullUserCallback(callBack: ISyncFullUserCallback) {
        // syncRoomStatus reads this the next time a reconnect is detected.
        mSyncFullUserCallback = callBack
    }

    override fun setAudioRecordConfig(audioConfig: XmAudioRecordConfig) {
        // Read at the next onPublishSuccess, so a config set while already publishing takes effect
        // only on the next publish.
        mXmAudioRecordConfig = audioConfig
    }

    override fun setAudioSource(publishChannelIndex: Int, sourceType: Int) {
        mXmRtcService?.setAudioSource(publishChannelIndex, sourceType)
    }

    // 2. 拉取全量用户列表
    override fun getFullUserList(): ChitFullUserList? {
        // Returns the cached list object itself, so callers see the in-place edits made by later
        // events.
        return mChitFullUserList
    }

    // 3. app点赞
    override fun sendPraise(userId: Long, callBack: ISendResultCallback<PraiseResult>?) {
        mChitchatMsgService?.sendPraise(userId, callBack)
    }

    // 4.1 房间信息-机器人发送入房消息
    override fun sendRobotJoin(robotId: Long, nickname: String, roleType: Int, robotType: Int, callBack: ISendCallback?) {
        mChitchatMsgService?.sendRobotJoin(robotId, nickname, roleType, robotType, callBack)
    }

    // 4.2 房间信息-机器人发送离房消息
    override fun sendRobotLeave(robotId: Long, callBack: ISendCallback?) {
        mChitchatMsgService?.sendRobotLeave(robotId, callBack)
    }

    // 4.3 房间信息-机器人角色变更通知
    override fun sendChangeRobotRole(robotId: Long, roleType: Int, robotType: Int, callBack: ISendCallback?) {
        mChitchatMsgService?.sendChangeRobotRole(robotId, roleType, robotType, callBack)
    }

    // 5. 设置房间文字聊天类型
    override fun changeRoomChatType(chatType: Int, callBack: ISendCallback?) {
        mChitchatMsgService?.changeRoomChatType(chatType, callBack)
    }

    // 6. 发送聊天消息
    override fun sendChatMsg(chatMessage: ChatMessage, callBack: ISendResultCallback<SendChatMsgResult>?) {
        mChitchatMsgService?.sendChatMsg(chatMessage, callBack)
    }

    // 7. 发送房间标记消息
    override fun sendRoomMarkMsg(roomMarkReq: RoomMarkMsg, callBack: ISendResultCallback<SendMarkMsgResult>?) {
        mChitchatMsgService?.sendRoomMarkMsg(roomMarkReq, callBack)
    }

    // 8. 拉取历史消息
    override fun queryHistoryMsg(msgId: Long, count: Int, isAll: Boolean, callBack: ISendResultCallback<HistoryMsgResult>?) {
        mChitchatMsgService?.queryHistoryMsg(msgId, count, isAll, callBack)
    }

    // 9 设置房间弹幕模式
    override fun changeRoomBarrageType(barrageType: Int, callBack: ISendCallback?) {
        mChitchatMsgService?.changeRoomBarrageType(barrageType, callBack)
    }

    // 10 发送弹幕
    override fun sendBarrage(barrageMessage: BarrageMessage, callBack: ISendResultCallback<SendBarrageMsgResult>?) {
        mChitchatMsgService?.sendBarrage(barrageMessage, callBack)
    }

    // 11 拉取历史弹幕消息
    override fun queryHistoryBarrageMsg(msgId: Long, count: Int, isAll: Boolean, callBack: ISendResultCallback<HistoryBarrageMsgResult>?) {
        mChitchatMsgService?.queryHistoryBarrageMsg(msgId, count, isAll, callBack)
    }

    // 12 撤回聊天消息
    override fun withdrawChatMsg(msgId: Long, callBack: ISendCallback?) {
        mChitchatMsgService?.withdrawChatMsg(msgId, callBack)
    }

    // 开启、禁用自动增益
    override fun enableAGC(enable: Boolean) {
        mXmRtcService?.enableAGC(enable)
    }

    // 开启、禁用原声播放
    override fun enableLoopback(enableLoopback: Boolean) {
        mXmRtcService?.enableLoopback(enableLoopback)
    }

    // 获取原声播放状态开关
    override fun getLoopbackEnabled(): Boolean {
        return mXmRtcService?.getLoopbackEnabled() ?: false
    }

    override fun resumeModule() {
        mXmRtcService?.resumeModule()
    }

    override fun pauseModule() {
        mXmRtcService?.pauseModule()
    }

    // 在辅助通道发布背景音
    override fun startPublishOnAuxChannelForBgm() {
        mXmRtcService?.startPublishOnAuxChannelForBgm()
    }

    override fun resumeAudioFocus() {
        mAudioHelper?.resumeAudioFocus()
    }

    override fun abandonAudioFocus() {
        mAudioHelper?.abandonAudioFocus()
    }

    /** 回调包装：处理房间解散等错误后再透传 */
    inner class ProxyCallback(val callBack: ISendCallback? = null) : ISendCallback {
        /**
         * Success always passes straight through to the wrapped callback, if any.
         */
        override fun onSendSuccess() {
            callBack?.onSendSuccess()
        }

        /**
         * Code 3000 becomes a room-closed notification and callBack is not called. Code 3002 with
         * a non-empty message is parsed below. Everything else, including 3002 with an empty
         * message, passes through unchanged.
         */
        override fun onSendError(problemCode: Int, msg: String?) {
            if (problemCode == 3000) {
                // 房间已解散
                mChitchatMicListener?.onRoomClosedNotify(RoomClosedNotify(""))
            } else if (problemCode == 3002 && !TextUtils.isEmpty(msg)) {
                // 错误信息为json，解析其中的code和reason
                try {
                    LiveLogUtil.logMsg("$TAG ProxyCallback: error message: $msg")
                    // Example: {"code":1001,"reason":"x"} gives a room-closed notification, while
                    // {"code":5,"reason":"x"} gives onSendError(5, "x"). A missing code becomes
                    // -1. If the message does not parse, neither the listener nor callBack hears
                    // anything.
                    val jsonCode = JSONObject(msg!!)
                    val hangupCode = jsonCode.optInt("code", -1)
                    val reason = jsonCode.optString("reason", "")
                    if (hangupCode == 1001) {
                        mChitchatMicListener?.onRoomClosedNotify(RoomClosedNotify(""))
                    } else {
                        callBack?.onSendError(hangupCode, reason)
                    }
                } catch (e: Exception) {
                }
            } else {
                callBack?.onSendError(problemCode, msg)
            }
        }
    }

    override fun registerUploadApmListener(listener: IGetUploadApmInfoListener?) {
        // A null listener is ignored, and a listener already in the list is not added twice.
        if (listener != null) {
            if (!mUploadApmListeners.contains(listener)) {
                mUploadApmListeners.add(listener)
            }
        }
    }

    override fun unRegisterUploadApmListener(listener: IGetUploadApmInfoListener?) {
        // Removing null or an unregistered listener leaves the list unchanged.
        mUploadApmListeners.remove(listener)
    }

    override fun getAudioEffectManager(): IXmAudioEffectManager? {
        return mXmRtcService?.getAudioEffectManager()
    }

}
