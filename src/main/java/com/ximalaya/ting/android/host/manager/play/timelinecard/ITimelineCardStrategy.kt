package com.ximalaya.ting.android.host.manager.play.timelinecard

import com.ximalaya.ting.android.host.model.play.PlayTimelineCard

/**
 * Strategy for choosing timeline cards by playback progress. Both the returned pair and each of
 * its slots may be null.
 */
interface ITimelineCardStrategy {
    /**
     * 是否需要重新计算timeline card
     */
    fun needReFindTimelineCard(progress: Int) : Boolean

    /**
     * 查找当前timeline card to show 和 寻找下一个timeline card
     * @param progress 播放进度
     * @param timelineCardList timeline card列表
     * @return Pair<curTimelineCard, nextTimelineCard>
     */
    fun findCurAndNextTimelineCard(progress: Int, timelineCardList : MutableList<PlayTimelineCard>) : Pair<PlayTimelineCard?, PlayTimelineCard?>?

    /**
     * 查找第二个正在展示中的timeline card
     */
    fun findSecondExposureCard(timelineCardList : MutableList<PlayTimelineCard>): PlayTimelineCard?
}
