/*
 * Single shared instance that sends a playback delay record to XmLogger under type apm_live and
 * subtype playdelay.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import com.ximalaya.ting.android.xmlog.XmLogger
import org.json.JSONException

/**
 * 描述：直播播放延迟日志记录
 */
class PlayDelayStatistic {

    companion object {
        @JvmStatic
        val instance = PlayDelayStatisticHolder.holder
    }

    private object PlayDelayStatisticHolder {
        val holder = PlayDelayStatistic()
    }

    val type = "apm_live"
    val subType = "playdelay"

    @Throws(JSONException::class)
    fun postPlayDelayRecord(position : PlayDelayModel?) {
        // A null model logs null as the message. toJson runs on the caller's thread, and its
        // JSONException reaches the caller.
        XmLogger.log(type, subType, position?.toJson())
    }

}
