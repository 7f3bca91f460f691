/*
 * Drives the vote card on the play timeline. It inflates and styles the card, binds the vote in a
 * VoteCardDetail to either a two-sided PK widget or a multi-option VoteWidget, and sends the
 * user's picks to the server. onInflateView runs findViews, initViews, adaptView and
 * setClickListener in that order, so widget callbacks are wired only after the views are found. An
 * option tap goes through the click listener to selectVote or unselectVote. The data-change
 * callbacks then edit the shared vote model, refresh the counters and may queue the vote detail
 * panel behind mIsVotePanelDelayShowing. Separately, the source, title and count labels swap
 * through timed slide-and-fade animations tracked by mNextSwitchAnimRunnable and
 * mCurrPlayingSwitchAnim.
 */
package com.ximalaya.ting.android.host.socialModule.talkcard

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.model.play.VoteCardDetail
import com.ximalaya.ting.android.host.socialModule.view.Option
import com.ximalaya.ting.android.host.socialModule.view.PkWidget
import com.ximalaya.ting.android.host.socialModule.view.VoteOptionChangeCallback
import com.ximalaya.ting.android.host.socialModule.view.VoteOptionChangeManager
import com.ximalaya.ting.android.host.socialModule.view.VoteOptionClickListener
import com.ximalaya.ting.android.host.socialModule.view.VoteWidget
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.ui.DrawableUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyVoteItem
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyVoteVO
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

/**
 * Base component typed on VoteCardDetail and IVoteCardEventListener; this subclass reports biz
 * type 1 and pack-up type "pick".
 */
class VoteCardComponent(viewStubId: Int) : BaseInteractiveCardComponent<VoteCardDetail, VoteCardComponent.IVoteCardEventListener>(viewStubId) {

    private var mTvAction: TextView? = null
    private var mIvPickUp: TextView? = null
    private var mIvClose: ImageView? = null
    private var mTvVoteTag: TextView? = null
    private var mTvVoteSource: TextView? = null
    private var mTvTotalVoteCount: TextView? = null
    private var mTvVoteTitle: TextView? = null
    private var mPkWidget: PkWidget? = null
    internal var mVoteWidget: VoteWidget? = null
    /**
     * Kept so findViews can apply a height that was set before inflation; starts at 0.
     */
    private var mVoteWidgetMaxHeight: Int = 0
    /**
     * -1 means no height type has been given yet; adaptView ignores -1, so an earlier real value
     * is never cleared.
     */
    private var mDeviceHeightType = -1
    /**
     * Read only in findViews, so it must be set before the view is inflated to change the pack-up
     * icon.
     */
    private var mReversePackUpIcon = false
    /**
     * Whether the user currently has an option selected; it drives mTvAction's visibility and the
     * status sent by statClick.
     */
    private var mHasVoted = false
    /**
     * Pending delayed label swap; showTransitionAnim clears it when it runs, and bindData removes
     * it from the handler before scheduling a new one.
     */
    internal var mNextSwitchAnimRunnable: Runnable? = null
    /**
     * The running swap AnimatorSet, held so resetVoteTitleProperty can cancel it.
     */
    internal var mCurrPlayingSwitchAnim: Animator? = null
    /**
     * True from the moment a panel open is queued until handleVoteDetailPageShow runs; while it is
     * set, option clicks, confession clicks and further opens are ignored.
     */
    internal var mIsVotePanelDelayShowing = false
    /**
     * Track id recorded when the panel was opened with the input method requested.
     */
    private var mLastShowKeyboardTrackId = 0L

    private var mGroupVoteWidget: Group? = null
    private var mGroupConfession: Group? = null
    private var mTvConfessionName: TextView? = null
    private var mTvConfessionHint: TextView? = null
    private var mBtnConfession: TextView? = null
    private var mIvConfessionAvatar: RoundImageView? = null
    private var mAuthorInfo: PlayingSoundInfo.UserInfo? = null

    /**
     * Built once on first use without locking, then handed to onVoteCardClick, so a host that
     * opens the panel itself reports show and hide through the same handlers as the router path.
     */
    private val mVoteDetailFragmentStateListener: IVoteDetailFragmentStateListener by lazy(LazyThreadSafetyMode.NONE) {
        object : IVoteDetailFragmentStateListener {
            override fun onShow() {
                handleVoteDetailPageShow()
            }

            override fun onHide() {
                handleVoteDetailPageHide()
            }
        }
    }

    /**
     * Must be called before inflation; findViews reads the value once.
     */
    fun setReversePackUpIcon(reverse: Boolean) {
        mReversePackUpIcon = reverse
    }

    /**
     * Ids fall back to 0 when the sound info lacks them. The author is kept for the source label
     * in bindData, and all three are stored before the base call.
     */
    override fun setTimelineCardList(soundInfo: PlayingSoundInfo?) {
        mTrackId = soundInfo?.trackInfo?.trackId ?: 0L
        mAlbumId = soundInfo?.albumInfo?.albumId ?: 0L
        mAuthorInfo = soundInfo?.userInfo
        super.setTimelineCardList(soundInfo)
    }

    /**
     * Stores the type even before inflation so onInflateView can apply it later. Only the
     * non-XPlay layout changes: type 0 gives 20dp side margins, a 12dp top margin, a 7dp title gap
     * and a 10dp widget gap; any other type gives 44dp sides, a 0 top margin, and 5dp and 6dp
     * gaps.
     */
    fun adaptView(deviceHeightType: Int) {
        if (deviceHeightType == -1) return
        this.mDeviceHeightType = deviceHeightType
        if (mView == null) return

        if (!fromXPlay) {
            (mView?.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.leftMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, if (mDeviceHeightType == 0) 20f else 44f)
                it.rightMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, if (mDeviceHeightType == 0) 20f else 44f)
                // The doc page keeps its own top margin.
                if (mFromPage != EFromPage.FROM_PAGE_DOC) {
                    it.topMargin = if (mDeviceHeightType == 0) BaseUtil.dp2px(BaseApplication.mAppInstance, 12) else 0
                }
            }
            (mTvVoteTitle?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.topMargin = BaseUtil.dp2px(mContext, if (mDeviceHeightType == 0) 7f else 5f)
            }
            (mVoteWidget?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.topMargin = BaseUtil.dp2px(mContext, if (mDeviceHeightType == 0) 10f else 6f)
            }
        }
    }

    private fun initViews() {
        mVoteWidget?.setOptionClickListener(object : VoteOptionClickListener {
            override fun onOptionClick(voteId: Long, oldOptionId: Long?, newOptionId: Long?) {
                // Dropping taps while the card is hidden or a panel open is queued prevents a
                // second request during the delay.
                if (!isVisible() || mIsVotePanelDelayShowing) {
                    return
                }

                // Tracked before the login check, so taps from logged-out users are still counted.
                statClick()

                if (!UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(mContext)
                    return
                }

                // Track and album ids go as strings with every vote request made by this
                // component.
                val cbParams = mapOf("trackId" to "$mTrackId", "albumId" to "$mAlbumId")
                // A non-null new id selects that option; null clears the user's current vote.
                if (newOptionId != null) {
                    CommonRequestM.selectVote(voteId, newOptionId, cbParams, object : IDataCallBack<String> {
                        override fun onSuccess(data: String?) {
                            VoteOptionChangeManager.notifyOptionChanged(mVoteWidget, voteId, newOptionId)
                        }

                        // The delay flag and the toast are reset only while the fragment can still
                        // update its UI.
                        override fun onError(code: Int, message: String?) {
                            if (mFragment?.canUpdateUi() == true) {
                                mIsVotePanelDelayShowing = false
                                CustomToast.showFailToast(message)
                            }
                        }
                    })
                } else {
                    CommonRequestM.unselectVote(voteId, cbParams, object : IDataCallBack<String> {
                        override fun onSuccess(data: String?) {
                            VoteOptionChangeManager.notifyOptionChanged(mVoteWidget, voteId, null)
                        }

                        override fun onError(code: Int, message: String?) {
                            if (mFragment?.canUpdateUi() == true) {
                                CustomToast.showFailToast(message)
                            }
                        }

                    })
                }
            }
        })

        mVoteWidget?.setDataChangeCallback(object : VoteOptionChangeCallback {
            // Mirrors a confirmed change into curCardDetail's vote. Events for other vote ids are
            // ignored, and so is re-selecting the option that is already selected, so a repeated
            // notification does not count twice.
            override fun onOptionChanged(triggerWidget: View?, voteId: Long, newOptionId: Long?) {
                val vote = curCardDetail?.vote
                if (vote == null || vote.id != voteId) return

                if (newOptionId != null) {
                    val selectedOption = vote.options?.find { it.id == newOptionId } ?: return
                    if (selectedOption.selected) return

                    val oldSelectedOption = vote.options?.find { it.selected }
                    // A first vote adds one voter and one vote. A switch moves one vote and leaves
                    // the voter count alone; for example, old 3 and new 5 become 2 and 6.
                    if (oldSelectedOption == null) {
                        vote.voteUserNum++
                        selectedOption.selected = true
                        selectedOption.voteCount++
                        mHasVoted = true
                    } else {
                        oldSelectedOption.selected = false
                        oldSelectedOption.voteCount--
                        selectedOption.selected = true
                        selectedOption.voteCount++
                    }

                    // Only the widget that raised the change opens the panel. The keyboard is
                    // requested on a first vote, or when totalVotedCount is below 100.
                    if (triggerWidget == mVoteWidget) {
                        showVoteDetailFragment(oldSelectedOption == null || vote.totalVotedCount < 100, false)
                    }
                } else {
                    // A clear removes one voter and one vote from the selected option; it does
                    // nothing when no option is selected.
                    vote.options?.find { it.selected }?.let {
                        vote.voteUserNum--
                        it.selected = false
                        it.voteCount--
                        mHasVoted = false
                    }
                }

                // The action hint stays visible only until the user has voted.
                mTvAction?.isVisible = !mHasVoted

                mTvTotalVoteCount?.apply {
                    SpanUtils.with(this).apply {
                        append(vote.totalVotedCount.toString()).setBold().setFontSize(16, true)
                        append("人已投票")
                    }.create()
                }

                // For PK votes raised by this widget, a DailyVoteVO snapshot of the updated counts
                // is pushed to the player manager, with the voted list holding only the selected
                // id.
                if (triggerWidget == mVoteWidget && vote.isPKVote) {
                    XmPlayerManager.getInstance(mContext).updateTrackDailyVoteVOModel(DailyVoteVO().apply {
                        this.voteId = vote.id
                        voteName = vote.title
                        voteUserNum = vote.voteUserNum
                        isUserVotedFlag = vote.options?.find { it.selected } != null
                        items = vote.options?.map { option ->
                            DailyVoteItem().apply {
                                id = option.id
                                itemName = option.content
                                itemVoteNum = option.voteCount.toInt()
                            }
                        }
                        vote.options?.find { it.selected }?.let { userVotedItemIdList = mutableListOf(it.id) }
                    })
                }
            }
        })

        // The PK widget is display-only here (voting disabled); it reacts only through its
        // data-change callback.
        mPkWidget?.apply {
            setShowTitle(false)
            setIsOldStyle(false)
            setInPlayPage(true)
            setVotedChoiceTextColor(
                ColorUtil.changeColorAlpha01(Color.WHITE, 0.5f), ColorUtil.changeColorAlpha01(Color.WHITE, 0.5f)
            )
            setEnableVote(false)
            setOptionTextSizeSp(13f, 13f)

            setDataChangeCallback(object : VoteOptionChangeCallback {
                // Clears (null option) are ignored here, so this widget only ever records a
                // selection.
                override fun onOptionChanged(triggerWidget: View?, voteId: Long, newOptionId: Long?) {
                    val vote = curCardDetail?.vote
                    if (vote == null || vote.id != voteId || newOptionId == null) return

                    val selectedOption = vote.options?.find { it.id == newOptionId } ?: return
                    if (selectedOption.selected) return

                    // Zero bottom margin matches the voted layout chosen in bindData, where an
                    // unvoted PK widget keeps a 4dp margin.
                    mHasVoted = true
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
                    requestLayout()

                    // Same counting as the list widget: a first vote adds a voter, and a switch
                    // moves one vote between options.
                    val opClicked = vote.options?.find { it.selected }
                    if (opClicked == null) {
                        vote.voteUserNum++
                        selectedOption.selected = true
                        selectedOption.voteCount++
                    } else {
                        opClicked.selected = false
                        opClicked.voteCount--
                        selectedOption.selected = true
                        selectedOption.voteCount++
                    }

                    mTvAction?.isVisible = false

                    // PK changes from this widget always open the panel with the keyboard
                    // requested.
                    if (triggerWidget == mPkWidget) {
                        showVoteDetailFragment(true, false)
                    }

                }
            })
        }
    }

    private fun findViews() {
        mView?.apply {
            // The XPlay style draws its own background, with 4dp of right and bottom padding.
            if (fromXPlay) {
                background = XCardBgDrawable()
                setPadding(0, 0, BaseUtil.dp2px(BaseApplication.mAppInstance, 4f), BaseUtil.dp2px(BaseApplication.mAppInstance, 4f))
            }

            mIvPickUp = findViewById(R.id.host_iv_pack_up)
            mIvClose = findViewById(R.id.host_iv_close)
            mTvVoteTag = findViewById(R.id.host_tv_vote_tag)
            mTvVoteSource = findViewById(R.id.host_tv_vote_source)
            mTvTotalVoteCount = findViewById(R.id.host_tv_total_vote_count)
            mTvVoteTitle = findViewById(R.id.host_tv_title)

            // Applies any max height stored earlier. XPlay shows the options as a read-only
            // single-line grid with 14sp text and 7dp gaps.
            mVoteWidget = findViewById<VoteWidget>(R.id.host_vote_items).apply {
                setMaxHeight(mVoteWidgetMaxHeight)
                if (fromXPlay) {
                    setIsSingleLineGrid(true)
                    setTextSize(14f)
                    setItemGap(BaseUtil.dp2px(BaseApplication.mAppInstance, 7))
                    setIsReadOnlyStyle(true)
                }
            }

            mPkWidget = findViewById(R.id.host_widget_pk)

            mTvAction = findViewById(R.id.host_tv_action)

            // On the lock screen the close button replaces pick-up.
            if (mFromPage == EFromPage.FROM_PAGE_LOCK_SCREEN) {
                mIvPickUp?.isVisible = false
                mIvClose?.isVisible = true
            }

            if (mReversePackUpIcon) {
                mIvPickUp?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.host_pack_up_icon_down, 0)
            }

            mGroupVoteWidget = findViewById(R.id.host_group_vote_widget)
            // Confession views are looked up only when the layout has the confession group; the
            // button routes to handleConfessionBtnClick.
            mGroupConfession = findViewById<Group>(R.id.host_group_confession)?.also {
                mTvConfessionName = findViewById(R.id.host_tv_confession_name)
                mTvConfessionHint = findViewById(R.id.host_tv_confession_hint)
                mIvConfessionAvatar = findViewById(R.id.host_iv_confession_avatar)
                mBtnConfession = findViewById<TextView>(R.id.host_btn_confession)?.also {
                    it.setOnClickListener {
                        handleConfessionBtnClick()
                    }
                }
            }
        }
    }

    /**
     * One shared listener for both buttons; OneClickHelper filters out rapid repeat clicks before
     * any action runs.
     */
    private fun setClickListener() {
        val clickListener = View.OnClickListener {
            if (!OneClickHelper.getInstance().onClick(it)) return@OnClickListener
            if (it == mIvPickUp) {
                Logger.log("VoteCardComponent : setClickListener   pickUp  $mIvPickUp   ${System.currentTimeMillis()}")
                PlayTimelineCardActionRecordManager.pickUp(curCard)
            } else if (it == mIvClose) {
                statClickClose()
                // Tracked first, then the close is recorded for the current card.
                PlayTimelineCardActionRecordManager.onCardCloseByUser(curCard, false, isFromXPlayPage())
            }
        }
        mIvPickUp?.setOnClickListener(clickListener)
        mIvClose?.setOnClickListener(clickListener)
    }

    /**
     * A tap on the card body opens the panel without the keyboard, after the default 300ms delay.
     */
    override fun handleCardClick() {
        showVoteDetailFragment(false, false)
    }

    /**
     * Queues the panel open on the UI thread: 1000ms when needAnimationDelay is true, otherwise
     * 300ms. Returns at once if an open is already queued.
     */
    private fun showVoteDetailFragment(showInputMethod: Boolean, needAnimationDelay: Boolean = false) {
        if (mIsVotePanelDelayShowing) return

        // Without a current card nothing is queued and the flag stays unchanged.
        val mainCurCard = curCard ?: return

        val pageOpenCmd = Runnable {
            try {

                if (showInputMethod) {
                    PlayTimelineCardActionRecordManager.pickUp(curCard)
                }

                val listener = mCardEventListener
                // If the host listener returns true, it has opened the panel itself.
                // handleVoteDetailPageShow is then skipped, and the flag is cleared only when the
                // host calls onShow.
                if (listener?.onVoteCardClick(true, curCardDetail, curCard, mVoteDetailFragmentStateListener) == true) {
                    return@Runnable
                }

                // On XPlay the timeline card fragment is started before the vote panel; the
                // panel's close callback is routed to handleVoteDetailPageHide.
                if (fromXPlay) {
                    (Router.getActionRouter("main") as? MainActionRouter)?.functionAction?.startTimelineCardFragmentOnPlayPage(false, cardBizType(), curCard?.bizId ?: 0L)
                }
                (Router.getActionRouter("main") as? MainActionRouter)?.functionAction?.startVotePanelFragment(mTrackId, mainCurCard.voteId, 9, false, 0L) {
                    handleVoteDetailPageHide()
                }

                if (showInputMethod) {
                    mLastShowKeyboardTrackId = mTrackId
                }

                // Clears the delay flag once the panel has been started.
                handleVoteDetailPageShow()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Set before posting, so a repeat call during the delay returns at the first check.
        mIsVotePanelDelayShowing = true
        HandlerManager.postOnUIThreadDelay(pageOpenCmd, if (needAnimationDelay) 1000L else 300L)
    }

    /**
     * Clears the queue flag after the base show handling, which allows the next open.
     */
    internal fun handleVoteDetailPageShow() {
        onDetailPageShow()
        mIsVotePanelDelayShowing = false
    }

    internal fun handleVoteDetailPageHide() {
        onDetailPageHide()
    }

    /**
     * Checks for a view animation attached to the root; animators such as the label swap do not
     * count.
     */
    fun isAnimating(): Boolean {
        return mView?.isVisible == true && mView?.animation != null
    }

    /**
     * Applies theme colors to every styled part. XPlay uses the highlight color and translucent
     * white or black, and the other style derives tints from the background color.
     */
    override fun setThemeColor(backgroundColor: Int, foregroundColor: Int) {
        super.setThemeColor(backgroundColor, foregroundColor)

        if (fromXPlay) {
            mTvConfessionName?.setTextColor(backgroundColor)
            mTvConfessionHint?.setTextColor(backgroundColor)
            mIvConfessionAvatar?.setBorderColor(ColorUtil.changeColorAlpha01(backgroundColor, 0.8f))
            mBtnConfession?.setTextColor(backgroundColor)
            // The confession button becomes a white pill with a 0.5dp stroke at 45% of the
            // background color.
            mBtnConfession?.background = DrawableUtil.GradientDrawableBuilder()
                .color(Color.WHITE)
                .cornerRadius(BaseUtil.dp2pxReturnFloat(mContext, 100f))
                .stroke(BaseUtil.dp2px(mContext, 0.5f), ColorUtil.changeColorAlpha01(backgroundColor, 0.45f))
                .build()
        } else {
            // Non-XPlay cards get a diagonal gradient from translucent white to the background
            // color normalized to fixed saturation and lightness, at 80% alpha.
            mView?.apply {
                background = DrawableUtil.GradientDrawableBuilder()
                    .cornerRadius(BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8))
                    .orientation(GradientDrawable.Orientation.BL_TR)
                    .color(
                        intArrayOf(
                            ContextCompat.getColor(ToolUtil.getCtx(), R.color.host_color_white_80),
                            ColorUtil.changeColorAlpha01(ColorUtil.covertColorToFixedSaturationAndLightness(backgroundColor, 0.51f, 0.8f), 0.8f)
                        )
                    ).build()
            }
        }

        mTvVoteTag?.apply {
            // The tag gets a 4dp radius on two of its four corners.
            background =
                DrawableUtil.GradientDrawableBuilder().color(backgroundColor).cornerRadius(BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f), 0f, 0f, BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f)).build()
        }

        // Option colors; in XPlay the selected line is transparent and the selected text uses
        // mCommentHighlightColor.
        mVoteWidget?.apply {
            setBgColor(
                if (fromXPlay) ColorUtil.changeColorAlpha01(Color.BLACK, 0.12f)
                else ColorUtil.changeColorAlpha01(0xFFF6F7F8.toInt(), 0.6f)
            )
            setStrokeColor(
                if (fromXPlay) ColorUtil.changeColorAlpha01(Color.WHITE, 0.08f)
                else ColorUtil.changeColorAlpha01(backgroundColor, 0.45f)
            )
            setUnselectedProgressColor(ColorUtil.changeColorAlpha01(backgroundColor, 0.1f))
            setUnselectedTextColor(Color.parseColor("#8d8d91"))
            setSelectedProgressColor(
                ColorUtil.changeColorAlpha01(
                    if (fromXPlay) mCommentHighlightColor else ColorUtil.covertColorToFixedSaturationAndLightness(
                        foregroundColor,
                        0.6f, 0.4f
                    ), if (fromXPlay) 0.2f else 0.25f
                )
            )
            setSelectedTextColor(if (fromXPlay) mCommentHighlightColor else backgroundColor)
            setSelectedLineColor(if (fromXPlay) Color.TRANSPARENT else ColorUtil.changeColorAlpha01(backgroundColor, 0.8f))
        }

        mPkWidget?.setTintColor(mCommentHighlightColor)

        mTvAction?.apply {
            setTextColor(mCommentHighlightColor)
            TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(mCommentHighlightColor))
        }
    }

    /**
     * Stored for later inflation and applied at once if the widget already exists.
     */
    fun setVoteWidgetMaxHeight(maxHeight: Int) {
        mVoteWidgetMaxHeight = maxHeight
        mVoteWidget?.setMaxHeight(maxHeight)
    }

    /**
     * Rebinds the current vote. It returns early when the card detail has no vote, then fills the
     * labels, chooses the PK or list widget, restyles the card and reports its height.
     */
    override fun bindData() {
        val voteCard = curCardDetail?.vote ?: return
        voteCard.confessionVoteInfo
        // Each bind resets to the plain vote layout with the confession group hidden.
        mGroupConfession?.isVisible = false
        mGroupVoteWidget?.isVisible = true
        // The label positions are reset only while mHasStatExposedForType1 is false.
        if (!mHasStatExposedForType1) {
            resetVoteTitleProperty()
        }
        // Source label: sourceType 1 uses a fixed name, otherwise the author's nickname or an
        // empty string, followed by a 4dp space and the invitation text.
        SpanUtils.with(mTvVoteSource).apply {
            append(if (curCardDetail?.sourceType == 1) "喜马拉雅" else mAuthorInfo?.nickname ?: "").appendSpace(BaseUtil.dp2px(BaseApplication.mAppInstance, 4)).append("邀请你投票")
        }.create()
        // Voter count in bold 16sp using a number font loaded from assets.
        SpanUtils.with(mTvTotalVoteCount).apply {
            append(voteCard.voteUserNum.toString()).setBold().setFontSize(16, true).setTypeface(Typeface.createFromAsset(ToolUtil.getCtx().resources.assets, "fonts/roboto_medium_numbers.ttf"))
            append("人已投票")
        }.create()
        // The card title wins over the vote title; an empty string is used when both are missing.
        mTvVoteTitle?.text = curCard?.title ?: voteCard.title ?: ""
        // Index of the last selected option, or -1 when none is selected; used by
        // checkIfVoteChanged below.
        var currSelectedIndex = -1
        voteCard.options?.let { options ->
            val voteOptions = mutableListOf<Option>()
            options.forEachIndexed { index, option ->
                if (option.selected) {
                    currSelectedIndex = index
                }
                voteOptions.add(option.convert2Option())
            }

        }
        // Only XPlay shows PK votes in the PK widget; every other case uses the option list
        // widget.
        if (fromXPlay && voteCard.isPKVote) {
            mVoteWidget?.isVisible = false
            mPkWidget?.isVisible = true
            mPkWidget?.setTintColor(mCommentHighlightColor)
            val hasVoted = voteCard.options?.find { it.selected } != null
            (mPkWidget?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = if (hasVoted) 0 else BaseUtil.dp2px(BaseApplication.mAppInstance, 4f)
            mPkWidget?.setData(DailyVoteVO().apply {
                voteId = voteCard.id
                voteName = voteCard.title
                voteUserNum = voteCard.voteUserNum
                isUserVotedFlag = hasVoted
                // Keeps mHasVoted in step with the bound data.
                mHasVoted = isUserVotedFlag
                items = voteCard.options?.map { option ->
                    DailyVoteItem().apply {
                        id = option.id
                        itemName = option.content
                        itemVoteNum = option.voteCount.toInt()
                    }
                }

                if (isUserVotedFlag) {
                    val selectedOptionId = voteCard.options?.find { it.selected }?.id ?: 0L
                    userVotedItemIdList = mutableListOf<Long>(selectedOptionId)
                }
            })
        } else {
            mPkWidget?.isVisible = false
            mVoteWidget?.isVisible = true

            // Options are reset only when the widget reports a different vote id or selection.
            // Otherwise mHasVoted keeps its earlier value.
            if (mVoteWidget?.checkIfVoteChanged(voteCard.id, currSelectedIndex) == true) {
                mVoteWidget?.setVoteId(voteCard.id)
                mVoteWidget?.setIsFigureVote(voteCard.isFigureVote)
                var selectedIndex = -1
                voteCard.options?.let { options ->
                    val voteOptions = mutableListOf<Option>()
                    options.forEachIndexed { index, option ->
                        if (option.selected) {
                            selectedIndex = index
                        }
                        voteOptions.add(option.convert2Option())
                    }
                    // Voted exactly when some option is selected.
                    mHasVoted = selectedIndex > -1
                    mVoteWidget?.setOptions(voteOptions, selectedIndex)
                }
            }
        }
        mTvAction?.isVisible = !mHasVoted
        mTvVoteTag?.background = DrawableUtil.GradientDrawableBuilder().color(mThemeBackgroundColor).cornerRadius(BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f), 0f, 0f, BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f)).build()
        // setThemeColor at the end of this method sets most of these widget colors again.
        mVoteWidget?.setBgColor(ColorUtil.changeColorAlpha01(0xFFF6F7F8.toInt(), 0.6f))
        mVoteWidget?.setStrokeColor(ColorUtil.changeColorAlpha01(mThemeBackgroundColor, if (fromXPlay) 0.2f else 0.45f))
        mVoteWidget?.setUnselectedProgressColor(ColorUtil.changeColorAlpha01(mThemeBackgroundColor, 0.1f))
        mVoteWidget?.setUnselectedTextColor(Color.parseColor("#8d8d91"))
        mVoteWidget?.setSelectedProgressColor(
            ColorUtil.changeColorAlpha01(
                ColorUtil.covertColorToFixedSaturationAndLightness(
                    mThemeForegroundColor,
                    0.6f, 0.4f
                ), 0.25f
            )
        )
        mVoteWidget?.setSelectedTextColor(mCommentHighlightColor)
        mVoteWidget?.setSelectedLineColor(if (fromXPlay) Color.TRANSPARENT else ColorUtil.changeColorAlpha01(mThemeBackgroundColor, 0.8f))
        // Non-XPlay cards drop any pending swap before scheduling a new one, so rebinding never
        // leaves two swaps queued.
        if (!fromXPlay) {
            HandlerManager.removeCallbacks(mNextSwitchAnimRunnable)
            startVoteTitleAnimation()
        }
        // Posted so the height is read after layout; reports 0 if the view is gone.
        mView?.post {
            mHeightChangeListener?.invoke(mView?.height ?: 0)
        }

        if (!fromXPlay) {
            mView?.background = DrawableUtil.GradientDrawableBuilder().cornerRadius(BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8)).orientation(GradientDrawable.Orientation.BL_TR)
                .color(
                    intArrayOf(
                        ContextCompat.getColor(ToolUtil.getCtx(), R.color.host_color_white_80),
                        ColorUtil.changeColorAlpha01(ColorUtil.covertColorToFixedSaturationAndLightness(mThemeBackgroundColor, 0.51f, 0.8f), 0.8f)
                    )
                ).build()
        }

        setThemeColor(mThemeBackgroundColor, mThemeForegroundColor)
    }

    /**
     * Schedules the first label swap 3 seconds out when voteUserNum exceeds the configured minimum
     * (default 9). For example, 10 voters triggers it and 9 does not. Nothing is scheduled once
     * mHasStatExposedForType1 is true.
     */
    private fun startVoteTitleAnimation() {
        val voteNumberMinValue = ConfigureCenter.getInstance().getInt("toc", "playing_vote_number_min_value", 9)
        if (!mHasStatExposedForType1) {
            val numCount = curCardDetail?.vote?.voteUserNum ?: 0
            if (numCount > voteNumberMinValue) {
                // In XPlay the title swaps to the count and back; otherwise the source swaps to
                // the count once.
                mNextSwitchAnimRunnable = if (fromXPlay) Runnable {
                    showTransitionAnim(mTvVoteTitle, mTvTotalVoteCount, true)
                } else Runnable { showTransitionAnim(mTvVoteSource, mTvTotalVoteCount, false) }
                HandlerManager.postOnUIThreadDelay(mNextSwitchAnimRunnable, 3000L)
            }
        }

    }

    /**
     * Clears the runnable field because this call is that runnable running. It slides the old view
     * out left by its own measured width and slides the new one in from the right. For a 200px old
     * view, old goes 0 to -200 and new goes 200 to 0, over 1000ms each; the new view starts 300ms
     * later, so the whole set takes 1300ms.
     */
    internal fun showTransitionAnim(oldView: View?, newView: View?, shouldSwitchBack: Boolean) {
        mNextSwitchAnimRunnable = null
        if (oldView == null || newView == null) return
        val oldViewWidth = oldView.measuredWidth.toFloat()

        val oldTransAnim = ObjectAnimator.ofFloat(oldView, "translationX", 0f, -oldViewWidth).setDuration(1000L)
        val oldAlphaAnim = ObjectAnimator.ofFloat(oldView, "alpha", 1.0f, 0.0f).setDuration(1000L)

        val newTransAnim = ObjectAnimator.ofFloat(newView, "translationX", oldViewWidth, 0f).setDuration(1000L)
        val newAlphaAnim = ObjectAnimator.ofFloat(newView, "alpha", 0.0f, 1.0f).setDuration(1000L)
        newTransAnim.startDelay = 300
        newAlphaAnim.startDelay = 300

        AnimatorSet().apply {
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator?) {
                    // Both views must be visible while they cross over.
                    oldView.isVisible = true
                    newView.isVisible = true
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                // The old view ends invisible but keeps its layout space. A swap-back is scheduled
                // 3 seconds later with shouldSwitchBack false, so it makes at most one round trip.
                override fun onAnimationEnd(animation: Animator?) {
                    oldView.isInvisible = true
                    if (shouldSwitchBack) {
                        mNextSwitchAnimRunnable = Runnable {
                            showTransitionAnim(newView, oldView, false)
                        }
                        HandlerManager.postOnUIThreadDelay(mNextSwitchAnimRunnable, 3000L)
                    }
                    mCurrPlayingSwitchAnim = null
                }

                // The field is nulled before resetVoteTitleProperty, so that method's cancel call
                // does not reach this set again.
                override fun onAnimationCancel(animation: Animator?) {
                    mCurrPlayingSwitchAnim = null
                    resetVoteTitleProperty()
                }
            })
            playTogether(oldTransAnim, oldAlphaAnim, newTransAnim, newAlphaAnim)
        }.apply {
            // Stored before start so a reset can cancel it at any point.
            mCurrPlayingSwitchAnim = this
        }.start()

    }

    /**
     * Cancels any running swap and, outside XPlay, restores the start state: source shown in
     * place, count invisible with zero alpha.
     */
    internal fun resetVoteTitleProperty() {
        mCurrPlayingSwitchAnim?.cancel()
        if (!fromXPlay) {
            mTvVoteSource?.apply {
                isVisible = true
                translationX = 0f
                alpha = 1f
            }
            mTvTotalVoteCount?.apply {
                isInvisible = true
                translationX = 0f
                alpha = 0f
            }
        }
    }

    /**
     * Click trace; the card type separates PK votes from normal votes, and the status comes from
     * mHasVoted.
     */
    private fun statClick() {
        val card = curCardDetail ?: return
        XMTraceApi.Trace().click(49132)
            .put("currPage", statCurPage).put("voteId", card.vote?.id?.toString())
            .put("cardType", if (card.vote?.isPKVote == true) "二元PK" else "投票")
            .put("status", if (mHasVoted) "已投票" else "未投票")
            .put("themeId", card.vote?.id?.toString())
            .put("xmRequestId", curCard?.xmRequestId)
            .createTrace()
    }

    /**
     * Close trace, including whether the player is currently playing.
     */
    private fun statClickClose() {
        val card = curCard ?: return
        XMTraceApi.Trace().click(49496)
            .put("currPage", statCurPage)
            .put("cardType", "投票")
            .put("playStatus", if (XmPlayerManager.getInstance(ToolUtil.getCtx()).isPlaying) "播放" else "暂停")
            .put("themeId", card.voteId.toString())
            .put("xmRequestId", curCard?.xmRequestId)
            .createTrace()
    }

    /**
     * True pins the card to the top with a 5dp margin; false centers it with no margin. Setting
     * layoutParams again makes the change take effect.
     */
    fun setShowState(showState: Boolean) {
        (mView?.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = if (showState) Gravity.TOP else Gravity.CENTER
            it.topMargin = if (showState) BaseUtil.dp2px(BaseApplication.mAppInstance, 5) else 0
            mView?.layoutParams = it
        }
    }

    /**
     * Views must be found before initViews wires their callbacks; adaptView then reapplies any
     * height type stored before inflation.
     */
    override fun onInflateView(mView: View) {
        findViews()
        initViews()

        adaptView(mDeviceHeightType)

        setClickListener()
    }

    override fun getCardTitle(): String {
        return curCardDetail?.vote?.title ?: ""
    }

    /**
     * One-tap confession vote. It uses the same guards as option clicks, and the tracking and
     * action record happen before the login check. It stops silently if the vote has no confession
     * info or confessed option.
     */
    private fun handleConfessionBtnClick() {
        if (!isVisible() || mIsVotePanelDelayShowing) {
            return
        }

        XMTraceApi.Trace().click(53647)
            .put("currPage", statCurPage).put("cardType", "角色投票一键投票").put("Item", "一键投票")
            .put("themeId", (curCardDetail?.vote?.id ?: 0L).toString())
            .createTrace()

        PlayTimelineCardActionRecordManager.onCardDoAction(curCard)

        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(mContext)
            return
        }
        val voteInfo = curCardDetail?.vote ?: return
        val confessionVoteInfo = voteInfo.confessionVoteInfo ?: return
        val confessedVoteOption = confessionVoteInfo.confessedVoteOption ?: return
        val cbParams = mapOf("trackId" to "$mTrackId", "albumId" to "$mAlbumId")
        CommonRequestM.voteConfess(voteInfo.id, confessedVoteOption.id, cbParams, object : IDataCallBack<Int> {
            override fun onSuccess(continuousConfessionCount: Int?) {
                if (mFragment?.canUpdateUi() != true && mActivity?.isDestroyed != false) return
                // Marks the confessed option selected and adds one vote locally; the voter count
                // is not changed here.
                curCardDetail?.vote?.options?.find { it.id == confessedVoteOption.id }?.let {
                    it.selected = true
                    it.voteCount++
                    mHasVoted = true
                }
                // A null count from the server is treated as 1; the hint combines the count, its
                // time unit and the confession word.
                val count = continuousConfessionCount ?: 1
                confessionVoteInfo.continuousConfessionCount = count
                val hintText = "已连续给TA投票$count${confessionVoteInfo.continuousConfessionCountTimeUnit}\n${confessionVoteInfo.confessionWord}"
                mTvConfessionHint?.text = hintText

                // Opens the panel without the keyboard after the longer 1000ms delay.
                showVoteDetailFragment(false, true)
            }

            override fun onError(code: Int, message: String?) {
                if (mFragment?.canUpdateUi() == true) {
                    mIsVotePanelDelayShowing = false
                    CustomToast.showFailToast(message)
                }
            }
        })
    }

    /**
     * Biz type 1 is also passed when starting the timeline card fragment on XPlay.
     */
    override fun cardBizType(): Int {
        return 1
    }

    override val packUpType: String get() {
        return "pick"
    }

    /**
     * By default onVoteCardClick returns false, so the component opens the panel through the
     * router.
     */
    interface IVoteCardEventListener : BaseInteractiveCardComponent.ICardBaseEventListener<VoteCardDetail> {

        fun onVoteCardClick(
            chooseOptions: Boolean,
            voteDetail: VoteCardDetail?,
            playTimelineCard: PlayTimelineCard?,
            listener: IVoteDetailFragmentStateListener
        ): Boolean {
            return false
        }
    }

    /**
     * The host calls these when its own vote detail panel is shown or hidden.
     */
    interface IVoteDetailFragmentStateListener {
        fun onShow()

        fun onHide()
    }
}
