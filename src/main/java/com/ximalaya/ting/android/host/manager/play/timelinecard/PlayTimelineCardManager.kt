/*
 * Singleton that keeps the timeline cards of the playing sound, picks a current and a next card as
 * playback progress arrives, and tells registered listeners, matched by bizType, when a card can
 * be shown or must hide. setTimelineCardList resets all per-sound state and fills the card list
 * through a strategy chosen per sound. onPlayProgress then runs on each progress tick: it detects
 * seeks, asks the strategy for the current and next card, reports changes through
 * onChooseCardChange, and preloads the next card's detail. Details come from the
 * PlayTimelineRequestUtil cache or a request whose reply is shown only if its card is still
 * current. setTimelineCardList must run before progress ticks, since the strategy stays null until
 * then and no card is found.
 */
package com.ximalaya.ting.android.host.manager.play.timelinecard

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.play.PlayPageAbUtil
import com.ximalaya.ting.android.host.model.play.IPlayTimelineDetail
import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.socialModule.talkcard.PlayTimelineCardActionRecordManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.kt.StringUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmutil.Logger

object PlayTimelineCardManager {

    /**
     * Used both as the seek threshold in onPlayProgress and as the lead time for preloading the
     * next card's detail, in the same units as progress (6 s per the comment there).
     */
    private const val PRE_LOAD_TIME = 6000

    private val mTimelineCardList = mutableListOf<PlayTimelineCard>()

    private val mCardReadyToShowListeners =
        linkedSetOf<IPlayTimelineCardReadyToShowListener<IPlayTimelineDetail>>()

    /**
     * Becomes true only once notifyReadyToShow has delivered the current card;
     * addCardReadyToShowListener relies on it to replay that card to late listeners.
     */
    private var mHasNotifyCurTalkCardReadyToShow = false

    internal var mFirstCard: PlayTimelineCard? = null

    internal var mCurCard: PlayTimelineCard? = null
        set(value) {
            field = value
            mHasNotifyCurTalkCardReadyToShow = false
        }
        get() {
            return field
        }

    internal var mNextCard: PlayTimelineCard? = null

    private var mSoundInfo: PlayingSoundInfo? = null

    private var mValidRequestStartTime = 0L

    private var mLastProgress = 0

    private var mDataCallBack: ITimelineCardDataCallBack? = null

    /**
     * True after a new list so the first progress tick searches even without a seek; each tick
     * clears it.
     */
    private var mForceFindTimelineCard = true

    private var mTrackId = 0L

    private var mLastUserId = 0L

    /**
     * Read from the "card_show" switch; when true, onPlayProgress only records progress and stops.
     */
    private var mNotShowCard = false

    private var mTimelineCardStrategy: ITimelineCardStrategy? = null

    var mNoCheckFollowState: Pair<Long, Long>? = null

    fun setDataCallBack(dataCallBack: ITimelineCardDataCallBack?) {
        mDataCallBack = dataCallBack
    }

    fun setTimelineCardList(timelineCardList: List<PlayTimelineCard?>?, soundInfo: PlayingSoundInfo?) {
        Logger.log("PlayTimelineCardManager : setTimelineCardList ${soundInfo?.trackInfo?.trackId}")
        // 刷新 拾取态
        PlayTimelineCardActionRecordManager.resetMemoryRecordPickUp()

        // An equal soundInfo returns early, after the pick-up memory above has already been reset.
        if (soundInfo == mSoundInfo) {
            return
        }
        mSoundInfo = soundInfo
        mForceFindTimelineCard = true
        mCurCard = null
        mNextCard = null
        mTimelineCardList.clear()
        val isPlayX = PlayPageAbUtil.isPlayX(soundInfo)
        mTimelineCardStrategy = if (isPlayX) TimelineCardImpl else TimelineCardOldImpl

        // The same track keeps mLastProgress and cached details, so a refreshed info object for
        // the same track is not seen as a seek; a null soundInfo sets mTrackId to 0.
        val isTheSame = soundInfo != null && soundInfo.trackInfo?.trackId == mTrackId
        if (!isTheSame) {
            mLastProgress = 0
            mTrackId = soundInfo?.trackInfo?.trackId ?: 0L

            PlayTimelineRequestUtil.clearCardDetail()
        }

        // Cached details are also dropped whenever the uid differs from the one recorded at the
        // last list.
        if (mLastUserId != UserInfoMannage.getUid()) {
            PlayTimelineRequestUtil.clearCardDetail()
        }
        mLastUserId = UserInfoMannage.getUid()

        if (timelineCardList != null) {
            // The PlayX path hands filtering and ordering to PlayTimelineCoverUtil, and a null
            // result leaves the list empty; the other path keeps the cards that pass filterCard in
            // input order.
            if (isPlayX) {
                val filterTimelineCardList =
                    PlayTimelineCoverUtil.handleTimelineList(timelineCardList.filterNotNull().toMutableList(), soundInfo)
                if (filterTimelineCardList != null) {
                    if (ConstantsOpenSdk.isDebug) {
                        Logger.log("PlayTimelineCardManager : filterTimelineCardList  $filterTimelineCardList")
                    }
                    mTimelineCardList.addAll(filterTimelineCardList)
                }
            } else {
                val filterTimelineCardList = timelineCardList.filterNotNull().filter {
                    PlayTimelineUtil.filterCard(it, soundInfo)
                }.let {
                    if (isPlayX) {
                        it.sortedWith(
                            compareBy(PlayTimelineCard::startAt).thenBy { card ->
                                !card.isAnchorConfig()
                            }
                        )
                    } else {
                        it
                    }
                }
                mTimelineCardList.addAll(filterTimelineCardList)
            }
        }

        // The earliest retained card becomes mFirstCard, then loading and retry state of the old
        // sound is cleared before the callback gets a filtered copy.
        mFirstCard = mTimelineCardList.firstOrNull()
        mValidRequestStartTime = System.currentTimeMillis()
        // 切换声音时，清除之前正在请求的卡片
        PlayTimelineRequestUtil.clearLoadingCard()

        PlayTimelineRequestUtil.clearRetryCountCard()

        mNotShowCard = ABTest.getBoolean("card_show", false)

        mDataCallBack?.onTimelineCardCallBack(getAllTimelineCards().toMutableList())
    }

    fun addCardReadyToShowListener(cardReadyToShowListener: IPlayTimelineCardReadyToShowListener<out IPlayTimelineDetail>) {
        // Listeners of any detail type share one set; notifyReadyToShow only passes a detail to
        // listeners whose bizType equals the card's.
        val listenerTemp = cardReadyToShowListener as IPlayTimelineCardReadyToShowListener<IPlayTimelineDetail>
        if (!mCardReadyToShowListeners.contains(listenerTemp)) {
            mCardReadyToShowListeners.add(listenerTemp)

            // A late listener is told noCardCanShow unless the current card was already delivered;
            // then the cached detail is replayed if bizType matches, and a cache miss sends
            // nothing.
            val curCard = mCurCard
            if (curCard == null || !mHasNotifyCurTalkCardReadyToShow) {
                listenerTemp.noCardCanShow()
            } else {
                val cardDetail = PlayTimelineRequestUtil.getCardDetailFromCache(curCard)
                if (cardDetail != null && listenerTemp.bizType() == curCard.bizType) {
                    listenerTemp.onCardReadyToShow(curCard, cardDetail)
                }
            }
        }
    }

    fun removeCardReadyToShowListener(talkCardReadyToShowListener: IPlayTimelineCardReadyToShowListener<out IPlayTimelineDetail>) {
        mCardReadyToShowListeners.remove(talkCardReadyToShowListener as IPlayTimelineCardReadyToShowListener<IPlayTimelineDetail>)
    }

    fun onPlayProgress(progress: Int) {
        // 进度回退或前进超过 6s 视为跳转
        val isPlayTo = progress < mLastProgress || progress - mLastProgress > PRE_LOAD_TIME
        mLastProgress = progress

        if (mCardReadyToShowListeners.isEmpty() || mNotShowCard) {
            return
        }

        // 重置拾取态
        if (isPlayTo) {
            PlayTimelineRequestUtil.clearRetryCountCard()
            PlayTimelineCardActionRecordManager.resetMemoryRecordPickUp()
        }

        // 跳转、强制查找或策略判断需要时，重新查找当前卡片
        val needReFindTimelineCard =
            isPlayTo || mForceFindTimelineCard || mTimelineCardStrategy?.needReFindTimelineCard(progress) == true

        mForceFindTimelineCard = false

        var lastCurCard: PlayTimelineCard? = null

        val curCardHasChanged = if (needReFindTimelineCard) {
            val curCard = mCurCard
            // When progress has left the card's valid window and also its startAt..endAt window,
            // the card's local times are reset.
            if (curCard != null && (curCard.getValidStartAt() > progress || curCard.getValidEndAt() < progress)) {
                if (curCard.startAt > progress || curCard.endAt < progress) {
                    Logger.log("PlayTimelineCardManager : exposureOptimization 重置扩大的时间  1")
                    curCard.resetLocalTime()
                }
            }

            // With no strategy, both cards become null and the current card is dropped.
            val (usedCard, nextCard) =
                mTimelineCardStrategy?.findCurAndNextTimelineCard(progress,mTimelineCardList) ?: Pair(null, null)

            // On a switch, the old card's local time is reset and the setter clears the delivered
            // flag; mNextCard is updated whether or not the card changed.
            if (usedCard != mCurCard) {
                // 有可以使用的卡片，切换卡片，重置旧卡片开始结束时间
                lastCurCard = mCurCard
                Logger.log("PlayTimelineCardManager : exposureOptimization 重置扩大的时间  3")
                mCurCard?.resetLocalTime()
                mCurCard = usedCard
                true
            } else {
                false
            }.also {
                mNextCard = nextCard
            }
        } else {
            false
        }

        // Runs when the card did not change or changed from none. Example: valid end 30000 and
        // progress 31500 give 30000 < 30500, so the card's time is reset and, if no pick-up is
        // recorded yet and its pick-up state was not reset, the pick-up is recorded.
        if (!curCardHasChanged || lastCurCard == null) {
            val overEndTimeDealyHide = mCurCard?.getValidEndAt()
                ?.let { it.toInt() < progress - 1000 } == true
            if (overEndTimeDealyHide) {
                Logger.log("PlayTimelineCardManager : exposureOptimization 重置扩大的时间 2")
                mCurCard?.resetLocalTime()
            }
            if (overEndTimeDealyHide && mCurCard?.let { !PlayTimelineCardActionRecordManager.isResetPickUpState(it) } == true && !PlayTimelineCardActionRecordManager.hasPickUpState(mCurCard)) {
                //角标因时间不匹配消失，记录拾取态
                if (mCurCard != null) {
                    notifyResetCardTimesOfConsecutiveActiveShutdown()
                }
                PlayTimelineCardActionRecordManager.pickUp(mCurCard)
            }
        }

        // 卡片切换或无卡片时，重置连续主动关闭次数
        if (mCurCard == null || curCardHasChanged) {
            notifyResetCardTimesOfConsecutiveActiveShutdown()
        }

        if (curCardHasChanged) {
            onChooseCardChange(lastCurCard)
        }

        val nextCard = mNextCard
        // 快到可显示时间，拉取卡片详情
        if (nextCard != null && progress >= nextCard.startAt - PRE_LOAD_TIME) {
            PlayTimelineRequestUtil.getCardDetailFromCache(nextCard) ?: loadCardDetail(nextCard)
        }
    }

    /**
     * True only when progress lies strictly inside both the valid window and the startAt..endAt
     * window.
     */
    private fun cardTimeInProgress(card: PlayTimelineCard?, progress: Int): Boolean {
        return card?.let {
            it.getValidStartAt() < progress && it.getValidEndAt() > progress && it.startAt < progress && it.endAt > progress
        } == true
    }

    /**
     * First drops a current card that no longer covers the player position, then adopts the
     * strategy's card if it is non-null and different. Returns true only in that second case, and
     * listeners may then get a hide followed by a show.
     */
    fun findSecondExposureCard(): Boolean {
        val card = mTimelineCardStrategy?.findSecondExposureCard(mTimelineCardList)
        Logger.log("PlayTimelineCardManager : exposureOptimization 二次曝光查找到的卡片 card=$card")
        // curCard 已不在播放时间范围内，需要通知界面隐藏
        if (mCurCard != null && !cardTimeInProgress(mCurCard, XmPlayerManager.getInstance(ToolUtil.getCtx()).playCurrPositon)) {
            val lastCurCard = mCurCard
            mCurCard = null
            // 上次的卡片需要重置改变处理
            onChooseCardChange(lastCurCard)
        }

        val curCardHasChanged = mCurCard != card && card != null
        if (curCardHasChanged) {
            val lastCurCard = mCurCard
            mCurCard = card
            // 上次的卡片需要重置改变处理
            onChooseCardChange(lastCurCard)
            return true
        }
        return false
    }

    /**
     * Hides the previous card for its bizType listeners, then shows the current card from cache,
     * or reports no card and requests the detail.
     */
    private fun onChooseCardChange(lastCurCard: PlayTimelineCard?) {
        if (lastCurCard != null) {
            notifyNeedToHide(lastCurCard)
        }

        if (mCurCard == null) {
            notifyNoCardCanShow()
        } else {
            mCurCard?.let { card ->
                val cardDetail = PlayTimelineRequestUtil.getCardDetailFromCache(card)
                if (cardDetail != null) {
                    notifyReadyToShow(card, cardDetail)
                } else {
                    notifyNoCardCanShow()
                    loadCardDetail(card)
                }
            }
        }
    }

    /**
     * Resetting the retry count lets a card whose retries ran out be requested again.
     */
    fun reloadCardDetail(card: PlayTimelineCard?) {
        if (card == null || card.id == null) return
        PlayTimelineRequestUtil.resetCardRetryCount(card)
        loadCardDetail(card)
    }

    private fun loadCardDetail(card: PlayTimelineCard) {
        PlayTimelineRequestUtil.loadCardDetail(card,
            mTrackId,
            mSoundInfo,
            object : IDataCallBack<IPlayTimelineDetail> {
                override fun onSuccess(data: IPlayTimelineDetail?) {
                    // A reply is dropped when the current card has changed by id or bizType while
                    // the request ran; errors are ignored.
                    if (data != null && card.id == mCurCard?.id) {
                        mCurCard?.let {
                            if (card.bizType == it.bizType) {
                                notifyReadyToShow(mCurCard, data)
                            }
                        }
                    }
                }

                override fun onError(errorCode: Int, message: String?) {}
            })
    }

    /**
     * Cards are matched by bizType and theme id; listeners hear noCardCanShow while mCurCard stays
     * set, so it is not shown again until the card changes.
     */
    fun notifyCardCloseByUser(card: PlayTimelineCard?) {
        if (card != null && mCurCard != null && mCurCard!!.bizType == card.bizType && with(PlayTimelineUtil) {
                mCurCard.getThemeId() == card.getThemeId()
            }
        ) {
            notifyNoCardCanShow()
        }
    }

    fun getCurCard() = mCurCard

    fun hasReadyShowTalkCard() = mCurCard != null

    fun reloadCurTalkCardDetail() {
        mCurCard?.let { loadCardDetail(it) }
    }

    fun reloadCurMailCardDetail() {
        mCurCard?.let { loadCardDetail(it) }
    }

    private fun notifyNoCardCanShow() {
        for (listener in mCardReadyToShowListeners) {
            listener.noCardCanShow()
        }
    }

    fun notifyCardPickUp() {
        for (listener in mCardReadyToShowListeners) {
            listener.onCardPickUp()
        }
    }

    fun notifyResetCardTimesOfConsecutiveActiveShutdown() {
        for (listener in mCardReadyToShowListeners) {
            listener.resetCardTimesOfConsecutiveActiveShutdown()
        }
    }

    internal fun notifyReadyToShow(
        card: PlayTimelineCard?,
        playTimelineDetail: IPlayTimelineDetail
    ) {
        card ?: return

        val listenerList =
            mCardReadyToShowListeners.filter { it.bizType() == card.bizType }
        for (listener in listenerList) {
            listener.onCardReadyToShow(card, playTimelineDetail)
        }
        // Only delivery of the current card sets the flag; a card that is no longer current leaves
        // it as it is.
        if (card == mCurCard) {
            mHasNotifyCurTalkCardReadyToShow = true
        }
    }

    private fun notifyNeedToHide(talkCard: PlayTimelineCard?) {
        if (talkCard == null) {
            return
        }
        val listenerList =
            mCardReadyToShowListeners.filter { it.bizType() == talkCard.bizType }
        for (listener in listenerList) {
            listener.noCardCanShow()
        }
    }

    fun recordNextDontCheck(trackId: Long, personaId: Long) {
        mNoCheckFollowState = Pair(trackId, personaId)
    }

    fun getAllTimelineCards(): List<PlayTimelineCard> {
        // Behind the config switch, only cards with bizType up to 6, a usable title and either
        // anchor config or highlight time are returned.
        return if (ConfigureCenter.getInstance().getBool("toc", "play_seek_bar_interaction_point", false)) {
            mTimelineCardList.filter {
                it.bizType <= 6 &&
                        StringUtil.isAvailable(it.title) &&
                        (it.isAnchorConfig() || it.isHighLightTime)
            }
        } else {
            //app内灰度开关为false时，返回空就可以。
            arrayListOf()
        }
    }

    interface IPlayTimelineCardReadyToShowListener<T: IPlayTimelineDetail> {
        fun bizType(): Int

        fun onCardReadyToShow(
            personalCard: PlayTimelineCard,
            personaCardDetail: T
        )

        fun noCardCanShow()

        fun resetCardTimesOfConsecutiveActiveShutdown()

        fun onCardPickUp()
    }

    fun isTrackMatched(curTrackId: Long): Boolean{
        // Non-positive ids never match, so an id of 0 fails even when mTrackId is 0 after a null
        // soundInfo.
        if (curTrackId <= 0){
            return false
        }
        return curTrackId == mTrackId
    }

    object PersonaAb {
        /**
         * Read once on first access and then kept for the process lifetime.
         */
        val canShowPersona by lazy {
            ABTest.getBoolean("imageCard", false)
        }
    }

    /**
     * Clears the current card with hide and no-card notices and drops the next card; the force
     * flag is not set, so a new card is found only on a seek, a forced search or the strategy's
     * request.
     */
    fun resetCurrData() {
        mCurCard?.resetLocalTime()
        Logger.log("PlayTimelineCardManager : exposureOptimization 重置扩大的时间  4")
        mCurCard?.let {
            val tempCard = it
            mCurCard = null
            onChooseCardChange(tempCard)
        }
        mNextCard = null
    }

    /**
     * Setting true makes the next onPlayProgress tick search again without a seek.
     */
    fun setForceFindTimelineCard(forceFindTimelineCard: Boolean) {
        mForceFindTimelineCard = forceFindTimelineCard
    }
}
