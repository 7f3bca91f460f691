/*
 * Binds the header row of the room's user list: title and recording badge, club row with a follow
 * icon, pinned shared link, praise and tip totals, access text, visitor and online counts, a
 * poster carousel and the ranking board. A full bind runs updateTitle, updateUserCount and
 * updateTipRank, while a non-empty payload refreshes only the title part. Fields keep state across
 * binds: lazily built bubbles, a MentionTimer that delays a follow-the-club bubble, and the
 * carousel's pager, helper and loop job. updateUserCount must set vp and vpHelper before
 * bindTouchs, startLoop or stopLoop use them.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist.adapter

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.manager.McH5Manager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.counter.KuCountDownTimer
import com.calvotix.ting.android.host.util.ui.BubblePop
import com.calvotix.ting.android.host.util.view.ViewPager2SlowScrollHelper
import com.calvotix.ting.android.host.util.view.ViewUtil
import com.calvotix.ting.android.host.view.bubble.BubbleRelativeLayout
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.text.PrefixWidgetLayout
import com.calvotix.ting.android.host.view.text.PrefixWidgetTextView
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment
import com.ximalaya.chitchat.fragment.room.components.userlist.ChitUserListComponent
import com.ximalaya.chitchat.fragment.room.manager.RoomTipRankingManager
import com.ximalaya.chitchat.fragment.room.reward.TabbedRewardRankingDialogFragment
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.widget.RankingBoardView
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.read.utils.LogUtils
import com.ximalaya.ting.android.schema.SchemaHandler
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Item provider for the title row; the optional component supplies roomDetail, which feeds the
 * praise and tip totals, the access text and the visitor counts, each falling back to zero, empty
 * text or shown when it is null.
 */
class TitleProvider(private val component: ChitUserListComponent? = null) :
    BaseItemProvider<UserMultiModel>() {
    private val TAG = "TitleProvider"
    /**
     * Recording-notice bubble, built on the first tap in showPopMention and reused afterwards, so
     * its bubble leg offset stays the one computed from the first tapped view.
     */
    private var mPop: BubblePop? = null
    /**
     * Follow-the-club bubble, replaced with a new high-priority BubblePop each time the delayed
     * task in checkShouldPopMention runs.
     */
    private var mClubMentionPop: BubblePop? = null
    /**
     * Praise-help bubble, built lazily by showPraiseCount; its learn-more listener is attached
     * only on that first build.
     */
    private var mPopForPraise: BubblePop? = null
    /**
     * Pending follow-bubble countdown; while it is non-null checkShouldPopMention does nothing, so
     * at most one follow bubble is scheduled at a time. Detaching clears it unless the room is
     * minimized.
     */
    private var mMentionTimer: KuCountDownTimer? = null
    /**
     * Screen y of the follow icon, captured after layout in updateTitle and handed to
     * MentionTimer, which skips the bubble once the anchor has scrolled above it.
     */
    private var initY = 0
    /**
     * Club-row view used as the horizontal anchor of the follow bubble; assigned on every
     * updateTitle, so the delayed task in checkShouldPopMention relies on updateTitle having run
     * first.
     */
    private lateinit var hideView: View

    fun getUserListComponent() = component

    /**
     * Fixed view type under which the adapter routes the title item to this provider.
     */
    override val itemViewType: Int get() {
        return -1000
    }

    /**
     * Carousel auto-scroll coroutine; startLoop replaces it and stopLoop cancels it.
     */
    private var loopJob: Job? = null
    /**
     * Carousel pager, assigned in updateUserCount; bindTouchs, scrollToNext and startLoop read it,
     * so they need a prior updateUserCount.
     */
    lateinit var vp: ViewPager2
    lateinit var vpHelper: ViewPager2SlowScrollHelper
    /**
     * Posters of the last bound item; startLoop reads its size and the poster click handler checks
     * its index against it.
     */
    var posters: List<UserMultiModel.UserCount.Poster>? = null
    override val layoutId: Int get() {
        return R.layout.live_chit_item_type_title
    }

    /**
     * Full bind: title block, counts with carousel, then the ranking board.
     */
    override fun convert(helper: BaseViewHolder, item: UserMultiModel) {
        updateTitle(helper, item)
        updateUserCount(helper, item)
        updateTipRank(helper, item)
    }

    /**
     * An empty payload list means a full bind; otherwise only updateTitle runs, leaving the
     * visitor counts, the carousel and the ranking board as they were.
     */
    override fun convert(
        helper: BaseViewHolder,
        item: UserMultiModel,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            convert(helper, item)
        } else {
            LiveHelper.Log.i("列表-TitleProvider", "payloads--\n$item")
            updateTitle(helper, item)
        }
    }

    /**
     * Shows the ranking board and sets its click listener once per view: once the board is
     * visible, later binds return at once, so the listener set first keeps serving.
     */
    private fun updateTipRank(helper: BaseViewHolder, data: UserMultiModel) {
        Logger.d(TAG, "update tip rank~")
        val boardView = helper.getView<RankingBoardView>(R.id.chit_ranking_board_view)
        if (boardView.visibility == View.VISIBLE) return
        boardView.visibility = View.VISIBLE
        // On tap, opens the tabbed ranking dialog for the tapped board type in the current room
        // with the room fragment's guest list; nothing opens if the room fragment is not a
        // ChitChatRoomFragment.
        boardView.setBoardViewClickListener { boardType ->
            val currentFragment =
                (BaseApplication.getTopActivity() as MainActivity).roomFragment as? ChitChatRoomFragment
                    ?: return@setBoardViewClickListener
            val fragment = TabbedRewardRankingDialogFragment.newInstance(
                boardType,
                RoomStateManager.getInstance().currentRoomId,
                1, currentFragment.getGuestList()
            )
            fragment.show(
                (BaseApplication.getTopActivity() as MainActivity).supportFragmentManager,
                fragment.javaClass.simpleName
            )
        }
    }

    /**
     * Shows the recording notice under the tapped badge, spanning the screen width less pLeft on
     * each side; if dp2px(20f) gives 60 px, pLeft is 30 and the bubble is 60 px narrower than the
     * screen.
     */
    private fun showPopMention(v: View) {
        if (mPop == null) {
            mPop = BubblePop(context)
            mPop?.setBubbleText("房间已开启录制回放，讨论结束后将有更多人听到你们的观点，还能获得更大的影响力哦")
            mPop?.setBubbleParams(
                BubbleRelativeLayout.BubbleLegOrientation.TOP,
                v.x + v.width / 2 + 30
            )
        }
        val location = IntArray(2);
        v.getLocationOnScreen(location);
        val pLeft: Int = BaseUtil.dp2px(20f) - 30
        // Top edge sits just below the badge in screen coordinates.
        val pTop: Int = location[1] + v.height;
        LiveHelper.Log.i("popwindow:" + pLeft + "       " + pTop)
        mPop?.setWidth(BaseUtil.getScreenWidth(context) - pLeft * 2)
        mPop?.showAtLocation(v, Gravity.NO_GRAVITY, pLeft, pTop);
    }

    /**
     * Binds title, recording badge, club row, pinned link, praise and tip totals and access text;
     * the order matters because the pinned-link margin reads the visibility the earlier steps have
     * just set.
     */
    @Suppress("UNCHECKED_CAST")
    private fun updateTitle(
        helper: BaseViewHolder,
        data: UserMultiModel
    ) {
        hideView = helper.getView(R.id.live_chit_club_hide)
        val ivFollow = helper.getView<ImageView>(R.id.live_chit_follow_club)
        // The location is read after layout, since before it the icon has no screen position; the
        // value lands in initY for the follow bubble.
        ivFollow.post {
            val location = IntArray(2);
            ivFollow.getLocationOnScreen(location)
            initY = location.get(1)
        }
        val tvTitle = helper.getView<PrefixWidgetTextView>(R.id.live_chit_tv_title)
        val tvRecord = helper.getView<TextView>(R.id.live_chit_recording_tv)
        // An empty title hides the text and clears it, so a recycled view shows no stale title.
        if (!data.title.isNullOrEmpty()) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = data.title
            //设置微光粗体
            ViewUtil.check2SetLightBold(tvTitle)
        } else {
            tvTitle.visibility = View.GONE
            tvTitle.text = ""
        }
        tvRecord.visibility = if (data.saveTrack) View.VISIBLE else View.GONE
        // The listener is set only when recording is on; otherwise the badge is gone, so an old
        // listener on a recycled view cannot be tapped.
        if (data.saveTrack) tvRecord.setOnClickListener {
            showPopMention(it)
        }
        // The whole title line is gone only when there is neither a title nor a recording badge.
        helper.setGone(
            R.id.live_chit_title_ll,
            data.title.isNullOrEmpty() && !data.saveTrack
        )

        // The club row appears only for a positive community id.
        if (data.communityId > 0) {
            helper.getView<XmImageLoaderView>(R.id.live_chit_club_avatar)
                .load(data.communityAvatar)
            helper.setGone(R.id.live_chit_club_layout, false)
            helper.setText(R.id.live_chit_club_name, data.communityName)
            // Role 0 shows the follow icon and may schedule the follow bubble; roles 1 to 4 show
            // the following icon; any other value leaves the icon as the recycled view had it.
            when (data.communityRoleType) {
                0 -> {
                    helper.setImageDrawable(
                        R.id.live_chit_follow_club,
                        ContextCompat.getDrawable(context, R.drawable.host_ic_player_follow)
                    )
                    checkShouldPopMention(
                        helper.getView<View>(R.id.live_chit_follow_club),
                        data.communityId
                    )
                }
                1, 2, 3, 4 -> {
                    helper.setImageDrawable(
                        R.id.live_chit_follow_club,
                        ContextCompat.getDrawable(context, R.drawable.host_ic_player_following)
                    )
                }
            }
        } else {
            helper.setGone(R.id.live_chit_club_layout, true)
        }

        // The pinned-link row is hidden when the link object is null or its link is empty.
        val pinnedLink = data.pinnedLink
        if (pinnedLink == null) {
            helper.setGone(R.id.live_chit_root_plink, true)
        } else {
            if (TextUtils.isEmpty(pinnedLink.link)) {//判断链接为空隐藏不显示
                helper.setGone(R.id.live_chit_root_plink, true)
            } else {
                val mRootPLink = helper.getView<LinearLayout>(R.id.live_chit_root_plink)
                val layoutParams = mRootPLink.layoutParams as LinearLayout.LayoutParams
                // Top margin is 0 when both the title line and the club row are hidden, otherwise
                // 20dp, so the link card keeps a gap from the block above it.
                if (!(helper.getView<PrefixWidgetLayout>(R.id.live_chit_title_ll).visibility == View.VISIBLE)
                    && !(helper.getView<LinearLayout>(R.id.live_chit_club_layout).visibility == View.VISIBLE)
                ) {
                    layoutParams.setMargins(0, BaseUtil.dp2px(0.0f), 0, 0)
                } else {
                    layoutParams.setMargins(0, BaseUtil.dp2px(20f), 0, 0)
                }
                mRootPLink.layoutParams = layoutParams
                helper.setVisible(R.id.live_chit_root_plink, true)
                if (!TextUtils.isEmpty(pinnedLink.title)) {
                    helper.setText(
                        R.id.live_chit_tv_club_plink_title,
                        "" + pinnedLink.title
                    )
                } else {
                    helper.setText(R.id.live_chit_tv_club_plink_title, "内容分享")
                }
                // A tap opens the link through McH5Manager as a scheme or H5 page.
                mRootPLink.setOnClickListener(View.OnClickListener {
                    McH5Manager.openSchemeOrH5(pinnedLink.link)
                })

                // The sharer's name is shown only when one exists and status is 3; every other
                // case gets the fixed under-review text.
                if (!TextUtils.isEmpty(pinnedLink.shareUserName) && pinnedLink.status == 3) {
                    helper.setText(
                        R.id.live_chit_tv_club_plink_from,
                        "来自" + pinnedLink.shareUserName + "的分享"
                    )
                } else {
                    helper.setText(R.id.live_chit_tv_club_plink_from, "该链接正在审核中")
                }
                val pLinkIv = helper.getView<XmImageLoaderView>(R.id.live_chit_iv_plink)
                // Sizing comes before load, so the image is requested into its final square.
                resizeIv(pLinkIv, pinnedLink, mRootPLink)
                pLinkIv.load(pinnedLink.image)
            }
        }
        val mRlPraiseCountLayout =
            helper.getView<RelativeLayout>(R.id.main_user_count_bar_rl_praise_count)
        // A tap requests the remaining praise count and shows the bubble whether the request
        // succeeds or fails; the bubble text reads the count from MMKV, not from the callback
        // argument.
        mRlPraiseCountLayout.setOnClickListener {
            CommonRequestM.getRestPraiseCount(object : IDataCallBack<Int?> {
                override fun onSuccess(count: Int?) {
                    showPraiseCount(this@TitleProvider, mRlPraiseCountLayout)
                }

                override fun onError(code: Int, message: String?) {
                    showPraiseCount(this@TitleProvider, mRlPraiseCountLayout)
                }
            })
        }
        val tvPraise =
            helper.getView<TextView>(R.id.main_count_bar_live_tv_room_top_praise_count)
        // The praise total comes from roomDetail, or 0 without it.
        if (component?.roomDetail != null) {
            tvPraise.text = component.roomDetail?.totalPraise.toString()
        } else {
            tvPraise.text = "0"
        }
        val tvTip =
            helper.getView<TextView>(R.id.main_count_bar_live_tv_room_top_tip_count)
        if (component?.roomDetail != null) {
            // The tip total uses as few decimals as needed: 12.0 gives "12"; 12.5 scales to 125
            // with no remainder, so "12.5"; 12.25 scales to 122.5, so "12.25".
            val show = component.roomDetail?.totalTipAmount!!.toDouble()
            val tipText = if (show == show.toLong().toDouble()) {
                "${show.toLong()}"
            } else {
                if (10 * show - (10 * show).toLong() == 0.0.toDouble()) {
                    String.format("%.1f", show)
                } else {
                    String.format("%.2f", show)
                }
            }
            // The ranking manager is notified when the new text differs from what the view
            // currently shows.
            if (tipText != tvTip.text) {
                RoomTipRankingManager.instance.notifyTipUpdated()
            }
            tvTip.text = tipText
            McLogger.debugLog("MC强化关注开发：更新打赏金额---show:$show，，$tipText")
        } else {
            tvTip.text = "0"
        }
        val tvStatusDesc = helper.getView<TextView>(R.id.main_count_bar_tv_room_status_desc)

        // Access text by room type: 2 friends only, 3 invite only, 4 members only when
        // clubMemberVisible is set; type 1, other types and a missing roomDetail give empty text,
        // which hides the view.
        val desc = component?.roomDetail?.let {
            when (it.roomType) {
                1 -> ""
                2 -> "仅朋友可进"
                3 -> "仅邀请可进"
                4 -> if (component.roomDetail!!.clubMemberVisible) "仅成员可进" else ""
                else -> ""
            }
        } ?: ""

        tvStatusDesc.text = desc
        if (!TextUtils.isEmpty(desc)) {
            tvStatusDesc.visibility = View.VISIBLE
        } else {
            tvStatusDesc.visibility = View.GONE
        }
    }

    /**
     * Shows the praise-help bubble centered under the praise counter; titleProvider is the
     * provider whose bubble and component are used.
     */
    private fun showPraiseCount(titleProvider: TitleProvider, mRlPraiseCountLayout: RelativeLayout) {
        // The bubble and its learn-more listener are built once; the listener dismisses the bubble
        // and opens praiseManualConfig in a hybrid web fragment only when that config is
        // non-empty.
        if (titleProvider.mPopForPraise == null) {
            titleProvider.mPopForPraise = BubblePop(titleProvider.context)
            titleProvider.mPopForPraise?.setCustomLayout(R.layout.chitchat_layout_pop_praise)
            val tvLearnMore = titleProvider.mPopForPraise?.getContentView()
                ?.findViewById<TextView>(R.id.chitchat_tv_learn_more)
            ViewUtil.check2SetLightBold(tvLearnMore)
            tvLearnMore?.setOnClickListener {
                titleProvider.mPopForPraise?.dismiss()
                val detail = titleProvider.component?.roomDetail
                if (!TextUtils.isEmpty(detail?.praiseManualConfig)) {
                    FragmentStarter.checkActivityAndStartFragment(
                        NativeHybridFragment.newInstance(detail?.praiseManualConfig, true)
                    )
                }
            }
        }
        val praiseCount = MmkvCommonUtil.getInstance(titleProvider.context)
            .getInt("key_rest_praise_count")
        // The bold span starts at index 21, where the count follows the fixed prefix, and ends at
        // length - 6, dropping six of the seven characters after the count; a count of 5 makes 29
        // characters and bolds "5次" at 21..23. A count of zero or less uses the used-up message.
        val text = if (praiseCount > 0) {
            SpannableStringBuilder("双击发言者头像，可为其送出掌声。你今天还有${praiseCount}次鼓掌机会哦~").apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    21,
                    this.length - 6,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            "双击发言者头像，可为其送出掌声。你今天的鼓掌次数已用完~"
        }
        titleProvider.mPopForPraise?.getContentView()?.findViewById<TextView>(R.id.chitchat_tv_message)?.text = text
        // Content is measured unconstrained first, so measuredWidth is known before the bubble is
        // placed.
        titleProvider.mPopForPraise?.getContentView()?.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val tvRect = IntArray(2)
        mRlPraiseCountLayout.getLocationOnScreen(tvRect)
        // Centers the bubble under the counter: with counter width 200, bubble width 300 and
        // counter x 50, offsetX = (200 - 300) / 2 + 50 = 0.
        val offsetX = (mRlPraiseCountLayout.width - titleProvider.mPopForPraise!!.getContentView()!!.measuredWidth) / 2 + tvRect[0]
        val offsetY = tvRect[1] + mRlPraiseCountLayout.height
        // The bubble leg points up, offset 36dp from the bubble's edge.
        titleProvider.mPopForPraise?.setBubbleParams(
            BubbleRelativeLayout.BubbleLegOrientation.TOP,
            BaseUtil.dp2px(36.0f).toFloat()
        )
        titleProvider.mPopForPraise?.showAtLocation(mRlPraiseCountLayout, Gravity.NO_GRAVITY, offsetX, offsetY)
        XMTraceApi.Trace().click(35366).put("currPage", "房间详情页").createTrace()
    }

    /**
     * Sizes the pinned-link image and the card padding: a real image (non-empty, not ending in
     * "ico") gets a 44dp square, 12dp corners and 12dp left padding; an icon or no image gets
     * 36dp, 8dp corners and 16dp left padding. Right padding is 12dp either way.
     */
    private fun resizeIv(
        pLinkIv: XmImageLoaderView,
        pinnedLink: UserMultiModel.PinnedLink,
        mRootPLink: LinearLayout
    ) {
        val layoutParams = pLinkIv.layoutParams
        if (!TextUtils.isEmpty(pinnedLink.image) && !pinnedLink.image.endsWith("ico")) {
            val imgLength = BaseUtil.dp2px(44.0f)
            layoutParams.width = imgLength
            layoutParams.height = layoutParams.width
            val corner = BaseUtil.dp2px(12.0f).toFloat()
            pLinkIv.setCornersRadii(corner, corner, corner, corner)
            mRootPLink.setPadding(
                BaseUtil.dp2px(this.context, 12.0f),
                0,
                BaseUtil.dp2px(this.context, 12.0f),
                0
            )
        } else {
            val imgLength = BaseUtil.dp2px(36.0f)
            layoutParams.width = imgLength
            layoutParams.height = layoutParams.width
            val corner = BaseUtil.dp2px(8.0f).toFloat()
            pLinkIv.setCornersRadii(corner, corner, corner, corner)
            mRootPLink.setPadding(
                BaseUtil.dp2px(this.context, 16.0f),
                0,
                BaseUtil.dp2px(this.context, 12.0f),
                0
            )
        }
        pLinkIv.layoutParams = layoutParams
    }

    companion object {
        /**
         * Delay before the follow bubble is set up, also passed to the carousel scroll helper.
         */
        private const val BURST_DELAY = 200L
        /**
         * MMKV key of the list of club ids whose follow bubble has already been shown.
         */
        private const val KEY_CHIT_MENTIONED_CLUB_IDS = "key_chit_mentioned_club_ids"
    }

    /**
     * Schedules the follow bubble at most once per club: it returns while a timer exists or when
     * the id is already stored; otherwise, after BURST_DELAY, it builds the bubble and starts a
     * MentionTimer.
     */
    private fun checkShouldPopMention(v: View, clubId: Long) {
        if (mMentionTimer != null) return
        val mentionedClubIds = MmkvCommonUtil.getInstance(v.context)
            .getArrayList(KEY_CHIT_MENTIONED_CLUB_IDS)
        if (mentionedClubIds != null && mentionedClubIds.isNotEmpty()) {
            if (mentionedClubIds.contains(clubId.toString())) return
        }
        HandlerManager.postOnUIThreadDelay({
            val location = IntArray(2);
            // The bubble goes 30 px left of the club row's screen x and the follow icon's height
            // below the row's screen y.
            hideView.getLocationOnScreen(location)
            val pLeft: Int = location.get(0) - 30
            val pTop: Int = location[1] + v.height;

            mClubMentionPop = BubblePop(context, BubblePop.Priority.HIGH)

            mClubMentionPop?.setBubbleText("喜欢这场对谈？关注麦圈，不错过下一场");

            mClubMentionPop?.setBubbleParams(
                BubbleRelativeLayout.BubbleLegOrientation.TOP,
                v.x + v.width / 2 + 30
            )
            // The wait comes from the config center in seconds, default 600, so by default the
            // timer runs 600000 ms, ticking every second.
            val delayInMs = ConfigureCenter.getInstance().getInt(
                "my_club",
                "room_follow_tips_interval",
                60 * 10
            ) * 1000
            LiveHelper.Log.i("delayInMs : $delayInMs")
            // initY is read now, after the delay, so it holds whatever the latest finished
            // ivFollow.post stored.
            mMentionTimer = MentionTimer(
                v,
                clubId,
                mClubMentionPop,
                pLeft, pTop,
                delayInMs.toLong(),
                1 * 1000L, this.initY
            )
            mMentionTimer?.start()

        }, BURST_DELAY)
    }

    /**
     * Returns without calling super or dismissing anything when MainActivity is not on top.
     * Otherwise it dismisses open bubbles, and cancels and clears the follow timer unless the room
     * is minimized, so a minimized room keeps its countdown.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        if (BaseApplication.getTopActivity() !is MainActivity) {
            return
        }
        val activity =
            BaseApplication.getTopActivity() as MainActivity
        val roomFragment = activity.roomFragment
        val minimized = roomFragment?.isMini ?: false
        super.onViewDetachedFromWindow(holder)
        if (mPop?.isShowing == true) {
            mPop?.dismiss()
        }
        if (!minimized) {
            mMentionTimer?.cancel()
            mMentionTimer = null
        }
        if (mClubMentionPop?.isShowing == true) mClubMentionPop?.dismiss()
        if (mPopForPraise?.isShowing == true) mPopForPraise?.dismiss()
    }

    /**
     * On reattach, a timer that is not finished and for which hasLeftCountDown() is false gets
     * onFinish replayed after 500 ms, and the carousel loop restarts.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        mMentionTimer?.takeIf { !it.isFinished && !it.hasLeftCountDown() }?.run {
            HandlerManager.postOnUIThreadDelay({
                mMentionTimer?.onFinish()
            }, 500L)
            startLoop()
        }
    }

    /**
     * Countdown that shows the follow bubble when it ends, if the anchor is still on screen;
     * isFinished records whether the bubble was shown, so onViewAttachedToWindow can retry.
     */
    class MentionTimer(
        var view: View?,
        var clubId: Long,
        var pop: PopupWindow?,
        var x: Int,
        var y: Int,
        millisInFuture: Long,
        countDownInterval: Long,
        var initY: Int
    ) :
        KuCountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Nothing happens per tick; only the end matters.
         */
        override fun onTick(millisUntilFinished: Long) {
        }

        /**
         * Shows the bubble only when the view is visible and attached, MainActivity is on top, the
         * view's bottom is not above initY, and the room is neither minimized nor paused. A hidden
         * or detached view sets isFinished false for a later retry; the other early returns leave
         * it unchanged.
         */
        override fun onFinish() {
            if (view?.visibility == View.VISIBLE) {
                if (view?.isAttachedToWindow == true) {
                    val location = IntArray(2);
                    view?.getLocationOnScreen(location)
                    if (BaseApplication.getTopActivity() !is MainActivity) {
                        return
                    }
                    val activity =
                        BaseApplication.getTopActivity() as MainActivity
                    val roomFragment = activity.roomFragment
                    if ((location[1] + (view?.height ?: 0) < this@MentionTimer.initY) || (roomFragment?.isMini ?: false) || (roomFragment is ChitChatRoomFragment && roomFragment.hasPaused)
                    ) {
                        return
                    }
                    val context = view?.context
                    LiveHelper.Log.i("popwindow:" + x + "       " + y)
                    pop?.showAtLocation(
                        view,
                        Gravity.NO_GRAVITY,
                        x,
                        y
                    );

                    // The club id is saved only after the bubble is shown, so
                    // checkShouldPopMention will not offer it again. The first id saved starts
                    // the list.
                    context?.let { ctx ->
                        val mentionedClubIds = MmkvCommonUtil.getInstance(ctx)
                            .getArrayList(KEY_CHIT_MENTIONED_CLUB_IDS) ?: ArrayList()
                        mentionedClubIds.add(clubId.toString())
                        MmkvCommonUtil.getInstance(ctx)
                            .saveArrayList(KEY_CHIT_MENTIONED_CLUB_IDS, mentionedClubIds)
                    }
                    // Marks the bubble as shown, so reattaching does not replay it.
                    isFinished = true
                } else {
                    isFinished = false
                }
            } else {
                isFinished = false
            }
        }
    }

    /**
     * Binds visitor and online counts and sets up the poster carousel; it also assigns vp and
     * vpHelper, which the carousel methods depend on.
     */
    private fun updateUserCount(
        helper: BaseViewHolder,
        data: UserMultiModel
    ) {
        val userCountTv = helper.getView<TextView>(R.id.chit_tv_user_count)
        val topRoomIconView = helper.getView<XmLottieAnimationView>(R.id.chit_iv_more_room)
        val topRoomLayout = helper.getView<LinearLayout>(R.id.chit_ll_more_room)
        val vpAd = helper.getView<ViewPager2>(R.id.chit_vp)
        // Swiping is off; the carousel moves only through the loop.
        vpAd.isUserInputEnabled = false
        vpAd.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        vp = vpAd
        // A new slow-scroll helper is made on each bind, using BURST_DELAY.
        vpHelper = ViewPager2SlowScrollHelper(vp, BURST_DELAY)

        val dataJoinCount = component?.roomDetail?.joinCount ?: 0
        val dataRoomPV = component?.roomDetail?.roomPV ?: 0
        // Counts show unless roomDetail says otherwise; INVISIBLE keeps the text's space in the
        // layout.
        val showRoomData = component?.roomDetail?.showRoomData ?: true

        // Visitor and online counts join with a bullet when both are positive; either one alone
        // stands by itself, and both zero leave the text empty.
        val userCountText = StringBuffer()
        if (dataRoomPV > 0) {
            userCountText.append("${StringUtil.getFriendlyNumStrW(dataRoomPV)} 人来过")
        }
        if (userCountText.isNotEmpty()) {
            if (dataJoinCount > 0) {
                userCountText.append(" • ")
                userCountText.append("${StringUtil.getFriendlyNumStrW(dataJoinCount)} 人在线")
            }
        } else {
            if (dataJoinCount > 0)
                userCountText.append("${StringUtil.getFriendlyNumStrW(dataJoinCount)} 人在线")
        }
        userCountTv.text = userCountText.toString()
        userCountTv.visibility = if (showRoomData) View.VISIBLE else View.INVISIBLE

        posters = data.userCount?.posters
        data.userCount?.xmlyChannnelMore
        // The more-rooms entry is always hidden here.
        topRoomLayout.visibility = View.GONE

        bindTouchs(posters) { orderIndex ->
            XMTraceApi.Trace()
                .click(62093)
                .put("orderIndex", orderIndex.toString())
                .put("currPage", "房间详情页")
                .createTrace()
            if (posters != null && orderIndex >= 0 && orderIndex < posters!!.size) {
                val jumpLink = posters!![orderIndex].link
                if (!android.text.TextUtils.isEmpty(jumpLink)) {
                    if (BaseApplication.getTopActivity() is MainActivity) {
                        jumpLink?.run {
                            when {
                                startsWith("ichitchat://") -> {
                                    SchemaHandler.getInstance().handSchema(this)
                                }
                                startsWith("iting://") -> {
                                    val intent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(this))
                                    FragmentStarter.startActivity(intent)
                                }
                                else -> {
                                    FragmentStarter.startFragment(
                                        NativeHybridFragment.newInstance(
                                            this,
                                            true
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No posters hides the pager, drops its adapter and stops the loop. An existing VpAdapter is
     * reused, getting new data and a restarted loop only when the list differs by equals; a reused
     * adapter keeps its first onAdPicClick. Otherwise a new adapter is set and the loop starts.
     */
    fun bindTouchs(posters: List<UserMultiModel.UserCount.Poster>?, onAdPicClick: (Int) -> Unit) {
        LogUtils.d(TAG, "start bindTouchs")
        if (posters.isNullOrEmpty()) {
            //their is no ads
            this.vp.visibility = View.GONE
            this.vp.adapter = null
            stopLoop()
            LogUtils.d(TAG, "start bindTouchs: posters is null or empty")
            return
        }
        val adapter = this.vp.adapter
        val demoAdapter: VpAdapter? = adapter as? VpAdapter
        if (demoAdapter != null) {
            if (demoAdapter.mData != posters) {
                demoAdapter.mData = posters
                demoAdapter.notifyDataSetChanged()
                LogUtils.d(TAG, "start bindTouchs: rebind touch adapter")
                startLoop()
            }
            LogUtils.d(TAG, "start bindTouchs: same adapter, do nothing")
            return
        }
        LogUtils.d(TAG, "start bindTouchs: new adapter")
        this.vp.adapter = VpAdapter(posters, onAdPicClick)
        startLoop()
    }

    /**
     * Endless pager adapter: it reports Int.MAX_VALUE items and maps each position onto the poster
     * list by remainder.
     */
    class VpAdapter(
        var mData: List<UserMultiModel.UserCount.Poster>,
        val onAdPicClick: (Int) -> Unit
    ) : RecyclerView.Adapter<VpAdapter.DemoViewHolder>() {
        inner class DemoViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val iv: RoundImageView =
                itemView.findViewById(R.id.chit_iv_item_vp)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.live_chitchat_room_user_count_viewpage, parent, false)
            return DemoViewHolder(view)
        }

        override fun onBindViewHolder(holder: DemoViewHolder, position: Int) {
            // With 3 posters, position 7 maps to 7 % 3 = 1, the second poster.
            val realPosition = position % getRealItemCount()
            if (realPosition < mData.size) {
                ImageManager.from(holder.iv.context).displayImage(
                    holder.iv,
                    mData[realPosition].image, -1
                )
            }
            // The click reports the poster index, not the pager position.
            holder.iv.setOnClickListener {
                onAdPicClick.invoke(realPosition)
            }
        }

        fun getRealItemCount(): Int {
            return mData.size
        }

        override fun getItemCount(): Int {
            return Int.MAX_VALUE;
        }
    }

    /**
     * Advances one page; the adapter reports Int.MAX_VALUE items, so the remainder only wraps at
     * that limit and position 4 goes to 5.
     */
    private fun scrollToNext() {
        if (vp.scrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
            // 正在拖动，直接忽略
            return
        }
        val adapter = this.vp.adapter ?: return
        val itemCount = adapter.itemCount
        val nextPosition = (vp.currentItem + 1) % itemCount
        LogUtils.d(TAG, "scrollToNext:realPosition=$nextPosition")
        vpHelper.setCurrentItem(nextPosition)
    }

    /**
     * Restarts auto-scroll: any earlier loop is stopped first, and fewer than two posters leave it
     * stopped. The coroutine runs on the main thread over a copy of the list reference, so
     * reassigning posters later does not change this loop.
     */
    fun startLoop() {
        stopLoop()
        if (posters.isNullOrEmpty() || posters!!.size < 2) {
            return
        }
        LogUtils.d(TAG, "startLoop")
        loopJob = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            val copied = posters
            while (isActive) {
                if (copied.isNullOrEmpty()) {
                    break
                }
                // Each wait uses the delay of the poster now shown: with 3 posters and current
                // item 5 the index is 2.
                val index =
                    (this@TitleProvider.vp.currentItem) % (copied.size)
                LogUtils.d(
                    TAG,
                    "Loop delay index:${index}: ${copied[index].delayInMill}"
                )
                delay(copied[index].delayInMill)
                this@TitleProvider.scrollToNext()
            }
        }
    }

    /**
     * Cancels the loop and resets the scroll helper's position.
     */
    fun stopLoop() {
        LogUtils.d(TAG, "stopLoop")
        loopJob?.cancel()
        vpHelper.resetPosition()
    }
}
