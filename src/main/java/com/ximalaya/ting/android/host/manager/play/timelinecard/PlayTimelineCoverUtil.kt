/*
 * Chooses which timeline cards to show for the current track from a full card list.
 * handleTimelineList keeps every card whose isAnchorConfig() is true and drops other cards that
 * fall within 30 seconds of any of them. It then lets findCanShowTimelineCard pick the single
 * remaining card whose startAt is nearest to the position from getCurPosition. Show-count state
 * lives in PlayTimelineCardActionRecordManager and is read through TimelineCardImpl.cardCanShow,
 * so picking a card can reset those counts as a side effect.
 */
package com.ximalaya.ting.android.host.manager.play.timelinecard

import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.socialModule.talkcard.PlayTimelineCardActionRecordManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object PlayTimelineCoverUtil {

    private fun resetAndCheckCanShow(timelineCard: PlayTimelineCard?): Boolean {
        if(timelineCard != null){
            if(timelineCard.bizType == 1
                && timelineCard.voteId > 0
                && timelineCard.confessing > 0
                && PlayTimelineCardActionRecordManager.cardHasClosed(timelineCard)
                && !PlayTimelineCardActionRecordManager.isCardTodayClosed(timelineCard)){
                //告白卡片
                PlayTimelineCardActionRecordManager.removeRecordStateOnTouchRelease(timelineCard)
            }
            return PlayTimelineCardActionRecordManager.cardNeedShowForXPlay(timelineCard)
        }
        return false
    }
    /**
     * 获取合适的card
     */
    fun handleTimelineList(timelineCardList: MutableList<PlayTimelineCard>?, soundInfo: PlayingSoundInfo?): List<PlayTimelineCard>? {
        // A null input list yields null, while an empty one yields an empty list.
        if (timelineCardList == null) return null
        val resultPlayTimelineCards = mutableListOf<PlayTimelineCard>()

        //1.移除掉运营配置的card，得到一个list
        val cardListWithOutIsAnchorConfig = timelineCardList.filterNot { it.isAnchorConfig() }.toMutableList()
        //2.使用运营配置的card对list进行排除 （当两个card之间的时间差小于30秒则不展示第二个card）
        val cardListIsAnchorConfig = timelineCardList.filter { it.isAnchorConfig() }
        // Each configured card removes cards on its own, so this sort does not change which other
        // cards survive. Example: a configured card spanning 60000–90000 removes a card at
        // 110000–120000, since max(30000,110000)=110000 ≤ min(120000,120000), but keeps one
        // starting at 125000.
        cardListIsAnchorConfig.sortedBy { it.startAt }.forEach {
            cardListWithOutIsAnchorConfig.removeAll { resultCard -> cardTimeOverlapInterval30(it, resultCard) }
        }

        //3.从list中找到合适的card进行展示
        val resultCard = findCanShowTimelineCard(cardListWithOutIsAnchorConfig, getCurPosition())

        // Configured cards are all kept, whatever their own show state and even if they overlap
        // each other.
        resultPlayTimelineCards.addAll(cardListIsAnchorConfig)

        if (resultCard != null) {
            resultPlayTimelineCards.add(resultCard)
        }
        // At most one non-configured card ends up in the result, and the list is ordered by
        // startAt with both kinds mixed.
        return resultPlayTimelineCards.sortedBy { it.startAt }
    }

    private fun getCurPosition(): Int {
        var curPosition = XmPlayerManager.getInstance(ToolUtil.getCtx()).playCurrPositon
        // Falls back to the saved history position of the current track only when the player
        // reports no position and is not playing.
        if (curPosition <= 0 && !XmPlayerManager.getInstance(ToolUtil.getCtx()).isPlaying) {
            curPosition = XmPlayerManager.getInstance(ToolUtil.getCtx()).getHistoryPos(PlayTools.getCurTrackId(ToolUtil.getCtx()))
        }
        return curPosition
    }

    /**
     * 从可展示的card中选出startAt距当前播放位置最近的card，
     * 距离相同时localIndex靠前的优先
     */
    private fun findCanShowTimelineCard(timelineCardList: MutableList<PlayTimelineCard>, curPosition: Int): PlayTimelineCard? {
        // If no card can show, every card's show count is restarted first, so the pick is not
        // empty just because counts ran out. Cards that still cannot show after that lead to a
        // null result.
        var findResultHasCards = timelineCardList.any { TimelineCardImpl.cardCanShow(it, false) }
        if (!findResultHasCards) {
            //当show times耗尽时，重置所有show times
            timelineCardList.forEach {
                PlayTimelineCardActionRecordManager.restartCardShowNum(it)
            }
        }
        val resultList: MutableList<PlayTimelineCard> = mutableListOf()
        var lastOffset = Long.MAX_VALUE
        // Keeps all cards tied at the smallest distance between startAt and curPosition, and a
        // strictly closer card clears the earlier ties.
        timelineCardList.filter { TimelineCardImpl.cardCanShow(it, false) }.forEach { card ->
            val offset = abs(card.startAt - curPosition)
            if (lastOffset > offset) {
                resultList.clear()
                resultList.add(card)
                lastOffset = offset
            } else if (lastOffset == offset) {
                resultList.add(card)
            }
        }

        return if (resultList.isNotEmpty()) {
            // Ties go to the lowest localIndex. At position 50000, cards at 40000 (localIndex 3)
            // and 60000 (localIndex 1) both lie 10000 away, so the localIndex 1 card wins.
            resultList.sortedBy { it.localIndex }.getOrNull(0)
        } else {
            null
        }
    }


    /**
     * 两个card的时间是否有交叉
     */
    private fun cardTimeOverlap(a: PlayTimelineCard, b: PlayTimelineCard): Boolean {
        return max(a.startAt, b.startAt) <= min(a.endAt, b.endAt)
    }

    /**
     * 两个card的时间是否有交叉(运营配置)
     * 两个card之间的时间差小于30秒则不展示第二个card
     */
    private fun cardTimeOverlapInterval30(a: PlayTimelineCard, b: PlayTimelineCard): Boolean {
        // Widens a by 30 seconds on each side and tests closed-interval intersection with b, so
        // ends that only touch still count as overlap.
        return max(a.startAt - 30 * 1000, b.startAt) <= min(a.endAt + 30 * 1000, b.endAt)
    }

    /**
     * card 时间与 播放进度是否有交叉
     */
    private fun cardTimePositionOverlap(a: PlayTimelineCard, pos: Int): Boolean {
        return a.startAt <= pos && a.endAt > pos
    }
}
