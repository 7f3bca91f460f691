/*
 * Callback that reports lottery information for a tab id; the model may be null.
 */
package com.ximalaya.ting.android.host.manager.tabfragment

import com.ximalaya.ting.android.host.model.feed.LotteryRedTabModel

interface IDyncFollowHasLottery {
    fun onHasLottery(tabId: Int, lotteryRedTabModel: LotteryRedTabModel?)
}
