/*
 * Sends one exposure trace the first time the image view loads successfully, then detaches itself
 * from that view so later loads send none; start and failure events are ignored.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.graphics.Bitmap
import com.ximalaya.imageloader.view.XmImageLoaderView
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class ImageEventListener(private val imageView: XmImageLoaderView) : XmImageLoaderView.EventListener {
    override fun onSuccess(url: String?, bitmap: Bitmap) {
        imageView.eventListener = null
        // 曝光埋点
        XMTraceApi.Trace()
            .setMetaId(35910)
            .setServiceId("slipPage")
            .put("currModule", "")
            .put("currPage", "")
            .put("exploreType", "房间-用户详情弹窗面板")
            .createTrace()
    }

    override fun onStart(url: String?) {
    }

    override fun onFailure(url: String?) {
    }

}
