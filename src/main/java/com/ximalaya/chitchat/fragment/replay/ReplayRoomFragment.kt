/*
 * Plays a room replay's audio through the shared XmPlayerManager while a ReplayEventGenerator
 * replays the room's recorded events to drive the speaker grid, the loading spinner and the error
 * page. onCreate links the generator to the player's position and to a listener. Room info builds
 * a Track and starts playback, snapshots feed RoomUserListController, and speak events go to
 * SpeakStatusManager. The fragment switches between a mini bar and a full layout through
 * mIsMiniState, which decides where player callbacks draw and whether the generator may run, so it
 * runs only while the fragment is resumed and in full state. A bottom menu adds clipping, album
 * publishing, a download link, sharing, reporting and deletion.
 */
package com.ximalaya.chitchat.fragment.replay

import com.calvotix.ting.android.host.fragment.user.createUserInfoDialogFragment
import com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet.ChitBottomSheetBuilder
import com.ximalaya.chitchat.bottomsheetpack.base.BottomSheetBuilder
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.SimpleItemAnimator

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.fragment.IMinimizeFragment
import com.calvotix.ting.android.host.listener.ClubStatusChangeListenerWrapper
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.util.SafeGetter
import com.calvotix.ting.android.host.util.StringUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.play.CommonPlayPauseView
import com.calvotix.ting.android.host.view.play.PlayerPlayPauseView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.chitchat.base.bottomdialog.chitbottomsheet.ChitBottomSheetDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.fragment.replay.userlist.RoomUserListController
import com.ximalaya.chitchat.fragment.room.dialog.ReplayShareDialogFragment
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.manager.ReplayProgressManager
import com.ximalaya.chitchat.model.AudioDownloadBean
import com.ximalaya.chitchat.model.CheckAudioResultBean
import com.ximalaya.chitchat.model.ShareRoomModel
import com.ximalaya.chitchat.player.PlayProgressBar
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.ClipUtils
import com.ximalaya.ting.android.host.util.server.NetworkUtils
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.mc.replay.PlayerStatus
import com.ximalaya.ting.android.mc.replay.ReplayEventGenerator
import com.ximalaya.ting.android.mc.replay.ReplayEventListener
import com.ximalaya.ting.android.mc.replay.data.ReplayRoomError
import com.ximalaya.ting.android.mc.replay.data.RoomEventSummary
import com.ximalaya.ting.android.mc.replay.data.RoomSnapshot
import com.ximalaya.ting.android.mc.replay.data.RoomVo
import com.ximalaya.ting.android.mc.replay.data.SpeakPoint
import com.ximalaya.ting.android.mc.replay.data.UserProfile
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListenerExtension
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.replay.edit.ReplayAudioClipDialogFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import kotlin.Pair

/**
 * 类似直播间的 音频播放的同时，mc拉流解析信令，操作ui。
 */
class ReplayRoomFragment : BaseFragment2(), IMinimizeFragment, View.OnClickListener {

    /**
     * Runs during construction, before onCreate, so Epoxy's default build and diff handlers exist
     * before initSpeakers creates the controller. Every instance makes this call, but the
     * companion flag lets only the first call create the handler thread.
     */
    init {
        initEpoxyHandler()
    }

    /**
     * Made INVISIBLE by the generator's onError so the error layout replaces the room content.
     */
    internal lateinit var mLayoutContent: ViewGroup
    /**
     * Its top padding grows by the status bar height in initUi. exitMini makes it VISIBLE, and
     * hideRoom makes it INVISIBLE when its slide-out ends.
     */
    private lateinit var mLayoutFull: View                  // 全屏
    private lateinit var mIvTopShare: ImageView             // 顶部的分享
    /**
     * Its translationY is the bar's offset from its layout position. Negative values lift it, and
     * updateMiniBarBottomMargin animates it.
     */
    private lateinit var mMiniBarView: View                 // 底部收起的显示
    private lateinit var mIvMiniBarCover: UserNameImageView // 专辑封面
    private lateinit var mTvMiniBarTitle: TextView           // 专辑的标题
    private lateinit var mMiniBarPlayPauseView: CommonPlayPauseView // 播放视图
    /**
     * Shows "current / total" built by updateMiniBarPlayProgress, with the current part coloured
     * once the position is above zero.
     */
    private lateinit var mTvMiniBarProgress: TextView

    /**
     * Takes whole seconds, while the player works in milliseconds. Every caller divides by 1000
     * before setting it, and the drag listener multiplies by 1000 when seeking.
     */
    private lateinit var mProgressBar: PlayProgressBar      // 播放的进度条
    private lateinit var mIvSpeed: ImageView               // 倍速的
    private lateinit var mIvPlayBtn: PlayerPlayPauseView   // 播放视图

    /**
     * Shown when the generator reports onLoading, and hidden again on a snapshot or an error.
     */
    private lateinit var eventLoadingView: ProgressBar         // 事件加载视图

    /**
     * Stays null until the first error, when showErrorState inflates the ViewStub and caches the
     * result here.
     */
    private var mLayoutError: ViewGroup? = null      // 错误视图

    private lateinit var mRecyclerView: EpoxyRecyclerView
    /**
     * Created in initUi by initSpeakers. Generator callbacks that assign roomVo or roomSnapshot
     * rely on initUi having run first.
     */
    private lateinit var controller: RoomUserListController

    /**
     * Selects which view set the player callbacks update (mini bar or full controls) and gates
     * startDecoder. It flips at the start of the exitMini and hideRoom transitions, not at their
     * end.
     */
    private var mIsMiniState: Boolean = true // 是否为精简模式，默认进来时为精简模式

    private lateinit var mPlayerManager: XmPlayerManager

    /**
     * Started by startDecoder and stopped by stopDecoder. It reports through the listener set in
     * onCreate and reads playback state through the PlayerStatus object set there.
     */
    private val mReplayEventGenerator = ReplayEventGenerator()

    /**
     * Shared with RoomUserListController. Speak events update it, and a player pause clears every
     * speaking mark.
     */
    private val speakStatusManager = SpeakStatusManager()

    /**
     * Assigned in roomInfo. saveAudio decides which menu items showMoreActionsDialog offers, and
     * skipHead/skipTail are fallbacks in editAudio.
     */
    internal var mRoomEventSummary: RoomEventSummary? = null //Chit：房间综合信息

    /**
     * Read from the "roomId" argument in onCreate. It keys every trace, request and isSameRoom
     * check, and startPlay uses it as the track's dataId.
     */
    internal var mRoomId: Long = 0 //房间id

    /**
     * 回放id
     */
    private var mReplayId: Long = 0

    /**
     * Becomes true once startPlay hands the track to the player. Until then the play, seek and
     * speed clicks do nothing and resume or transition refreshes are skipped.
     */
    private var mPlayStarted = false

    /**
     * Built by startPlay. editAudio returns silently while it is still null.
     */
    private var track: Track? = null // 喜马拉雅的播放类

    /**
     * Holds at most one running mini bar animator. updateMiniBarBottomMargin ends any previous one
     * before starting the next.
     */
    private var mMinibarAnimator: ObjectAnimator? = null

    /**
     * 上报用的
     */
    internal var mTraceRoomStatus: String? = null // 打开时房间的状态

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before the PlayerStatus object below can be polled, because that object
        // reads it.
        mPlayerManager = XmPlayerManager.getInstance(context)
        mRoomId = SafeGetter.getLongFromArgument(this, "roomId")
        ReplayRequest.init()
        // The generator reads position and playing state through this object instead of the
        // player. Position comes from getRealPlayCurrPosition, so when the player is not in status
        // 3 to 6 it reports the saved history position.
        mReplayEventGenerator.playerStatus = (object : PlayerStatus {
            override fun currentPosition(): Int {
                return getRealPlayCurrPosition()
            }

            override fun isPlaying(): Boolean {
                return mPlayerManager.isPlaying
            }
        })
        mReplayEventGenerator.replayEventListener = (object : ReplayEventListener {
            // Stores the summary and replay id, gives roomVo to the controller, and starts
            // playback only when roomInfo is present. It then reports the club exposure and opens
            // the clip editor if the "needEdit" argument is set.
            override fun roomInfo(room: RoomEventSummary) {
                this@ReplayRoomFragment.mRoomEventSummary = room
                room?.let {
                    mReplayId = it.roomReplayId
                    // 赋值房间信息
                    controller.roomVo = it.roomInfo
                    // 播放
                    it.roomInfo?.let { roomInfo ->
                        startPlay(it.audioUrl, it.duration, roomInfo)
                    }
                    // 显示社团信息
                    onClubInfoShow(it.roomInfo)
                    //是否跳转剪辑页面
                    if (SafeGetter.getBoolFromArgument(this@ReplayRoomFragment, "needEdit")) {
                        // startPlay has just filled track when roomInfo was present. Without it,
                        // editAudio finds no track and returns.
                        editAudio()
                    }
                }
            }

            // A decoder failure hides both the loading spinner and the room content, then lets
            // showErrorState choose texts by error code.
            override fun onError(error: ReplayRoomError) {
                eventLoadingView.visibility = View.GONE
                mLayoutContent.visibility = View.INVISIBLE
                showErrorState(error)
            }

            // Both lists are passed on unchanged and may be null. SpeakStatusManager decides how
            // speaking and mic states are shown.
            override fun onSpeak(speaks: List<Long>?, mics: List<Long>?) {
                speakStatusManager.notifySpeakerInfo(speaks, mics)
            }

            override fun onLoading() {
                eventLoadingView.visibility = View.VISIBLE
            }

            override fun ready() {

            }

            // Each snapshot replaces the controller's room state as a whole and ends the loading
            // state.
            override fun onSnapShot(snapShot: RoomSnapshot) {
                eventLoadingView.visibility = View.GONE
                controller.roomSnapshot = snapShot
            }

            override fun onGetSpeakPoints(speakPoints: List<SpeakPoint>) {
            }
        })

        // Set last, after both callbacks are attached, from the id read at the start of onCreate.
        mReplayEventGenerator.roomId = mRoomId
    }

    override fun getType(): Int {
        return 3
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.chitchat_room_replay
    }

    override fun loadData() {
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // setPreFragmentShow(true) keeps the fragment underneath visible while the room sits in
        // mini state. exitMini hides it only once its slide-in ends.
        setPreFragmentShow(true)
        mLayoutContent = findViewById(R.id.live_chit_layout_content)
        mLayoutFull = findViewById(R.id.live_layout_full)
        mIvTopShare = findViewById(R.id.live_iv_room_top_share)
        val statusBarHeight = BaseUtil.getStatusBarHeight(mContext)
        // Pushes the full layout below the status bar. A height of 0 or less leaves the padding
        // unchanged.
        if (statusBarHeight > 0) {
            mLayoutFull.setPadding(mLayoutFull.paddingLeft,
                    mLayoutFull.paddingTop + statusBarHeight,
                    mLayoutFull.paddingRight,
                    mLayoutFull.paddingBottom)
        }

        mMiniBarView = findViewById(R.id.live_layout_bottom_mini_bar)
        (mActivity as MainActivity).updatePaddingBottomOnRoomCreated()
        // When the activity reports a manageFragmentSize of 0, the bar starts lifted by the host
        // nav bar height. For example, a 50 px nav bar gives translationY -50. Otherwise it keeps
        // its current translation.
        if ((mActivity as MainActivity).manageFragmentSize == 0) {
            mMiniBarView.translationY = -mContext.resources.getDimensionPixelOffset(R.dimen.host_nav_bar_height).toFloat()
        }
        mIvMiniBarCover = mMiniBarView.findViewById(R.id.live_iv_track_cover)
        mTvMiniBarTitle = mMiniBarView.findViewById<TextView>(R.id.live_tv_track_title)
        mTvMiniBarProgress = mMiniBarView.findViewById<TextView>(R.id.live_tv_play_progress)
        mMiniBarPlayPauseView = mMiniBarView.findViewById(R.id.live_view_play_pause)

        mMiniBarView.setOnClickListener(this)
        mMiniBarPlayPauseView.setOnClickListener(this)
        mIvTopShare.setOnClickListener(this)
        mMiniBarView.findViewById<View>(R.id.live_iv_play_forward).setOnClickListener(this)
        mMiniBarView.findViewById<View>(R.id.live_iv_minibar_leave_room).setOnClickListener(this)
        mProgressBar = mLayoutFull.findViewById(R.id.live_play_progress_bar)
        mIvSpeed = mLayoutFull.findViewById(R.id.live_iv_speed)
        mIvPlayBtn = mLayoutFull.findViewById(R.id.live_iv_play_btn)
        mLayoutFull.findViewById<View>(R.id.live_iv_room_top_hide).setOnClickListener(this)
        mLayoutFull.findViewById<View>(R.id.live_tv_room_all).setOnClickListener(this)
        mLayoutFull.findViewById<View>(R.id.live_iv_room_top_more).setOnClickListener(this)
        mLayoutFull.findViewById<View>(R.id.live_iv_leave_room).setOnClickListener(this)
        mLayoutFull.findViewById<View>(R.id.live_iv_backward_15).setOnClickListener(this)
        mLayoutFull.findViewById<View>(R.id.live_iv_forward_15).setOnClickListener(this)
        mIvPlayBtn.setOnClickListener(this)
        mIvSpeed.setOnClickListener(this)

        // The bar reports seconds and seekTo takes milliseconds. Dragging to 75 s seeks to 75000.
        mProgressBar.setOnDragChangeListener(object : PlayProgressBar.OnDragChangeListener {
            override fun onProgressChangedByDrag(totalTimeSeconds: Int, newPlayedTimeSeconds: Int) {
                mPlayerManager.seekTo((newPlayedTimeSeconds * 1000))
            }
        })

        eventLoadingView = requireView().findViewById(R.id.loading_progress)
        // The progress bar is set to determinate here, yet its indeterminate drawable is still
        // tinted with the purple colour.
        eventLoadingView.isIndeterminate = false
        eventLoadingView.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(eventLoadingView.context, R.color.framework_color_purple))

        mRecyclerView = requireView().findViewById(R.id.room_epoxy)
        // The add, move and remove durations apply to speaker tiles joining, moving or leaving the
        // grid.
        mRecyclerView.itemAnimator?.addDuration = 120
        mRecyclerView.itemAnimator?.moveDuration = 250
        mRecyclerView.itemAnimator?.removeDuration = 250
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Must run before any generator callback, because those callbacks write to the controller
        // it creates.
        initSpeakers()
        // Opens straight into the full layout unless the "isMiniState" argument is true. In mini
        // state the container is made non-clickable so it does not consume taps meant for the
        // content beneath.
        if (!SafeGetter.getBoolFromArgument(this, "isMiniState")) {
            exitMini()
        } else {
            mContainerView.setClickable(false)
        }

        // Registered here and removed in onDestroyView, so role changes are only followed while
        // the view exists.
        ClubStatusChangeManager.addStatusChangeListener(mClubStatusChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration at the end of initUi.
        ClubStatusChangeManager.removeStatusChangeListener(mClubStatusChangeListener)
    }


    /**
     * When the user's role in this room's club changes, roomVo is replaced with a copy that
     * carries the new role, rather than mutated in place. Changes for other clubs, or before
     * roomVo is set, are ignored.
     */
    private val mClubStatusChangeListener = object : ClubStatusChangeListenerWrapper() {
        override fun onClubRoleChanged(clubId: Long, newRoleType: Int) {
            controller.roomVo?.let {
                if (it.clubId == clubId) {
                    controller.roomVo = it.copy(clubRoleType = newRoleType)
                }
            }
        }
    }

    /**
     * The controller receives three click handlers as function references. Its spanSizeLookup is
     * given to the grid layout manager so each model decides its own span width.
     */
    private fun initSpeakers() {
        controller = RoomUserListController(
                speakStatusManager,
                ::onItemClick,
                ::onClubFollowClick,
                ::startClubDetailPage)
        mRecyclerView.setController(controller)
        val layoutManager = SpeakerGridLayoutManager(mContext)
        layoutManager.spanSizeLookup = controller.spanSizeLookup
        mRecyclerView.layoutManager = layoutManager
    }

    //***************************************************处理点击事件
    /**用户列表点击事件*/
    internal fun onItemClick(user: UserProfile): Unit {
        // Reports the click with the speaker's uid and the room id, then opens the profile sheet
        // that userItemClickAction builds.
        XMTraceApi.Trace()
                .click(41240)
                .put("anchorId", user.uid.toString())
                .put("roomId", mRoomId.toString())
                .createTrace()
        DCDialogFragment.builder(activity, true, null, userItemClickAction(user))
    }

    /**社团点击关注点击事件*/
    internal fun onClubFollowClick(clubId: Long) {
        val role = controller.roomVo?.clubRoleType
        if (role == 0) {
            XMTraceApi.Trace()
                    .click(41239)
                    .put("communityId", clubId.toString())
                    .put("roomId", mRoomId.toString())
                    .createTrace()
            CommonRequestM.changeClubFollowState(clubId, true)
        }
    }

    /**显示社团信息后上报*/
    private fun onClubInfoShow(room: RoomVo?) {
        val clubName = room?.clubName
        if (room != null && !clubName.isNullOrBlank()) {

            XMTraceApi.Trace()
                    .setMetaId(41236)
                    .setServiceId("slipPage")
                    .put("communityId", room.clubId.toString())
                    .put("roomId", mRoomId.toString())
                    .put("currPage", "回放播放页")
                    .put("exploreType", "回放播放页")
                    .createTrace()
            //可以关注才上报
            if (room.clubRoleType == 0) {
                XMTraceApi.Trace()
                        .setMetaId(41238)
                        .setServiceId("slipPage")
                        .put("communityId", room.clubId.toString())
                        .put("roomId", mRoomId.toString())
                        .put("currPage", "回放播放页")
                        .put("exploreType", "回放播放页")
                        .createTrace()
            }
        }
    }

    /**
     * Reports the jump, then asks the "main" action router for a club detail fragment. If the
     * router or its fragment action is missing, null is passed to FragmentStarter.
     */
    internal fun startClubDetailPage(clubId: Long) {
        //Xm上报：社团跳转
        XMTraceApi.Trace()
                .click(41237)
                .put("communityId", clubId.toString())
                .put("roomId", mRoomId.toString())
                .createTrace()
        val main: MainActionRouter? = Router.getActionRouter("main") as MainActionRouter?
        val bundleFragment: IMainFragmentAction? = main?.fragmentAction
        val fragment = if (main != null && bundleFragment != null) (bundleFragment.newClubDetailFragment(clubId)) else null
        FragmentStarter.startFragment(fragment)
    }

    //****************************************************
    private fun startPlay(audioUrl: String?, duration: Int, room: RoomVo) {
        track = Track().apply {
            dataId = mReplayEventGenerator.roomId
            liveRoomId = dataId
            kind = "myclub_replay_track"

            playUrl24M4a = audioUrl
            // Integer division drops the remainder, so 90500 becomes 90. editAudio compares this
            // value against 10.
            setDuration(duration / 1000)
            isUpdateStatus = true
        }
        val coverUrl: String? = room.clubAvatar.takeIf { !it.isNullOrBlank() } ?: room.createAvatar
        track?.apply {
            coverUrlSmall = coverUrl
            coverUrlMiddle = coverUrl
            coverUrlLarge = coverUrl
            if (!TextUtils.isEmpty(room.topic)) {
                trackTitle = room.topic
            } else if (room.createName.isNotEmpty()) {
                trackTitle = room.createName + "的房间"
            } else {
                trackTitle = "MyClub"
            }
        }
        track?.setAnnouncer(Announcer().apply {
            announcerId = room.createUid
            nickname = room.createName
            setAvatarUrl(room.createAvatar)
        })

        // With "needEdit" the list is only set and not played, so the clip editor opens on a
        // stopped player. Otherwise playback starts at index 0.
        if (SafeGetter.getBoolFromArgument(this@ReplayRoomFragment, "needEdit")) {
            //如果是自动跳转剪辑页面，不直接播放音频
            mPlayerManager.setPlayList(listOf(track), 0)
        } else {
            mPlayerManager.playList(listOf(track), 0)
        }
        // Set even when playback was not started, because the track is now the player's current
        // one.
        mPlayStarted = true
    }

    private fun startDecoder() {
        // The generator starts only in full state. exitMini clears mIsMiniState before its
        // animation starts, so the call from onAnimationStart passes this check.
        if (!mIsMiniState) {
            mReplayEventGenerator.start()
        }
    }

    private fun stopDecoder() {
        mReplayEventGenerator.stop()
    }

    /**
     * Re-syncs whichever view set is visible with the player's current state before listening
     * again. This pairs with the listener removal and decoder stop in onPause.
     */
    override fun onMyResume() {
        super.onMyResume()
        if (mPlayStarted) {
            refreshPlayInfoByPlayer(mIsMiniState)
        }

        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener)
        startDecoder()
    }

    /**
     * The listener comes off and the generator stops on every pause, in either state. A page-exit
     * trace is sent on each pause too.
     */
    override fun onPause() {
        super.onPause()
        mPlayerManager.removePlayerStatusListener(mPlayerStatusListener)
        stopDecoder()
        XMTraceApi.Trace()
                .pageExit2(41233)
                .put("roomId", mRoomId.toString())
                .createTrace()
    }

    /**
     * In full state, back collapses to the mini bar and is consumed. In mini state it returns
     * false, so the host handles back.
     */
    override fun onBackPressed(): Boolean {
        return if (!mIsMiniState) {
            XMTraceApi.Trace()
                    .click(41242)
                    .put("currPage", "回放播放页")
                    .createTrace()
            hideRoom()
            true
        } else
            false
    }

    /**
     * Every callback draws either on the mini bar or on the full controls, chosen by mIsMiniState
     * at that moment. Play/pause states are 0 paused, 1 playing, 2 loading.
     */
    private val mPlayerStatusListener = object : IXmPlayerStatusListenerExtension {
        override fun onRequestPlayUrlBegin() {
        }

        override fun onRequestPlayUrlError(code: Int, message: String) {
            NotifyBar.showFailToast(message)
        }

        override fun onRequestPlayUrlSuccess() {

        }

        override fun onPlayStart() {
            // Cancels the delayed loading and state refreshes so they cannot overwrite the playing
            // icon set here.
            HandlerManager.removeCallbacks(mShowLoadingRunnable)
            HandlerManager.removeCallbacks(mShowPlayPauseStateRunnable)
            if (mIsMiniState) {
                updateMiniBarPlayPauseState(1)
            } else {
                mIvPlayBtn.setStatus(1)
            }
        }

        override fun onPlayPause() {
            // Clears speaking marks, since events stop matching the audio once it pauses. Then
            // shows the position where playback stopped.
            speakStatusManager.clearSpeaking()
            HandlerManager.removeCallbacks(mShowLoadingRunnable)
            HandlerManager.removeCallbacks(mShowPlayPauseStateRunnable)
            val progress = mPlayerManager.playCurrPositon
            val duration = mPlayerManager.duration
            if (mIsMiniState) {
                updateMiniBarPlayPauseState(0)
                updateMiniBarPlayProgress(progress, duration)
            } else {
                mIvPlayBtn.setStatus(0)
                // Positions come in milliseconds. For example, 125400 ms shows as 125 s on the
                // full bar.
                mProgressBar.setTotalTimeSeconds((duration / 1000))
                mProgressBar.setPlayedTimeSeconds((progress / 1000))
            }
        }

        override fun onPlayStop() {
            HandlerManager.removeCallbacks(mShowLoadingRunnable)
            HandlerManager.removeCallbacks(mShowPlayPauseStateRunnable)
            if (mIsMiniState) {
                updateMiniBarPlayPauseState(0)
            } else {
                mIvPlayBtn.setStatus(0)
            }
        }

        override fun onSoundPlayComplete() {
        }

        override fun onSoundPrepared() {
            // Also removes mShowZeroProgressRunnable before drawing the prepared position and
            // duration. In full state the speed icon is refreshed from the player's tempo.
            HandlerManager.removeCallbacks(mShowLoadingRunnable)
            HandlerManager.removeCallbacks(mShowZeroProgressRunnable)
            val totalTimeMillis = mPlayerManager.duration
            val playedTimeMillis = mPlayerManager.playCurrPositon
            if (mIsMiniState) {
                updateMiniBarPlayProgress(playedTimeMillis, totalTimeMillis)
            } else {
                showTempoText(mPlayerManager.tempo)
                mProgressBar.setTotalTimeSeconds((totalTimeMillis / 1000))
                mProgressBar.setPlayedTimeSeconds((playedTimeMillis / 1000))
            }
            // Re-reads isPlaying 100 ms later to settle the icon once the player has had time to
            // start or stay paused.
            HandlerManager.postOnUIThreadDelay(mShowPlayPauseStateRunnable, 100)
        }

        override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
        }

        override fun onBufferingStart() {
            // Debounces the loading icon. The runnable runs 100 ms later and shows loading only if
            // the player still reports loading, so brief buffering does not flash it.
            HandlerManager.removeCallbacks(mShowLoadingRunnable)
            HandlerManager.postOnUIThreadDelay(mShowLoadingRunnable, 100)
        }

        override fun onBufferingStop() {
            // Buffering has ended, so the icon goes back to whatever the player is doing now.
            val state = if (mPlayerManager.isPlaying) 1 else 0
            if (mIsMiniState) {
                updateMiniBarPlayPauseState(state)
            } else {
                mIvPlayBtn.setStatus(state)
            }
        }

        override fun onBufferProgress(percent: Int) {
            if (!mIsMiniState) {
                // The player gives a whole percent and the bar takes a fraction, so 45 becomes
                // 0.45. Buffer progress is not shown in mini state.
                mProgressBar.setBufferedPercent((percent / 100.0f))
            }
        }

        override fun onPlayProgress(currPos: Int, duration: Int) {
            // Called repeatedly during playback with millisecond values. The mini bar formats them
            // directly, while the full bar gets them in seconds.
            if (mIsMiniState) {
                updateMiniBarPlayProgress(currPos, duration)
            } else {
                mProgressBar.setTotalTimeSeconds((duration / 1000))
                mProgressBar.setPlayedTimeSeconds((currPos / 1000))
            }
        }

        override fun onError(exception: XmPlayerException): Boolean {
            // Cancels pending loading and state refreshes and shows the paused icon.
            HandlerManager.removeCallbacks(mShowLoadingRunnable)
            HandlerManager.removeCallbacks(mShowPlayPauseStateRunnable)
            if (mIsMiniState) {
                updateMiniBarPlayPauseState(0)
            } else {
                mIvPlayBtn.setStatus(0)
            }
            return false
        }

        override fun onAudioAuditionOver(track: Track) {
            //试听结束
        }
    }

    /**
     * Supplies the generator's notion of the current position. In player status 3 to 6 it is the
     * live position. Otherwise it is the current track's history position: -2 maps to the full
     * duration, -1 to 0, any other value is used as is, and no current track gives 0.
     * refreshPlayInfoByPlayer repeats this mapping and must stay in step with it.
     */
    private fun getRealPlayCurrPosition(): Int {
        val playState = mPlayerManager.playerStatus
        if (playState == 3
                || playState == 4
                || playState == 5
                || playState == 6) {
            return mPlayerManager.playCurrPositon
        } else { //获取播放进度
            val track = PlayTools.getCurTrack(mContext) ?: return 0
            val historyPos = mPlayerManager.getHistoryPos(track.dataId)
            return when (historyPos) {
                -2 -> {
                    mPlayerManager.duration
                }
                -1 -> {
                    0
                }
                else -> {
                    historyPos
                }
            }
        }
    }

    override fun isMini(): Boolean {
        return mIsMiniState
    }

    /**
     * Matches only the room id read from the arguments.
     */
    override fun isSameRoom(roomId: Long): Boolean {
        return roomId == mRoomId
    }

    /**
     * Does nothing without a usable view, or when already in full state, so repeated calls are
     * harmless. The full layout slides up from one own-height below to its place over 300 ms. The
     * flag flips first so player callbacks already target the full controls during the slide.
     */
    override fun exitMini() {
        if (!canUpdateUi() || view == null) {
            return
        }
        if (mIsMiniState) {
            //Xm上报：回放播放页浏览
            XMTraceApi.Trace()
                    .pageView(41232, "回放播放页")
                    .put("roomId", mRoomId.toString())
                    .put("currPage", "回放播放页")
                    .createTrace()
            //show full layout
            mIsMiniState = false
            mLayoutFull.visibility = View.VISIBLE
            mContainerView.setClickable(true)
            val animation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f)
            animation.duration = 300
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // The fragment may be gone by the time the 300 ms slide ends.
                    if (!canUpdateUi()) {
                        return
                    }
                    // The fragment underneath is hidden only after the slide covers it.
                    hidePreFragment(false, false)
                    if (mPlayStarted) {
                        refreshPlayInfoByPlayer(false)
                        // Syncs the full controls and speed icon to the player's current state,
                        // since mini state updated only the bar.
                        showTempoText(mPlayerManager.tempo)
                    }
                }

                override fun onAnimationStart(animation: Animation?) {
                    // Starts decoding events as the slide begins. With "needEdit" the clip editor
                    // is opened here as well.
                    startDecoder()
                    if (SafeGetter.getBoolFromArgument(this@ReplayRoomFragment, "needEdit")) {
                        editAudio()
                    }
                }
            })
            mLayoutFull.startAnimation(animation)
        }
    }

    /**
     * Unlike exitMini it does not check the current state. Both callers in this class check
     * !mIsMiniState first. The page below is shown before the slide, and the flag is set at once
     * so callbacks during the 300 ms slide go to the mini bar.
     */
    override fun hideRoom() {
        if (!canUpdateUi() || view == null) {
            return
        }
        //Xm上报：回放播放页退出
        XMTraceApi.Trace()
                .pageExit2(41233)
                .put("roomId", mRoomId.toString())
                .createTrace()

        showPreFragment(false, false)
        mIsMiniState = true
        // Moves the full layout from its place down by its own height.
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f)
        animation.duration = 300
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                if (!canUpdateUi()) {
                    return
                }
                // The layout stays INVISIBLE rather than GONE, and the container stops taking
                // clicks so taps reach the page below.
                mLayoutFull.visibility = View.INVISIBLE
                mContainerView.setClickable(false)
                if (mPlayStarted) {
                    refreshPlayInfoByPlayer(true)
                }
            }

            override fun onAnimationStart(animation: Animation?) {
                // Event decoding stops as soon as the collapse starts.
                stopDecoder()
            }
        })
        mLayoutFull.startAnimation(animation)
    }

    /**
     * Closes the room through the activity first, then stops the player and clears its state,
     * playlist and current-track cache. The follow-up runs on the UI thread 100 ms later.
     */
    override fun leaveRoom(actionTypeAfterLeave: Int, actionAfterLeave: Runnable?) {
        realFinishFragment()
        mPlayerManager.stop()
        mPlayerManager.resetPlayer()
        mPlayerManager.resetPlayList()
        mPlayerManager.clearCurTrackCache()

        if (actionAfterLeave != null) {
            HandlerManager.postOnUIThreadDelay({
                actionAfterLeave.run()
            }, 100)
        } else {
            HandlerManager.postOnUIThreadDelay({
                MainApplication.getTopActivity()?.let {
                    if ((it is MainActivity) && !it.isDestroyed) {
                        it.roomFragment
                    }
                }
            }, 100)
        }
    }

    /**
     * Animates the mini bar to sit bottomMargin pixels above its layout position. Ending a running
     * animator jumps it to its end value and fires its listener, so a previously queued action
     * still runs. For example, from translationY -56 with margin 0 the bar slides to 0 over 300
     * ms. Without an action no listener is added, so the field keeps the finished animator until
     * the next call ends it.
     */
    override fun updateMiniBarBottomMargin(bottomMargin: Int, actionOnAnimEnd: Runnable?) {
        if (mMinibarAnimator != null) {
            mMinibarAnimator?.end()
            mMinibarAnimator = null
        }
        // Returns when the bar is already at the target. In that case actionOnAnimEnd runs at
        // once.
        if (mMiniBarView.translationY == -bottomMargin.toFloat()) {
            actionOnAnimEnd?.run()
            return
        }
        mMinibarAnimator = ObjectAnimator.ofFloat(mMiniBarView,
                "translationY",
                mMiniBarView.translationY,
                -bottomMargin.toFloat()
        )
        mMinibarAnimator?.duration = 300
        actionOnAnimEnd?.let {
            mMinibarAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The action is skipped if the fragment can no longer update its UI, and in
                    // that case the field is not cleared here.
                    if (!canUpdateUi()) {
                        return
                    }
                    it.run()
                    mMinibarAnimator = null
                }

                override fun onAnimationCancel(animation: Animator?) {
                    mMinibarAnimator = null
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
        mMinibarAnimator?.start()
    }

    /**
     * Routes every click registered in initUi. Controls that touch playback act only after
     * mPlayStarted is set, but their click traces are sent regardless.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_layout_bottom_mini_bar -> {
                exitMini()
            }
            R.id.live_iv_room_top_hide, R.id.live_tv_room_all -> {
                if (!mIsMiniState) {
                    XMTraceApi.Trace()
                            .click(41242)
                            .put("currPage", "回放播放页")
                            .createTrace()
                    hideRoom()
                }
            }
            R.id.live_iv_room_top_more -> {
                showMoreActionsDialog()
            }
            R.id.live_iv_leave_room, R.id.live_iv_minibar_leave_room -> {
                XMTraceApi.Trace()
                        .click(41241)
                        .put("item", "退出")
                        .put("roomid", mRoomId.toString())
                        .put("currPage", "回放播放页")
                        .createTrace()
                // -1 and null ask leaveRoom for its default follow-up.
                leaveRoom(-1, null)
            }
            R.id.live_iv_forward_15, R.id.live_iv_play_forward -> {
                XMTraceApi.Trace()
                        .click(41241)
                        .put("item", "前进")
                        .put("roomid", mRoomId.toString())
                        .put("currPage", "回放播放页")
                        .createTrace()
                if (mPlayStarted) {
                    // Both forward buttons, full and mini, skip 15 seconds.
                    onClickSeek(true, 15)
                }
            }
            R.id.live_iv_backward_15 -> {
                XMTraceApi.Trace()
                        .click(41241)
                        .put("item", "后退")
                        .put("roomid", mRoomId.toString())
                        .put("currPage", "回放播放页")
                        .createTrace()
                if (mPlayStarted) {
                    onClickSeek(false, 15)
                }
            }
            R.id.live_iv_play_btn, R.id.live_view_play_pause -> {
                if (mPlayStarted) {
                    // Toggles by the player's live state rather than by the icon's state.
                    if (mPlayerManager.isPlaying) {
                        XMTraceApi.Trace()
                                .click(41241)
                                .put("item", "暂停")
                                .put("roomid", mRoomId.toString())
                                .put("currPage", "回放播放页")
                                .createTrace()
                        mPlayerManager.pause()
                    } else {
                        XMTraceApi.Trace()
                                .click(41241)
                                .put("item", "播放")
                                .put("roomid", mRoomId.toString())
                                .put("currPage", "回放播放页")
                                .createTrace()
                        mPlayerManager.play()
                    }
                }
            }
            R.id.live_iv_speed -> {
                if (mPlayStarted) {
                    changeTempo()
                }
            }
            R.id.live_iv_room_top_share -> {
                // The share model may be null, so the dialog can receive null fields. A failure
                // shows a generic network toast.
                ChitchatCommonRequest.shareReplayContent(mRoomId, object : IDataCallBack<ShareRoomModel> {
                    override fun onSuccess(model: ShareRoomModel?) {
                        val dialogFragment = ReplayShareDialogFragment.newInstance(model?.shortUrl,
                                model?.shareContent,
                                model?.subTitle,
                                model?.cover)
                        dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
                    }

                    override fun onError(code: Int, message: String?) {
                        ToastManager.showToast("网络异常，请稍后重试")
                    }

                })
            }
        }
    }

    /**
     * Closes the room only when hosted by MainActivity. Other hosts do nothing.
     */
    private fun realFinishFragment() {
        if (mActivity is MainActivity) {
            (mActivity as MainActivity).closeRoom()
        }
    }

    /**
     * Posted 100 ms after buffering starts, and shows the loading icon only if the player is still
     * loading when it runs.
     */
    private val mShowLoadingRunnable = Runnable {
        if (mPlayerManager.isLoading) {
            if (mIsMiniState) {
                updateMiniBarPlayPauseState(2)
            } else {
                mIvPlayBtn.setStatus(2)
            }
        }
    }

    /**
     * Posted 100 ms after onSoundPrepared to show the settled playing or paused state.
     */
    private val mShowPlayPauseStateRunnable = Runnable {
        val state = if (mPlayerManager.isPlaying) 1 else 0
        if (mIsMiniState) {
            updateMiniBarPlayPauseState(state)
        } else {
            mIvPlayBtn.setStatus(state)
        }
    }
    /**
     * Resets the mini bar to zero position and zero duration, and only in mini state.
     */
    private val mShowZeroProgressRunnable = Runnable {
        if (mIsMiniState) {
            updateMiniBarPlayProgress(0, 0)
        }
    }

    /**
     * Seeks only when the player is in status 3 to 6 and reports a position of 0 or more and a
     * positive duration. The target is clamped to the track. For example, at 10000 ms going back
     * 15 s gives -5000, which is set to 0 with a toast. At 590000 ms forward in a 600000 ms track,
     * 605000 becomes 600000 with no toast.
     */
    private fun onClickSeek(isForward: Boolean, seconds: Int) {
        val state = mPlayerManager.playerStatus
        if (state == 3
                || state == 5
                || state == 4
                || state == 6) {
            var pos = mPlayerManager.playCurrPositon
            val duration = mPlayerManager.duration
            if (pos >= 0 && duration > 0) {
                pos = if (isForward) {
                    pos + seconds * 1000 //规则：15s
                } else {
                    pos - seconds * 1000
                }
                if (pos < 0) {
                    pos = 0
                    NotifyBar.showToast("已经返回到尽头啦")
                } else if (pos > duration) {
                    pos = duration
                }
                mPlayerManager.seekTo(pos)
            }
        }
    }

    /**
     * Rebuilds one view set entirely from the player without waiting for a callback, and returns
     * early when there is no current track. Status 9 maps to the loading icon (2) and status 3 to
     * playing (1), everything else to paused (0). Progress follows the same history rules as
     * getRealPlayCurrPosition. Only the mini bar refreshes cover and title.
     */
    private fun refreshPlayInfoByPlayer(isMinibar: Boolean) {
        val track = PlayTools.getCurTrack(mContext) ?: return
        val playState = mPlayerManager.playerStatus
        val isLoading = playState == 9
        val isPlaying = playState == 3
        val duration = mPlayerManager.duration
        val progress: Int
        if (playState == 3
                || playState == 4
                || playState == 5
                || playState == 6) {
            progress = mPlayerManager.playCurrPositon
        } else { //获取播放进度
            val historyPos = mPlayerManager.getHistoryPos(track.dataId)
            progress = when (historyPos) {
                -2 -> {
                    duration
                }
                -1 -> {
                    0
                }
                else -> {
                    historyPos
                }
            }
        }
        val playPausestate = if (isLoading) {
            2
        } else if (isPlaying) {
            1
        } else {
            0
        }
        if (isMinibar) {
            updateMiniBarTrack(track)
            updateMiniBarPlayPauseState(playPausestate)
            updateMiniBarPlayProgress(progress, duration)
        } else {
            mIvPlayBtn.setStatus(playPausestate)
            // The player's buffered percent becomes a fraction, so 80 becomes 0.8.
            val bufferPercent = mPlayerManager.bufferedProgress / 100.0f
            mProgressBar.setBufferedPercent(bufferPercent)
            mProgressBar.setTotalTimeSeconds((duration / 1000))
            mProgressBar.setPlayedTimeSeconds((progress / 1000))
        }
    }

    /**
     * Uses the middle cover size and the announcer's nickname set in startPlay.
     */
    private fun updateMiniBarTrack(track: Track) {
        // 更新miniBar的封面和标题
        mIvMiniBarCover.displayUserInfo(track.coverUrlMiddle, track.announcer.nickname)
        mTvMiniBarTitle.text = track.trackTitle
        // Reapplied each time so the title keeps scrolling after it changes.
        resetMarqueeProperty(mTvMiniBarTitle)
    }

    /**
     * Both values are milliseconds. For example, 30000 of 120000 shows the two formatted times
     * around " / " and gives a progress of 0.25. The purple span covers only the current-time part
     * and only when curPos is above 0. A duration of 0 gives progress 0 instead of dividing by
     * zero.
     */
    private fun updateMiniBarPlayProgress(curPos: Int, duration: Int) {
        val formatCurPos = StringUtil.generateTimeWithHoursIfExist(curPos.toLong())
        val formatDuration = StringUtil.generateTimeWithHoursIfExist(duration.toLong())
        val spannableStringBuilder = SpannableStringBuilder("$formatCurPos / $formatDuration")
        if (curPos > 0) {
            spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.host_main_color_purple)), 0, formatCurPos.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        mTvMiniBarProgress.text = spannableStringBuilder
        mMiniBarPlayPauseView.setProgress(if (duration > 0) (curPos / duration.toFloat()) else 0f)
    }

    /** state：0 暂停，1 播放，2 加载中 */
    private fun updateMiniBarPlayPauseState(state: Int) {
        mMiniBarPlayPauseView.setStatus(state, true)
    }

    /**
     * Uses exact float matches. Any tempo other than 1.5 or 2 shows the 1x icon.
     */
    private fun showTempoText(tempo: Float) {
        val resId = if (tempo == 1.5f) {
            R.drawable.live_ic_play_speed_1_5x
        } else if (tempo == 2f) {
            R.drawable.live_ic_play_speed_2x
        } else {
            R.drawable.live_ic_play_speed_1x
        }
        mIvSpeed.setImageResource(resId)
    }

    /**
     * Cycles 1.0 to 1.5 to 2.0 and back to 1.0, and any other tempo goes to 1.0. The trace carries
     * the speed label before the change.
     */
    private fun changeTempo() {
        val tempo = mPlayerManager.tempo
        val speed = if (tempo == 1.0f) {
            "1.0X"
        } else if (tempo == 1.5f) {
            "1.5X"
        } else {
            "2.0X"
        }
        //Xm上报
        XMTraceApi.Trace()
                .click(41241)
                .put("roomid", mRoomId.toString())
                .put("item", speed)
                .put("currPage", "回放播放页")
                .createTrace()
        val newTempo: Float
        if (tempo == 1f) {
            newTempo = 1.5f
        } else if (tempo == 1.5f) {
            newTempo = 2.0f
        } else {
            newTempo = 1.0f
        }
        mPlayerManager.setTempo(newTempo)
        showTempoText(newTempo)
    }

    /**
     * A marquee TextView scrolls only when it is single-line and selected or focused, so all of
     * these are set together.
     */
    private fun resetMarqueeProperty(textView: TextView) {
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        textView.isSingleLine = true
        textView.isSelected = true
        textView.isFocusable = true
        textView.isFocusableInTouchMode = true
    }

    /**
     * Builds six menu items but shows them all only when the summary says audio was saved.
     * Otherwise only the report item is offered, which is also the case while the summary has not
     * yet arrived.
     */
    private fun showMoreActionsDialog() {

        val cutItem = BottomDialogItemModel("轻剪辑", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
            editAudio()
            }
        })

        val saveToAlbum = BottomDialogItemModel("发布至专辑", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
            // Opens the album picker sheet set up by syncToAlbumAction, then reports the click.
            ChitBottomSheetDialogFragment.builder(requireActivity(), null, false, syncToAlbumAction(this@ReplayRoomFragment))
            //Xm上报
            XMTraceApi.Trace()
                    .setMetaId(42633)
                    .setServiceId("dialogClick")
                    .put("item_name", "保存到专辑")
                    .put("currPage", "回放播放页")
                    .createTrace()
            }
        })
        val downloadAudio = BottomDialogItemModel("下载音频", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
            // Asks the server for a download link. Only the link is copied, and nothing is
            // downloaded here.
            checkToDownloadAudio()
            //Xm上报
            XMTraceApi.Trace()
                    .setMetaId(42633)
                    .setServiceId("dialogClick")
                    .put("item_name", "下载音频")
                    .put("currPage", "回放播放页")
                    .createTrace()
            }
        })
        val share = BottomDialogItemModel("分享回放", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
            // The same share request and dialog as the top share button.
            ChitchatCommonRequest.shareReplayContent(mRoomId, object : IDataCallBack<ShareRoomModel> {
                override fun onSuccess(model: ShareRoomModel?) {
                    val dialogFragment = ReplayShareDialogFragment.newInstance(model?.shortUrl,
                            model?.shareContent,
                            model?.subTitle,
                            model?.cover)
                    dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
                }

                override fun onError(code: Int, message: String?) {
                    ToastManager.showToast("网络异常，请稍后重试")
                }

            })
            }
        })
        val complaints = BottomDialogItemModel("投诉房间", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
            // The report page URL uses both ids, and mReplayId stays 0 until room info arrives.
            startFragment(NativeHybridFragment.newInstance(ChitchatUrls.getReportReplayRoomUrl(mRoomId, mReplayId), true))
            }
        })
        // The report and delete items share the same fixed colour parsed from a hex string.
        complaints.setItemColor(McColorUtils.parseColor("#FD3A31"))

        val deleteReplay = BottomDialogItemModel("删除回放", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
            startDeleteReplay()
            //Xm上报
            XMTraceApi.Trace()
                    .setMetaId(42632)
                    .setServiceId("dialogClick")
                    .put("item_name", "删除回放")
                    .put("currPage", "回放播放页")
                    .createTrace()
            }
        })
        deleteReplay.setItemColor(McColorUtils.parseColor("#FD3A31"))
        if (mRoomEventSummary?.saveAudio == true) {
            showBottomDialog(cutItem, saveToAlbum, downloadAudio, share, complaints, deleteReplay)
        } else {
            //未保存音频时只显示投诉
            showBottomDialog(complaints)
        }
    }

    /**
     * Inflates the error stub once and caches it. If the stub cannot be found the first time, the
     * method returns and nothing is shown. Both the close icon and the error button leave through
     * realFinishFragment. Texts are chosen by error code, and a page-view trace carries the
     * resulting status.
     */
    private fun showErrorState(errorInfo: ReplayRoomError) {
        var layoutError = mLayoutError
        if (layoutError == null) {
            // A ViewStub can inflate only once and is then removed from the hierarchy, so later
            // lookups by its id return null and the cached mLayoutError must be used.
            layoutError = (findViewById<ViewStub>(R.id.chit_vs_error)?.inflate() as ViewGroup?)
                    ?: return
            mLayoutError = layoutError

            // 初始化点击事件和状态栏

            val titleCLose = layoutError.findViewById<ImageView>(R.id.chit_iv_title_close)
            val errorBtn = layoutError.findViewById<TextView>(R.id.chit_tv_error_btn)
            //进行颜色适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                titleCLose.imageTintList = ColorStateList.valueOf(Color.BLACK)
            }
            val statusBarHeight = BaseUtil.getStatusBarHeight(mContext)
            if (statusBarHeight > 0) {
                (titleCLose.layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight
            }
            titleCLose.setOnClickListener {
                realFinishFragment()
            }
            errorBtn.setOnClickListener {
                realFinishFragment()
            }

        }
        // Reached both on first inflation and on later errors, so texts and colours are reset
        // every time.
        layoutError.visibility = View.VISIBLE
        val textTitle = layoutError.findViewById<TextView>(R.id.chit_tv_error_title)
        val textMsg = layoutError.findViewById<TextView>(R.id.chit_tv_error_message)
        textTitle.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_131313))
        textMsg.setTextColor(ContextCompat.getColor(mContext, R.color.host_main_color_8d8d91))

        val code = errorInfo.code
        val defaultSubText = "返回首页查看更多精彩内容"
        // For each known code, a non-empty server msg or subMsg replaces the built-in text. For
        // example, 1003 with an empty msg shows the default deleted-replay title. Codes 1001 and
        // 1002 share one branch.
        when (code) {
            2001 -> {
                textTitle.visibility = View.VISIBLE
                textTitle.text = if (errorInfo.msg.isEmpty()) "暂时无法收听" else errorInfo.msg
                textMsg.text = if (errorInfo.subMsg.isEmpty()) "本场为付费直播回放，您未购买收听权限" else errorInfo.subMsg
                mTraceRoomStatus = "无权限"
            }
            1005 -> {
                textTitle.visibility = View.VISIBLE
                textTitle.text = if (errorInfo.msg.isEmpty()) "回放无法查看" else errorInfo.msg
                textMsg.text = if (errorInfo.subMsg.isEmpty()) defaultSubText else errorInfo.subMsg
                mTraceRoomStatus = "无法查看"
            }
            1003 -> {
                textTitle.visibility = View.VISIBLE
                textTitle.text = if (errorInfo.msg.isEmpty()) "回放内容已删除" else errorInfo.msg
                textMsg.text = if (errorInfo.subMsg.isEmpty()) defaultSubText else errorInfo.subMsg
                mTraceRoomStatus = "已删除"
            }
            1004 -> {
                textTitle.visibility = View.VISIBLE
                textTitle.text = if (errorInfo.msg.isEmpty()) "回放努力合成中..." else errorInfo.msg
                textMsg.text = if (errorInfo.subMsg.isEmpty()) "成功后我们会第一时间通知你" else errorInfo.subMsg
                mTraceRoomStatus = "合成中"
            }
            1001, 1002 -> {
                textTitle.visibility = View.VISIBLE
                textTitle.text = if (errorInfo.msg.isEmpty()) "回放内容已下架" else errorInfo.msg
                textMsg.text = if (errorInfo.subMsg.isEmpty()) defaultSubText else errorInfo.subMsg
                mTraceRoomStatus = "已下架"
            }
            else -> {
                textTitle.visibility = View.GONE
                // Unknown codes hide the title. The message is the server's own text when the
                // network is up, otherwise a fixed no-network line.
                textMsg.text = if (NetworkUtils.isNetworkAvaliable(mContext)) errorInfo.msg else "网络未连接"
                mTraceRoomStatus = ""
            }
        }
        //Xm上报
        XMTraceApi.Trace()
                .pageView(41232, "回放播放页")
                .put("roomId", mRoomId.toString())
                .put("currPage", "回放播放页")
                .put("status", mTraceRoomStatus)
                .createTrace()
    }

    /**删除回放*/
    private fun startDeleteReplay() {
        DialogBuilder<DialogBuilder<*>>(getActivity())
                .setTitle("提示")
                .setMessage("删除后所有人将无法查看该回放，并且无法恢复，是否确认删除？")
                .setCancelBtn("取消") {
                    //Xm上报
                    XMTraceApi.Trace()
                            .setMetaId(42631)
                            .setServiceId("dialogClick")
                            .put("item_name", "取消")
                            .put("currPage", "回放播放页")
                            .createTrace()
                }
                .setOkBtn("确认") {
                    // Inside this lambda, this is the fragment, which deleteReplayCallback uses to
                    // check UI state and close the page.
                    ChitchatCommonRequest.deleteReplay(mRoomId, deleteReplayCallback(this))
                    //Xm上报
                    XMTraceApi.Trace()
                            .setMetaId(42631)
                            .setServiceId("dialogClick")
                            .put("item_name", "确认")
                            .put("currPage", "回放播放页")
                            .createTrace()
                }.showConfirm()
        //Xm上报
        XMTraceApi.Trace()
                .setMetaId(42630)
                .setServiceId("dialogView")
                .put("currPage", "回放播放页")
                .createTrace()
    }

    /**查询音频链接*/
    private fun checkToDownloadAudio() {
        // Both request helpers below build their URL from the chit chat base mobile URL plus a
        // fixed path and send only the room id.
        val url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/room/track/v1/getDownloadUrl"
        // The trailing lambda parses the raw response with Gson into the generic CommonResponse
        // type. The TypeToken keeps the AudioDownloadBean parameter.
        ChitchatCommonRequest.baseGetRequest(url, mapOf(Pair("roomId", "$mRoomId")),
                object : IDataCallBack<CommonResponse<AudioDownloadBean>> {
                    override fun onSuccess(data: CommonResponse<AudioDownloadBean>?) {
                        // Skips all work once the fragment cannot update its UI, then posts to the
                        // UI thread before touching the clipboard or toasts.
                        if (!canUpdateUi()) return

                        HandlerManager.postOnUIThread {
                            val downloadUrl = data?.data?.downloadUrl
                            // A missing or empty link shows nothing at all.
                            if (!downloadUrl.isNullOrEmpty()) {
                                ClipUtils.writeContentIntoClipboard(requireContext(), downloadUrl)
                                NotifyBar.showToast("已复制音频下载链接，请至浏览器下载。")
                            }
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (!canUpdateUi()) return

                        HandlerManager.postOnUIThread {
                            // Code 100001 shows the server message as a plain toast, and any other
                            // code as a failure toast.
                            if (code == 100001) {
                                NotifyBar.showToast(message)
                            } else {
                                NotifyBar.showFailToast(message)
                            }
                        }
                    }

                }) { it ->
            Gson().fromJson<CommonResponse<AudioDownloadBean>>(it, object : TypeToken<CommonResponse<AudioDownloadBean>>() {}.type)
        }
    }

    /**同步至专辑接口-预处理*/
    private fun checkCanSyncToAlbum() {
        // Makes the same kind of request as checkToDownloadAudio. On success it opens the album
        // picker, and it handles errors the same way.
        val url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/room/track/v1/checkCanSyncToAlbum"
        ChitchatCommonRequest.baseGetRequest(url, mapOf(Pair("roomId", "$mRoomId")),
                object : IDataCallBack<CommonResponse<CheckAudioResultBean>> {
                    override fun onSuccess(data: CommonResponse<CheckAudioResultBean>?) {
                        if (!canUpdateUi()) return

                        HandlerManager.postOnUIThread {
                            //拉起to专辑弹窗
                            ChitBottomSheetDialogFragment.builder(requireActivity(), null, false, syncToAlbumAction(this@ReplayRoomFragment))
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (!canUpdateUi()) return

                        HandlerManager.postOnUIThread {
                            if (code == 100001) {
                                NotifyBar.showToast(message)
                            } else {
                                NotifyBar.showFailToast(message)
                            }
                        }
                    }

                }) { it ->
            Gson().fromJson<CommonResponse<CheckAudioResultBean>>(it, object : TypeToken<CommonResponse<CheckAudioResultBean>>() {}.type)
        }
    }

    /**
     * Opens the clip editor for the current track. The duration is in the seconds startPlay
     * stored, so 10 or less is rejected with a toast. skipHead and skipTail come from
     * ReplayProgressManager, else the summary, else 0. For example, a null head from the manager
     * and a summary skipHead of 5 gives 5. Speak points come from the progress bar, and a missing
     * URL becomes an empty string.
     */
    private fun editAudio() {
        val track = track ?: return
        if (track.duration <= 10) {
            NotifyBar.showToast("当前音频太短，无法使用该功能哦")
            return
        }
        ReplayAudioClipDialogFragment(
                mOriginDuration = track.duration,
                replayRoomId = track.dataId,
                playUrl = track.playUrl24M4a ?: "",
                skipHead = ReplayProgressManager.getSkipHead(mRoomId) ?: mRoomEventSummary?.skipHead ?: 0,
                skipTail = ReplayProgressManager.getSkipTail(mRoomId) ?: mRoomEventSummary?.skipTail ?: 0,
                speakPoints = mProgressBar.speakerPoints,
                saveAndPublish = {
                    //跳转发布至专辑页面
                    ChitBottomSheetDialogFragment.builder(requireActivity(), null, false, editAudioAction(this@ReplayRoomFragment))
                })
                .show(childFragmentManager, "ReplayAudioClipDialogFragment")
    }

    /**
     * Profile sheet of a replay speaker: the room-free user sheet, for this replay's room.
     */
    private fun userItemClickAction(user: UserProfile): BottomSheetBuilder.() -> Unit = {
        createUserInfoDialogFragment(user.uid, mRoomId)
    }

    /**
     * Album picker sheet for publishing this replay to one of the user's albums.
     */
    private fun syncToAlbumAction(fragment: ReplayRoomFragment): ChitBottomSheetBuilder.() -> Unit = {
        body(SaveToAlbumContentBuilder(fragment.mRoomId, "回放播放页"))
        footer(SaveToAlbumFooterBuilder(fragment.mRoomId, "回放播放页"))
        setSkipCollapsed(true)
        setPeekHeightProportion(0.7f)
        setExpand(true)
        setHideable(true)
        setContentScrollable(false)
    }

    /**
     * After a clip is published, the same album picker is opened for the replay.
     */
    private fun editAudioAction(fragment: ReplayRoomFragment): ChitBottomSheetBuilder.() -> Unit =
        syncToAlbumAction(fragment)

    /**
     * Result of deleting the replay: on ret 0 the page is closed, otherwise the server's message
     * (or a fallback) is shown.
     */
    private fun deleteReplayCallback(fragment: ReplayRoomFragment): IDataCallBack<CommonResponse<*>> =
        object : IDataCallBack<CommonResponse<*>> {
            // Does nothing once the fragment cannot update its UI. A null response counts as a
            // failure and shows the fallback text.
            override fun onSuccess(data: CommonResponse<*>?) {
                if (!fragment.canUpdateUi()) return
                if (data != null && data.ret == 0) {
                    NotifyBar.showToast("删除成功")
                    // Finishes the fragment itself instead of going through realFinishFragment.
                    fragment.finishFragment()
                } else {
                    NotifyBar.showFailToast(data?.msg ?: "删除失败，请重试")
                }
            }

            override fun onError(code: Int, message: String?) {
                if (!fragment.canUpdateUi()) return
                // A null message falls back to the same retry text used for a failed ret.
                NotifyBar.showFailToast(message ?: "删除失败，请重试")
            }
        }

    /**
     * Holds process-wide Epoxy setup shared by every instance of this fragment.
     */
    companion object {
        /**
         * Stays true for the rest of the process once the handler thread exists.
         */
        private var initPoxy = false

        val TAG: String = "ReplayRoomFragment"

        /**
         * Creates one HandlerThread named "epoxy" and makes its handler the default for both model
         * building and diffing, for every EpoxyController created afterwards. Later calls return
         * at the flag check.
         */
        fun initEpoxyHandler() {
            if (initPoxy) {
                return
            }
            initPoxy = true
            val thread = HandlerThread("epoxy")
            thread.start()
            val handler = Handler(thread.looper)
            EpoxyController.defaultModelBuildingHandler = handler
            EpoxyController.defaultDiffingHandler = handler
        }
    }
}
