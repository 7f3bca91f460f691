/*
 * Reports a follow-album click as trace event 52012 with itemType 15, tagging it with the caller's
 * position string.
 */
package com.ximalaya.ting.android.host.manager.account

import com.ximalaya.ting.android.xmtrace.XMTraceApi

object FindFollowPositionManage {
    @JvmStatic
    fun followAlbumPosition(positionName: String) {
        XMTraceApi.Trace()
            .click(52012)
            .put("itemType", "15")
            .put("itemPosition", positionName) //position就是你定义的string值
            .createTrace()
    }

    /**
     * Sends the same event as the one-argument overload, with requestId added under xmRequestId.
     */
    @JvmStatic
    fun followAlbumPosition(positionName: String, requestId: String?) {
        XMTraceApi.Trace()
            .click(52012)
            .put("itemType", "15")
            .put("itemPosition", positionName) //position就是你定义的string值
            .put("xmRequestId", requestId)
            .createTrace()
    }
}
