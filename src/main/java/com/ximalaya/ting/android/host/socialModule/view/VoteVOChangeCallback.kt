package com.ximalaya.ting.android.host.socialModule.view

import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyVoteVO

/**
 * DailyVoteVO 数据变化监听器
 */
interface VoteVOChangeCallback {
    /**
     * 当前投票数据发生变化的回调
     * @param data 最新的投票数据，可能为 null
     */
    fun onVoteVOChanged(data: DailyVoteVO?)
}
