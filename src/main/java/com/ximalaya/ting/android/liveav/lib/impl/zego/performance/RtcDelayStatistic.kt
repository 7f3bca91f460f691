/*
 * Passes an RTC delay record's JSON to XmLogger under the fixed "apm_live"/"rtcdelay" pair, using
 * one shared instance created inside a private holder object.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import com.ximalaya.ting.android.xmlog.XmLogger
import org.json.JSONException

class RtcDelayStatistic {

    companion object {
        @JvmStatic
        val instance = RtcDelayStatisticHolder.holder
    }

    private object RtcDelayStatisticHolder {
        val holder = RtcDelayStatistic()
    }

    val type: String = "apm_live"
    val subType: String = "rtcdelay"

    @Throws(JSONException::class)
    fun postRtcDelayRecord(model: RtcDelayModel?) {
        // A null model is not skipped; XmLogger is still called, with a null payload.
        XmLogger.log(type, subType, model?.toJson())
    }
}
