/*
 * Chooses which timeline card to show at a playback position for the newer player, using each
 * card's valid start and end and the show checks in PlayTimelineCardActionRecordManager.
 * needReFindTimelineCard compares the progress with the cards cached in PlayTimelineCardManager to
 * decide whether findCurAndNextTimelineCard should run again. That search returns the covering
 * card nearest its start plus a later-starting card. findSecondExposureCard reopens an ended card
 * for fifteen seconds, but only when no showable card is near the position.
 */
package com.ximalaya.ting.android.host.manager.play.timelinecard

import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.socialModule.talkcard.PlayTimelineCardActionRecordManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmutil.Logger
import kotlin.math.abs

/**
 * 聊一聊-新播放器版本逻辑
 */
object TimelineCardImpl: ITimelineCardStrategy {


    /**
     * Look-back margin in milliseconds for findSecondExposureCard.
     */
    private const val START_TIME = 30 * 1000
    /**
     * 根据已缓存的卡片判断当前进度是否需要重新查找卡片
     */
    override fun needReFindTimelineCard(
        progress: Int
    ): Boolean {
        val mCurCard = PlayTimelineCardManager.mCurCard
        val mNextCard = PlayTimelineCardManager.mNextCard
        val mFirstCard = PlayTimelineCardManager.mFirstCard


        // 优先缓存区进行计算
        if (mFirstCard != null
            && (progress in mFirstCard.getValidStartAt() .. mFirstCard.getValidEndAt())
            && cardCanShow(mFirstCard)) {
            // A showable first card covering the progress forces a search only while nothing is
            // current.
            if (mCurCard == null) {
                return true
            }
        }


        // Stays false when no current card is cached, so the next-card check can still trigger.
        var needReFind = mCurCard != null
                && progress !in mCurCard.getValidStartAt()..mCurCard.getValidEndAt()


        if(mNextCard != null && !needReFind){
            needReFind = progress in mNextCard.getValidStartAt() .. mNextCard.getValidEndAt()
        }


        return needReFind
    }

    /**
     * 新播放器场景查询当前/下一个
     */
    override fun findCurAndNextTimelineCard(
        progress: Int,
        timelineCardList: MutableList<PlayTimelineCard>
    ): Pair<PlayTimelineCard?, PlayTimelineCard?> {
        return findCurAndNextTimelineCardImpl(timelineCardList, progress)
    }

    override fun findSecondExposureCard(timelineCardList: MutableList<PlayTimelineCard>): PlayTimelineCard? {
        val playCurrPositon = XmPlayerManager.getInstance(ToolUtil.getCtx()).playCurrPositon
        // When stopped at or before zero, the history position of the current track is used
        // instead.
        var correctPlayTime = if (playCurrPositon <= 0 && !XmPlayerManager.getInstance(ToolUtil.getCtx()).isPlaying) {
             XmPlayerManager.getInstance(ToolUtil.getCtx())
                        .getHistoryPos(PlayTools.getCurTrackId(ToolUtil.getCtx()))
        } else {
            playCurrPositon
        }

        // With t = 100000 ms, a card starting from 70000 to 145000, or starting earlier but ending
        // after 70000, counts as near; one showable near card blocks the second exposure.
        timelineCardList.forEach { card->
            val state = card.startAt >= correctPlayTime - START_TIME
                    && card.startAt <= correctPlayTime + 45000
                    || card.startAt <= correctPlayTime - START_TIME
                    && card.endAt > correctPlayTime - START_TIME
                    && card.startAt <= correctPlayTime + 45000
            if (state && cardCanShow(card)) {
                // 45s区间内有值就不展示二次曝光
                return null
            }
        }

        // The first card in list order that is not anchor-configured, ended before t and has no
        // recorded action gets a local window from t to t + 15000.
        return timelineCardList.firstOrNull {
            !it.isAnchorConfig() && it.endAt < correctPlayTime && !PlayTimelineCardActionRecordManager.cardHasDoAction(it)
        }?.also {
            it.localStartAt = correctPlayTime.toLong()
            it.localEndAt = correctPlayTime.toLong() + 15 * 1000
        }
    }

    /**
     * 找到当前进度所在区间内、开始时间距离当前进度最近的那一张
     */
    private fun getCurCard(
        timelineCardList: MutableList<PlayTimelineCard>,
        progress: Int,
        findByLocal: Boolean
    ): PlayTimelineCard? {
        var card: PlayTimelineCard? = null
        var recentStartDuration: Long = Long.MAX_VALUE
        timelineCardList.forEach {
            // The covering card whose start is closest to the progress wins, which is the latest
            // start; at 50000, cards starting at 10000 and 40000 give the 40000 one, and ties keep
            // the earlier entry.
            if (progress <= it.getValidEndAt(findByLocal) && progress >= it.getValidStartAt(findByLocal) && cardCanShow(it)) {
                if (card == null) card = it
                if (recentStartDuration > abs(progress.toLong() - it.getValidStartAt(findByLocal))) {
                    recentStartDuration = abs(progress.toLong() - it.getValidStartAt(findByLocal))
                    card = it
                }
            }
        }
        return card
    }

    /**
     * 获取下一张卡片
     */
    private fun getNextCard(
        timelineCardList: MutableList<PlayTimelineCard>,
        progress: Int,
        findByLocal: Boolean
    ): PlayTimelineCard? {
        // Uses list order as given, so this is the earliest start only if the list is sorted.
        return timelineCardList.firstOrNull { progress < it.getValidStartAt(findByLocal) && cardCanShow(it) }
    }

    /**
     * @param timelineCardList           所有卡片
     * @param progress         进度条
     * @param findByLocal 是否由二次曝光时里调用,二次曝光的卡片是手动触发,应该与服务端的卡片区分开来(可能会有时间重叠)
     */
    private fun findCurAndNextTimelineCardImpl(
        timelineCardList: MutableList<PlayTimelineCard>,
        progress: Int,
        findByLocal: Boolean = true
    ): Pair<PlayTimelineCard?, PlayTimelineCard?> {
        var curCard: PlayTimelineCard? = null
        var nextCard: PlayTimelineCard? = null

        curCard = getCurCard(timelineCardList, progress, findByLocal)
        nextCard = getNextCard(timelineCardList,progress,findByLocal)

        // 卡片是否已经被手动关闭
        if (PlayTimelineCardActionRecordManager.cardCurTrackClosed(curCard)) {
            curCard = null
        }

        Logger.log("TimelineCardImpl : findCurAndNextTimelineCardImpl curCard=$curCard  nextCard=$nextCard")

        return Pair(curCard,nextCard)
    }

    /**
     * After the player-specific check passes, anchor-configured cards skip the second check.
     */
    fun cardCanShow(card: PlayTimelineCard?,checkAlbumClose: Boolean = true): Boolean {
        val show = PlayTimelineCardActionRecordManager.cardNeedShowForXPlay(card, checkMemoryValue = true, checkAlbumClose = checkAlbumClose)
        if (!show) return false
        if(card?.isAnchorConfig() == true) return true
        return PlayTimelineCardActionRecordManager.cardCanShow(card)
    }
}
