package com.ximalaya.ting.android.host.socialModule.talkcard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.manager.play.XStageAreaFreqControlManager
import com.ximalaya.ting.android.host.manager.play.timelinecard.PlayTimelineCardManager
import com.ximalaya.ting.android.host.model.play.IPlayTimelineDetail
import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.util.ColorUtil

/**
 * Base of the interactive timeline cards (talk, vote, timbre) on the play pages.
 *
 * The card's layout sits in a ViewStub of the host page, found by [viewStubId] under the root
 * view given to [init], and is inflated the first time the card is shown. The card listens to
 * [PlayTimelineCardManager], which picks the card for the current play time from the sound's
 * timeline card list: a card of this component's [cardBizType] with its loaded detail is shown,
 * and hidden again when no card can show or the card is picked up.
 */
abstract class BaseInteractiveCardComponent<D : IPlayTimelineDetail, L : BaseInteractiveCardComponent.ICardBaseEventListener<D>>(
    private val viewStubId: Int
) : ITimelineCardComponent, PlayTimelineCardManager.IPlayTimelineCardReadyToShowListener<D> {

    protected var mView: View? = null
    protected var mContext: Context? = null
    protected var mActivity: Activity? = null
    protected var mFragment: BaseFragment? = null
    private var mRootView: View? = null

    protected var mTrackId: Long = 0L
    protected var mAlbumId: Long = 0L
    protected var mSoundInfo: PlayingSoundInfo? = null
    protected var mFromPage: EFromPage? = null
    protected var fromXPlay = false

    protected var mCurCard: PlayTimelineCard? = null
    protected var mCurCardDetail: D? = null
    protected var mCardEventListener: L? = null

    protected var mThemeBackgroundColor: Int = ColorUtil.DEFAULT_THEME_COLOR
    protected var mThemeForegroundColor: Int = ColorUtil.DEFAULT_THEME_COLOR
    protected var mCommentHighlightColor: Int = ColorUtil.DEFAULT_THEME_COLOR

    /**
     * Told the card's height after each bind, once the card has been laid out.
     */
    protected var mHeightChangeListener: ((Int) -> Unit)? = null

    /**
     * True once the current card has been shown and its exposure counted. It is cleared when
     * another card (or none) becomes current.
     */
    protected var mHasStatExposedForType1 = false

    override val curCard: PlayTimelineCard?
        get() = mCurCard

    override val curCardDetail: D?
        get() = mCurCardDetail

    /**
     * "pick" cards are packed up into the progress bar mark, "close" cards are closed.
     */
    override val packUpType: String
        get() = "pick"

    /**
     * Inflates the card on first use. It fails only when [init] was not called or the root view
     * holds no view with the stub id.
     */
    override val view: View
        get() = inflateIfNeed()
            ?: throw IllegalStateException("${javaClass.simpleName}: init was not called or view stub $viewStubId is missing")

    /**
     * Page name put into statistics as currPage.
     */
    protected val statCurPage: String
        get() = mFromPage?.statPageName ?: ""

    //region  由子类实现

    /**
     * Called once, right after the stub is inflated and [mView] is set.
     */
    protected abstract fun onInflateView(view: View)

    /**
     * Binds [mCurCardDetail] and [mCurCard] to the inflated views. Called on every show.
     */
    protected abstract fun bindData()

    /**
     * The bizType of the timeline cards this component shows.
     */
    abstract fun cardBizType(): Int

    abstract fun getCardTitle(): String

    /**
     * A click on the card itself.
     */
    abstract fun handleCardClick()

    /**
     * Called after the card is bound and made visible, and on resume while it is visible.
     */
    protected open fun onShow() {
    }

    /**
     * Called by [onDestroy] when the host page goes away.
     */
    protected open fun onFragmentDestroy() {
    }

    /**
     * Whether a click on the card counts as an action on it.
     */
    protected open fun canTraceClick(): Boolean {
        return true
    }

    //endregion

    //region  外部方法

    /**
     * Attaches the card to its host page. [rootView] is the view that holds the card's ViewStub.
     * A lock screen passes its activity and no fragment.
     */
    fun init(rootView: View, fragment: BaseFragment? = null, activity: Activity? = fragment?.activity) {
        mRootView = rootView
        mFragment = fragment
        mActivity = activity
        mContext = fragment?.context ?: activity ?: rootView.context
    }

    fun setCardEventListener(listener: L?) {
        mCardEventListener = listener
    }

    fun setHeightChangeListener(listener: ((Int) -> Unit)?) {
        mHeightChangeListener = listener
    }

    fun isFromXPlayPage(): Boolean {
        return fromXPlay
    }

    override fun isFromXPlay(isFromXPlay: Boolean) {
        fromXPlay = isFromXPlay
        // The highlight colour depends on the page style.
        mCommentHighlightColor = highlightColorOf(mThemeBackgroundColor, mThemeForegroundColor)
    }

    override fun setFromPage(fromPage: EFromPage) {
        mFromPage = fromPage
    }

    override fun setThemeColor(backgroundColor: Int, foregroundColor: Int) {
        mThemeBackgroundColor = backgroundColor
        mThemeForegroundColor = foregroundColor
        mCommentHighlightColor = highlightColorOf(backgroundColor, foregroundColor)
    }

    /**
     * Takes the sound now on the page: its ids, and its timeline cards, which go to
     * [PlayTimelineCardManager]. The component then listens for the card to show; a card that is
     * already current for this sound is handed over at once.
     */
    override fun setTimelineCardList(soundInfo: PlayingSoundInfo?) {
        val newTrackId = soundInfo?.trackInfo?.trackId ?: 0L
        val soundSwitched = newTrackId != (mSoundInfo?.trackInfo?.trackId ?: 0L)
        mSoundInfo = soundInfo
        mTrackId = newTrackId
        mAlbumId = soundInfo?.albumInfo?.albumId ?: 0L
        if (soundSwitched) {
            resetCurCardDataOnSoundSwitch()
        }
        PlayTimelineCardManager.setTimelineCardList(soundInfo?.talkCards, soundInfo)
        PlayTimelineCardManager.addCardReadyToShowListener(this)
    }

    override fun resetCurCardDataOnSoundSwitch() {
        hide()
        changeCurCard(null, null)
    }

    override fun isVisible(): Boolean {
        return mView?.visibility == View.VISIBLE
    }

    /**
     * A card can show when it has a valid detail and has not been packed up or closed lately. On
     * the XPlay page the cards also stop for a while after the user closed several in a row.
     */
    override fun isReadyShow(): Boolean {
        val card = mCurCard ?: return false
        if (mCurCardDetail?.isValid() != true) {
            return false
        }
        if (!PlayTimelineCardActionRecordManager.cardNeedShow(card)) {
            return false
        }
        if (fromXPlay && !mHasStatExposedForType1
            && !XStageAreaFreqControlManager.TimeLineCard.canShowOnClickMultipleTimesToCloseByUser()
        ) {
            return false
        }
        return true
    }

    /**
     * Binds the current card and makes it visible. With [anchorLocation] (a point on screen, such
     * as the card's mark on the progress bar) the card grows out of that point.
     */
    override fun show(anchorLocation: IntArray?) {
        if (mCurCard == null || mCurCardDetail?.isValid() != true) {
            return
        }
        val view = inflateIfNeed() ?: return
        bindData()
        val wasVisible = view.visibility == View.VISIBLE
        if (!wasVisible) {
            view.visibility = View.VISIBLE
            if (anchorLocation != null) {
                view.post {
                    if (view.visibility == View.VISIBLE) {
                        view.startAnimation(buildAnchorAnimation(view, anchorLocation, true))
                    }
                }
            }
        }
        onShow()
        if (!wasVisible) {
            mCardEventListener?.onCardShow(mCurCard, mCurCardDetail)
        }
        statExposure()
    }

    /**
     * Hides the card. With [anchorLocation] it shrinks into that point first.
     */
    override fun hide(anchorLocation: IntArray?) {
        val view = mView ?: return
        if (view.visibility != View.VISIBLE) {
            return
        }
        if (anchorLocation != null) {
            val animation = buildAnchorAnimation(view, anchorLocation, false)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Cleared after the frame, so isAnimating stops reporting it.
                    view.post {
                        view.clearAnimation()
                        view.visibility = View.GONE
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            view.startAnimation(animation)
        } else {
            view.clearAnimation()
            view.visibility = View.GONE
        }
        mCardEventListener?.onCardHide(mCurCard)
    }

    /**
     * Plays the host's exit animator on the card, then hides it and restores the view's
     * transform so the next show starts clean.
     */
    override fun startExitAnimator(animator: Animator?) {
        val view = mView
        if (animator == null || view == null || !isVisible()) {
            hide()
            return
        }
        animator.setTarget(view)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animation.removeListener(this)
                hide()
                view.alpha = 1f
                view.translationX = 0f
                view.translationY = 0f
                view.scaleX = 1f
                view.scaleY = 1f
            }
        })
        animator.start()
    }

    override fun onResume() {
        if (isVisible()) {
            onShow()
        }
    }

    override fun onPause() {
        mView?.clearAnimation()
    }

    /**
     * The card was seen while the page stood still: counts an effective exposure for the track.
     */
    override fun onScrollStop() {
        if (isVisible()) {
            PlayTimelineCardActionRecordManager.onCardEffectiveExposure(mCurCard, mTrackId)
        }
    }

    /**
     * Stops listening to the card manager and lets the subclass release what it holds.
     */
    fun onDestroy() {
        PlayTimelineCardManager.removeCardReadyToShowListener(this)
        mView?.clearAnimation()
        mCardEventListener = null
        mHeightChangeListener = null
        onFragmentDestroy()
    }

    //endregion

    //region  PlayTimelineCardManager 回调

    override fun bizType(): Int {
        return cardBizType()
    }

    override fun onCardReadyToShow(personalCard: PlayTimelineCard, personaCardDetail: D) {
        changeCurCard(personalCard, personaCardDetail)
        if (isReadyShow()) {
            show()
        } else {
            hide()
        }
    }

    override fun noCardCanShow() {
        hide()
        changeCurCard(null, null)
    }

    override fun onCardPickUp() {
        hide()
    }

    /**
     * On the XPlay page a card that was shown and left without the user closing it ends the run
     * of consecutive closes.
     */
    override fun resetCardTimesOfConsecutiveActiveShutdown() {
        if (fromXPlay && mHasStatExposedForType1
            && !PlayTimelineCardActionRecordManager.cardCurTrackClosed(mCurCard)
        ) {
            XStageAreaFreqControlManager.TimeLineCard.onTimeLineCardCloseByPositive()
        }
    }

    //endregion

    //region  子类使用

    /**
     * Records a click on the card as an action on it, unless [canTraceClick] says no.
     */
    protected fun traceCardClick() {
        if (!canTraceClick()) {
            return
        }
        PlayTimelineCardActionRecordManager.onCardDoAction(mCurCard)
        if (fromXPlay) {
            XStageAreaFreqControlManager.TimeLineCard.onTimeLineCardCloseByPositive()
        }
    }

    protected fun onDetailPageShow() {
        mCardEventListener?.onDetailPageShow(mCurCard, mCurCardDetail)
    }

    protected fun onDetailPageHide() {
        mCardEventListener?.onDetailPageHide(mCurCard, mCurCardDetail)
    }

    //endregion

    private fun inflateIfNeed(): View? {
        mView?.let { return it }
        val found = mRootView?.findViewById<View>(viewStubId) ?: return null
        val view = if (found is ViewStub) found.inflate() else found
        // Hidden until show() has bound a card.
        view.visibility = View.GONE
        mView = view
        view.setOnClickListener {
            if (OneClickHelper.getInstance().onClick(it)) {
                traceCardClick()
                handleCardClick()
            }
        }
        onInflateView(view)
        return view
    }

    private fun changeCurCard(card: PlayTimelineCard?, detail: D?) {
        if (card != mCurCard) {
            mHasStatExposedForType1 = false
        }
        mCurCard = card
        mCurCardDetail = detail
    }

    /**
     * Counts one show of the current card, once per card.
     */
    private fun statExposure() {
        if (mHasStatExposedForType1) {
            return
        }
        mHasStatExposedForType1 = true
        PlayTimelineCardActionRecordManager.onCardShow(mCurCard)
        if (fromXPlay) {
            XStageAreaFreqControlManager.TimeLineCard.saveLastShowTime()
        }
    }

    /**
     * On the dark XPlay card the highlight is a light tone of the theme; on the old page it is
     * the theme colour itself.
     */
    private fun highlightColorOf(backgroundColor: Int, foregroundColor: Int): Int {
        return if (fromXPlay) {
            ColorUtil.covertColorToFixedSaturationAndLightness(foregroundColor, 0.6f, 0.75f)
        } else {
            backgroundColor
        }
    }

    /**
     * Scale and fade about the anchor point, given in screen coordinates.
     */
    private fun buildAnchorAnimation(view: View, anchorLocation: IntArray, show: Boolean): Animation {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val pivotX = (anchorLocation.getOrElse(0) { location[0] } - location[0]).toFloat()
        val pivotY = (anchorLocation.getOrElse(1) { location[1] } - location[1]).toFloat()
        val from = if (show) 0f else 1f
        val to = if (show) 1f else 0f
        return AnimationSet(true).apply {
            addAnimation(ScaleAnimation(from, to, from, to, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY))
            addAnimation(AlphaAnimation(from, to))
            duration = ANCHOR_ANIMATION_DURATION
        }
    }

    /**
     * Events of a card for its host page. Every method has an empty default.
     */
    interface ICardBaseEventListener<D : IPlayTimelineDetail> {

        fun onCardShow(card: PlayTimelineCard?, detail: D?) {
        }

        fun onCardHide(card: PlayTimelineCard?) {
        }

        fun onDetailPageShow(card: PlayTimelineCard?, detail: D?) {
        }

        fun onDetailPageHide(card: PlayTimelineCard?, detail: D?) {
        }
    }

    companion object {
        private const val ANCHOR_ANIMATION_DURATION = 300L
    }
}
