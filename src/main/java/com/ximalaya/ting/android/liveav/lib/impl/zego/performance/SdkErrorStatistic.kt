/*
 * Sends an SdkErrorModel's JSON to XmLogger under "apm_live"/"sdkerror" through one shared
 * holder-created instance. A null model still reaches the log call, with a null payload.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import com.ximalaya.ting.android.xmlog.XmLogger

class SdkErrorStatistic {

    companion object {
        @JvmStatic
        val instance = SdkErrorStatisticHolder.holder
    }

    private object SdkErrorStatisticHolder {
        val holder = SdkErrorStatistic()
    }

    val type: String = "apm_live"
    val subType: String = "sdkerror"

    fun postSdkErrorRecord(model: SdkErrorModel?) {
        XmLogger.log(type, subType, model?.toJson())
    }
}
