/*
 * Chooses the current and next timeline card for the older player from the raw startAt and endAt
 * of each card. needReFindTimelineCard checks the progress against the cards cached in
 * PlayTimelineCardManager. findCurAndNextTimelineCard searches with the show checks first; if
 * nothing is current, it searches again without them and then resets the show count of every card.
 * No second-exposure card is offered.
 */
package com.ximalaya.ting.android.host.manager.play.timelinecard

import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.socialModule.talkcard.PlayTimelineCardActionRecordManager

/**
 * 聊一聊-旧播放器版本逻辑
 */
object TimelineCardOldImpl : ITimelineCardStrategy {

    /**
     * 是否重新更新卡片本地
     */
    override fun needReFindTimelineCard(progress: Int): Boolean{
        val mCurCard = PlayTimelineCardManager.mCurCard
        val mNextCard = PlayTimelineCardManager.mNextCard
        val mFirstCard = PlayTimelineCardManager.mFirstCard


        // 优先缓存区进行计算
        if (mFirstCard != null
            && progress >= mFirstCard.startAt && progress <= mFirstCard.endAt) {
            // Unlike the newer player, this forces a search even when a current card is cached.
            if (cardCanShow(mFirstCard)) {
                return true
            }
        }

        if(mCurCard!=null){
            // A cached current card alone decides; the next card counts only when none is current.
            return progress < mCurCard.startAt || progress > mCurCard.endAt
        }

        if(mNextCard!=null){
            return progress >= mNextCard.startAt
        }

        return false
    }

    /**
     * 旧播放器场景：先根据进度匹配当前，找下一个
     *            如果找不到当前,就找一个距离前最近的卡片
     */
    override fun findCurAndNextTimelineCard(progress: Int, timelineCardList: MutableList<PlayTimelineCard>): Pair<PlayTimelineCard?, PlayTimelineCard?> {
        var result = findCurAndNextTimelineCardImpl(timelineCardList, progress,false)
        if (result.first == null){
            // 以前播放过但是还未显示的,重新显示
            result = findCurAndNextTimelineCardImpl(timelineCardList, progress,true)
            if (result.first != null) {
                timelineCardList.forEach{
                    PlayTimelineCardActionRecordManager.restartCardShowNum(it)
                }
            }
        }


        return result
    }

    /**
     * @param noCheckCanShow  兼容旧逻辑(以前播放过但是还未显示得,需要单独进行判断不同走不同逻辑)
     */
    private fun findCurAndNextTimelineCardImpl(
        timelineCardList: MutableList<PlayTimelineCard>,
        progress: Int,
        noCheckCanShow : Boolean
    ):Pair<PlayTimelineCard?, PlayTimelineCard?> {
        var curCard: PlayTimelineCard? = null
        var nextCard: PlayTimelineCard? = null


        for (card in timelineCardList) {
            // The continue keeps the current card from also becoming next; next is the first later
            // entry starting after the progress.
            if (curCard == null && progress <= card.endAt && progress >= card.startAt && (noCheckCanShow || cardCanShow(card))) {
                curCard = card
                continue
            }
            if (curCard != null && progress < card.startAt) {
                nextCard = card
                break
            }
        }
        /**
         * 说明当前进度根本无法找到卡片
         */
        if (curCard == null && timelineCardList.isNotEmpty()) {
            // Falls back to the last card that starts before the progress, even if it has ended;
            // at 30000 with cards 10000–20000 and 50000–60000, the first is current and the second
            // next.
            for (i in timelineCardList.size - 1 downTo 0) {
                val card = timelineCardList[i]
                if (progress > card.startAt && (noCheckCanShow || cardCanShow(card))) {
                    curCard = card
                    if (i + 1 < timelineCardList.size) {
                        nextCard = timelineCardList[i + 1]
                    }
                    break
                }
            }
            if (curCard == null) {
                // The list is non-empty here, so the card with the smallest startAt becomes next.
                val sortedList = timelineCardList.sortedBy { it.startAt }
                nextCard = sortedList[0]
            }
        }



        return curCard to nextCard
    }

    /**
     * 聊一聊在前台正常出现
     */
    private fun cardCanShow(card: PlayTimelineCard): Boolean {
        return PlayTimelineCardActionRecordManager.cardNeedShowForOldPlay(card)
                && PlayTimelineCardActionRecordManager.cardCanShow(card)
    }


    /**
     * 旧播放器模式不展示二次曝光
     */
    override fun findSecondExposureCard(timelineCardList: MutableList<PlayTimelineCard>): PlayTimelineCard? {
        return null
    }


}
