/*
 * Holds one text label and attaches it as tipsText to two XMTraceApi events: one when the bottom
 * tab tag is shown, and one when the user tab is clicked, which also carries the current page.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

import kotlin.jvm.JvmStatic

object MineTabTagManager {

    private const val TAG = "MineTabTagManager"

    /**
     * Shared by both trace methods; it stays empty until setTagValue runs.
     */
    private var tagValue = ""

    @JvmStatic
    fun setTagValue(tag: String) {
        tagValue = tag
    }

    @JvmStatic
    fun traceBottomTabTagShow() {
        Logger.d(TAG, "traceBottomTabTagShow $tagValue")
        XMTraceApi.Trace()
            .setMetaId(59018)
            .setServiceId("others")
            .put("tipsText", tagValue)
            .createTrace()
    }

    @JvmStatic
    fun traceClickUserTab(curPage: String) {
        Logger.d(TAG, "traceClickUserTab $tagValue")
        XMTraceApi.Trace()
            .setMetaId(37704)
            .setServiceId("others")
            .put("currPage", curPage)
            .put("tipsText", tagValue)
            .createTrace()
    }
}
