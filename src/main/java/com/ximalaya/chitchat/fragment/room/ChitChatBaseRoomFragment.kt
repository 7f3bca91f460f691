/*
 * Runs one voice chat room screen as an abstract fragment that sits between the room signalling
 * layer and a set of UI components held by a component manager. Lifecycle callbacks create and
 * drive the component manager, and on first resume they also set up the shared RoomStateManager,
 * the presenter and the OperateCenter and enter the room. Incoming notifications such as role,
 * room type, user list, raise-hand and invite changes are turned into UserMultiModel or state
 * updates and pushed into the components. User actions from the components flow back out through
 * OperateCenter, often after a microphone permission check that replays the action once it is
 * granted. Recording, the player-backed stream, the room notification and network-quality prompts
 * are also coordinated here. Subclasses supply the component manager, the extra UI, the disconnect
 * and reconnect handling and the page shown after the room closes.
 */
package com.ximalaya.chitchat.fragment.room

import SIG.Mic.Model.MsgLevel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.constant.Constants
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.fragment.RoomStackFragment
import com.calvotix.ting.android.host.manager.ChitPopWindowManager
import com.calvotix.ting.android.host.manager.XmCheckManager
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.permission.PermissionManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.model.track.TrackM
import com.calvotix.ting.android.host.util.DialogUtil
import com.calvotix.ting.android.host.util.upload.LogUploadManager
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.notifybar.NotifyBarButton
import com.google.gson.Gson
import com.ximalaya.chitchat.fragment.room.components.base.ChitchatComponent
import com.ximalaya.chitchat.fragment.room.components.bottombar.ChitBottomBarComponent
import com.ximalaya.chitchat.fragment.room.components.bottombar.ChitBottomOutLineComponent
import com.ximalaya.chitchat.fragment.room.components.bottombar.IChitBottomComponent
import com.ximalaya.chitchat.fragment.room.components.bottombar.IChitBottomScrollBack
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRequestManager
import com.ximalaya.chitchat.fragment.room.components.manager.IChitComponentManager
import com.ximalaya.chitchat.fragment.room.components.mini.MiniBarBottomComponent
import com.ximalaya.chitchat.fragment.room.components.topbar.ChitTopBarComponent
import com.ximalaya.chitchat.fragment.room.components.topbar.IChitTopBarComponent
import com.ximalaya.chitchat.fragment.room.components.userlist.ChitUserListComponent
import com.ximalaya.chitchat.fragment.room.components.userlist.IChitUserListComponent
import com.ximalaya.chitchat.fragment.room.core.IOperateCenter
import com.ximalaya.chitchat.fragment.room.core.OperateCenter
import com.ximalaya.chitchat.fragment.room.dialog.RaiseHandInputFragment
import com.ximalaya.chitchat.fragment.room.im.DiscussFragment
import com.ximalaya.chitchat.fragment.room.net.model.LiveSimpleData
import com.ximalaya.chitchat.fragment.room.performance.PlayDelayModel
import com.ximalaya.chitchat.fragment.room.performance.PlayDelayStatistic
import com.ximalaya.chitchat.fragment.room.record.ChitChatLogManager
import com.ximalaya.chitchat.fragment.room.record.IChitAvEventListener
import com.ximalaya.chitchat.fragment.room.record.IChitBaseAudioRecordManager
import com.ximalaya.chitchat.fragment.room.record.IChitTimeCallBack
import com.ximalaya.chitchat.fragment.room.zego.ChitXmPlayerStatusListener
import com.ximalaya.chitchat.fragment.room.zego.FlvCallback
import com.ximalaya.chitchat.fragment.room.zego.IZegoControlView
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.chitchat.mvp.ChitPresenter
import com.ximalaya.chitchat.mvp.IChitRoomBasePresenter
import com.ximalaya.chitchat.mvp.IChitRoomView
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.NumberUtils
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.ui.VerticalSlideUtil
import com.ximalaya.ting.android.live.common.component.base.IBaseComponent
import com.ximalaya.ting.android.live.common.component.base.IManager
import com.ximalaya.ting.android.live.common.component.data.CommonLiveData
import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.live.common.lib.utils.log.RoomLogger
import com.ximalaya.ting.android.liveav.lib.data.SoundLevelInfo
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo
import com.ximalaya.ting.android.liveav.lib.util.NtpUtil
import com.ximalaya.ting.android.liveimbase.micmessage.constants.InviteResult
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserStatus
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUser
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.BadgeInfo
import com.ximalaya.ting.android.myclub.data.BadgeNotify
import com.ximalaya.ting.android.myclub.data.BarrageMsg
import com.ximalaya.ting.android.myclub.data.ChatMsg
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.ImRoomJoinResult
import com.ximalaya.ting.android.myclub.data.InviteInfoNotify
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.LiveChitMediaSideInfo
import com.ximalaya.ting.android.myclub.data.PinnedLinkNotify
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify
import com.ximalaya.ting.android.myclub.data.RoomInfo
import com.ximalaya.ting.android.myclub.data.RoomInfoUpdateNotify
import com.ximalaya.ting.android.myclub.data.RoomTip
import com.ximalaya.ting.android.myclub.data.RoomUserNumNotify
import com.ximalaya.ting.android.myclub.data.SystemMessage
import com.ximalaya.ting.android.myclub.data.TipAmountNotify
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
import com.ximalaya.ting.android.myclub.live.room.McRoomModelManager
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager
import com.ximalaya.ting.android.xmutil.Logger

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * @describe 信令房间UI 作为分离各项业务的管理者
 */

abstract class ChitChatBaseRoomFragment<CM : IChitComponentManager> : BaseFragment2(),
    IChitchatMicListener,
    IChitAvEventListener,
    IChitUserListComponent.IChitUserListComponentView,
    IChitTopBarComponent.IChitTopBarComponentView,
    IChitBottomComponent.IChitBottomComponentView,
    IChitRoomView,
    IZegoControlView,
    RoomStateManager.IRoomPageCloseListener {
    /**
     * Log tag shared by the Logger and RoomLogger calls in this class.
     */
    private val TAG = "信令-ChitChatBaseRoomFragment"

    /**
     * Room id read from the "roomId" argument; it stays 0 when no arguments are given, which
     * parseBundle reports with a debug toast.
     */
    @JvmField
    var mRoomId: Long = 0

    /**
     * Holds the only strong reference to the presenter created in createPresenter, because
     * OperateCenter keeps just a WeakReference to it.
     */
    private var mPresenter: IChitRoomBasePresenter? = null
    private var mRoot: ViewGroup? = null


    /**
     * Built by the subclass in onCreate, so any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mComponentManager: CM
    /**
     * Entry point for room actions, created together with the presenter on the first full resume;
     * until then every mOperateCenter?. call does nothing.
     */
    protected var mOperateCenter: IOperateCenter? = null
    /**
     * Room detail passed in the arguments; several methods cast it straight to ChitRoomDetail, so
     * they assume that concrete type.
     */
    @JvmField
    var mRoomDetail: IRoomDetail? = null

    /**
     * Upper limit of speakers, 8 unless the "my_club" config group sets room_speaker_max_count;
     * getSpeakerMaxCount exposes it.
     */
    private var mSpeakerMaxCount = 8


    /**
     * The four request codes are told apart in the permission callbacks, so each action that was
     * blocked by the RECORD_AUDIO check can be replayed or rolled back.
     */
    private val Permission_HAND_RAISE = 1 //举手权限申请的request code
    private val Permission_INVITE_MIC = 2 //邀请上麦权限申请的request code
    private val Permission_OPEN_MIC = 3 //开麦权限申请的request code
    private val Permission_OPEN_MIC_WITH_RESET = 4 //开麦权限申请的request code

    override fun getContainerLayoutId(): Int {
        return R.layout.live_chitchat_layout_room
    }

    /**
     * Reads the config and the fragment arguments into fields; it must run before
     * createComponentManager so the subclass sees mRoomId and mRoomDetail.
     */
    private fun parseBundle() {
        // Stores the current request id so ChitRequestManager can attach it to later requests;
        // onDestroyView clears it again.
        ChitRequestManager.setXmRequestId(XmRequestIdManager.getInstance(context).requestId)
        mSpeakerMaxCount =
            ConfigureCenter.getInstance().getInt(
                "my_club",
                "room_speaker_max_count",
                8
            )
        arguments?.apply {
            mRoomId = getLong("roomId")

            mRoomDetail = getParcelable("roomDetail")

            // eventType and inviteUid arrive as strings and are copied onto the detail only when
            // it is a ChitRoomDetail; text that is missing or not a number becomes -1, so "12"
            // gives 12 and null gives -1.
            val roomDetail = mRoomDetail as? ChitRoomDetail
            val eventType = getString("eventType")
            val inviteUid = getString("inviteUid")
            roomDetail?.apply {
                this.eventType = NumberUtils.parseInt(eventType, -1)
                this.inviteUid = NumberUtils.parseLong(inviteUid, -1L)
            }

        }
        // Checked after the arguments, so both a missing argument and a non-positive id end up
        // here.
        if (mRoomId <= 0) {
            CustomToast.showDebugFailToast("没有传入直播间id信息")
        }
    }

    /**
     * Order matters: arguments are parsed first, then the component manager is created and told
     * onCreate, and the audio manager is fetched last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LiveHelper.Log.i("信令--ChitChatBaseRoomFragment-onCreate- $this")
        super.onCreate(savedInstanceState)
        parseBundle()
        mComponentManager = createComponentManager()
        mComponentManager.onCreate()
        mAudioManager = mContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    private var mAudioManager: AudioManager? = null


    /**
     * The component manager is added as a lifecycle observer, so CM must also implement
     * LifecycleObserver or the cast fails.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        mRoot = findViewById(R.id.live_chit_room_root)
        lifecycle.addObserver(mComponentManager as LifecycleObserver)
        mComponentManager.init(this)
        // Components are bound to mRoomInfoData before the first value is posted, so observers
        // added in bindData receive the initial room detail from the next line.
        mComponentManager.bindData(mRoomInfoData)
        mRoomInfoData.success(mRoomDetail as? ChitRoomDetail)
        // Fetches the remaining praise count with no callback; onReceivePraiseRsp later keeps the
        // stored count in step.
        CommonRequestM.getRestPraiseCount(null)
        initMyUi(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mComponentManager.onStart()
    }

    override fun onStop() {
        super.onStop()
        mComponentManager.onStop()
    }

    /**
     * True until the first resume has done the full room setup.
     */
    private var mIsFirstResume = true

    /**
     * Resume path: does nothing once the room is closing, keeps the screen on, marks the room
     * visible and either sets up the room or resumes an existing session.
     */
    override fun onMyResume() {
        super.onMyResume()
        if (mIsFinishingRoom) return
        hasPaused = false
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        //setRoomVisible是判断房间是否在当前页
        RoomStateManager.getInstance().setRoomVisible(true)

        // Full setup runs on the first resume, and again whenever RoomStateManager has no mic
        // service, which happens when the shared state was reset while this page was away.
        if (mIsFirstResume || RoomStateManager.getInstance().micService == null) {
            mIsFirstResume = false
            RoomStateManager.getInstance().init()
            // The presenter is created after RoomStateManager.init so it receives the current mic
            // service.
            mPresenter = createPresenter()
            RoomStateManager.getInstance().addMicListener(this)
            RoomStateManager.getInstance().addAvEventListener(this)
            RoomStateManager.getInstance().addRoomPageCloseListener(this)

            // Entering the room happens after the listeners are registered, so join results and
            // notifications arrive at this fragment.
            mRoomDetail?.let {
                RoomStateManager.getInstance().enterRoom(it as ChitRoomDetail, false)
            }
        } else {
            // The session is resumed only when the stored room user is a real user and either
            // nobody is logged in (uid 0) or the logged-in uid matches the stored one, so a
            // different account does not inherit the old mic state.
            if (RoomStateManager.getInstance().getMyUserInfo().userId > 0 && (UserInfoMannage.getUid() == 0L || UserInfoMannage.getUid() == RoomStateManager.getInstance()
                    .getMyUserInfo().userId)
            ) {
                refreshFullUserList()
                RoomStateManager.getInstance().micService?.resumeAudioFocus()
                // Role 1 and 2 users publish audio, so the shared player is paused and the room
                // notification takes its place.
                if (getMyRoleType() == 1 || getMyRoleType() == 2) {
                    XmPlayerManager.getInstance(mContext).pauseAndCloseNotification()
                    RoomStateManager.getInstance().showZegoNotification()
                }
            }
            RoomStateManager.getInstance().micService?.onResmue()
        }
        RoomStateManager.getInstance().addZegoControlView(this)
        mComponentManager.onResume()
        Logger.d(TAG, " onMyResume " + mRoomId)

        // Components are told they are no longer paused only after the manager's own onResume.
        mComponentManager.components.forEach {
            (it.value as IBaseComponent).setIsPausedState(false)
        }
    }

    /**
     * Mirrors onMyResume: pop-ups are cleared, the keep-screen-on flag is dropped, the room is
     * marked hidden and each component is flagged paused.
     */
    override fun onPause() {
        super.onPause()
        ChitPopWindowManager.getINSTANCE().clearAllPop()
        mComponentManager.onPause()
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        hasPaused = true
        RoomStateManager.getInstance().setRoomVisible(false)
        RoomStateManager.getInstance().removeZegoControlView(this)
        Logger.d(TAG, " roomPause " + mRoomId)

        mComponentManager.components.forEach {
            (it.value as IBaseComponent).setIsPausedState(true)
        }
    }

    /**
     * Tears down view-bound state: the request id, the audio-focus dialog, the notification, the
     * components and audio focus; leaving the room itself is handled in realLeaveRoom.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ChitRequestManager.clearXmRequestId()
        LiveHelper.Log.i("ChitChatBaseRoomFragment生命周期-onDestroyView")
        mResumeAudioDialog?.apply {
            if (isShowing) dismiss()
        }
        hideNotification()
        mComponentManager.onDestroy()
        RoomStateManager.getInstance().setRoomVisible(false)
        RoomStateManager.getInstance()?.micService?.abandonAudioFocus()
        ChitChatLogManager.onDestroy()
    }

    /**
     * Leaves the signalling room and frees the resources tied to it: the AV listener, the
     * OperateCenter, the player status listener and the audio recording.
     */
    protected fun realLeaveRoom() {
        RoomLogger.appendMessage("${TAG}--leaveRoom")
        com.calvotix.ting.android.host.manager.ChitPopWindowManager.getINSTANCE().clearAllPop()
        RoomStateManager.getInstance().removeAvEventListener(this)
        mOperateCenter?.leaveRoom()
        mOperateCenter?.release()

        // The player listener is destroyed before it is removed from XmPlayerManager; it stays
        // assigned, so onPlayFlvStreamWithXmPlayer will not register a new one.
        mChitPlayerListener?.onDestroy()
        mChitPlayerListener?.let {
            XmPlayerManager.getInstance(mContext).removePlayerStatusListener(it)
        }
        mIChitBaseAudioRecordManager?.onRealStopRecordAudioFile()
    }

    /**
     * Builds the presenter on the current mic service and wires an OperateCenter that holds both
     * the fragment and the presenter through WeakReference, so the fragment's fields keep them
     * alive.
     */
    private fun createPresenter(): IChitRoomBasePresenter {
        val presenter = ChitPresenter(this, RoomStateManager.getInstance().micService)
        mOperateCenter = OperateCenter(WeakReference(this), WeakReference(presenter))
        return presenter
    }

    override fun getRootView(): ViewGroup? {
        return mRoot
    }

    override fun getFragment(): Fragment {
        return this
    }

    /**
     * 邀请我发言的用户uid
     */
    private var lastFromUid: Long = 0

    override fun invokeLookRaiseHandUserList() {
        mOperateCenter?.invokeLookRaiseHandUserList()
    }

    /**
     * Reason typed in the raise-hand sheet, kept so the sheet is pre-filled when it is opened
     * again.
     */
    private var mLastInputRaiseHandReason: String? = null

    private val mGson = Gson()

    /**
     * Shows the raise-hand input sheet; on submit the reason is saved and the action runs, and if
     * the microphone permission is missing the grant callback calls invokeRaiseHand again, which
     * reopens the sheet with the saved reason.
     */
    override fun invokeRaiseHand() {

        val action = Runnable {

            if (needRequestAudioPermission(Permission_HAND_RAISE)) {
                return@Runnable
            }
            mOperateCenter?.invokeRaiseHand(mLastInputRaiseHandReason)
        }

        val fragment = RaiseHandInputFragment.newInstance(mLastInputRaiseHandReason, mRoomId)
        fragment.setRaiseHandAction {
            mLastInputRaiseHandReason = it
            action.run()
        }
        VerticalSlideUtil.buildSlideWrapper(fragment)
            .setBgResource(R.drawable.chit_rect_top_ffffff_r12)
            .setNoOuterShadow(false)
            .show(childFragmentManager, fragment.javaClass.simpleName)
    }


    override fun invokeCancelRaiseHand() {
        mOperateCenter?.invokeCancelRaiseHand()
    }

    /**
     * Accepts a mic invite from fromUserId, or first asks for RECORD_AUDIO and remembers the
     * inviter for the retry.
     */
    private fun invokeAcceptInvite(fromUserId: Long) {
        ChitChatLogManager.writeLog("start-AcceptInvite")
        if (needRequestAudioPermission(Permission_INVITE_MIC)) {
            lastFromUid = fromUserId
            return
        }
        mOperateCenter?.invokeAcceptInvite(fromUserId)
    }

    /**
     * Returns false when RECORD_AUDIO is already granted; otherwise it starts a permission request
     * (only when the activity implements ISetRequestPermissionCallBack) and returns true whenever
     * the permission is not granted yet, so the caller stops and waits for the callback.
     */
    private fun needRequestAudioPermission(
        requestCode: Int
    ): Boolean {
        if (ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        try {
            val permissions = HashMap<String, Int>()
            permissions[Manifest.permission.RECORD_AUDIO] = R.string.host_record_permission_reject

            // The listener routes the user's answer by requestCode to
            // audioPermissionHavePermissionOrUseAgree or audioPermissionUserReject.
            if (mActivity is IMainFunctionAction.ISetRequestPermissionCallBack) {
                PermissionManager.checkPermission(
                    mActivity,
                    mActivity as IMainFunctionAction.ISetRequestPermissionCallBack,
                    permissions,
                    object : IMainFunctionAction.IPermissionListener {
                        override fun havedPermissionOrUseAgree() {
                            audioPermissionHavePermissionOrUseAgree(requestCode)
                        }

                        override fun userReject(noRejectPermiss: MutableMap<String, Int>) {
                            audioPermissionUserReject(requestCode)
                        }
                    }, "“MyClub”想访问您的麦克风，用于房间聊天等语音相关功能。"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        McLogger.debugLog("权限申请fix", "1:needRequestAudioPermission===" + requestCode)

        return true
    }

    /**
     * Replays the blocked action for each request code: raise hand, accept the stored invite, or
     * unmute; both open-mic codes unmute the same way.
     */
    private fun audioPermissionHavePermissionOrUseAgree(requestCode: Int) {
        if (requestCode == Permission_HAND_RAISE) {
            invokeRaiseHand()
        } else if (requestCode == Permission_INVITE_MIC) {
            if (lastFromUid > 0) {
                invokeAcceptInvite(lastFromUid)
            }
        } else if (requestCode == Permission_OPEN_MIC) {
            invokeMuteSelf(false)
        } else if (requestCode == Permission_OPEN_MIC_WITH_RESET) {
            invokeMuteSelf(false)
        }
    }

    /**
     * Only the reset variant rolls state back: it mutes again and reloads the user list 300 ms
     * later on a background thread so the lists show the muted state; every code shows the failure
     * toast.
     */
    private fun audioPermissionUserReject(requestCode: Int) {
        if (requestCode == Permission_OPEN_MIC_WITH_RESET) {
            invokeMuteSelf(true)
            HandlerManager.postOnBackgroundThreadDelay(Runnable {
                refreshFullUserList()
            }, 300)
        }

        NotifyBar.showFailToast("该功能需授予麦克风权限！")
    }


    /**
     * Closes the room only for join failure codes 8 and 1002, after showing the message; other
     * codes are just logged.
     */
    private fun onChatRoomJoinFailed(code: Int, message: String) { //信令加入房间失败后的操作
        RoomLogger.appendMessage("信令-我进入房间-onChatRoomJoinFailed--code:" + code + "   " + message)
        if (code == 8 || code == 1002) {
            NotifyBar().setActivity(activity)
                .setBackgroundColor(NotifyBar.BG_COLOR_INT_FAIL)
                .setAutoDismiss(true)
                .setTitle(message)
                .show()
            realCloseRoom()
        }
    }

    /**
     * Writes roomType and raiseType into RoomStateManager's room info and mirrors raiseType into
     * mRoomDetail; roomTypeChange runs only when that room info exists, while roomRaiseHandChange
     * always runs.
     */
    private fun updateRoomInfo(roomType: Int, raiseType: Int, msg: String = "") {
        RoomStateManager.getInstance().getRoomInfo()?.apply {
            this.raiseType = raiseType
            this.roomType = roomType
            (mRoomDetail as ChitRoomDetail).raiseType = this.raiseType
            roomTypeChange(this.roomType, msg)
        }
        roomRaiseHandChange(raiseType, msg)
    }


    /**
     * Created in onChatRoomJoinResult once the join succeeds and cleared by
     * onDestroyChatRecordManager; every use is null-safe.
     */
    private var mIChitBaseAudioRecordManager: IChitBaseAudioRecordManager? = null

    /**
     * Returns null when no record manager exists yet; otherwise it hands over the callback with
     * the manager's own host-only-upload flag.
     */
    protected fun getChatRoomChitRecord(chitTimeCallBack: IChitTimeCallBack): Unit? {
        val isHostRoleUploadAsBase =
            mIChitBaseAudioRecordManager?.isHostRoleOnlyUploadExitMic() ?: false
        return mIChitBaseAudioRecordManager?.getChatRoomChitRecord(
            chitTimeCallBack,
            isHostRoleUploadAsBase
        )
    }

    /**
     * Shows the kick-out message, or a default text when msg is empty; the caller keeps the
     * kick-out state.
     */
    open fun onKickOutChatRoom(msg: String) {
        if (!canUpdateUi()) {
            return
        }
        RoomLogger.appendMessage("信令-onKickOutChatRoom--msg:" + msg)
        NotifyBar().setActivity(activity)
            .setBackgroundColor(NotifyBar.BG_COLOR_INT_FAIL)
            .setAutoDismiss(true)
            .setTitle(if (TextUtils.isEmpty(msg)) "主持人将您移出了房间" else msg)
            .show()
    }

    /**
     * 是否是房主
     */
    override fun isAnchor(): Boolean {
        // Compares the logged-in uid with getHostUid().
        return UserInfoManager.getUid() == getHostUid()
    }

    /**
     * Current role of this user; starts at 0, so a first role of 0 is treated as unchanged by
     * myRoleTypeChange.
     */
    protected var mMyRoleType = 0

    // 开始录音
    private fun onStarRecordAudioFile(userStatus: UserStatus?) {
        ChitChatLogManager.writeLog("" + System.currentTimeMillis() + "checkPermission")
        checkPermission(object : HashMap<String, Int>() {
            init {
                put(Manifest.permission.RECORD_AUDIO, R.string.host_record_permission_reject)
            }
        },
            (object : IMainFunctionAction.IPermissionListener {
                override fun havedPermissionOrUseAgree() {
                    ChitChatLogManager.writeLog("" + System.currentTimeMillis() + "checkPermission")
                    mIChitBaseAudioRecordManager?.onStarRecordAudioFile(userStatus)
                }

                override fun userReject(noRejectPermiss: MutableMap<String, Int>) {
                }
            })
        )
    }

    /**
     * Ignores repeats of the current role; otherwise it updates each ChitchatComponent, switches
     * the OperateCenter mode and shows or hides the notification.
     */
    override fun myRoleTypeChange(roleType: Int) {
        if (mMyRoleType == roleType) {
            RoomLogger.appendMessage("返回，一样的角色。" + "myRoleTypeChange: $roleType")
            return
        }
        mMyRoleType = roleType
        ChitChatLogManager.writeLog("" + System.currentTimeMillis() + "myRoleTypeChange-AcceptInvite")
        mComponentManager.components.forEach {
            (it.value as IBaseComponent).apply {
                if (this is ChitchatComponent) {
                    this.roleTypeChange(roleType)
                    this.mMyInfo = (RoomStateManager.getInstance().getMyUserInfo())
                    LiveHelper.Log.i("characterChange----" + javaClass.name)
                }
            }
        }

        // Roles 1, 2, 3 and 4 map to host, speaker and audience modes; any other value changes
        // only the stored role and the components.
        when (roleType) {
            // 主持人
            1 -> {
                mOperateCenter?.switchToHost()
            }
            // 副麦
            2 -> {
                mOperateCenter?.switchToSpeaker()
            }
            // 听众
            3, 4 -> {
                mOperateCenter?.switchToAudience()
            }
        }

        val micService = RoomStateManager.getInstance().micService
        // The notification is toggled here only when a mic service exists and isZegoPlayer() is
        // false; role 1 or 2 shows it, others hide it.
        if (micService != null && !micService.isZegoPlayer()) {
            if (roleType == 1 || roleType == 2) {
                showNotification()
            } else {
                hideNotification()
            }
        }

        RoomLogger.appendMessage("ChitChatBaseRoomFragment-myRoleTypeChange: $roleType")
    }

    /**
     * Both start at 1, so a first update that reports 1 does not reach the components, while any
     * other value does.
     */
    protected var mRoomType = 1
    protected var mRaiseType = 1

    /**
     * Room detail LiveData bound to the components in initUi and given its first value there.
     */
    protected val mRoomInfoData = CommonLiveData<ChitRoomDetail>()

    protected fun getRoomInfoData(): CommonLiveData<ChitRoomDetail> {
        return mRoomInfoData
    }

    /**
     * Components hear about the room type only when it differs from the stored one, but the value
     * is stored and logged every time.
     */
    override fun roomTypeChange(roomType: Int, msg: String) {
        if (mRoomType != roomType) {
            mComponentManager.components.forEach {
                (it.value as IBaseComponent).apply {
                    if (this is ChitchatComponent) {
                        this.roomTypeChange(roomType, msg)
                        LiveHelper.Log.i("roomTypeChange----" + javaClass.name)
                    }
                }
            }
        }
        mRoomType = roomType
        RoomLogger.appendMessage("${TAG}-roomTypeChange: $mRoomType")
    }

    /**
     * Same rule as roomTypeChange, for the raise-hand type.
     */
    override fun roomRaiseHandChange(raiseType: Int, msg: String) {
        if (mRaiseType != raiseType) {
            mComponentManager.components.forEach {
                (it.value as IBaseComponent).apply {
                    if (this is ChitchatComponent) {
                        this.roomRaiseHandChange(raiseType, msg)
                        LiveHelper.Log.i("roomRaiseHandChange----" + javaClass.name)
                    }
                }
            }
        }
        mRaiseType = raiseType
        RoomLogger.appendMessage("${TAG}-roomRaiseHandChange: $mRaiseType")
    }


    // 通过邀请上麦或同意用户上麦操作
    private fun inviteJoinOrAccept(
        fromUserId: Long,
        nickname: String,
        isAcceptUserRaiseHand: Boolean
    ) {
        if (isAcceptUserRaiseHand) {
            mOperateCenter?.invokeAcceptUserRaiseHand(fromUserId, true)
        } else {
            mOperateCenter?.invokeInviteJoin(fromUserId, nickname)
        }
    }

    /**
     * 邀请用户上麦
     */
    override fun invokeInviteJoin(userId: Long, nickname: String) {
        //先请求举手列表，判断该用户是否在举手，是则同意其举手
        mPresenter?.queryRaiseHandUserList(object :
            ISendResultCallback<ChitRaiseHandUserList> {
            override fun onSuccess(result: ChitRaiseHandUserList?) {
                val isAcceptUserRaiseHand =
                    result?.raiseHandUserList?.any { it.userId == userId } == true
                inviteJoinOrAccept(userId, nickname, isAcceptUserRaiseHand)
                // When the invited user was raising a hand, the count shown is the list size minus
                // that user, for example 4 raised gives 3, and the user is removed from the
                // bottom-bar list.
                if (isAcceptUserRaiseHand) {
                    mComponentManager.getComponent(ChitBottomBarComponent::class.java)
                        .raiseHandUserNum(result!!.raiseHandUserList.size - 1)

                    val waitUser =
                        result.raiseHandUserList.firstOrNull { it.userId == userId }
                    waitUser?.let {
                        mComponentManager.getComponent(ChitBottomBarComponent::class.java)
                            .removeRaiseUser(waitUser)
                    }
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                inviteJoinOrAccept(userId, nickname, false)
            }
        })
    }

    /**
     * 主持人更改用户角色
     */
    override fun invokeChangeUserRoleType(userId: Long, roleType: Int) {
        mOperateCenter?.invokeChangeUserRole(userId, roleType)
    }

    /**
     * 设置某用户的麦克风静音状态
     */
    override fun invokeMuteCommand(userId: Long, mute: Boolean) {
        mOperateCenter?.invokeMuteUser(userId, mute)
    }

    /**
     * 设置自已为主持人
     */
    override fun invokeSetAsHost() {
        // Only marks the record manager that the host left the mic; the role change itself goes
        // through invokeChangeUserRole.
        mIChitBaseAudioRecordManager?.setHostExitMic(true)
    }

    /**
     * 开关麦，开麦前需申请录音权限
     */
    private fun invokeMuteSelfWithReset(mute: Boolean) {

        if (!mute && needRequestAudioPermission(Permission_OPEN_MIC_WITH_RESET)) return
        mOperateCenter?.invokeMuteSelf(mute)
    }

    /**
     * Whether the user already agreed to be recorded, read once from MMKV when the fragment is
     * built and set to true after the confirm dialog.
     */
    private var mEnableRecordVoice =
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext())
            .getBoolean("key_chit_remember_agree_record", false)

    /**
     * Set once by realCloseRoom; it stops onMyResume and a second close from doing any work.
     */
    protected var mIsFinishingRoom = false

    /**
     * 开关麦
     */
    override fun invokeMuteSelf(mute: Boolean) {

        if (!mute) {
            if (needRequestAudioPermission(Permission_OPEN_MIC)) return

            // 非房主在录制房间中开麦时提示录音
            if ((mRoomDetail as ChitRoomDetail).saveTrack && (mRoomDetail as ChitRoomDetail).createUid != UserInfoManager.getUid() && !mEnableRecordVoice) {
                if (canUpdateUi())
                    DialogUtil.showRecordConfirmDialog(context) {
                        mEnableRecordVoice = true
                        invokeMuteSelf(false)
                    }
                return
            }
        }
        ChitChatLogManager.writeLog("" + System.currentTimeMillis() + "start-invokeMuteSelf")

        mOperateCenter?.invokeMuteSelf(mute)
    }

    /**
     * 修改房间允许连线的类型
     */
    override fun invokeChangeRaiseType(raiseType: Int) {
        mOperateCenter?.invokeChangeRoomRaiseType(raiseType)
    }

    override fun invokeChangeUserRole(uid: Long, roleType: Int) {
        mOperateCenter?.invokeChangeUserRole(uid, roleType)
    }

    /**
     * 修改房间类型
     */
    override fun invokeChangeRoomType(roomType: Int) {

        // Only the current role 1 user may send the change; on success nothing is done here, and
        // each error code picks its own reaction.
        if (mMyRoleType == 1) {
            ChitchatCommonRequest.changeRoomInfo(mRoomId, roomType, object : IDataCallBack<LiveSimpleData?> {
                override fun onSuccess(data: LiveSimpleData?) {
                }

                override fun onError(code: Int, message: String?) {
                    when (code) {
                        // 600 runs the account verification check, 303 shows a dialog with an
                        // appeal button that opens the customer service page, and any other code
                        // shows the server message as a toast.
                        600 -> {
                            UserInfoManager.getInstance()
                                .checkVerified(CommonRequestM.getContext())
                        }
                        303 -> {//弹对话框
                            DialogBuilder<DialogBuilder<*>>(activity as Context)
                                .setMessage(message)
                                .setCancelBtn("申诉") { XmCheckManager.openXmCustomerServicePage() }
                                .setOkBtn("确认")
                                .showConfirm()
                        }
                        else -> {
                            ToastManager.showFailToast(message)
                        }
                    }
                }
            })
        }
    }

    /**
     * 送出点赞
     */
    override fun invokePraise(toUserId: Long) {
        mOperateCenter?.invokePraise(toUserId)
    }

    /**
     * 修改房间弹幕类型
     */
    override fun invokeChangeRoomBarrageType(barrageType: Int) {
        mOperateCenter?.invokeChangeRoomBarrageType(barrageType)
    }

    override fun refreshFullUserList() {
        mOperateCenter?.invokeQueryFullUserList()
    }

    override fun invokeRobotJoin(
        robotId: Long,
        nickname: String,
        roleType: Int,
        robotType: Int
    ) {
        mOperateCenter?.invokeRobotJoin(robotId, nickname, roleType, robotType)
    }

    override fun invokeRobotLeave(robotId: Long) {
        mOperateCenter?.invokeRobotLeave(robotId)
    }

    override fun invokeChangeRobotRole(robotId: Long, roleType: Int, robotType: Int) {
        mOperateCenter?.invokeChangeRobotRole(robotId, roleType, robotType)
    }

    override fun invokeClickUserAvatar(userInfo: UserInfo) {
        // getComponent is used with a safe call here, so a missing user-list component ignores the
        // click.
        mComponentManager.getComponent(ChitUserListComponent::class.java)
            ?.handleHeadClickOuter(userInfo)
    }


    /**
     * False when the detail is missing or not a ChitRoomDetail, so recording never assumes a saved
     * track in that case.
     */
    private fun getIsSaveTrack(): Boolean {
        return mRoomDetail as? ChitRoomDetail != null && (mRoomDetail as ChitRoomDetail).saveTrack
    }




    /**
     * Handles a successful join: builds the record manager, applies the room info, then turns self
     * into a UserMultiModel that updates my info, my role and the user list, and finally announces
     * the room entry.
     */
    override fun onChatRoomJoinResult(roomJoinResult: ImRoomJoinResult?) {
        if (roomJoinResult != null) {

            // A user whose host rights were handed over is not treated as the host for recording,
            // even when the join result still says role 1.
            val isHangUp = mComponentManager
                .getComponent(ChitUserListComponent::class.java).hadTransferToHostAuthority()

            // self is dereferenced with !!, so a join result without self throws here.
            mIChitBaseAudioRecordManager = IChitBaseAudioRecordManager.newInstance(
                mRoomId, roomJoinResult.self!!.roleType == 1 && !isHangUp, getIsSaveTrack()
            )

            roomJoinResult.simpleRoomInfo.apply {
                updateRoomInfo(roomType, raiseType)
            }

            roomJoinResult.self.apply {
                val m = McRoomModelManager.createUserMultiModelCommon()
                m.userId = userId
                m.nickname = nickname
                m.avatar = logo
                m.muteType = mute
                m.roleType = roleType

                McRoomModelManager.fillInfoToUserMultiModel(m, roomJoinResult.self)

                updateSelfUserInfo(m)
                // Role handling runs after updateSelfUserInfo so components already hold the new
                // user info when roleTypeChange reaches them.
                myRoleTypeChange(m.roleType)
                mComponentManager.getComponent(ChitUserListComponent::class.java).addNewUser(m)
            }

            RoomStateManager.notifyRoomEnter(mRoomId)
        }


    }

    /**
     * 用户加入或离开房间
     */
    override fun onJoinOrLeaveNotify(joinOrLeaveNotify: UserJoinOrLeaveNotify?) {
        // Null notifications are ignored; otherwise the isJoin flag chooses between the join and
        // leave paths.
        if (joinOrLeaveNotify != null) {
            LiveHelper.Log.i("$TAG--onJoinOrLeaveNotify--\n$joinOrLeaveNotify")
            if (joinOrLeaveNotify.isJoin) {
                userJoinRoom(joinOrLeaveNotify.userInfo)
            } else {
                userLeaveRoom(joinOrLeaveNotify.userInfo)
            }
        }
    }

    /**
     * 接收到了邀请上麦的通知
     */
    override fun onRecvInviteNotify(inviteSpeakMsg: InviteSpeakMsg?) {
        if (inviteSpeakMsg != null) {
            LiveHelper.Log.i("$TAG--onInviteMsgNotify--\n$inviteSpeakMsg")
            mOperateCenter?.onInviteMsgNotify(inviteSpeakMsg)
        }
    }

    /**
     * 接收到了邀请上麦的结果回调 被邀请用户的结果回调
     */
    override fun onRecvInviteResultNotify(inviteSpeakResultNotify: InviteSpeakResultNotify?) {
        if (inviteSpeakResultNotify != null) {
            LiveHelper.Log.i("$TAG--onInviteResultNotify--\n$inviteSpeakResultNotify")
            mOperateCenter?.onInviteResultNotify(inviteSpeakResultNotify)
        }
    }

    /**
     * 用户的举手通知 处理
     */
    override fun onUserRaiseHandNotify(userRaiseHandNotify: RaiseHandUserNotify?) {
        if (userRaiseHandNotify != null) {
            LiveHelper.Log.i("$TAG--onUserRaiseHandNotify--\n$userRaiseHandNotify")
            mOperateCenter?.onUserRaiseHandNotify(userRaiseHandNotify)
        }
    }

    /**
     * updateRoomInfo already calls both change methods; the direct calls below still update
     * mRoomType when RoomStateManager has no room info, and otherwise find the values unchanged
     * and only log.
     */
    override fun onRoomInfoChangeNotify(roomInfoUpdateNotify: RoomInfoUpdateNotify?) {
        if (roomInfoUpdateNotify != null) {
            LiveHelper.Log.i("$TAG--onRoomInfoChangeNotify--\n$roomInfoUpdateNotify")
            updateRoomInfo(
                roomInfoUpdateNotify.roomInfo.roomType,
                roomInfoUpdateNotify.roomInfo.raiseType,
                roomInfoUpdateNotify.msg
            )
            roomTypeChange(roomInfoUpdateNotify.roomInfo.roomType, roomInfoUpdateNotify.msg)
            roomRaiseHandChange(roomInfoUpdateNotify.roomInfo.raiseType, roomInfoUpdateNotify.msg)
        }
    }

    /**
     * Same flow as onRoomInfoChangeNotify with an empty message.
     */
    override fun onUpdateRoomInfo(roomInfo: RoomInfo?) {
        if (roomInfo != null) {
            updateRoomInfo(roomInfo.roomType, roomInfo.raiseType)
            roomTypeChange(roomInfo.roomType, "")
            roomRaiseHandChange(roomInfo.raiseType, "")
        }
    }


    override fun onRoomTitleUpdateNotify(updateRoomTitleNotify: UpdateRoomTitleNotify?) {
        updateRoomTitleNotify?.apply {
            // Titles for another room id are ignored; otherwise the detail, the user list and the
            // notification get the new title.
            if (roomId != mRoomId) return
            (mRoomDetail as ChitRoomDetail).topic = title
            mComponentManager.getComponent(ChitUserListComponent::class.java)
                .onRoomTitleChange(title)
            updateNotification()
        }
    }

    override fun onRoomClosedNotify(roomClosedNotify: RoomClosedNotify?) {
        if (roomClosedNotify != null) onRoomClosed(roomClosedNotify)
    }

    /**
     * Nothing is shown for an empty or null tip; COMMON level tips get the normal background and
     * all other levels the failure one.
     */
    override fun onRoomTipNotify(roomTip: RoomTip?) {
        if (!TextUtils.isEmpty(roomTip?.content)) {
            NotifyBar().setActivity(activity)
                .setBackgroundColor(
                    if (roomTip?.msgLevel == MsgLevel.COMMON.value) NotifyBar.BG_COLOR_INT_NORMAL else NotifyBar.BG_COLOR_INT_FAIL
                )
                .setAutoDismiss(true)
                .setRoomId(mRoomId)
                .setTitle(roomTip?.content)
                .show()
        }
    }

    /**
     * Applies a new avatar wherever it is held: my own user info, the host avatar in the detail
     * when the user is the host, both components, and the notification when it shows this user.
     */
    override fun onUpdateLogoNotify(message: UpdateLogoNotify?) {
        if (message == null) return
        LiveHelper.Log.i("信令--" + "ChitChatBaseRoomFragment" + "-onUpdateLogoNotify message uid ---" + message.userId)
        if (message.userId == UserInfoManager.getUid()) {
            RoomStateManager.getInstance().getMyUserInfo().apply {
                logo = message.logo
            }
        }
        if (mRoomDetail != null && message.userId == (mRoomDetail?.hostUid )) {
            (mRoomDetail as ChitRoomDetail).createAvatar = (message.logo)
        }
        mComponentManager.getComponent(ChitUserListComponent::class.java)
            .onAvatarChanged(message.userId, message.logo)
        mComponentManager.getComponent(MiniBarBottomComponent::class.java)
            .onAvatarChanged(message.userId, message.logo)

        if (message.userId == mHostIdInNotification)
            updateNotification()
    }

    override fun onUpdateUsersInfoNotify(users: UserInfoUpdateNotify) {
        mOperateCenter?.onUpdateUsersInfoNotify(users)
    }

    /**
     * Muting by the host only updates the bottom bar through the same path as a self-mute
     * response.
     */
    override fun onMuteByHost() {
        muteSelfSuccess(true)
    }

    override fun onPraiseNotify(praiseNotify: PraiseCountNotify) {
        mComponentManager.getComponent(ChitTopBarComponent::class.java)
            .refreshPraiseCount(praiseNotify.totalPraise)

        mComponentManager.getComponent(ChitUserListComponent::class.java)
            .refreshPraiseCount(praiseNotify.totalPraise)
    }

    override fun onTipAmountNotify(message: TipAmountNotify) {
        mComponentManager.getComponent(ChitUserListComponent::class.java)
            .refreshTipAmount(message.totalTipAmount)
    }

    override fun onRoomPageClose(roomId: Long) {
        realCloseRoom()
    }

    /**
     * Going offline stops recording; any status other than waiting also clears the raise-hand
     * state in both bottom bars.
     */
    override fun onUserStatusChanged(userStatus: UserStatus?) {
        if (userStatus == UserStatus.USER_STATUS_OFFLINE) {
            ChitChatLogManager.writeLog("" + System.currentTimeMillis() + "onStopRecordAudioFile")
            mIChitBaseAudioRecordManager?.onStopRecordAudioFile()
        }

        if (userStatus != UserStatus.USER_STATUS_WAITING) {
            mComponentManager.getComponent(ChitBottomBarComponent::class.java)
                .onCancelRaiseHandSuccess()
            mComponentManager.getComponent(MiniBarBottomComponent::class.java)
                .onCancelRaiseHandSuccess()
        }
    }

    /**
     * Built lazily and reused; onDestroyView and onResumeAudioFocusDialogDismiss close it when it
     * is showing.
     */
    private var mResumeAudioDialog: DialogBuilder<DialogBuilder<*>>? = null
    /**
     * The dialog is created only when a top activity exists, is not cancelable, and its single
     * button asks the mic service to take audio focus back; with no activity and no earlier dialog
     * nothing is shown.
     */
    override fun onResumeAudioFocusDialogShow() {
        if (mResumeAudioDialog == null && BaseApplication.getTopActivity() != null) {
            mResumeAudioDialog = DialogBuilder<DialogBuilder<*>>(BaseApplication.getTopActivity() as Context)
                .setMessage("系统检测到房间内容播放被中断，点击可恢复")
                .setCancelable(false)
                .setTitle("提示")
                .setNeutralBtn("恢复") {
                    RoomStateManager.getInstance().micService?.resumeAudioFocus()
                }
        }
        mResumeAudioDialog?.showNeutralButton()
    }

    override fun onResumeAudioFocusDialogDismiss() {
        mResumeAudioDialog?.apply {
            if (isShowing) dismiss()
        }
    }

    override fun onUserJoinMicSuccess() {
        ChitChatLogManager.writeLog("" + System.currentTimeMillis() + "onUserJoinMicSuccess")
        onStarRecordAudioFile(null)
    }

    /**
     * Passes the raw capture data to the record manager after the default handling.
     */
    override fun onAudioRecordCallback(
        type: Int,
        bytes: ByteArray,
        sampleRateInHz: Int,
        nChannels: Int,
        sample: Int,
    ) {
        super.onAudioRecordCallback(type, bytes, sampleRateInHz, nChannels, sample)
        mIChitBaseAudioRecordManager?.onAudioRecordCallback(
            type,
            bytes,
            sampleRateInHz,
            nChannels,
            sample
        )
    }

    override fun onCaptureOtherSoundLevel(list: MutableList<SoundLevelInfo>) {
        super.onCaptureOtherSoundLevel(list)
    }

    override fun onCaptureSoundLevel(i: Int) {
        super.onCaptureSoundLevel(i)
    }

    override fun onDisconnect(code: Int, msg: String?) {
        super.onDisconnect(code, msg)
    }

    override fun onJoinRoom() {
        super.onJoinRoom()
    }

    override fun onKickOut() {
        super.onKickOut()
    }

    override fun onLeaveRoom() {
        super.onLeaveRoom()
    }

    override fun onLoginRoomCompletion(list: MutableList<StreamInfo>) {
        super.onLoginRoomCompletion(list)
    }

    override fun onMixNotExitStreams(streams: MutableList<String>) {
        super.onMixNotExitStreams(streams)
    }

    override fun onMixStreamConfigUpdate(code: Int) {
        super.onMixStreamConfigUpdate(code)
    }

    override fun onReconnect() {
        super.onReconnect()
    }

    override fun onStreamAdd(list: MutableList<StreamInfo>) {
        super.onStreamAdd(list)
    }

    override fun onStreamDelete(list: MutableList<StreamInfo>) {
        super.onStreamDelete(list)
    }

    override fun onStreamExtraInfoUpdate(streamInfo: StreamInfo) {
        super.onStreamExtraInfoUpdate(streamInfo)
    }

    override fun onStreamPlaySuccess(streamId: String?) {
        super.onStreamPlaySuccess(streamId)
    }

    override fun onStreamPlayFailed(streamId: String?) {
        super.onStreamPlayFailed(streamId)
    }

    /**
     * Starts the player-backed stream: a track from RoomStateManager is required, and the status
     * listener is added to XmPlayerManager only the first time; playUrl itself is not read here.
     */
    override fun onPlayFlvStreamWithXmPlayer(playUrl: String?) {
        val track = buildTrackModel()
        if (track == null) {
            RoomLogger.appendMessage("本地播放器失败: track == null")
            return
        }

        if (mChitPlayerListener == null) {
            mChitPlayerListener = ChitXmPlayerStatusListener(
                track
            )

            XmPlayerManager.getInstance(mContext).addPlayerStatusListener(
                mChitPlayerListener
            )
            FlvCallback(this)
        }
        RoomLogger.appendMessage("----> local player start: \n " + track.getPlayUrl32() + " \n")
    }


    private var mChitPlayerListener: ChitXmPlayerStatusListener? = null

    /**
     * Stops the shared player and clears its list and cached track, so the room stream does not
     * resume from XmPlayerManager later.
     */
    override fun onStopPlayFlvStreamWithXmPlayer() {
        XmPlayerManager.getInstance(mContext).stop()
        XmPlayerManager.getInstance(mContext).resetPlayer()
        XmPlayerManager.getInstance(mContext).resetPlayList()
        XmPlayerManager.getInstance(mContext).clearCurTrackCache()

        RoomLogger.appendMessage("${TAG}-- local stopLocalStream")
    }

    /**
     * A null role becomes 0 and is stored in RoomStateManager before the role change runs.
     */
    override fun onMyRoleTypeChange(roleType: Int?) {
        RoomStateManager.getInstance().getMyUserInfo().roleType = roleType ?: 0
        myRoleTypeChange(roleType ?: 0)
    }

    override fun onPinnedLinkNotify(pinnedLinkNotify: PinnedLinkNotify) {
        mComponentManager.getComponent(ChitUserListComponent::class.java)
            .onPinnedLinkNotify(pinnedLinkNotify)
    }

    override fun onPlateUpdateNotify(plateUpdateNotify: PlateUpdateNotify) {
        Logger.d(TAG, "onPlateUpdateNotify: $plateUpdateNotify")
    }

    /**
     * Parses the side info JSON with Gson; null, empty or malformed text is dropped without an
     * error, and the component update is posted to the UI thread.
     */
    override fun onRecvMediaSideInfo(info: String?) {
        val mediaSideInfo: LiveChitMediaSideInfo = try {
            mGson.fromJson(info, LiveChitMediaSideInfo::class.java) ?: return
        } catch (e: Exception) {
            return
        }
        postOnUiThread {
            mComponentManager.getComponent(ChitUserListComponent::class.java).receiveMediaSideInfo(mediaSideInfo)
        }
    }

    override fun receiveMediaSideInfo(info: LiveChitMediaSideInfo) {

        postOnUiThread {
            mComponentManager.getComponent(ChitUserListComponent::class.java).receiveMediaSideInfo(info)
        }
    }

    /**
     * Maps each server user into a UserMultiModel, with a null nickname becoming "", then reuses
     * the list overload; a null list or user list passes an empty list on.
     */
    override fun onRefreshFullUserList(chitFullUserList: ChitFullUserList?) {
        LiveHelper.Log.i("$TAG--invokeQueryFullUserList--onSuccess-ChitFullUserList:\n$chitFullUserList")
        val fullUserList = ArrayList<UserMultiModel>()
        chitFullUserList?.userList?.forEach {
            val m = McRoomModelManager.createUserMultiModelCommon()
            m.userId = it.userId
            m.nickname = it.nickName ?: ""
            m.avatar = it.logo
            m.roleType = it.roleType
            m.muteType = it.muteType
            McRoomModelManager.fillInfoToUserMultiModel(m, it)
            fullUserList.add(m)
        }
        onRefreshFullUserList(fullUserList)
    }

    /**
     * Shows the close message, or a default text when it is empty; closing the page is left to
     * other callbacks.
     */
    override fun onRoomClosed(roomClosed: RoomClosedNotify) {
        if (!canUpdateUi()) return
        NotifyBar()
            .setTitle(if (roomClosed.msg.isEmpty()) "本场讨论已结束" else roomClosed.msg)
            .setBackgroundColor(NotifyBar.BG_COLOR_INT_FAIL)
            .show()
    }

    /**
     * Applies a partial user-list change; if it contains me, my info and role are updated.
     */
    override fun onReceivedDiffUserList(diffList: List<UserMultiModel>) {
        mComponentManager.getComponent(ChitUserListComponent::class.java).diffUserList(diffList)
        val self = diffList.firstOrNull { it.userId == UserInfoManager.getUid() }
        if (self != null) {
            updateSelfUserInfo(self)
            checkSelfRoleType(self)
        }

        (mRoomDetail as ChitRoomDetail).apply {
            // A change to the room creator refreshes the name and avatar in the detail plus the
            // notification; otherwise the notification is refreshed when the user it shows is in
            // the list, or always when it shows no user.
            val owner = diffList.firstOrNull { it.userId == createUid }
            if (owner != null) {
                createName = (
                        owner.nickname
                        )
                createAvatar = owner.avatar ?: ""

                updateNotification()
            } else if (mHostIdInNotification != 0L) {
                diffList.firstOrNull { it.userId == mHostIdInNotification }?.let {
                    updateNotification()
                }
            } else {
                updateNotification()
            }
        }
    }


    /**
     * Disables user actions in both bottom bars; subclasses may extend it.
     */
    protected open fun handleUnableUser() {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java)
            .enableUserOperate(false)
        mComponentManager.getComponent(MiniBarBottomComponent::class.java).enableUserOperate(false)
    }


    /**
     * Records playback delay only when NTP time is corrected, the detail exists and the buffer is
     * positive; for example local time 10000, send time 9000 and buffer 300 give a delay of 700,
     * which is posted, while a delay of 0 or less is dropped.
     */
    override fun receiveSendTimestamp(sendTime: Long, bufferDuration: Long, mediaSideInfo: String?) {
        if (NtpUtil.getInstance().isTimeCorrect() && mRoomDetail != null && bufferDuration > 0) {
            val localTime = NtpUtil.getInstance().currentTimeMillis
            val delay = localTime - sendTime - bufferDuration
            if (delay > 0) {
                PlayDelayStatistic.instance.postPlayDelayRecord(
                    PlayDelayModel(
                        10040,
                        ((mRoomDetail as ChitRoomDetail).playFlvUrlV2),
                        delay,
                        bufferDuration,
                        "4.7.4",
                        "2.4.292"
                    )
                )    //音频直播延迟
            }
        }
    }

    /**
     * Null page views or user counts are passed as 0.
     */
    override fun onRoomUserNumNotify(roomUserNumNotify: RoomUserNumNotify) {
        mComponentManager.getComponent(ChitUserListComponent::class.java)
            .onRoomUserNumNotify(roomUserNumNotify.roomPV ?: 0, roomUserNumNotify.userNum ?: 0)
    }

    /**
     * For roles other than 1 and 2, when there is no mic service or it is not the isZegoPlayer()
     * kind, the rebuilt track updates the player's list instead; e.g. role 3 with no mic service
     * updates the track and returns. Every other case shows the notification.
     */
    private fun updateNotification() {
        if (mMyRoleType != 1 && mMyRoleType != 2) {
            val micService = RoomStateManager.getInstance().micService
            if (micService == null || !micService.isZegoPlayer()) {
                val track = buildTrackModel()
                if (track != null) {
                    XmPlayerManager.getInstance(mContext).updateTrackInPlayList(track as Track)
                }
                return
            }
        }
        showNotification()
    }

    private fun buildTrackModel(): TrackM? {
        return RoomStateManager.getInstance().buildTrackModel()
    }

    private fun showNotification() {
        RoomStateManager.getInstance().showZegoNotification()
    }

    private fun hideNotification() {
        RoomStateManager.getInstance().hideZegoNotification()
    }

    private fun getMyRoleType(): Int {
        return RoomStateManager.getInstance().getMyUserInfo().roleType
    }

    /**
     * User id the notification is tied to; 0 means none, which changes how onReceivedDiffUserList
     * and the avatar and leave handlers refresh it.
     */
    private var mHostIdInNotification: Long = 0

    //获取当前主持人uid
    override fun getHostUid(): Long {
        return 0
    }

    /**
     * 更新举手用户列表的显示
     */
    override fun showRaiseHandUserListPanel(raiseHandUserList: ChitRaiseHandUserList) {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java)
            .showRaiseHandUserListPanel(raiseHandUserList)
    }


    /**
     * The current user's own join notice is ignored, since the join result already added them.
     */
    override fun userJoinRoom(userInfo: UserInfo) {
        if (userInfo.userId == UserInfoManager.getUid()) return
        val m = McRoomModelManager.createUserMultiModelCommon()
        m.userId = userInfo.userId
        m.muteType = userInfo.muteType
        m.nickname = userInfo.nickName ?: ""
        m.avatar = userInfo.logo
        m.roleType = userInfo.roleType

        McRoomModelManager.fillInfoToUserMultiModel(m, userInfo)
        mComponentManager.getComponent(ChitUserListComponent::class.java).userJoinRoom(m)
    }

    /**
     * Leaving users are removed from the list, and the notification is refreshed when it showed
     * that user.
     */
    override fun userLeaveRoom(userInfo: UserInfo) {
        val m = McRoomModelManager.createUserMultiModelCommon()
        m.userId = userInfo.userId
        m.muteType = userInfo.muteType
        m.nickname = userInfo.nickName ?: ""
        m.avatar = userInfo.logo
        m.roleType = userInfo.roleType
        McRoomModelManager.fillInfoToUserMultiModel(m, userInfo)
        mComponentManager.getComponent(ChitUserListComponent::class.java).userLeaveRoom(m)

        if (userInfo.userId == mHostIdInNotification)
            updateNotification()
    }
    override fun onRecvChatMsg(chatMsg: ChatMsg) {
    }
    override fun onRecvBarrage(barrageMsg: BarrageMsg) {
    }

    override fun onHostExitMic() {
        mIChitBaseAudioRecordManager?.deletedMixRecordFile()

    }


    /**
     * Marks the praise as shown on the target user and stores the remaining count from the
     * response in MMKV.
     */
    override fun onReceivePraiseRsp(toUserId: Long, rsp: PraiseResult) {
        mComponentManager.getComponent(ChitUserListComponent::class.java)
            .showPraisedSuccess(toUserId)
        MmkvCommonUtil.getInstance(mContext).saveInt("key_rest_praise_count", rsp.restNum)
    }
    /**
     * Deletes the mixed recording only when this user is role 1.
     */
    protected fun deletedMixRecordFileHostExitRoom(){
        if (mMyRoleType != 1) return
        mIChitBaseAudioRecordManager?.deletedMixRecordFile()
    }
    override fun getAllUserList(): List<UserMultiModel> {
        return mComponentManager.getComponent(ChitUserListComponent::class.java).getAllUserList()
    }

    override fun getLoopbackEnabled(): Boolean {
        return RoomStateManager.getInstance().micService?.getLoopbackEnabled() == true
    }

    override fun enableLoopback(enable: Boolean) {
        RoomStateManager.getInstance().micService?.enableLoopback(enable)
    }

    override fun onSystemMessageNotify(msg: SystemMessage?) {
    }


    /**
     * 静麦/解麦返回
     */
    override fun muteSelfSuccess(mute: Boolean) {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java)
            .muteSelfSuccess(mute)
    }

    /**
     * 同意上麦返回
     */
    override fun acceptUserRaiseHandSuccess() {
    }

    /**
     * 邀请上麦返回
     */
    override fun inviteJoinSuccess() {
        NotifyBar().setActivity(activity)
            .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
            .setAutoDismiss(true)
            .setBiz(2)
            .setRoomId(mRoomId)
            .setTitle("上麦邀请已发送，等待对方接受")
            .show()
    }

    override fun isHighPriority(): Boolean {
        return true
    }

    /**
     * 举手成功
     */
    override fun onRaiseHandSuccess() {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java).onRaiseHandSuccess()
    }

    /**
     * 取消举手
     */
    override fun onCancelRaiseHandSuccess() {
        NotifyBar().setActivity(activity)
            .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
            .setAutoDismiss(true)
            .setTitle("已取消举手")
            .show()
        mComponentManager.getComponent(ChitBottomBarComponent::class.java).onCancelRaiseHandSuccess()
    }

    /**
     * 隐藏房间
     */
    override fun hideRoom() {
    }


    /**
     * 举手用户数量
     */
    override fun updateRaiseHandUserNum(raiseHandUserList: ChitRaiseHandUserList) {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java)
            .raiseHandUserNum(raiseHandUserList.raiseHandUserList.size)
    }
    override fun notifyShowOrHideOutLineFloating(){
        mComponentManager.getComponent(ChitBottomOutLineComponent::class.java).apply {
            this.showOrHideOutLineFloating()
        }
    }

    override fun inviteOtherUserJoinRoom() {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java).apply {
            this.inviteOtherUserJoinRoom()
        }
    }

    override fun showNewUserGuideFloating(viewType: Int) {
    }
    override fun checkShowNewUserGuideOrOutLineFloating(roleType: Int) {
        mComponentManager.getComponent(ChitBottomOutLineComponent::class.java).apply {
            this.isCheckShowNewGuideOrOutLineFloating(roleType)
        }
    }

    /**
     * When the parent is a RoomStackFragment currently showing DiscussFragment, the tip is
     * skipped.
     */
    override fun showOutLineGuideLayoutTip(isUpdate: Boolean) {
         if(parentFragment is RoomStackFragment ){
             if((parentFragment as RoomStackFragment).getCurrentFragment() is DiscussFragment)return
         }
         mComponentManager.getComponent(ChitBottomBarComponent::class.java).apply {
            scrollOutLineToShowState(isUpdate)
        }
    }

    override fun youAreOnlyOnMic(msg: String) {
        NotifyBar().setActivity(activity)
            .setBackgroundColor(NotifyBar.BG_COLOR_INT_FAIL)
            .setAutoDismiss(true)
            .setRoomId(mRoomId)
            .setTitle(msg)
            .show()
    }

    /**
     * Shows a sticky invite bar; both buttons do nothing once the UI cannot update, and accepting
     * goes through invokeAcceptInvite so a missing permission is requested first.
     */
    override fun showInviteMsgUi(inviteMsg: InviteSpeakMsg) {
        inviteMsg.let {
            NotifyBar().setActivity(activity)
                .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
                .setType(it.uid.toInt())
                .setBiz(1)
                .setRoomId(mRoomId)
                .setAutoDismiss(false)
                .setTitle("\uD83C\uDFA4 " + it.extendInfo)
                .setDisplayImageUrl(it.logo)
                .setCancelButton(
                    NotifyBarButton()
                        .setTitle("晚点再说")
                        .setOnButtonClickListener { button, buttonID ->
                            if (!canUpdateUi()) return@setOnButtonClickListener
                            mOperateCenter?.invokeRejectInvite(it.uid)//拒绝上麦
                        }
                ).setOkButton(
                    NotifyBarButton()
                        .setTitle("立即上麦")
                        .setOnButtonClickListener { button, buttonID ->
                            if (!canUpdateUi()) return@setOnButtonClickListener
                            invokeAcceptInvite(it.uid)//同意上麦
                        }
                )
                .show()
        }
    }

    /**
     * Only rejected invites produce a message.
     */
    override fun showInviteResultUi(inviteResult: InviteSpeakResultNotify) {
        inviteResult.apply {
            if (inviteResult.inviteResult == InviteResult.INVITE_REJECT) {
                NotifyBar().setActivity(activity)
                    .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
                    .setAutoDismiss(true)
                    .setBiz(3)
                    .setRoomId(mRoomId)
                    .setTitle("\uD83D\uDE1E " + inviteResult.extendInfo)
                    .show()
            }
        }
    }

    /**
     * The raise count comes from raiseAmount; with a user present, raising inserts them into the
     * bottom-bar list and lowering removes them.
     */
    override fun showAudienceRaiseHandUi(userRaiseHand: RaiseHandUserNotify) {
        userRaiseHand.apply {
            mComponentManager.getComponent(ChitBottomBarComponent::class.java)
                .raiseHandUserNum(raiseAmount)
            if (user != null) {
                if (userRaiseHand.isRaise) {
                    mComponentManager.getComponent(ChitBottomBarComponent::class.java)
                        .insertRaiseUser(userRaiseHand.user!!)
                } else {
                    mComponentManager.getComponent(ChitBottomBarComponent::class.java)
                        .removeRaiseUser(userRaiseHand.user!!)
                }
                // A raise also shows a bar with the reason stored under "applyReason" in the
                // user's extend map; its invite button calls OperateCenter directly.
                if (userRaiseHand.isRaise) {
                    userRaiseHand.user?.apply {
                        NotifyBar().setActivity(activity)
                            .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
                            .setType(userId.toInt())
                            .setRoomId(mRoomId)
                            .setBiz(2)
                            .setAutoDismiss(true)
                            .setTitle(
                                userRaiseHand.msg ?: "\uD83E\uDD1A "
                            )
                            .setSubTitle(
                                userRaiseHand.user?.extend?.get("applyReason")
                                    ?.toString()
                            )
                            .setDisplayImageUrl(userRaiseHand.user?.logo)
                            .setCancelButton(
                                NotifyBarButton()
                                    .setTitle("忽略")
                                    .setOnButtonClickListener { button, buttonID -> })
                            .setOkButton(
                                NotifyBarButton()
                                    .setTitle("邀请上麦")
                                    .setOnButtonClickListener { button, buttonID ->
                                        if (!canUpdateUi()) return@setOnButtonClickListener
                                        //邀请上麦
                                        mOperateCenter?.invokeInviteJoin(
                                            userRaiseHand.user!!.userId,
                                            userRaiseHand.user!!.nickName ?: ""
                                        )
                                    }
                            )
                            .show()
                    }
                }

                if (userRaiseHand.isRaise) {
                    val raiseUser = userRaiseHand.user
                    if (raiseUser != null) {
                        NotifyBar().setActivity(activity)
                            .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
                            .setType(raiseUser.userId.toInt())
                            .setRoomId(mRoomId)
                            .setBiz(2)
                            .setAutoDismiss(true)
                            .setTitle(
                                userRaiseHand.msg ?: "\uD83E\uDD1A "
                            )
                            .setDisplayImageUrl(userRaiseHand.user?.logo)
                            .setSubTitle(
                                raiseUser.extend["applyReason"]
                                    ?.toString()
                            )
                            .setCancelButton(
                                NotifyBarButton()
                                    .setTitle("忽略")
                                    .setOnButtonClickListener { button, buttonID -> })
                            .setOkButton(
                                NotifyBarButton()
                                    .setTitle("邀请上麦")
                                    .setOnButtonClickListener { button, buttonID ->
                                        if (!canUpdateUi()) return@setOnButtonClickListener
                                        //邀请上麦
                                        invokeInviteJoin(
                                            userRaiseHand.user!!.userId,
                                            userRaiseHand.user!!.nickName ?: ""
                                        )
                                    }
                            )
                            .show()
                    }
                }

            }

        }

    }

    override fun onRecvWithdrawChatMsg(withdrawChatMsg: WithdrawChatMsg) {
    }

    override fun onRecvWithdrawBarrageNotify(withdrawBarrageNotify: WithdrawBarrageNotify) {
    }


    /**
     * Replaces the whole list, updates my own entry when present and always refreshes the
     * notification.
     */
    override fun onRefreshFullUserList(fullUserList: List<UserMultiModel>) {
        mComponentManager.getComponent(ChitUserListComponent::class.java).refreshFullUserList(fullUserList)
        val self = fullUserList.firstOrNull { it.userId == UserInfoManager.getUid() }
        if (self != null) {
            updateSelfUserInfo(self)
            checkSelfRoleType(self)
        }
        updateNotification()
    }

    /**
     * The user-list component sees every error; only code 2003 also requests the room detail, with
     * callbacks that ignore the result.
     */
    override fun onRefreshFullUserListError(errorCode: Int, errorMessage: String?) {
        mComponentManager.getComponent(ChitUserListComponent::class.java).onRefreshFullUserListError(errorCode, errorMessage)
        when (errorCode) {
            2003 -> ChitchatCommonRequest.requestRoomDetail(mRoomId, -1L, object : IDataCallBack<ChitRoomDetail> {
                override fun onSuccess(data: ChitRoomDetail?) {
                }

                override fun onError(code: Int, message: String?) {
                }
            })
        }
    }

    /**
     * Kept apart from updateSelfUserInfo so role propagation runs after my info has been stored.
     */
    private fun checkSelfRoleType(self: UserMultiModel) {
        myRoleTypeChange(self.roleType)
    }

    /**
     * 用户更新
     */
    private fun updateSelfUserInfo(self: UserMultiModel) {
        RoomStateManager.getInstance().updateMyUserInfo(
            self.nickname,
            self.avatar,
            self.muteType,
            self.roleType,
            self.isActivated,
            self.voteItemId,
            if (self.wearingBadge != null && !TextUtils.isEmpty(self.wearingBadge?.icon)) BadgeInfo()
                .apply {
                    id = self.wearingBadge!!.id.toInt()
                    icon = self.wearingBadge!!.icon
                } else null
        )
        mComponentManager.components.forEach {
            (it.value as IBaseComponent).apply {
                if (this is ChitchatComponent) {
                    this.mMyInfo = (RoomStateManager.getInstance().getMyUserInfo())
                    LiveHelper.Log.i("updateSelfUserInfo----" + javaClass.name)
                }
            }
        }
        muteSelfSuccess(self.muteType)
    }

    /**
     * Runs once: it stops recording, hands the local-record flag to the subclass's follow-up page
     * and asks MainActivity to close the room.
     */
    open fun realCloseRoom() {
        if (mIsFinishingRoom) return
        mIsFinishingRoom = true
        mIChitBaseAudioRecordManager?.onRealStopRecordAudioFile()
        goNewPraiseListFragment(mIChitBaseAudioRecordManager?.isCanLocalRecordAudioFile ?: false)
        if (mActivity is MainActivity) (mActivity as MainActivity).closeRoom()
    }

    protected abstract fun goNewPraiseListFragment(isCanLocalRecord: Boolean)

    protected abstract fun createComponentManager(): CM

    /**
     * Drops the record manager so later record calls do nothing.
     */
    fun onDestroyChatRecordManager() {
        mIChitBaseAudioRecordManager = null
    }

    override fun onDisconnect() {}

    /**
     * Status 4 means disconnected and 2 reconnected, 5 and 8 mean kicked out (msg must be
     * non-null), 7 shows an error toast, and any other status clears the kick-out flag; status 7
     * leaves the flag as it was.
     */
    override fun onChatRoomStatusChanged(connectStatus: Int, msg: String?) {
        when (connectStatus) {
            4 -> { //房间断开链接
                mIsKickOutState = false
                onDisconnectChatRoom()
            }
            5, 8 -> {
                mIsKickOutState = true
                onKickOutChatRoom(msg!!)
            }

            2 -> {
                mIsKickOutState = false
                onReconnectChatRoom()
            }

            7 -> {
                // For 7, the text after "ErrMsg:" is shown: in "code 3 ErrMsg:timeout" the index
                // of ErrMsg plus its 6 letters plus 1 for the colon leaves "timeout"; a message
                // without that marker, or an empty one, shows the default network text.
                val errDes =
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg!!.contains("ErrMsg:")) {
                            msg.substring(
                                msg.indexOf("ErrMsg",
                                    0,
                                    false) + "ErrMsg".length + 1)
                        } else {
                            "网络异常，请稍后再试"
                        }
                    } else {
                        "网络异常，请稍后再试"
                    }
                NotifyBar.showFailToast(errDes)
            }
            else -> {
                mIsKickOutState = false
            }
        }
    }

    private var mIsKickOutState = false

    protected abstract fun onDisconnectChatRoom()
    protected abstract fun onReconnectChatRoom()

    protected abstract fun initMyUi(savedInstanceState: Bundle?)


    /**
     * Collects speaking users with role 1 or 2 and prefers a speaking role 1 user over the first
     * speaking role 2 user; returns null when nobody qualifies.
     */
    fun getSpeakingGuestList(): UserMultiModel? {
        val userList = getAllUserList()
        val list = ArrayList<UserMultiModel>()
        userList.forEach {
            if (it.isSpeaking && (it.roleType == 1 || it.roleType == 2)) {
                list.add(it)
            }
        }
        return list.firstOrNull { it.roleType == 1 } ?: list.firstOrNull()
    }

    /**
     * Returns the current speaker only when their role is 1 or 2, otherwise null.
     */
    fun getCurrentSpeakingGuest(): UserMultiModel? {
        return mComponentManager.getComponent(ChitUserListComponent::class.java)
            .getCurrSpeakingUser().takeIf { it?.roleType == 1 || it?.roleType == 2 }
    }

    /**
     * Keeps role 1 and 2 users whose id is at least 1 and below Constants.ASSISTANT_ID, so ids of
     * 0 and ASSISTANT_ID or above are left out.
     */
    fun getGuestList(): List<UserMultiModel> {
        val userList = getAllUserList()
        val list = ArrayList<UserMultiModel>()
        userList.forEach {
            if (it.userId in 1 until Constants.ASSISTANT_ID && (it.roleType == 1 || it.roleType == 2)) {
                list.add(it)
            }
        }
        return list
    }


    override fun updateOutLineHeight(diffHeight: Int, roleType: Int) {
        mComponentManager.getComponent(ChitBottomOutLineComponent::class.java).apply {
            this.updateOutLineHeight(diffHeight, roleType)
        }
    }

    override fun getOutLineScrollCallBack(iChitBottomScrollBack: IChitBottomScrollBack) {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java).apply {
            getOutLineScrollCallBack(iChitBottomScrollBack)
        }
    }

    override fun removeOutLineScrollCallBack() {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java).apply {
            removeOutLineScrollCallBack()
        }
    }

    override fun updateOutLineBottomItem() {
        mComponentManager.getComponent(ChitBottomBarComponent::class.java).apply {
            updateOutLineBottomItem()
        }
    }

    override fun getSpecialViewHolderByViewType(viewType: Int): RecyclerView.ViewHolder? {
        return mComponentManager.getComponent(ChitBottomBarComponent::class.java).getSpecialViewHolderByViewType(viewType)
    }

    override fun getSpeakerMaxCount(): Int {
        return mSpeakerMaxCount
    }

    override fun onInviteInfoNotify(inviteInfoNotify: InviteInfoNotify) {

    }

    override fun onVoteInfoNotify(voteInfoNotify: VoteInfoNotify) {

    }

    override fun onVoteUpdateNotify(voteUpdateNotify: VoteUpdateNotify) {

    }


    
    override fun onRecvWaitUsersInfo(waitUserList: MutableList<out WaitUser>?) {
    }

    override fun onRecvBadgeNotify(badgeNotify: BadgeNotify) {
    }

    override fun getManager(name: String?): IManager? {
        return null
    }

    override fun isVerticalDanmakuVisible(): Boolean {
        return false
    }

    override fun onRecvWhiteboardNotify(whiteboardNotify: WhiteboardNotify) {
    }

    override fun loadData() {
    }

    override fun manuallyChangeBarrageVisibility(visible: Boolean) {
    }

    /**
     * Logs readings of 2 or more outside debug builds; three readings of 3 or more in a row show
     * one notice, report it and reset the count, and any lower reading resets it, so 3, 4, 1, 3,
     * 3, 3 prompts only at the sixth reading.
     */
    override fun onPushNetworkQuality(rtt: Int, akbps: Float, quality: Int) {
        if (quality >= 2 && !ConstantsOpenSdk.isDebug) {
            RoomLogger.appendMessage(
                "onPushNetworkQuality() called with: rtt = [" + rtt + "], akbps = [" + akbps + "], quality = [" + quality + "]"
            )
        }
        if (quality >= 3) {
            mBadPushQualityCount++
            if (mBadPushQualityCount >= 3) {
                mBadPushQualityCount = 0
                showBadNetworkNotify("当前网络信号较差，可能会影响语音质量")
                XDCSCollectUtil.statErrorToXDCS(
                    LogUploadManager.XDCS_MODULE,
                    String.format(
                        Locale.CHINA,
                        "推流提示网络质量差[quality = %d][uid = %d]",
                        quality,
                        UserInfoManager.getUid()
                    )
                )
            }
        } else {
            mBadPushQualityCount = 0
        }
    }

    /**
     * Count of consecutive poor push readings; the play side keeps its own counter.
     */
    private var mBadPushQualityCount = 0
    /**
     * Uses the top activity rather than this fragment's, so the notice still appears when another
     * page is on top.
     */
    private fun showBadNetworkNotify(msg: String) {
        NotifyBar().setActivity(BaseApplication.getTopActivity())
            .setBackgroundColor(NotifyBar.BG_COLOR_INT_FAIL)
            .setBiz(4)
            .setType(0)
            .setAutoDismiss(true)
            .setTitle(msg)
            .show()
    }

    /**
     * Same three-in-a-row rule as onPushNetworkQuality, counted separately for the playing side.
     */
    override fun onPlayNetworkQuality(rtt: Int, akbps: Float, quality: Int) {
        if (quality >= 2 && !ConstantsOpenSdk.isDebug) {
            RoomLogger.appendMessage("onPlayNetworkQuality() called with: rtt = [" + rtt + "], akbps = [" + akbps + "], quality = [" + quality + "]")
        }
        if (quality >= 3) {
            mLowPlayQualityCount++
            if (mLowPlayQualityCount >= 3) {
                mLowPlayQualityCount = 0
                showBadNetworkNotify("当前网络信号较差，可能会影响语音质量")
                XDCSCollectUtil.statErrorToXDCS(
                    LogUploadManager.XDCS_MODULE,
                    String.format(
                        Locale.CHINA,
                        "拉流提示网络质量差[quality = %d][uid = %d]",
                        quality,
                        UserInfoManager.getUid()
                    )
                )
            }
        } else {
            mLowPlayQualityCount = 0
        }
    }

    private var mLowPlayQualityCount = 0
    override fun onNetworkQuality(
        userId: String?,
        txQuality: Int,
        rxQuality: Int
    ) {
    }

    /**
     * Only error code 2, a join error, is handled, with stateCode deciding in onChatRoomJoinFailed
     * whether the room closes.
     */
    override fun onError(code: Int, stateCode: Int, msg: String?) {
        when (code) {
            2 -> {
                onChatRoomJoinFailed(stateCode, msg ?: "")
            }
            else -> {
            }
        }
    }

    override fun onCapturedVoiceVADStateUpdate() {
    }





}
