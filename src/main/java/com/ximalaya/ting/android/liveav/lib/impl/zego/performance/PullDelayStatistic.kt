/*
 * Single shared instance, reached through instance, that logs a pull delay record through XmLogger
 * as type apm_live, subtype pulldelay.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import com.ximalaya.ting.android.xmlog.XmLogger

/**
 * 描述：直播拉流延迟日志记录
 */
class PullDelayStatistic {

    companion object {
        @JvmStatic
        val instance = PullDelayStatisticHolder.holder
    }

    private object PullDelayStatisticHolder {
        val holder = PullDelayStatistic()
    }

    val type = "apm_live"
    val subType = "pulldelay"
    fun postPullDelayRecord(position : PullDelayModel?) {
        // A null record logs null as the message instead of being skipped.
        XmLogger.log(type, subType, position?.toJson())
    }

}
