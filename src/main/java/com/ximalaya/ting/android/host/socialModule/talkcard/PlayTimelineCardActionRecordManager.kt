/*
 * Keeps each timeline interaction card's display history in several persistent key-value stores
 * and in-memory maps, all keyed by PlayTimelineUtil.obtainCardKey. Event methods such as pickUp,
 * onCardShow, onCardCloseByUser, onCardEffectiveExposure and onCardDoAction write timestamps,
 * counts or lists of track ids. Query methods such as cardNeedShowForXPlay and cardCanShow compare
 * those records with intervals and limits read from ConfigureCenter. The maps mCardCloseMemory and
 * mShowedCard hold state for the current track and are emptied only by onSoundSwitch.
 * removeRecordStateOnTouchRelease wipes a card's records and lets that same card skip the
 * album-level close check for two seconds.
 */
package com.ximalaya.ting.android.host.socialModule.talkcard

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.manager.play.TimbreSelectManager
import com.ximalaya.ting.android.host.manager.play.XStageAreaFreqControlManager
import com.ximalaya.ting.android.host.manager.play.timelinecard.PlayTimelineCardManager
import com.ximalaya.ting.android.host.manager.play.timelinecard.PlayTimelineUtil
import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.util.common.TimeHelper
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.kt.StringUtil
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * @desc 互动卡片的操作记录，主要是做 sp 保存
 */
object PlayTimelineCardActionRecordManager {

    // 收起卡片的免打扰时间（秒）
    private const val NO_NEED_SHOW_BY_CLOSE = 24 * 60 * 60

    // 唤起码撤销之后的 免打扰时间
    private const val NO_NEED_SHOW_INTERVAL = 30L * 24 * 60 * 60 * 1000 // 30天

    private const val NO_SHOW_FOR_ALBUM_CLOSE = 24 * 60 * 60

    private const val SPLIT = "#"

    /**
     * Each store below is a separately named instance, created on first use, so records of
     * different kinds never share keys.
     */
    private val mCardPickUpStateMMKVUtil: MMKVUtil by lazy {
        MMKVUtil.getInstance("interactive_card_pick_up")
    }

    private val mCardCloseMMKVUtil: MMKVUtil by lazy {
        MMKVUtil.getInstance("interactive_card_close")
    }

    /**
     * Maps a card key to the track id that was playing when the card was closed, so closes can be
     * told apart per track until onSoundSwitch clears the map.
     */
    private val mCardCloseMemory = mutableMapOf<String, Long>()

    private val mCardShowMMKVUtil: MMKVUtil by lazy {
        MMKVUtil.getInstance("interactive_card_show")
    }

    private val mCardEffectiveExposureMMKVUtil: MMKVUtil by lazy {
        MMKVUtil.getInstance("interactive_card_effective_exposure")
    }

    private val mCardDoActionMMKVUtil: MMKVUtil by lazy {
        MMKVUtil.getInstance("interactive_do_action")
    }

    private val mJumpCardDontHintMMKVUtil: MMKVUtil by lazy {
        MMKVUtil.getInstance("jump_card_hint")
    }

    private val mCardCloseForAlbumMMKVUtil: MMKVUtil by lazy {
        MMKVUtil.getInstance("interactive_close_for_album")
    }

    /**
     * Upper bound on the number of distinct tracks with an effective exposure, with a default of 3
     * when the config has no value.
     */
    private val mMaxEffExposureCount by lazy {
        ConfigureCenter.getInstance().getInt("toc", "p_x_card_black_count", 3)
    }

    /**
     * Pick-up timestamps kept only in memory; any value above 0 blocks cardNeedShowForXPlay, while
     * 0 (set on reset) or a missing entry does not.
     */
    private val mMemoryPickUpState = mutableMapOf<String, Long>()

    /**
     * Number of counted shows allowed by cardCanShow, with a default of 1.
     */
    private val mMaxCardShowNum by lazy {
        ConfigureCenter.getInstance().getInt(
            "toc",
            "max_interactive_card_show_num",
            1
        )
    }

    /**
     * Holds a card key mapped to the track id whose show has already been counted, or to -1 after
     * the card was acted on, which stops further counting.
     */
    private val mShowedCard = mutableMapOf<String, Long>()

    /**
     * The config value is in seconds and is converted to milliseconds; the default gives 86,400 ×
     * 1000 = 86,400,000 ms. The value is initialized without synchronization.
     */
    private val mNoNeedShowByClose by lazy(LazyThreadSafetyMode.NONE) {
        ConfigureCenter.getInstance()
            .getInt("toc", "playing_card_close_interval", NO_NEED_SHOW_BY_CLOSE) * 1000L
    }

    /**------------------------记录互动卡片的点赞状态 begin ----------------------**/
    fun pickUp(card: PlayTimelineCard?) {
        // 记录点赞时间
        if (card == null) {
            return
        }
        // The pick-up store is written first, so listeners notified next already see the new
        // state.
        recordCardPickUpState(card, System.currentTimeMillis())
        PlayTimelineCardManager.notifyCardPickUp()
    }

    fun resetPickUpState(card: PlayTimelineCard?) {
        if (card == null) {
            return
        }
        // -1 is the manual-reset marker: cardNeedShow and isResetPickUpState both treat it
        // specially.
        recordCardPickUpState(card, -1L)
    }

    fun resetAllState(card: PlayTimelineCard?) {
        if (card == null) {
            return
        }
        // -2 is not a marker anywhere here; it only makes the elapsed-time checks pass and keeps
        // hasPickUpState false.
        recordCardPickUpState(card, -2L)
    }

    // card 是否需要显示
    fun cardNeedShow(card: PlayTimelineCard?): Boolean {
        if (card == null) {
            return false
        }
        // A card that was never picked up reads 0, so "now - 0" is larger than 30 days and the
        // card shows; a pick-up 10 days old returns false.
        val cardPickUpState =
            mCardPickUpStateMMKVUtil.getLong(obtainCardKey(card), 0)
        if (cardPickUpState == -1L) {//手动重置过
            return true
        } else {//是否超过了三十天
            return System.currentTimeMillis() - cardPickUpState > NO_NEED_SHOW_INTERVAL
        }
    }

    fun cardNeedShowForXPlay(
        card: PlayTimelineCard?,
        checkMemoryValue: Boolean = true,
        checkAlbumClose: Boolean = true
    ): Boolean {
        if (card == null) {
            return false
        }
        // When nothing is playing, the album key is "0", so all such closes share one record.
        val closedAlbum =
            mCardCloseForAlbumMMKVUtil.getLong(getCurPlayAlbumId(), 0)
        if (checkAlbumClose) {
            // 刚被重置过的同一张卡片不受专辑维度关闭的限制
            if (!(System.currentTimeMillis() - mLastResetTime < 2000 && card.id == mLastResetTimelineCard?.id)) {
                //是不是在专辑维度被关闭了
                if (System.currentTimeMillis() - closedAlbum < XStageAreaFreqControlManager.TimeLineCard.timeLineCard.albumDimenInterval) {//专辑维度被关闭了
                    Logger.log("TimelineCardImpl : card`NeedShow`ForXPlay  专辑维度被关闭了")
                    return false
                }
            }
        }
        // 近期做过主动收起,则暂时不再需要弹出
        val cardKey = obtainCardKey(card)
        // After a reset this reads -2, so the elapsed time exceeds any interval and this check
        // passes.
        val cardCloseTime =
            mCardCloseMMKVUtil.getLong(cardKey, 0)
        // checkMemoryValue 为 true 时，当前声音内关闭过的卡片不在这里拦截
        if (System.currentTimeMillis() - cardCloseTime < mNoNeedShowByClose && (!checkMemoryValue || !mCardCloseMemory.containsKey(
                obtainCardKey(card)
            ))
        ) {
            return false
        }

        // 如果做过点赞操作则不再需要弹出
        val cardPickUpState = mMemoryPickUpState[cardKey]
        if ((cardPickUpState ?: 0L) > 0) {
            return false
        }

        // Checks run in a fixed order: album close, card close, in-memory pick-up, exposure limit,
        // then the type check. The first check that fails decides the result.
        var curTrack = PlayTools.getCurTrackId(ToolUtil.getCtx())

        // 有效曝光次数超过配置上限则不再展示
        val effectiveExposureTrackIds =
            mCardEffectiveExposureMMKVUtil.getString(cardKey)
        val realCurPlayTrackId = curTrack
        // Track ids are stored as a "#"-joined string, e.g. "101#102" gives 2. If the current
        // track has not been recorded yet (it is not in this card's list), 1 is added, giving 3.
        // With the default limit of 3 the card still shows, and a fourth distinct track would hide
        // it.
        if (realCurPlayTrackId > 0) {
            // 当前声音还没记录过有效曝光时，把本次也算进去
            val exposureCount =
                (if (effectiveExposureTrackIds?.split(SPLIT)?.contains(realCurPlayTrackId.toString()) == true) 0 else 1) +
                        (effectiveExposureTrackIds?.split(SPLIT)?.size ?: 0)

            if (exposureCount > mMaxEffExposureCount) {
                Logger.log("PlayTimelineCardActionRecordManager : exposureOptimization 超过了最大有效展示次数  $card")
                return false
            }
        }

        // 音色卡片需要有可选的音色才展示
        if (card.bizType == 10) {
            val timbreSelectOptions =
                TimbreSelectManager.getTimbreSelectOptions(
                    card.bizId,
                    TimbreCardComponent.getCurPlayTimbre(realCurPlayTrackId)
                )
            return timbreSelectOptions != null
        }
        return true
    }

    /**
     * Uses only the close interval, and uses >= where cardNeedShowForXPlay blocks on <. At exactly
     * the interval, both let the card through.
     */
    fun cardNeedShowForOldPlay(card: PlayTimelineCard?): Boolean {
        if (card == null) {
            return false
        }
        // 近期做过主动收起,则暂时不再需要弹出
        val cardCloseTime =
            mCardCloseMMKVUtil.getLong(obtainCardKey(card), 0)
        return System.currentTimeMillis() - cardCloseTime >= mNoNeedShowByClose
    }

    /**
     * 卡片的点赞状态是否被手动重置过
     */
    fun isResetPickUpState(card: PlayTimelineCard?): Boolean {
        if (card == null) {
            return false
        }
        val cardPickUpState =
            mCardPickUpStateMMKVUtil.getLong(obtainCardKey(card), 0)
        return cardPickUpState == -1L
    }

    fun hasPickUpState(card: PlayTimelineCard?): Boolean {
        if (card == null) {
            return false
        }
        val cardPickUpState =
        mCardPickUpStateMMKVUtil.getLong(obtainCardKey(card), 0)
        // Only real timestamps count, so 0 (never set), -1 and -2 all give false. A close also
        // writes its time here through recordCardClose.
        return cardPickUpState > 0
    }

    fun recordTalkCardShow(talkId: Long) {
        // Stored in its own store, fetched on every call, under a key built from talkId alone.
        MMKVUtil.getInstance("talk_card_show_record")
            .saveBoolean("talk_card_has_show_$talkId", true)
    }

    fun hasTalkCardShow(talkId: Long): Boolean {
        return MMKVUtil.getInstance("talk_card_show_record")
            .getBoolean("talk_card_has_show_$talkId", false)
    }
    /**------------------------记录互动卡片的点赞状态 end ----------------------**/

    @JvmStatic
    fun onTalkCardDoAction(talkId: Long) {
        // Resets the persisted show count and sets the -1 marker, so onCardShow stops counting
        // this key until the next sound switch.
        val cardKey = "talk_$talkId"
        mCardShowMMKVUtil.saveInt(cardKey, 0)
        mShowedCard[cardKey] = -1
    }

    @JvmStatic
    fun onVoteCardDoAction(voteId: Long) {
        val cardKey = "vote_$voteId"
        mCardShowMMKVUtil.saveInt(cardKey, 0)
        mShowedCard[cardKey] = -1
        // Also stamps the action time in the do-action store under the same key.
        mCardDoActionMMKVUtil.saveLong(
            "vote_$voteId",
            System.currentTimeMillis()
        )
    }

    /**
     * Set only by removeRecordStateOnTouchRelease and read only by the album check in
     * cardNeedShowForXPlay.
     */
    private var mLastResetTime: Long = 0
    private var mLastResetTimelineCard: PlayTimelineCard? = null

    @JvmStatic
    fun onSoundSwitch() {
        // Per-track memory is cleared.
        clearShowedCard()
        // In-memory pick-up state is not cleared here; resetMemoryRecordPickUp does that
        // separately.
        clearMemoryCloseCard()
    }

    private fun clearShowedCard() = mShowedCard.clear()

    private fun clearMemoryCloseCard() = mCardCloseMemory.clear()


    // 记录卡片的展示次数，同一个声音内只计一次
    @JvmStatic
    fun onCardShow(card: PlayTimelineCard?) {
        if (card == null) {
            return
        }
        val cardKey = obtainCardKey(card)
        val curPlayTrack = PlayTools.getCurTrackId(ToolUtil.getCtx())
        val showTipForCurTrack = mShowedCard[cardKey]
        // Example: the first show on track 101 stores 101 and raises the count to 1. A repeat on
        // 101 changes nothing. After a sound switch, a show on 102 raises the count to 2.
        if (showTipForCurTrack == null || showTipForCurTrack != -1L) {
            // 做过操作的卡片（记为 -1）不再计数
            val closeShutTip = mShowedCard[cardKey]
            if (closeShutTip == null || closeShutTip != curPlayTrack) {
                mShowedCard[cardKey] = curPlayTrack
                mCardShowMMKVUtil.saveInt(cardKey, mCardShowMMKVUtil.getInt(cardKey, 0) + 1)
                if (ConstantsOpenSdk.isDebug) {
                    Logger.log(
                        "PlayTimelineCardActionRecordManager : onCardShow showCount=${
                            mCardShowMMKVUtil.getInt(cardKey)
                        }   cardType=${card.bizType} talkId=${card.talkId}  voteId=${card.voteId}  mailId=${card.mailId}"
                    )
                }
            }
        }
    }

    private fun cardShowedNum(card: PlayTimelineCard) = mCardShowMMKVUtil.getInt(
        obtainCardKey(card), 0
    )

    fun cardCanShow(card: PlayTimelineCard?): Boolean {
        if (card == null) {
            // A null card is allowed to show, unlike the other null checks, which return false.
            return true
        }

        val showedNum = cardShowedNum(card)
        val showTipForCurTrack = mShowedCard[obtainCardKey(card)]
        // 当前声音内已经计过一次的，不重复计算
        var showRealNum = if (showTipForCurTrack != null && showTipForCurTrack > 0) {
            showedNum - 1
        } else {
            showedNum
        }
        Logger.log("cardCanShow mMaxCardShowNum=$mMaxCardShowNum")
        return showRealNum < mMaxCardShowNum
    }

    fun restartCardShowNum(card: PlayTimelineCard?) {
        if (card == null) {
            return
        }
        // Only the persisted count is reset; the entry in mShowedCard for the current track stays.
        mCardShowMMKVUtil.saveInt(obtainCardKey(card), 0)
    }

    private fun obtainCardKey(card: PlayTimelineCard): String {
        return PlayTimelineUtil.obtainCardKey(card)
    }

    private fun recordCardPickUpState(card: PlayTimelineCard?, status: Long) {
        if (card == null) {
            return
        }
        mCardPickUpStateMMKVUtil.saveLong(obtainCardKey(card), status)
    }

    // 用户主动关闭卡片时记录关闭时间
    fun onCardCloseByUser(
        card: PlayTimelineCard?,
        fromDocClose: Boolean = false,
        userClickCloseBtn: Boolean = true,
    ) {
        if (card == null) {
            return
        }
        // Order: persist the close, notify the card manager, then update frequency control.
        recordCardClose(card, System.currentTimeMillis(), fromDocClose)

        PlayTimelineCardManager.notifyCardCloseByUser(card)
        saveCardTimesOfConsecutiveActiveShutdown(fromDocClose, userClickCloseBtn)
    }

    // 只有用户点击关闭按钮时才通知频控
    private fun saveCardTimesOfConsecutiveActiveShutdown(
        fromDocClose: Boolean,
        userClickCloseBtn: Boolean
    ) {
        // A close from the doc is excluded even when the close-button flag is true.
        if (fromDocClose || !userClickCloseBtn) {
            return
        }
        XStageAreaFreqControlManager.TimeLineCard.onTimeLineCardCloseByUser()
    }

    private fun recordCardClose(card: PlayTimelineCard?, status: Long, fromDocClose: Boolean = false) {
        if (card == null) {
            return
        }
        // The close time also goes into the pick-up store, so hasPickUpState turns true and
        // cardNeedShow returns false for 30 days.
        mCardPickUpStateMMKVUtil.saveLong(obtainCardKey(card), status)
        mCardCloseMMKVUtil.saveLong(obtainCardKey(card), status)
        mCardCloseMemory[obtainCardKey(card)] = PlayTools.getCurTrackId(ToolUtil.getCtx())
        if (!fromDocClose) {
            // Closes from the doc skip the album-level record, so they never hide other cards of
            // the same album.
            mCardCloseForAlbumMMKVUtil.saveLong(getCurPlayAlbumId(), status)
        }
    }

    private fun getCurPlayAlbumId(): String {
        // Yields "0" when there is no current track or album.
        return (PlayTools.getCurTrack(ToolUtil.getCtx())
            ?.album?.albumId ?: 0L).toString()
    }

    fun memoryRecordCardPickUp(card: PlayTimelineCard?) {
        if (card == null) {
            return
        }
        // Kept only in memory and cleared by resetMemoryRecordPickUp or
        // removeRecordStateOnTouchRelease, never by onSoundSwitch.
        mMemoryPickUpState[obtainCardKey(card)] = System.currentTimeMillis()
    }

    fun resetMemoryRecordPickUp() = mMemoryPickUpState.clear()


    // 清除卡片的全部记录状态，使其可以再次展示
    fun removeRecordStateOnTouchRelease(card: PlayTimelineCard?) {
        if (card == null) {
            return
        }
        val cardKey = obtainCardKey(card)
        // Writing 0 rather than removing the entry still passes the "> 0" test in
        // cardNeedShowForXPlay.
        mMemoryPickUpState[cardKey] = 0L
        // -2 makes both close checks pass and makes cardHasClosed return false. The album-level
        // record and the jump-card record are left in place.
        mCardCloseMMKVUtil.saveLong(cardKey, -2)
        mCardCloseMemory.remove(cardKey)
        mCardPickUpStateMMKVUtil.saveLong(cardKey, -2)
        mCardShowMMKVUtil.saveInt(cardKey, 0) //重置显示次数
        mCardEffectiveExposureMMKVUtil.removeByKey(cardKey)//相关的有效曝光也一并删除
        mCardDoActionMMKVUtil.removeByKey(cardKey)

        mLastResetTime = System.currentTimeMillis()
        mLastResetTimelineCard = card
    }

    fun cardCurTrackClosed(card: PlayTimelineCard?): Boolean {
        // Stays true until the next sound switch or a reset.
        return if (card != null) mCardCloseMemory.containsKey(obtainCardKey(card)) else false
    }

    fun cardHasClosed(card: PlayTimelineCard): Boolean {
        val cardCloseTime =
            mCardCloseMMKVUtil.getLong(obtainCardKey(card), 0)
        return cardCloseTime > 0
    }

    fun isCardTodayClosed(card: PlayTimelineCard): Boolean {
        val cardCloseTime =
            mCardCloseMMKVUtil.getLong(obtainCardKey(card), 0)
        // Needs a real timestamp, so the -2 written by a reset reads as not closed.
        return cardCloseTime > 0 && TimeHelper.isToday(cardCloseTime)
    }

    fun onCardEffectiveExposure(card: PlayTimelineCard?, realCurPlayTrackId: Long) {
        if (realCurPlayTrackId <= 0) {
            return
        }
        if (card == null) {
            return
        }

        if (card.isAnchorConfig() || card.bizType == 11) {//主播配置的卡片以及类型 11 的卡片不记录有效曝光
            return
        }

        val cardKey = obtainCardKey(card)
        val effectiveTrackIds = mCardEffectiveExposureMMKVUtil.getString(cardKey)
        // Returns early when the joined id string already lists this track id, so an id
        // is not appended twice.
        if (effectiveTrackIds != null && effectiveTrackIds.split(SPLIT).contains(realCurPlayTrackId.toString())) {
            return
        }
        Logger.log("PlayTimelineTrace : exposureOptimization 保存有效曝光  card=$card")
        // Example: a stored "101" and track 102 give "101#102"; when nothing usable is stored, the
        // id alone starts the list.
        mCardEffectiveExposureMMKVUtil.saveString(
            cardKey, if (StringUtil.isAvailable(
                    effectiveTrackIds
                )
            ) (effectiveTrackIds + SPLIT + realCurPlayTrackId) else realCurPlayTrackId.toString()
        )
    }

    fun onCardDoAction(card: PlayTimelineCard?) {
        if (card == null) {
            return
        }
        // Cleared by removeRecordStateOnTouchRelease; cardHasDoAction reads it.
        mCardDoActionMMKVUtil.saveLong(
            obtainCardKey(card),
            System.currentTimeMillis()
        )
    }

    fun cardHasDoAction(card: PlayTimelineCard?): Boolean {
        if (card == null) {
            return false
        }
        return mCardDoActionMMKVUtil.getLong(
            obtainCardKey(card),
            0
        ) > 0
    }

    fun onJumpCardClose(card: PlayTimelineCard?) {
        if (card == null) {
            return
        }
        // This store is never cleared here, so once a jump card is closed, jumpCardHasClose stays
        // true.
        mJumpCardDontHintMMKVUtil.saveLong(
            obtainCardKey(card),
            System.currentTimeMillis()
        )
    }

    fun jumpCardHasClose(card: PlayTimelineCard?): Boolean {
        if (card == null) {
            return false
        }
        return mJumpCardDontHintMMKVUtil.getLong(
            obtainCardKey(card),
            0
        ) > 0L
    }

}
