/*
 * Shows one track's detail page: a collapsing header with cover art, title, album or author, play
 * and add-to-list buttons, like, comment, retweet and subscribe actions, and an embedded hybrid
 * web page for the track's show notes. The track id and an open-comment flag come from the
 * arguments set by newInstance. initUi binds every view, registers the player and retweet
 * listeners, wires the clicks and the collapse behaviour, and adds the web child. Each onMyResume
 * refetches page info into mTrack and the counters, then rebuilds a player snapshot to repaint the
 * play buttons. The like, retweet and share requests update the counters locally from their
 * callbacks, and onDestroyView removes the listeners that initUi registered.
 */
package com.ximalaya.ting.android.replay.details

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.fragment.comment.CommentDlgFragment
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment
import com.calvotix.ting.android.host.listener.IRetweetStatusChangeListener
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.manager.user.RetweetChangeManager
import com.ximalaya.ting.android.host.model.track.TrackPlayPageInfo
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.MarketUtils
import com.calvotix.ting.android.host.util.TimeUtil
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.play.MinibarPlayPauseView
import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.android.album.AlbumDetailsFragment
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.util.server.McHostPlayTools
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.track.TrackShareDialogFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.HashMap

import kotlin.math.abs

import org.json.JSONObject

/**
 * Must be created through newInstance, because trackId and openComment read requireArguments,
 * which throws when no arguments bundle was set.
 */
class ReplayShowNoteFragment : BasePageFragment() {
    /**
     * Built lazily on the first showPopupWindow call and reused after that; onPause dismisses it
     * through hidePopupWindow.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Stays null until getPageInfo succeeds and initValues stores the fetched track. Click
     * handlers either skip work while it is null or pass it on through null-safe calls.
     */
    private var mTrack: Track? = null
    /**
     * Local retweet count, overwritten by setRetweeted with the server value and stepped by one in
     * the retweet listener.
     */
    private var retweetedNum = 0
    /**
     * Consumed once in initValues. It is cleared before the comment dialog opens, so the page-info
     * refetch on later resumes does not reopen the dialog.
     */
    private var openComment = false
    /**
     * Like count kept as a Long. setLikeNum stores it, and the like request's success callback
     * moves it by one.
     */
    private var likeNum = 0L

    private lateinit var mIvPlayBig: MinibarPlayPauseView
    private lateinit var mCoverBig: XmImageLoaderView
    private lateinit var mTvAlbumName: TextView
    private lateinit var mIvShare: ImageView
    private lateinit var mTitleName: TextView
    private lateinit var mIvLike: ImageView
    private lateinit var mIvComment: ImageView
    private lateinit var mTvDate: TextView
    private lateinit var mName: TextView
    private lateinit var mTvLikeNum: TextView
    private lateinit var mDateLayout: LinearLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var mIvPlaySmall: MinibarPlayPauseView
    private lateinit var mIvAddToPlayer: ImageView
    private lateinit var mCoverLayout: CardView
    private lateinit var mIvMore: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mAvatar: UserNameImageView
    private lateinit var mCoverSmall: XmImageLoaderView
    private lateinit var mTitleSubscriber: TextView
    private lateinit var mUserInfoLayout: LinearLayout
    private lateinit var mRetweetedNum: TextView
    private lateinit var mIvRetweeted: ImageView
    private lateinit var mCommentNum: TextView
    private lateinit var mAppbarLayout: AppBarLayout
    private lateinit var mTvTime: TextView

    private val mPlayerManager by lazy {
        XmPlayerManager.getInstance(context)
    }

    /**
     * Falls back to -1 when the argument is missing. The request, the share and retweet calls, and
     * the play-state comparison then all run with -1.
     */
    private val trackId by lazy {
        requireArguments().getLong(KEY_TRACK_ID, -1L)
    }

    /**
     * The by lazy delegate caches one listener instance, so the object added in initUi is the same
     * one removed in onDestroyView.
     */
    private val mRetweetStatusChangeListener by lazy {
        IRetweetStatusChangeListener { status, isRetweet, type ->
            //只关心声音转发的结果
            if (type != RetweetChangeManager.RETWEET_TYPE_TRACK) {
                return@IRetweetStatusChangeListener
            }
            // Example: with a count of 5, a retweet event makes it 6, and setRetweeted stores 6
            // again and refreshes the label and icon.
            if (isRetweet) {
                retweetedNum++
            } else {
                retweetedNum--
            }
            setRetweeted(isRetweet, retweetedNum)
        }
    }

    /**
     * Every player status change repaints both play buttons from the snapshot and recomputes the
     * add-to-list selection.
     */
    private val mPlayerStatusListener = object : SimplePlayerStatusListener() {
        override fun onPlayerStatusChanged(snapshot: PlayerSnapshot) {
            refreshPlayStatus(snapshot)
            refreshAddToPlayer()
        }
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // Read on every view creation. initValues resets it to false after using it.
        openComment = requireArguments().getBoolean(KEY_OPEN_COMMENT, false)
        XMTraceApi.Trace().pageView(62790, "\u58f0\u97f3\u8be6\u60c5\u9875")
            .put("audioId", trackId.toString())
            .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
            .createTrace()

        // Paired with removePlayerStatusListener in onDestroyView. Both calls go through the same
        // getInstance(mContext) lookup.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener)

        RetweetChangeManager.addRetweetChangeListener(mRetweetStatusChangeListener)

        mAppbarLayout = findViewById(R.id.appbar_layout)
        mCoverBig = findViewById(R.id.main_cover_big)
        mCoverLayout = findViewById(R.id.main_cover_layout)
        mCoverSmall = findViewById(R.id.main_cover_small)
        mTitleName = findViewById(R.id.main_title_name)
        mName = findViewById(R.id.main_name)
        mIvComment = findViewById(R.id.main_iv_comment)
        mIvRetweeted = findViewById(R.id.main_iv_retweeted)
        mIvLike = findViewById(R.id.main_iv_like)
        mTvLikeNum = findViewById(R.id.main_tv_like_num)
        mAvatar = findViewById(R.id.main_user_avatar)
        mTitle = findViewById(R.id.main_title)
        mCommentNum = findViewById(R.id.main_tv_comment_num)
        mRetweetedNum = findViewById(R.id.main_tv_retweeted_num)
        mIvShare = findViewById(R.id.main_share)
        mIvMore = findViewById(R.id.main_more)
        mIvPlaySmall = findViewById(R.id.main_play_small)
        mIvPlayBig = findViewById(R.id.main_iv_play_big)
        mToolbar = findViewById(R.id.toolbar)
        mIvAddToPlayer = findViewById(R.id.main_iv_play_add)
        mDateLayout = findViewById(R.id.main_date_layout)
        mTvTime = findViewById(R.id.main_tv_time)
        mTvDate = findViewById(R.id.main_tv_date)
        mTitleSubscriber = findViewById(R.id.main_title_subscriber)
        mTvAlbumName = findViewById(R.id.main_album_name)
        // The button's selected state means subscribed, so the click passes the current state and
        // subscriberAndCancel toggles it. Nothing happens until page info has loaded a track with
        // a positive album id.
        mTitleSubscriber.setOnClickListener { v ->
            val albumId = mTrack?.album?.albumId ?: -1L
            if (albumId>0L) {
                XMTraceApi.Trace().click(63321)
                    .put("albumId", mTrack!!.album.albumId.toString())
                    .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
                    .createTrace()
                subscriberAndCancel(mTrack!!.album.albumId, v.isSelected)
                MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_details")
            }
        }

        mCoverSmall.setOnClickListener {
            goAlbumDetailsFragment()
        }
        mCoverBig.setOnClickListener {
            goAlbumDetailsFragment()
        }
        mTvAlbumName.setOnClickListener {
            goAlbumDetailsFragment()
        }
        // This layout is shown only for tracks without an album (see initValues). If the track has
        // not loaded yet, the profile opens with uid 0.
        mUserInfoLayout = findViewById(R.id.main_user_info)
        mUserInfoLayout.setOnClickListener { v ->
            FragmentStarter.checkActivityAndStartFragment(UserInfoFragment.newInstance(mTrack?.uid ?: 0L))
        }


        // Only adds the track here. The button's selected state is refreshed later by the player
        // status listener through refreshAddToPlayer.
        mIvAddToPlayer.setOnClickListener { v ->
            XMTraceApi.Trace().click(62848)
                .put("audioId", (mTrack?.dataId).toString())
                .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
                .createTrace()
            PlayTools.addTrack(mTrack, false, false)
        }
        // The small toolbar play button, shown once the header is nearly collapsed, toggles
        // playback the same way the big button does.
        mIvPlaySmall.setOnClickListener { v ->
            playTrack()
            MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_details")
        }
        mIvPlayBig.setOnClickListener { v ->
            XMTraceApi.Trace().click(62847)
                .put("audioId", (mTrack?.dataId).toString())
                .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
                .createTrace()
            playTrack()
            MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_details")
        }
        findViewById<View>(R.id.main_iv_back).setOnClickListener { v -> finishFragment() }
        // Only starts the share-content request. The share dialog appears later, from the
        // request's callback.
        findViewById<View>(R.id.main_share).setOnClickListener { v ->
            XMTraceApi.Trace().click(62869)
                .put("audioId", (mTrack?.dataId).toString())
                .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
                .createTrace()
            requestToShare()
            MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_details")
        }
        // The tap is ignored until mTrack has loaded.
        findViewById<View>(R.id.main_iv_comment).setOnClickListener { v ->
            mTrack?.also {
                XMTraceApi.Trace().click(62849)
                    .put("audioId", it.dataId.toString())
                    .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
                    .createTrace()
                MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_details")
                startFragment(CommentDlgFragment.newInstance(it))
            }
        }
        // The more menu holds a single red item, and its listener's onClick body is empty.
        findViewById<View>(R.id.main_more).setOnClickListener { v ->
            showBottomDialog(
                    BottomDialogItemModel(
                            "\u6295\u8bc9",
                            InitUi12Listener()
                    ).apply { itemColor = McColorUtils.parseColor("#FD3A31") }
            )
        }
        // Uses trackId from the arguments rather than mTrack, so this button sends its request
        // even before page info arrives.
        mIvRetweeted.setOnClickListener { v ->
            XMTraceApi.Trace().click(63403)
                .put("audioId", trackId.toString())
                .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
                .createTrace()
            requestRetweet()
        }
        mIvLike.setOnClickListener { v ->
            XMTraceApi.Trace().click(62850)
                .put("audioId", (mTrack?.dataId).toString())
                .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
                .createTrace()
            requestToLike()
            MarketUtils.incrementAndShowRatingDialog(mActivity, "page_sound_details")
        }
        // The header has three states. While the scrolled distance is below the cover's layout
        // height, the toolbar is transparent and share and more show. Beyond that height, the
        // toolbar turns white with the small cover and title. Within the date row's height of full
        // collapse, the small play button replaces share and more. Example: cover 300,
        // totalScrollRange 500, date row 40. An offset of -200 gives the expanded state, -350
        // gives the white toolbar with share, and -470 gives the small play button.
        mAppbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val collapseLimit = mCoverLayout.layoutParams.height
            // The vertical offset is zero or negative while collapsing, so its magnitude is
            // compared.
            val absI = abs(i)
            if (absI >= collapseLimit) {
                mCoverSmall.visibility = View.VISIBLE
                mTitleName.visibility = View.VISIBLE
                mToolbar.setBackgroundColor(Color.WHITE)
                // The threshold is totalScrollRange minus the date row height. With a range of 500
                // and a row of 40, the small play button appears from 460.
                if (absI >= appBarLayout.totalScrollRange - mDateLayout.height) {
                    mIvPlaySmall.isEnabled = true
                    mIvPlaySmall.visibility = View.VISIBLE
                    mIvShare.isEnabled = false
                    mIvShare.visibility = View.GONE
                    mIvMore.isEnabled = false
                    mIvMore.visibility = View.GONE
                } else {
                    mIvPlaySmall.isEnabled = false
                    mIvPlaySmall.visibility = View.GONE
                    mIvShare.isEnabled = true
                    mIvShare.visibility = View.VISIBLE
                    mIvMore.isEnabled = true
                    mIvMore.visibility = View.VISIBLE
                }
            } else {
                mCoverSmall.visibility = View.GONE
                mTitleName.visibility = View.GONE
                mToolbar.setBackgroundColor(Color.TRANSPARENT)

                mIvPlaySmall.isEnabled = false
                mIvPlaySmall.visibility = View.GONE
                mIvShare.isEnabled = true
                mIvShare.visibility = View.VISIBLE
                mIvMore.isEnabled = true
                mIvMore.visibility = View.VISIBLE
            }
        })

        // commitNowAllowingStateLoss adds the child synchronously and does not throw if state is
        // already saved. A new hybrid fragment is added each time initUi runs.
        childFragmentManager.beginTransaction().add(R.id.fragment_container, getHybridFragment()).commitNowAllowingStateLoss()
    }

    /**
     * Opens the album page only for a positive album id. A positive id implies mTrack and its
     * album were non-null, and that is what the !! on the next line relies on.
     */
    private fun goAlbumDetailsFragment() {
        val albumId = mTrack?.album?.albumId ?: -1L
        if (albumId>0L) {
            startFragment(AlbumDetailsFragment.newInstance(mTrack!!.album.albumId))
        }
    }

    /**
     * Each resume refetches page info and reads the player directly, so the buttons reflect
     * playback that changed while the page was hidden.
     */
    override fun onMyResume() {
        super.onMyResume()
        getPageInfo()
        // With no current track the snapshot keeps its default fields, and refreshPlayStatus
        // decides from those.
        val snapshot = PlayerSnapshot().run {
            val curTrack = PlayTools.getCurTrack(context)
            curTrack?.let { track ->
                id = track.dataId
                // The snapshot counts as a track only when the current item's kind equals "track".
                // refreshPlayStatus requires this before it compares ids.
                setTrack("track" == track.kind)
                isPlaying = XmPlayerManager.getInstance(context).isPlaying
                isLoading = XmPlayerManager.getInstance(context).isLoading
                isPaused = XmPlayerManager.getInstance(context).isSoundAdPause
                duration = XmPlayerManager.getInstance(context).duration
                currentPosition = XmPlayerManager.getInstance(context).playCurrPositon
            }
            this
        }
        refreshPlayStatus(snapshot)
    }

    /**
     * The selected state records subscription. A subscribed album hides the button; an
     * unsubscribed one shows it and sends an exposure trace. That trace dereferences mTrack and
     * its album, which both callers have set by then.
     */
    private fun updateSubscriberState(isSubscriber: Boolean) {
        mTitleSubscriber.isSelected = isSubscriber
        if (mTitleSubscriber.isSelected) {
            mTitleSubscriber.visibility = View.GONE
        } else {
            XMTraceApi.Trace().setMetaId(63322).setServiceId("slipPage")
                .put("albumId", mTrack!!.album.albumId.toString())
                .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
                .put("isDuplicateView", "2")
                .createTrace()

            mTitleSubscriber.visibility = View.VISIBLE
        }
    }

    /**
     * isSubscriber is the state before the action. On success the UI flips to the opposite state,
     * and a toast appears only for a new subscription. The canUpdateUi check keeps the callback
     * from touching views after the fragment is gone.
     */
    private fun subscriberAndCancel(albumId: Long, isSubscriber: Boolean) {
        McAlbumEventManager.doAlbumSubscriberAction(isSubscriber, albumId,
            object : McAlbumEventManager.OnAlbumSubscriberActionCallBack {
                override fun onAlbumSubscriberSuccess(isCollect: Boolean, id: Long) {
                    if (!canUpdateUi()) {
                        return
                    }
                    updateSubscriberState(!isSubscriber)
                    if (!isSubscriber) {
                        ToastUtil.showSucceedToast("\u8ba2\u9605\u6210\u529f")
                    }
                }

                override fun onAlbumSubscriberError(code: Int, message: String?) {
                    ToastUtil.showToast(message)
                }
            })
    }


    override fun getContainerLayoutId(): Int {
        return R.layout.main_replay_show_note
    }


    /**
     * Data is not loaded here. onMyResume fetches it through getPageInfo instead.
     */
    override fun loadData() {}
    override fun onPause() {
        super.onPause()
        // Dismisses the popup so it does not stay on screen over the next page.
        hidePopupWindow()
    }

    /**
     * Removes both listeners registered in initUi and sends the page-exit trace that matches the
     * pageView trace sent in initUi.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener)

        RetweetChangeManager.removeRetweetChangeListener(mRetweetStatusChangeListener)
        XMTraceApi.Trace().pageExit2(62791)
            .put("audioId", trackId.toString())
            .put("currPage", "\u58f0\u97f3\u8be6\u60c5\u9875")
            .createTrace()
    }

    /**
     * Builds the embedded show-notes page from the chitchat domain with trackId as the id query.
     * Its flags hide the web title and disable pull-to-refresh. Sliding is turned off, and an
     * observer re-applies setShowBackHome on each resume of the child.
     */
    private fun getHybridFragment(): BaseFragment {
        val bundle = Bundle()
        bundle.putString("extra_url", "${ChitchatUrls.getChitChatDomainUrl()}/gatekeeper/xmmc/shownotes?id=$trackId")
        bundle.putBoolean("show_title", false)
        bundle.putBoolean("key_show_status_bar", true)
        bundle.putBoolean("ignore_pull_to_refresh", true)
        bundle.putBoolean("key_is_immersive_page_podcast_h5", true)
        bundle.putBoolean("transparent", false)
        bundle.putBoolean("fullScreenWithStatusBar", true)
        bundle.putBoolean("embedded", true)
        bundle.putBoolean("enableNest", true)
        val fragment = NativeHybridFragment.newInstance(bundle)
        fragment.setCanSlided(false)
        (fragment as? NativeHybridFragment)?.setCanPullToRefresh(false, false, -1)
        fragment.lifecycle.addObserver(HybridFragmentObserver(fragment))
        return fragment
    }

    /**
     * The button is selected when McHostPlayTools.hasAddDaiBoList reports that trackId is in that
     * list.
     */
    fun refreshAddToPlayer() {
        mIvAddToPlayer.isSelected = McHostPlayTools.hasAddDaiBoList(trackId)
    }

    /**
     * Progress is the position as a fraction of the duration, for example 30000 of 120000 gives
     * 0.25. Only a snapshot of this page's track picks status 1 when playing, 2 when loading or 0
     * otherwise, all with isPlayingTrack true. Any other snapshot picks 3 when mTrack's
     * trackStatus is 2 and -1 otherwise, with isPlayingTrack false.
     */
    private fun refreshPlayStatus(snapshot: PlayerSnapshot) {
        //刷新了进度时更新滑块进度
        var process = 0f
        // A duration of zero or less keeps progress at 0 and avoids dividing by zero.
        if (snapshot.duration > 0) {
            process = snapshot.currentPosition * 1.0f / snapshot.duration.toFloat()
        }
        if (snapshot.isTrack && snapshot.id == trackId) {
            if (snapshot.isPlaying) {
                setStatus(1, process, true)
            } else if (snapshot.isLoading) {
                setStatus(2, process, true)
            } else {
                setStatus(0, process, true)
            }
        } else {
            setStatus(if (mTrack?.trackStatus == 2) 3 else -1, process, false)
        }
    }

    /**
     * Both play buttons always receive the same status and progress, so the collapsed and expanded
     * headers agree.
     */
    private fun setStatus(status: Int, playProcess: Float, isPlayingTrack: Boolean) {
        mIvPlayBig.setStatus(status, playProcess, isPlayingTrack)
        mIvPlaySmall.setStatus(status, playProcess, isPlayingTrack)
    }

    /**
     * There are three cases. If this track is current and playing, it pauses. If it is current but
     * not playing, it resumes. Otherwise it hands mTrack to addTrackBundle, even when mTrack is
     * still null.
     */
    private fun playTrack() {
        if (PlayTools.isCurrentTrackPlaying(mContext, mTrack)) {
            PlayTools.pause(mContext)
        } else if (PlayTools.isCurrentTrack(mContext, mTrack)) {
            PlayTools.play(mContext)
        } else {
            PlayTools.addTrackBundle(mTrack,false,true)
        }
    }

    /**
     * A success result goes to initValues, and a failure shows the server message as a toast.
     */
    private fun getPageInfo() {
        MainHomeRequestM.getTrackPlayPageInfo(trackId, object : IDataCallBack<TrackPlayPageInfo>{
            override fun onSuccess(data: TrackPlayPageInfo?) {
                initValues(data)
            }

            override fun onError(code: Int, message: String?) {
                ToastUtil.showToast(message)
            }
        })
    }

    /**
     * The add-to-list button is hidden when trackStatus is 2, the same value that makes
     * refreshPlayStatus choose status 3. Otherwise it is shown with its selection refreshed.
     */
    private fun initTrackInfo() {
        mTrack?.apply {
            if (trackStatus != 2) {
                mIvAddToPlayer.visibility = View.VISIBLE
                refreshAddToPlayer()
            } else {
                mIvAddToPlayer.visibility = View.GONE
            }
            mCoverBig.load(coverUrlLarge)
            mCoverSmall.load(coverUrlSmall)
            mTitle.text = trackTitle
        }

    }

    /**
     * Copies the album title and id from the track into its album object, creating one when it is
     * missing. This is what lets goAlbumDetailsFragment and the subscribe click read
     * mTrack.album.albumId.
     */
    private fun initValues(pageInfoModel: TrackPlayPageInfo?) {
        pageInfoModel?.also {
            it.trackInfo?.also { trackInfo ->
                val album = trackInfo.album ?: SubordinatedAlbum()
                album.albumTitle = it.trackInfo.albumTitle
                album.albumId = it.trackInfo.albumId
                trackInfo.album = album
                mTrack = trackInfo
                initTrackInfo()

                // Integer division by 60 rounds down, and a result of 0 or less is shown as 1. For
                // example, 59 gives 1 and 150 gives 2.
                val minutes = trackInfo.duration / 60
                mTvTime.text = "${if (minutes<=0) 1 else minutes}\u5206\u949f"

                mTvDate.text = TimeUtil.getFriendlyTimeStr(trackInfo.createdAt)
                updateSubscriberState(trackInfo.subscribed)
                // A track with an album shows the album name in the header and the toolbar title.
                // A track without one shows the author's avatar and nickname instead.
                if (trackInfo.albumId > 0) {
                    mTvAlbumName.visibility = View.VISIBLE
                    mUserInfoLayout.visibility = View.GONE
                    mTvAlbumName.text = "${trackInfo.albumTitle}"
                    mTitleName.text = "${trackInfo.albumTitle}"
                } else {
                    mTvAlbumName.visibility = View.GONE
                    mUserInfoLayout.visibility = View.VISIBLE
                    mAvatar.displayUserInfo(trackInfo.avatarUrl, trackInfo.nickname)
                    mName.text = trackInfo.nickname
                    mTitleName.text = trackInfo.nickname
                }

                // Opens the comment dialog at most once per view creation, and only after mTrack
                // holds the fetched track.
                if (openComment) {
                    openComment = false
                    startFragment(CommentDlgFragment.newInstance(mTrack as Track))
                }
            }
            // A nonzero comment count switches the icon to its counted variant and shows the
            // number label.
            if (it.commentNum > 0) {
                mIvComment.setImageResource(R.drawable.main_ic_comment_num)
                mCommentNum.visibility = View.VISIBLE
            } else {
                mIvComment.setImageResource(R.drawable.main_ic_comment)
                mCommentNum.visibility = View.GONE
            }
            // Counts below 100 are shown as they are, and anything larger becomes "99+". For
            // example, 42 shows "42" and 120 shows "99+".
            mCommentNum.text = (if (it.commentNum < 100) it.commentNum else "99+").toString()

            setLikeNum(it.isLiked, it.likeNum)
            // Missing retweet info is treated as not retweeted with a count of 0.
            setRetweeted(it.reTweetInfo?.isRetweeted ?: false, it.reTweetInfo?.num ?: 0)

        }
    }

    /**
     * Stores num as the new local count. The label is hidden for zero or negative values and
     * capped at "99+". The selection, text colour and icon all follow isRetweeted.
     */
    private fun setRetweeted(isRetweeted: Boolean, num: Int) {
        retweetedNum = num
        mRetweetedNum.text = (if (num < 100) num else "99+").toString()
        if (num <= 0) {
            mRetweetedNum.visibility = View.GONE
        } else {
            mRetweetedNum.visibility = View.VISIBLE
        }
        mIvRetweeted.isSelected = isRetweeted
        if (isRetweeted) {
            mRetweetedNum.setTextColor(McColorUtils.parseColor("#8B8CDB"))

            mIvRetweeted.setImageResource(R.drawable.host_ic_retweet_tall)
        } else {
            mRetweetedNum.setTextColor(McColorUtils.parseColor("#131313"))

            mIvRetweeted.setImageResource(R.drawable.main_ic_unretweeted)
        }

    }

    /**
     * Stores num as the local like count and caps the label at "99+". The icon has three variants:
     * liked, not liked with likes, and not liked with none.
     */
    private fun setLikeNum(isLike: Boolean, num: Long) {
        likeNum = num
        mTvLikeNum.text = (if (num < 100) num else "99+").toString()
        if (num>0) {
            mTvLikeNum.visibility = View.VISIBLE
        } else {
            mTvLikeNum.visibility = View.GONE
        }
        mIvLike.isSelected = isLike
        if (isLike) {
            mTvLikeNum.setTextColor(McColorUtils.parseColor("#F75E6A"))

            mIvLike.setImageResource(R.drawable.main_ic_like)
        } else {
            mTvLikeNum.setTextColor(McColorUtils.parseColor("#8D8AE1"))
            if (num > 0) {
                mIvLike.setImageResource(R.drawable.main_ic_unlike_num)
            } else {
                mIvLike.setImageResource(R.drawable.main_ic_unlike)
            }
        }

    }

    /**
     * The progress dialog is hidden in both callbacks only while canUpdateUi holds. The parser
     * lambda passed last returns the response's "data" object. If shareContent or shortUrl is
     * empty, the method returns without opening a dialog.
     */
    private fun requestToShare() {
        showProgressDialog()
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["trackId"] = trackId.toString()
        CommonRequestM.baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/share/track", params,
            object : IDataCallBack<JSONObject> {
                override fun onSuccess(obj: JSONObject?) {
                    if (!canUpdateUi()) {
                        return
                    }
                    hideProgressDialog()
                    obj ?: return
                    val shareContent = obj.optString("shareContent")
                    val shortUrl = obj.optString("shortUrl")
                    val cover = obj.optString("cover")
                    val subContent = obj.optString("subContent")
                    if (TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(shortUrl)) {
                        return
                    }
                    TrackShareDialogFragment.newInstance("\u58f0\u97f3\u8be6\u60c5", shareContent, shortUrl,
                        mTrack?.trackTitle, subContent, cover
                    ).also {
                        it.show(childFragmentManager, it.javaClass.simpleName)
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (!canUpdateUi()) {
                        return
                    }
                    hideProgressDialog()
                    NotifyBar.showFailToast(message)
                }

            }
        ) { s -> JSONObject(s).optJSONObject("data") }
    }

    /**
     * The favorite parameter is the opposite of the current selection. Example: liked with 10
     * sends favorite=0, and on success the count becomes 9 and the icon unselected. Unliked with
     * 10 sends 1, and the count becomes 11.
     */
    private fun requestToLike() {
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["trackId"] = trackId.toString()
        params["favorite"] = if (mIvLike.isSelected) "0" else "1"
        CommonRequestM.baseGetRequest(ChitchatUrls.getXimalayaUrl() + "/mobile/favorite/track", params,
                object : IDataCallBack<JSONObject> {
                    override fun onSuccess(obj: JSONObject?) {
                        if (mIvLike.isSelected) {
                            likeNum--
                        } else {
                            likeNum++
                        }
                        setLikeNum(!mIvLike.isSelected, likeNum)
                    }

                    override fun onError(code: Int, message: String) {
                        ToastUtil.showToast(message)
                    }
                }
        ) { s -> JSONObject(s).optJSONObject("data") }
    }

    /**
     * Requests the opposite of the current selection, with the status and this fragment handed to
     * RequestRetweetCallback.
     */
    private fun requestRetweet() {
        val status = !mIvRetweeted.isSelected
        CommonRequestM.changeRetweetStatus(trackId, status, RetweetChangeManager.RETWEET_TYPE_TRACK,
                RequestRetweetCallback(status, this))
    }


    /**
     * The popup is built once. measure(0, 0) measures the layout unconstrained, and that measured
     * size becomes the popup's size. Tapping it dismisses the popup and opens the comment dialog
     * when a track is loaded. Each call positions it against the retweet button layout.
     */
    fun showPopupWindow() {
        if (mPopupWindow == null) {
            val layout =
                LayoutInflater.from(mContext).inflate(R.layout.host_layout_retweeted_popup_left, null)
            layout.measure(0, 0)
            layout.setOnClickListener {
                mPopupWindow!!.dismiss()
                if (mTrack != null) {
                    CommentDlgFragment.newInstance(mTrack!!)
                    startFragment(CommentDlgFragment.newInstance(mTrack!!))
                }
            }
            if (mPopupWindow == null) {
                mPopupWindow = PopupWindow(layout)
                mPopupWindow!!.isFocusable = true
                mPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                mPopupWindow!!.width = layout.measuredWidth
                mPopupWindow!!.height = layout.measuredHeight
            }
        }
        val pos = IntArray(2)
        val v = findViewById<View>(R.id.main_iv_retweeted_layout)
        v.getLocationOnScreen(pos)
        // Show the popup above and slightly left of the retweet button
        mPopupWindow?.apply {
            // Example at density 3: a button at x 400 and y 1000 with a popup 90 high gives x =
            // 400 - 180 = 220 and y = 1000 - 90 + 36 = 946.
            val x: Int = pos.get(0) - BaseUtil.dp2px(60F)
            val y: Int = (pos.get(1) - height) + BaseUtil.dp2px(12F)
            // A popup that is already showing is moved with update rather than shown a second
            // time.
            if (isShowing) {
                update(x, y, width, height)
            } else {
                showAtLocation(v, Gravity.NO_GRAVITY, x, y)
            }
        }

    }

    private fun hidePopupWindow() {
        mPopupWindow?.dismiss()
    }

    companion object {

        private const val KEY_TRACK_ID = "trackId"
        private const val KEY_OPEN_COMMENT = "openComment"

        @JvmStatic
        fun newInstance(trackId: Long, openComment: Boolean = false): ReplayShowNoteFragment {
            val bundle = Bundle()
            bundle.putLong(KEY_TRACK_ID, trackId)
            bundle.putBoolean(KEY_OPEN_COMMENT, openComment)
            val fragment = ReplayShowNoteFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


}

/** The complaint item of the more menu; like the album page's complaint item it has no action yet. */
private class InitUi12Listener : BottomDialogItemModel.ItemClickListener() {
    override fun onClick(v: View?) {}
}

/** Re-applies setShowBackHome on each resume of the embedded shownotes page, as the album page does. */
private class HybridFragmentObserver(private val fragment: BaseFragment) : androidx.lifecycle.DefaultLifecycleObserver {
    /**
     * The as? cast makes this do nothing for any BaseFragment that is not a NativeHybridFragment.
     */
    override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
        (fragment as? NativeHybridFragment)?.setShowBackHome()
    }
}
