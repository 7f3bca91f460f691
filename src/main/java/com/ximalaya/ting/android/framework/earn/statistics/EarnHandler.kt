/*
 * Runs on the looper it is built with and turns two message codes into calls that close a
 * statistics session on the shared statistics manager; every other code is ignored.
 */
package com.ximalaya.ting.android.framework.earn.statistics

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.ximalaya.ting.android.xmutil.Logger

/**
 * 承接统计的任务
 */
class EarnHandler : Handler {
    companion object {

        /**
         * 统计有效的消息
         */
        val MSG_EARNING_VALID = 3

        /**
         * 播放统计有效的消息
         */
        val MSG_PLAY_VALID = 4
    }

    constructor(looper: Looper) : super(looper) {}

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Code 3 ends the earning session and code 4 ends play statistics; the log comes before
        // the call for 3 but after it for 4.
        if (msg.what == MSG_EARNING_VALID) {
            Logger.i("earnStatistics", "MSG_EARNING_VALID endEarning")
            EarnStatisticsManager.getInstance().endEarning()
        } else if (msg.what == MSG_PLAY_VALID) {
            EarnStatisticsManager.getInstance().endPlayStatistics()
            Logger.i("earnStatistics", "MSG_PLAY_VALID endPlayStatistics")
        }
    }
}
