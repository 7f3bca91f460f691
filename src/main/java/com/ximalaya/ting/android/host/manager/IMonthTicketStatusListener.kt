package com.ximalaya.ting.android.host.manager

/**
 * 用来监听月票可领状态变化
 */
interface IMonthTicketStatusListener {
    /**
     * 月票是否可以领取状态发生变化
     * @param albumId 专辑ID
     * @param canReceiveCount 可领取的月票数
     */
    fun onReceiveStatusChanged(albumId: Long, canReceiveCount: Int)
}
