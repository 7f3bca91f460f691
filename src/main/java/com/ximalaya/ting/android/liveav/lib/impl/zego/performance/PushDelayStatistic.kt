/*
 * Single shared instance, reached through instance, that logs a push delay record through XmLogger
 * as type apm_live, subtype pushdelay.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import com.ximalaya.ting.android.xmlog.XmLogger

/**
 * 描述：直播推流延迟日志记录
 */
class PushDelayStatistic {

    companion object {
        @JvmStatic
        val instance = PushDelayStatisticHolder.holder
    }

    private object PushDelayStatisticHolder {
        val holder = PushDelayStatistic()
    }

    val type = "apm_live"
    val subType = "pushdelay"
    fun postPushDelayRecord(position: PushDelayModel?) {
        // A null record logs null as the message instead of being skipped.
        XmLogger.log(type, subType, position?.toJson())
    }

}
