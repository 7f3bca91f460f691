/*
 * Implements the KTV room service on top of three collaborators: an RTC service for audio, mic
 * seats and chat-room joining, a message service for the shared song queue, and a music resource
 * manager for song search, lyrics and downloads. The RTC SDK is prepared and initialised either
 * lazily through getRtcService or on request through initRtcService. Once it is initialised, the
 * service is configured for KTV, and events from RTC, mic seats, SEI and song messages pass
 * through private listener objects into the single outer IKtvRoomEventListener. Song-queue calls
 * pass straight through to the message service and report -2 when it is absent, while mic requests
 * are launched on a main-thread coroutine scope. A chat-room reconnect or syncMicStatus re-queries
 * room song status and the song list so the outer listener can resynchronise, and leaveRoom undoes
 * the setup and clears the init flags.
 */
package com.ximalaya.ting.android.liveim.ktv

import Ktv.Model.PlaySongStatus

import android.app.Application
import android.content.Context
import android.text.TextUtils

import com.ximalaya.ting.android.liveav.lib.audio.IKtvMusicPlayer
import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager
import com.ximalaya.ting.android.liveav.lib.constant.Role
import com.ximalaya.ting.android.liveav.lib.constant.XmBusinessMode
import com.ximalaya.ting.android.liveav.lib.data.InitConfig
import com.ximalaya.ting.android.liveav.lib.data.MixStreamLayoutInfo
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo
import com.ximalaya.ting.android.liveav.lib.listener.IXmInitCompletionCallback
import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.IClientService
import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig
import com.ximalaya.ting.android.liveim.ktv.api.IXmKtvService
import com.ximalaya.ting.android.liveim.ktv.copyright.CopyrightedMusicHelper
import com.ximalaya.ting.android.liveim.ktv.copyright.IMusicCopyRightFunction
import com.ximalaya.ting.android.liveim.ktv.copyright.IMusicResourceLoadEventCallback
import com.ximalaya.ting.android.liveim.ktv.copyright.KtvMusicResManager
import com.ximalaya.ting.android.liveim.ktv.data.copyright.CheckSongInfo
import com.ximalaya.ting.android.liveim.ktv.data.enterconfig.IKtvEnterRoomConfig
import com.ximalaya.ting.android.liveim.ktv.data.out.KtvSongSearchInfo
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp
import com.ximalaya.ting.android.liveim.ktv.data.response.KtvRoomSongStatusRsp
import com.ximalaya.ting.android.liveim.ktv.data.response.ReqSongListRsp
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvRoomSongStatusNotify
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongIndexUpdate
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListBatchUpdate
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListInfo
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvSongListUpdate
import com.ximalaya.ting.android.liveim.ktv.data.update.KtvWaitConfirmNotify
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvRoomEventListener
import com.ximalaya.ting.android.liveim.ktv.interf.IRtcSDKPrepareFunc
import com.ximalaya.ting.android.liveim.ktv.message.IKtvMessageListener
import com.ximalaya.ting.android.liveim.ktv.message.IKtvMessageService
import com.ximalaya.ting.android.liveim.ktv.message.KtvMessageServiceImpl
import com.ximalaya.ting.android.liveim.ktv.sei.KtvSEIManager
import com.ximalaya.ting.android.liveim.ktv.sei.KtvSyncLyricManager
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

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Open so it can be subclassed; it holds a single outer event listener at a time, so every
 * forwarded event reaches only the most recent listener passed to setKtvRoomEventListener.
 */
open class XmKtvServiceImpl(val context: Context) : IXmKtvService {

    /**
     * Log tag shared by every LiveLogUtil.log call in this class.
     */
    val TAG = "xm_live_ktv_v2"

    /**
     * Coroutines launched here run on the main thread, and the SupervisorJob keeps one failed mic
     * request from cancelling the other launched requests.
     */
    private val sWorkScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Default production and test login endpoints, handed to the RTC service in init; a later
     * urlForLogin call passes new ones to the same service.
     */
    val LIVE_LOGIN_URL_PRODUCT = "https://live.service.example/rm-login/v4/login"
    val LIVE_LOGIN_URL_TEST = "http://live.test.service.example/rm-login/v4/login"

    private val mAppContext: Context = context.applicationContext

    private var mConnectManagerService: IClientService? = null

    /**
     * The four collaborators are created eagerly with the application context, and the SEI manager
     * is built around this same RTC service instance.
     */
    private var mXmRtcService: IXmRtcService? = XmRtcServiceImpl(mAppContext)
    private var mXmKtvMsgService: IKtvMessageService? = KtvMessageServiceImpl(mAppContext)
    private var mSEIManager: KtvSEIManager? = KtvSEIManager(mXmRtcService)
    private var mMusicResManager: KtvMusicResManager? = KtvMusicResManager()
    private var mEnterChatRoomConfig: IKtvEnterRoomConfig? = null
    private var mRtcSDKPrepareFunctions: IRtcSDKPrepareFunc? = null
    private var mKtvOutEventListener: IKtvRoomEventListener? = null
    /**
     * Last chat-room status seen by onChatRoomStatusChanged; it starts at 0, so the first report
     * of status 2 already counts as a reconnect.
     */
    private var mConnectedStatus = 0
    private var isNeedCopyRight = false

    /**
     * Runs after the fields above, so mXmRtcService already exists when the default login URLs are
     * applied.
     */
    init {
        mXmRtcService?.urlForLogin(LIVE_LOGIN_URL_PRODUCT, LIVE_LOGIN_URL_TEST)
    }

    /**
     * Set while getRtcService is preparing or initialising the SDK, so that overlapping calls
     * return null instead of starting a second init.
     */
    private val isInProcessOfInitRTC = AtomicBoolean(false)
    /**
     * True only after an init callback reports success; init failure and leaveRoom reset it.
     */
    private val isRtcInited = AtomicBoolean(false)

    /**
     * Stores the config for the later lazy init and joinChatRoom, and pushes an InitConfig to the
     * RTC service straight away, without the muteStrategy that doRtcInitProcess adds.
     */
    override fun setEnterChatRoomConfig(enterRoomConfig: IKtvEnterRoomConfig?) {
        mEnterChatRoomConfig = enterRoomConfig
        mXmRtcService?.let {
            // A null config clears the stored config but leaves the RTC service's previous
            // InitConfig in place.
            if (enterRoomConfig != null) {
                val initConfig = InitConfig()
                initConfig.appId = 6
                initConfig.roomId = enterRoomConfig.getRoomId()
                initConfig.sdkAppId = enterRoomConfig.getAppId()
                initConfig.sdkAppKey = enterRoomConfig.getAppKey()
                initConfig.userId = enterRoomConfig.getUserId()
                initConfig.nickName = enterRoomConfig.getName()
                initConfig.libFilePath = enterRoomConfig.getLibFilePath()

                it.setInitConfig(initConfig)
            }
        }
    }

    /**
     * Lazily prepares the SDK and then initialises it from the stored enter-room config. It
     * returns the service if init already succeeded or succeeds now, and null otherwise. For
     * example, a prepare error code 5 yields null with the in-progress flag cleared, so a later
     * call can try again.
     */
    suspend fun getRtcService(): IXmRtcService? {
        if (isRtcInited.get()) {
            return mXmRtcService
        } else {
            // A concurrent caller arriving while init is running gets null and is not queued.
            if (isInProcessOfInitRTC.get()) {
                return null
            } else {
                isInProcessOfInitRTC.set(true)
                // Preparation has to succeed (return 0) before init is attempted.
                val prepareRet = doRtcSDKPrepareProcess()
                if (prepareRet != 0) {
                    isInProcessOfInitRTC.set(false)
                    return null
                }
                // Init needs the config from setEnterChatRoomConfig or initRtcService; without
                // one, the flag is cleared and the method returns null.
                mEnterChatRoomConfig?.let {
                    val initRet = doRtcInitProcess(it)
                    if (initRet == 0) {
                        isInProcessOfInitRTC.set(false)
                        return mXmRtcService
                    } else {
                        isInProcessOfInitRTC.set(false)
                    }
                } ?: let {
                    isInProcessOfInitRTC.set(false)
                }
            }
        }
        return null
    }

    override fun setRtcSDKPrepareFunc(funcs: IRtcSDKPrepareFunc?) {
        this.mRtcSDKPrepareFunctions = funcs
    }

    /**
     * Validates the config with the same rule as the private init, stores it for joinChatRoom, and
     * runs init with the caller's callback instead of suspending.
     */
    override fun initRtcService(enterRoomConfig: IKtvEnterRoomConfig?, callback: IKtvResultCallBack<Int>?) {
        if (isEnterConfigNotNormal(enterRoomConfig) || mXmRtcService == null) {
            callback?.onError(-1, "Input Params Wrong!")
        } else {
            mEnterChatRoomConfig = enterRoomConfig
            doRtcInitProcess(enterRoomConfig!!, callback)
        }
    }

    override fun isRtcSDKInited(): Boolean {
        return isRtcInited.get()
    }

    /**
     * Returns 0 when no prepare functions are set or when the SDK is already prepared. Otherwise
     * it suspends until installRtcSdk reports, turning success into 0 and an error into its code.
     */
    suspend fun doRtcSDKPrepareProcess(): Int {
        return mRtcSDKPrepareFunctions?.run {
            if (isRtcPrepared()) {
                return@run 0
            }
            // The callback must report exactly once, because resuming a continuation a second time
            // throws.
            return suspendCoroutine<Int> {
                val callback = object : IKtvResultCallBack<Int> {
                    override fun onSuccess(result: Int?) {
                        it.resume(0)
                    }
                    override fun onError(code: Int, msg: String) {
                        it.resume(code)
                    }
                }
                installRtcSdk(callback)
            }
        } ?: 0
    }

    /**
     * Suspending wrapper around the callback-based init: success resumes with 0 and failure
     * resumes with the error code, which getRtcService compares against 0.
     */
    suspend fun doRtcInitProcess(enterRoomConfig: IKtvEnterRoomConfig): Int {
        return suspendCoroutine {
            val callBack = object : IKtvResultCallBack<Int> {
                override fun onSuccess(result: Int?) {
                    it.resume(0)
                }
                override fun onError(code: Int, msg: String) {
                    it.resume(code)
                }
            }
            doRtcInitProcess(enterRoomConfig, callBack)
        }
    }

    /**
     * Shared init path. It validates the config, builds the InitConfig, starts the SDK, and on
     * success configures the service for KTV before marking it initialised.
     */
    private fun doRtcInitProcess(enterRoomConfig: IKtvEnterRoomConfig, callback: IKtvResultCallBack<Int>?) {
        // Checked again here because the suspending path reaches this method without going through
        // initRtcService's check.
        if (isEnterConfigNotNormal(enterRoomConfig) || mXmRtcService == null) {
            callback?.onError(-1, "Input Params Wrong!")
            return
        }
        val initConfig = InitConfig().apply {
            appId = 6
            roomId = enterRoomConfig.getRoomId()
            sdkAppId = enterRoomConfig.getAppId()
            sdkAppKey = enterRoomConfig.getAppKey()
            userId = enterRoomConfig.getUserId()
            nickName = enterRoomConfig.getName()
            // Unlike setEnterChatRoomConfig, this path also sets muteStrategy.
            muteStrategy = 1
            libFilePath = enterRoomConfig.getLibFilePath()
        }
        // The application context is cast to Application for the SDK; this holds when the context
        // is the app's Application instance.
        mXmRtcService?.init(
            1,
            mAppContext as Application,
            initConfig,
            null,
            object : IXmInitCompletionCallback {
                override fun onSuccess() {
                    LiveLogUtil.log(TAG, "ktv init sdk success")
                    // IM listeners are registered in both outcomes, so song and mic messages are
                    // forwarded even if the RTC SDK fails to start.
                    registerImListener()
                    mXmRtcService?.let {
                        it.setBusinessMode(XmBusinessMode.KTV)
                        it.setSendTimestampInterval(enterRoomConfig.getSendTimestampInterval())
                        it.enableAGC(enterRoomConfig.getEnableAGC())
                        it.setCaptureVolume(enterRoomConfig.getCaptureVolume())
                        it.enableMicOffPublish(enterRoomConfig.getEnableMicOffPublish())
                        it.enableCaptureSoundLevel(true)
                        it.setXmLiveEventListener(mXmLiveEventListener)
                        // Only an anchor gets a mix id; everyone else joins with the audience
                        // role.
                        it.setRole(if (enterRoomConfig.isAnchor()) Role.ANCHOR else Role.AUDIENCE)
                        if (enterRoomConfig.isAnchor()) {
                            it.setMixId(enterRoomConfig.getMixId())
                        }
                    }

                    // The SEI manager needs the numeric user id and a listener before it can
                    // forward side info.
                    mSEIManager?.also {
                        it.setUid(enterRoomConfig.getUserId().toLong())
                        it.setMediaSideInfoListener(mMediaSideInfoListener)
                    }

                    // Set before the callback fires, so a caller checking isRtcSDKInited inside
                    // onSuccess already sees true.
                    isRtcInited.set(true)
                    callback?.onSuccess(0)
                }

                override fun onFailed(code: Int, message: String?) {
                    LiveLogUtil.log(TAG, "Ktv SDK Init failed:$code")
                    registerImListener()
                    isRtcInited.set(false)
                    // Error type -1 marks an init failure to the outer listener; a chat-room join
                    // failure uses -3.
                    mKtvOutEventListener?.onError(-1, code, message)
                    callback?.onError(code, message)
                }
            })
    }

    /**
     * True when the config is null, the app id or key is empty, or the room id is not positive;
     * for example, room id 0 is rejected with error -1.
     */
    private fun isEnterConfigNotNormal(config: IKtvEnterRoomConfig?): Boolean {
        return config == null || TextUtils.isEmpty(config.getAppId()) || TextUtils.isEmpty(config.getAppKey()) || config.getRoomId() <= 0
    }

    /**
     * Receives RTC events and forwards most of them to the outer listener, adding reconnect
     * recovery and mic-aware level reporting.
     */
    private val mXmLiveEventListener = object : IXmLiveEventListener {
        override fun buildPublishStreamExtraInfo(userMicType: UserMicType): String? {
            return null
        }

        override fun onError(type: Int, code: Int, msg: String?) {
            LiveLogUtil.log(TAG, "RTC SDK onError: code=, stateCode=,")
            mKtvOutEventListener?.onError(type, code, msg)
        }

        // The reconnect check has to run before mConnectedStatus is overwritten, because it
        // compares the new status with the previous one.
        override fun onChatRoomStatusChanged(status: Int, msg: String?) {
            LiveLogUtil.log(TAG, "onChatRoomStatusChanged=$status")
            if (isReconnected(status)) {
                checkRoomStatus()
                checkKtvSongList()
            }
            // Stored after the check, so the next callback compares against this status.
            mConnectedStatus = status
            mKtvOutEventListener?.onChatRoomStatusChanged(status, msg)
        }

        override fun onRecvMediaSideInfo(msg: String?) {
            mKtvOutEventListener?.onReceiveMediaSEI(msg)
        }

        override fun onCaptureSoundLevel(level: Int) {
            mXmRtcService?.let {
                if (mKtvOutEventListener != null) {
                    // While the mic is disabled the reported capture level is forced to 0; for
                    // example, a level of 40 with the mic off is reported as 0.
                    val finalLevel = if (!it.getMicEnabled()) 0 else level
                    mKtvOutEventListener?.onCaptureSoundLevel(finalLevel)
                }
            }
        }

        override fun onKickOut() {
        }

        override fun onPushNetworkQuality(rtt: Int, akbps: Float, quality: Int) {
            mKtvOutEventListener?.onPushNetworkQuality(rtt, akbps, quality)
        }

        // Playback quality is forwarded only while this user is publishing; at other times it is
        // dropped.
        override fun onPlayNetworkQuality(rtt: Int, akbps: Float, quality: Int) {
            mXmRtcService?.let {
                if (it.isPublish()) {
                    mKtvOutEventListener?.onPlayNetworkQuality(rtt, akbps, quality)
                }
            }
        }

        override fun onReconnect() {}
        override fun onDisconnect() {}
        override fun onPublishSuccess() {}
    }

    /**
     * Forwards side info decoded by the SEI manager through the same onReceiveMediaSEI callback
     * used for raw RTC side info.
     */
    private val mMediaSideInfoListener = object : KtvSEIManager.KtvMediaSideInfoListener {
        override fun onRecviveKtvSEI(sideInfo: String?) {
            mKtvOutEventListener?.onReceiveMediaSEI(sideInfo)
        }

    }

    /**
     * Forwards mic-seat invitations, waiting lists, online users, and status and mute changes to
     * the outer listener; the remaining callbacks do nothing.
     */
    private val mXmSingleRoomMicEventListener = object : IXmSingleRoomMicService.IXmSingleRoomMicEventListener {
        // Contributes no mix layout entries.
        override fun getSingleRoomMicMixStreamInfo(anchorStreamInfo: StreamInfo?, streamInfoList: List<StreamInfo?>?): Array<MixStreamLayoutInfo> {
            return arrayOf()
        }

        override fun onInvitedUsersInfo(usersInfo: MutableList<out InvitedUser>?) {
        }

        override fun onRecvInviteMicNotify(inviteNotify: InviteNotify?) {
            mKtvOutEventListener?.onGetInviteMicNotify(inviteNotify)
        }

        override fun onRecvInviteResultNotify(inviteResultNotify: InviteResultNotify?) {
            mKtvOutEventListener?.onGetInviteResultNotify(inviteResultNotify)
        }

        override fun onRecvWaitUserUpdate(waitUserUpdate: WaitUserUpdate) {
            mKtvOutEventListener?.onGetMicWaitUserUpdate(waitUserUpdate)

        }

        override fun onRecvWaitUsersInfo(waitUserList: MutableList<out WaitUser>?) {
            mKtvOutEventListener?.onGetMicWaitUsersList(waitUserList)
        }

        override fun onOnlineUsersInfo(onlineUserList: MutableList<out OnlineUser>?, nextContext: String?) {
            mKtvOutEventListener?.onGetMicOnlineUsersList(onlineUserList, nextContext)
        }

        override fun onOnlineUserChanged(onlineUser: OnlineUser?) {
            mKtvOutEventListener?.onGetMicOnlineUserUpdate(onlineUser)
        }

        override fun onUserStatusChanged(userStatus: UserStatus?, reason: String?) {
            mKtvOutEventListener?.onUserStatusChanged(userStatus, reason)
        }

        override fun onUserMuteChanged(muteType: MuteType?, reason: String?) {
            mKtvOutEventListener?.onUserMuteChanged(muteType, reason)
        }

        override fun onUserJoinMicSuccess() {
        }

        override fun onUserJoinMicError() {
        }

        override fun onLeaveMic() {
        }

        override fun onRoomMicOpen(micMode: MicMode?) {
        }

        override fun onRoomMicClose() {
        }

        override fun onRecvCustomMsg(customMessage: CustomMessage?) {
        }
    }

    /**
     * Logs each song-queue message from the message service and passes it to the outer listener
     * unchanged.
     */
    private val mKtvMessageListener = object : IKtvMessageListener {

        override fun onGetSongListNotify(songListInfo: KtvSongListInfo?) {
            LiveLogUtil.logMsg("onGetSongListNotify:$songListInfo")
            mKtvOutEventListener?.onGetSongListNotify(songListInfo)
        }

        override fun onGetSongListUpdate(songListUpdate: KtvSongListUpdate?) {
            LiveLogUtil.logMsg("onGetSongListUpdate:$songListUpdate")
            mKtvOutEventListener?.onGetSongListUpdate(songListUpdate);
        }

        override fun onGetSongTopNotify(songTopUpdate: KtvSongIndexUpdate?) {
            LiveLogUtil.logMsg("onGetSongTopNotify:$songTopUpdate")
            mKtvOutEventListener?.onGetSongTopNotify(songTopUpdate)
        }

        override fun onGetWaitConfirmNotify(waitConfirmNotify: KtvWaitConfirmNotify?) {
            LiveLogUtil.logMsg("onGetWaitConfirmNotify:$waitConfirmNotify")
            mKtvOutEventListener?.onGetWaitConfirmNotify(waitConfirmNotify);
        }

        override fun onGetRoomSongStatusNotify(roomSongStatusNotify: KtvRoomSongStatusNotify?) {
            LiveLogUtil.logMsg("onGetRoomSongStatusNotify:$roomSongStatusNotify")
            mKtvOutEventListener?.onGetRoomSongStatusNotify(roomSongStatusNotify);
        }

        override fun onGetSongListBatchUpdate(songListBatchUpdate: KtvSongListBatchUpdate?) {
            LiveLogUtil.logMsg("onGetSongListBatchUpdate:$songListBatchUpdate")
            mKtvOutEventListener?.onGetSongListBatchUpdate(songListBatchUpdate);
        }

    }

    // status 2 means connected
    private fun isReconnected(status: Int): Boolean {
        // For example, a previous status of 1 followed by 2 gives true, and 2 followed by 2 gives
        // false, so recovery runs once for each transition into the connected state.
        return mConnectedStatus != 2 && status == 2
    }

    /**
     * Pulls the current room song status and delivers it as if it were a pushed notification;
     * failures are only logged.
     */
    private fun checkRoomStatus() {
        mXmKtvMsgService?.reqRoomSongStatus(object : IKtvResultCallBack<KtvRoomSongStatusRsp?> {
            override fun onSuccess(rsp: KtvRoomSongStatusRsp?) {
                LiveLogUtil.log(TAG, "ReqRoomSongStatus Success!")
                mKtvOutEventListener?.onGetRoomSongStatusNotify(KtvRoomSongStatusNotify(rsp))
            }

            override fun onError(code: Int, msg: String) {
                LiveLogUtil.log(TAG, "ReqRoomSongStatus fail! Code=$code, Msg=$msg")
            }
        })
    }

    /**
     * Pulls the full song list and hands it to the outer listener as a song-list notification, so
     * listeners need no separate path for resync data.
     */
    private fun checkKtvSongList() {
        mXmKtvMsgService?.requestSongList(object : IKtvResultCallBack<ReqSongListRsp?> {
            override fun onSuccess(rsp: ReqSongListRsp?) {
                LiveLogUtil.log(TAG, "ReqSongListRsp Success!")
                mKtvOutEventListener?.let {
                    // A null response still produces a notification, with a null song list.
                    it.onGetSongListNotify(KtvSongListInfo().also { result -> result.songList = rsp?.songList })
                }
            }

            override fun onError(code: Int, msg: String) {
                LiveLogUtil.log(TAG, "ReqSongListRsp fail! Code=$code, Msg=$msg")
            }
        })
    }

    /**
     * Tracks whether the music manager's init succeeded; unInitMusicResManager and leaveRoom reset
     * it.
     */
    private val isCopyRightInited: AtomicBoolean = AtomicBoolean(false)

    override fun isMusicCopyRightInited(): Boolean {
        return isCopyRightInited.get()
    }

    override fun getMusicCopyRightManager(): IMusicCopyRightFunction {
        return CopyrightedMusicHelper.getInstance()
    }

    /**
     * uid and name must be non-null because they are asserted before init; the caller's callback
     * gets 0 on success and a wrapped message on failure.
     */
    override fun initMusicCopyRight(uid: String?, name: String?, callback: IKtvResultCallBack<Int>?) {
        mMusicResManager?.let {
            it.init(uid!!, name!!, object : IKtvResultCallBack<Int> {
                override fun onSuccess(result: Int?) {
                    isCopyRightInited.set(true)
                    callback?.onSuccess(0)
                }

                override fun onError(code: Int, msg: String) {
                    isCopyRightInited.set(false)
                    callback?.onError(code, "CopyrightedMusic Init Fail! Code=$code, Msg=$msg")
                }
            })
        } ?: let {
            callback?.onError(
                -1,
                "Rtc is not Inited!"
            )
        }

    }

    override fun unInitMusicResManager() {
        mMusicResManager?.unInit()
        isCopyRightInited.set(false)
    }

    /**
     * Created on first use and then reused by every later getKtvSyncLyricManager call.
     */
    private val mKtvSyncLyricManager: KtvSyncLyricManager by lazy {
        KtvSyncLyricManager()
    }

    override fun getKtvSyncLyricManager(): KtvSyncLyricManager {
        return mKtvSyncLyricManager
    }

    /**
     * The same client connection is handed to both the RTC service and the message service, which
     * use it for their signalling.
     */
    override fun bindConnectionService(messageService: IClientService?) {
        mConnectManagerService = messageService
        mXmRtcService?.bindConnectionService(mConnectManagerService)
        mXmKtvMsgService?.bindConnectionService(mConnectManagerService)
    }

    /**
     * Passes the flag to both environment setters on the RTC service.
     */
    override fun isTestEnvironment(isTest: Boolean) {
        mXmRtcService?.let {
            it.isTestEnvironment(isTest)
            it.setTestEnv(isTest)
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun urlForLoginOld(productionModelUrl: String?, testModelUrl: String?) {

    }

    override fun urlForLogin(productionModelUrl: String?, testModelUrl: String?) {
        mXmRtcService?.urlForLogin(productionModelUrl, testModelUrl)
    }

    /**
     * Replaces any previous listener; null stops all forwarding, because every forward uses a safe
     * call.
     */
    override fun setKtvRoomEventListener(listener: IKtvRoomEventListener?) {
        mKtvOutEventListener = listener
    }

    /**
     * Hooks the mic-seat listener into the RTC service and the song-message listener into the
     * message service; called from both init outcomes.
     */
    override fun registerImListener() {
        mXmRtcService?.let {
            it.initImListener()
            it.registerSingleRoomMicEventListener(mXmSingleRoomMicEventListener)
        }
        mXmKtvMsgService?.registerChatMessageListener(mKtvMessageListener);
    }

    /**
     * Syncs mic status and then re-requests room status and the song list, the same recovery that
     * a reconnect triggers.
     */
    override fun syncMicStatus() {
        sWorkScope.launch {
            mXmRtcService?.syncMicStatus()
            checkRoomStatus()
            checkKtvSongList()
        }
    }

    /**
     * Every mic request below runs in sWorkScope through its action, which reports success as 0
     * and passes errors on; without an RTC service the callback gets -2.
     */
    override fun reqMicWaitUserList(callback: IKtvResultCallBack<WaitUserList?>?) {
        // The unchecked cast compiles because generic types are erased, which lets one loosely
        // typed helper serve callbacks of different result types.
        sWorkScope.launch {
            reqMicWaitUserList(callback as IKtvResultCallBack<Any?>?)
        }
    }

    override fun reqPreside(callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            reqPreside(callback as IKtvResultCallBack<Any>?)
        }
    }

    override fun reqJoinMicWithMicNo(micNo: Int, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            reqJoinMicWithMicNo(micNo, callback as IKtvResultCallBack<Any>?)
        }
    }

    override fun reqJoinMicNoMicNo(callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            sendReqJoinMicNoMicNo(callback as IKtvResultCallBack<Any?>?)
        }
    }

    override fun lockMicNo(micNo: Int, isLock: Boolean, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            lockMicNoAction(callback as IKtvResultCallBack<Any?>?, micNo, isLock)
        }
    }

    override fun cancelJoinMicReq(callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            // Some requests are wrapped in action objects built with this service and run through
            // execute, rather than calling a helper function directly.
            CancelJoinMicReqAction(this@XmKtvServiceImpl, callback).execute()
        }
    }

    override fun leaveMic(callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            leaveMicAction(callback as IKtvResultCallBack<Any?>?)
        }
    }

    override fun acceptUserMic(userId: Long, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            AcceptUserMicAction(this@XmKtvServiceImpl, callback, userId).execute()
        }
    }

    override fun hangUpUserMic(userId: Long, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            hangUpUserMicAction(callback as IKtvResultCallBack<Any?>?, userId)
        }
    }

    override fun muteUser(userId: Long, isMute: Boolean, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            sendMuteUser(callback as IKtvResultCallBack<Any?>?, userId, isMute)
        }
    }

    override fun muteMySelf(isMute: Boolean, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            sendMuteMySelf(callback as IKtvResultCallBack<Any?>?, isMute)
        }
    }

    override fun kickUser(userId: Long, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            kickUserAction(callback as IKtvResultCallBack<Any?>?, userId)
        }
    }

    override fun inviteJoinMic(userId: Long, nickname: String?, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            inviteJoinMicAction(callback as IKtvResultCallBack<Any?>?, userId, nickname ?: "")
        }
    }

    override fun cancelInviteJoinMic(userId: Long, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            CancelInviteJoinMicAction(this@XmKtvServiceImpl, callback, userId).execute()
        }
    }

    override fun connectInviteMic(inviteUid: Long, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            ConnectInviteMicAction(this@XmKtvServiceImpl, callback, inviteUid).execute()
        }
    }

    override fun rejectInviteMic(inviteUid: Long, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            sendRejectInviteMic(callback as IKtvResultCallBack<Any?>?, inviteUid)
        }
    }

    /**
     * Wraps the caller's callback so that results and errors pass through unchanged; a missing
     * message service gives -2.
     */
    override fun requestSongList(callback: IKtvResultCallBack<ReqSongListRsp>?) {
        mXmKtvMsgService?.let {
            it.requestSongList(object : IKtvResultCallBack<ReqSongListRsp> {
                override fun onSuccess(rsp: ReqSongListRsp?) {
                    callback?.onSuccess(rsp)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    callback?.onError(errorCode, msg)
                }
            })
        } ?: callback?.onError(-2, "信令服务缺失！")
    }

    override fun clearAllSongs(callback: IKtvResultCallBack<KtvBaseRsp?>?) {
        mXmKtvMsgService?.let {
            it.clearAllSongs(object : IKtvResultCallBack<KtvBaseRsp?> {
                override fun onSuccess(rsp: KtvBaseRsp?) {
                    callback?.onSuccess(rsp)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    callback?.onError(errorCode, msg)
                }
            })
        } ?: callback?.onError(-2, "信令服务缺失！")
    }

    /**
     * Checks the message service first so that neither branch starts work that could not be sent.
     */
    override fun orderSong(songCode: String?, callback: IKtvResultCallBack<KtvBaseRsp?>?) {
        if (mXmKtvMsgService == null) {
            callback?.onError(-2, "信令服务缺失！")
            return
        }
        if (isNeedCopyRight) {
            mMusicResManager!!.checkSingleSongInfo(
                songCode!!,
                object : IKtvResultCallBack<CheckSongInfo?> {
                    override fun onError(code: Int, msg: String) {
                        callback?.onError(code, msg)
                    }

                    override fun onSuccess(checkSongInfo: CheckSongInfo?) {
                        // A missing lookup result or a non-positive duration is reported as -104,
                        // and the song is not ordered.
                        if (checkSongInfo == null || checkSongInfo.duration <= 0) {
                            callback?.onError(
                                -104,
                                "Order Song CheckInfo Fail!"
                            )
                        } else {
                            // The duration is divided by 1000, so a lookup duration of 215000 is
                            // sent as 215.
                            orderSongByMsg(
                                songCode,
                                checkSongInfo.song_name,
                                checkSongInfo.duration / 1000L,
                                callback
                            )
                        }
                    }
                })
        } else {
            orderSongByMsg(songCode, songCode + "", 1000, callback)
        }
    }

    /**
     * Final step of orderSong, shared by both branches; it forwards the message service's result
     * unchanged.
     */
    private fun orderSongByMsg(
        id: String?,
        name: String?,
        duration: Long,
        callback: IKtvResultCallBack<KtvBaseRsp?>?
    ) {
        mXmKtvMsgService?.let {
            it.orderSong(id, name, duration, object : IKtvResultCallBack<KtvBaseRsp?> {
                override fun onSuccess(rsp: KtvBaseRsp?) {
                    callback?.onSuccess(rsp)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    callback?.onError(errorCode, msg)
                }
            })
        } ?: callback?.onError(-2, "信令服务缺失！")
    }

    override fun deleteSong(songCode: String?, orderUid: Long, callback: IKtvResultCallBack<KtvBaseRsp?>?) {
        mXmKtvMsgService?.let {
            it.deleteSong(songCode, orderUid, object : IKtvResultCallBack<KtvBaseRsp?> {
                override fun onSuccess(rsp: KtvBaseRsp?) {
                    callback?.onSuccess(rsp)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    callback?.onError(errorCode, msg)
                }
            })
        } ?: callback?.onError(-2, "信令服务缺失！")
    }

    /**
     * The callback is non-null here, so both results and the -2 fallback are delivered directly.
     */
    override fun topSongIndex(songCode: String?, orderUid: Long, callback: IKtvResultCallBack<KtvBaseRsp?>) {
        mXmKtvMsgService?.let {
            it.topSongIndex(songCode, orderUid, object : IKtvResultCallBack<KtvBaseRsp?> {
                override fun onSuccess(rsp: KtvBaseRsp?) {
                    callback.onSuccess(rsp)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    callback.onError(errorCode, msg)
                }
            })

        } ?: callback.onError(-2, "信令服务缺失！")
    }

    override fun reqRoomSongStatus(callback: IKtvResultCallBack<KtvRoomSongStatusRsp>) {
        mXmKtvMsgService?.let {
            it.reqRoomSongStatus(object : IKtvResultCallBack<KtvRoomSongStatusRsp> {
                override fun onError(code: Int, msg: String?) {
                    callback.onError(code, msg)
                }

                override fun onSuccess(rsp: KtvRoomSongStatusRsp?) {
                    callback.onSuccess(rsp)
                }
            })

        } ?: callback.onError(-2, "信令服务缺失！")
    }

    override fun confirmSong(songCode: String?, callback: IKtvResultCallBack<KtvBaseRsp?>?) {
        mXmKtvMsgService?.let {
            it.confirmSong(songCode, object : IKtvResultCallBack<KtvBaseRsp?> {
                override fun onSuccess(rsp: KtvBaseRsp?) {
                    callback?.onSuccess(rsp)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    callback?.onError(errorCode, msg)
                }
            })
        } ?: callback?.onError(-2, "信令服务缺失！")
    }

    override fun giveUpSong(songCode: String?, callback: IKtvResultCallBack<KtvBaseRsp?>?) {
        mXmKtvMsgService?.let {
            it.giveUpSong(songCode, object : IKtvResultCallBack<KtvBaseRsp?> {
                override fun onSuccess(rsp: KtvBaseRsp?) {
                    callback?.onSuccess(rsp)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    callback?.onError(errorCode, msg)
                }
            })
        } ?: callback?.onError(-2, "信令服务缺失！")
    }

    override fun switchToNextSong(callback: IKtvResultCallBack<KtvBaseRsp?>?) {
        mXmKtvMsgService?.let {
            it.switchToNextSong(object : IKtvResultCallBack<KtvBaseRsp?> {
                override fun onSuccess(rsp: KtvBaseRsp?) {
                    callback?.onSuccess(rsp)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    callback?.onError(errorCode, msg)
                }
            })
        } ?: callback?.onError(-2, "信令服务缺失！")
    }

    override fun reportSongStatus(
        songCode: String?,
        playTime: Long,
        playStatus: PlaySongStatus?,
        callback: IKtvResultCallBack<KtvBaseRsp?>?
    ) {
        mXmKtvMsgService?.let {
            // A null status is reported as -1. return@let leaves the block with Unit, which is
            // non-null, so the -2 fallback does not also fire.
            if (playStatus == null) {
                callback?.onError(-1, "PlaySongStatus为null")
                return@let
            }

            it.reportSongStatus(
                songCode,
                playTime,
                playStatus.value,
                object : IKtvResultCallBack<KtvBaseRsp?> {
                    override fun onSuccess(rsp: KtvBaseRsp?) {
                        callback?.onSuccess(rsp)
                    }

                    override fun onError(errorCode: Int, msg: String?) {
                        callback?.onError(errorCode, msg)
                    }
                })
        } ?: callback?.onError(-2, "信令服务缺失！")
    }

    /**
     * Page indexes below 1 are raised to 1; for example, 0 or -3 both request page 1.
     */
    override fun searchSongs(
        content: String,
        pageIndex: Int,
        callBack: IKtvResultCallBack<List<KtvSongSearchInfo>>
    ) {
        mMusicResManager?.let {
            it.searchSongs(content, max(pageIndex, 1), SearchSongsCallback(callBack))
        } ?: callBack.onError(-2, "曲库服务缺失！")

    }

    override fun searchTopSong(
        topId: String?,
        pageIndex: Int,
        callBack: IKtvResultCallBack<List<KtvSongSearchInfo>>
    ) {
        mMusicResManager?.let {
            it.searchTopSongs(topId!!, max(pageIndex, 1), SearchTopSongCallback(callBack))
        } ?: callBack.onError(-2, "曲库服务缺失！")
    }

    /**
     * At most 30 ids are accepted; 31 or more give -4 without a request. idList must not be null.
     */
    override fun checkSongListInfo(
        idList: List<String>?,
        callBack: IKtvResultCallBack<List<KtvSongSearchInfo>>
    ) {
        mMusicResManager?.let {
            if (idList != null && idList.size > 30) {
                callBack.onError(-4, "InputData Too Mang")
                return
            }
            it.checkSongListInfo(idList!!, CheckSongListInfoCallback(callBack))
        } ?: callBack.onError(-2, "曲库服务缺失！")
    }

    override fun getKrcLyricForSongID(
        songID: String,
        callBack: IKtvResultCallBack<String>
    ) {
        mMusicResManager?.getKrcLyricForSongID(songID, callBack)
            ?: callBack.onError(-2, "曲库服务缺失！")
    }

    /**
     * A missing music manager is reported through onDownloadFail rather than an onError callback.
     */
    override fun loadSongMusicForSongID(
        songID: String,
        callBack: IMusicResourceLoadEventCallback
    ) {
        mMusicResManager?.loadSongMusicForSongID(songID, callBack)
            ?: callBack.onDownloadFail(-2, "曲库服务缺失！")
    }

    override fun getKrcLyricForToken(
        krcToken: String,
        callBack: IKtvResultCallBack<String>
    ) {
        mMusicResManager?.getKrcLyricForToken(krcToken, callBack)
            ?: callBack.onError(-2, "曲库服务缺失！")
    }

    /**
     * Reports join results to the outer listener; a failure also raises onError with type -3 and
     * the join error code.
     */
    private val mJoinChatRoomCallback = object : IJoinChatRoomCallback {
        override fun onJoinSuccess() {
            LiveLogUtil.log(TAG, "JoinChatRoom Success!")
            mKtvOutEventListener?.onChatRoomJoinResult(true)
        }

        override fun onJoinError(code: Int, msg: String) {
            LiveLogUtil.log(TAG, "joinChatRoom fail! Code=$code, Msg=$msg")
            mKtvOutEventListener?.let {
                it.onChatRoomJoinResult(false);
                it.onError(-3, code, msg)
            }
        }
    }

    /**
     * Requires a stored enter-room config and an RTC service, since both are accessed through
     * non-null assertions.
     */
    override fun joinChatRoom() {
        val config = JoinChatRoomConfig().also {
            it.appId = 6
            // Non-positive room ids are sent as 0.
            it.roomId = if (mEnterChatRoomConfig!!.getRoomId() > 0) mEnterChatRoomConfig!!.getRoomId() else 0L
            it.deviceId = mEnterChatRoomConfig!!.getDeviceId()
            it.version = mEnterChatRoomConfig!!.getVersion()
            it.token = mEnterChatRoomConfig!!.getToken()
            it.nickname = mEnterChatRoomConfig!!.getName()
            it.userId = mEnterChatRoomConfig!!.getUserId().toLong()
            it.extend = mEnterChatRoomConfig!!.getExtend()
        }
        mXmRtcService!!.joinChatRoom(config, mJoinChatRoomCallback)
    }

    override fun getKtvMusicPlayer(): IKtvMusicPlayer? {
        return null
    }

    /**
     * Each call attaches a new status-report callback to the RTC service's music player, replacing
     * the one attached before, and returns null when there is no service or no player.
     */
    override fun getMusicPlayer(): IKtvMusicPlayer? {
        mXmRtcService?.also {
            val ktvMusicPlayer = it.getAgoraMusicPlayer()
            ktvMusicPlayer?.also { player ->
                player.setSongStatusReportCallback(object : IKtvMusicPlayer.SongStatusReportCallback {
                    // Every play or stop change reported by the player is sent to the server as a
                    // song status report.
                    override fun onSongStatusChanged(songCode: String, isPlay: Boolean, playTime: Long) {
                        // The player reports milliseconds and the server receives seconds; for
                        // example, 95500 becomes 95.
                        reportSongStatus(
                            songCode,
                            playTime / 1000,
                            if (isPlay) PlaySongStatus.PLAY_SONG_STATUS_ING
                            else PlaySongStatus.PLAY_SONG_STATUS_STOP,
                            object : IKtvResultCallBack<KtvBaseRsp?> {
                                // Report results are ignored, so a failed report does not affect
                                // playback.
                                override fun onSuccess(result: KtvBaseRsp?) {
                                }

                                override fun onError(code: Int, msg: String) {
                                }
                            }
                        )
                    }
                })
            }
            return ktvMusicPlayer
        } ?: return null
    }

    override fun getAudioEffectManager(): IXmAudioEffectManager? {
        return mXmRtcService?.getAudioEffectManager()
    }

    override fun getKtvSEIManager(): KtvSEIManager? {
        return mSEIManager
    }

    /**
     * Launched on the work scope like the mic requests, with the callback cast for the shared
     * helper.
     */
    override fun openAudiMic(maxCount: Int, chatId: Long, callback: IKtvResultCallBack<Int>?) {
        sWorkScope.launch {
            sendOpenAudiMic(callback as IKtvResultCallBack<Any?>?, maxCount, chatId)
        }
    }

    override fun setCaptureVolume(volume: Int) {
        mXmRtcService?.setCaptureVolume(volume)
    }

    override fun enableMic(enable: Boolean) {
        mXmRtcService?.enableMic(enable)
    }

    /**
     * Returns false when no RTC service exists; getLoopbackEnabled does the same.
     */
    override fun getMicEnabled(): Boolean {
        mXmRtcService?.let {
            return it.getMicEnabled()
        }
        return false
    }

    override fun enableLoopback(enableLoopback: Boolean) {
        mXmRtcService?.enableLoopback(enableLoopback)
    }

    override fun getLoopbackEnabled(): Boolean {
        mXmRtcService?.let {
            return it.getLoopbackEnabled()
        }
        return false
    }

    override fun sendMediaSideInfo(info: String?) {
        mXmRtcService?.sendMediaSideInfo(info)
    }

    /**
     * Tears down in order: mic seat, music player, RTC room and SDK, then SEI and the music
     * manager. Both init flags it owns are cleared, so a later room has to initialise again.
     */
    override fun leaveRoom() {
        LiveLogUtil.log(TAG, "leaveRoom")
        mXmRtcService?.let {
            // A user who is on the mic, waiting for it or invited to it leaves the mic first; any
            // other status skips this step.
            when (it.getUserStatus()) {
                UserStatus.USER_STATUS_MICING -> {
                    it.leaveMic(null);
                }

                UserStatus.USER_STATUS_WAITING -> {
                    it.leaveMic(null);
                }

                UserStatus.USER_STATUS_INVITED -> {
                    it.leaveMic(null)
                }
                else -> {
                }
            }

            // The player is destroyed and its status callback is cleared, so no further song
            // status reports are sent for this room.
            it.getAgoraMusicPlayer()?.let { player ->
                player.destroy()
                player.setSongStatusReportCallback(null)
            }

            it.leaveRoom(true)
            it.unInit();
            // Cleared after unInit, so getRtcService will prepare and initialise the SDK again on
            // its next call.
            isRtcInited.set(false)
        };
        mSEIManager?.stop()

        mMusicResManager?.let {
            isCopyRightInited.set(false)
            it.unInit()
        }
    }
}
