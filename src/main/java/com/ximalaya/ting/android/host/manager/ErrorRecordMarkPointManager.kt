/*
 * Sends one tracking event per call for the error-correction dialog and for the related-material
 * entry under document text, using XMTraceApi.Trace builders. Each method is stateless: it creates
 * a Trace, sets the event id through setMetaId plus setServiceId or through the click, pageView or
 * pageExit2 shortcuts, puts string properties, and ends with createTrace. Numeric ids are passed
 * to put as strings via toString. Calls do not depend on each other, though onFragmentPageShow and
 * onFragmentPageHide form the view and exit pair for the fixRecord page.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.host.util.XmRequestPage
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 *
 * 纠错打点管理类
 *
 */
object ErrorRecordMarkPointManager {
    /**
     * 当前页-newPlay
     *
     *纠错弹窗点击
     */
    fun onItemClick(
        currTrackId: Long,
        currAlbumId: Long,
        style: String,
        item: String
    ) {
        // The dialog style comes from the caller here, while onDialogShow always sends "半屏".
        XMTraceApi.Trace().setMetaId(47042)
            .setServiceId("dialogClick")
            .put("currPage", "newPlay")
            .put("currTrackId", currTrackId.toString())
            .put("currAlbumId", currAlbumId.toString())
            .put("style", style)
            .put("item", item)
            .createTrace()
    }

    /**
     * 当前页-纠错弹窗
     *
     *纠错弹窗点击
     */
    fun onCorrectRecordItemClickWithModeC(recordId: Long, itemName: String) {
        // The key is "Item" with a capital letter, as in onCorrectRecordItemShowWithModeC, so it
        // differs from the "item" key that onItemClick sends.
        XMTraceApi.Trace().click(47046)
            .put("Item", itemName)
            .put("currPage", "fixRecord")
            .put("recordId", recordId.toString())
            .createTrace()
    }

    /**
     * 当前页- 纠错弹窗
     *
     *纠错弹窗曝光
     */
    fun onCorrectRecordItemShowWithModeC() {
        // The exposure carries fixed Item text and no recordId, unlike the click event for the
        // same dialog.
        XMTraceApi.Trace().setMetaId(47047)
            .setServiceId("slipPage")
            .put("Item", "我来纠错")
            .put("currPage", "fixRecord")
            .createTrace()
    }

    /**
     * 当前页-全屏-纠错弹窗
     */
    fun onFragmentPageShow() {
        XMTraceApi.Trace().pageView(47044, "fixRecord")
            .put("currPage", "fixRecord")
            .createTrace()
    }


    fun onFragmentPageHide() {
        // Only the exit event id is recorded, with no properties; it pairs with the pageView sent
        // by onFragmentPageShow.
        XMTraceApi.Trace().pageExit2(47045)
            .createTrace()
    }

    /**
     * 当前页-newPlay
     *
     *纠错弹窗曝光
     */
    fun onDialogShow(currTrackId: Long, currAlbumId: Long) {
        XMTraceApi.Trace().setMetaId(47041)
            .setServiceId("dialogView")
            .put("currPage", "newPlay")
            .put("currTrackId", currTrackId.toString())
            .put("currAlbumId", currAlbumId.toString())
            .put("style", "半屏")
            .createTrace()
    }

    /**
     * 当前页-模式b
     *
     *纠错弹窗点击
     */
    fun onCorrectRecordItemClickWithModeB(currTrackId: Long, currAlbumId: Long) {
        // xmRequestId is read at call time from XmRequestPage with key 2030, the same key used by
        // the other newPlay methods that send this property.
        XMTraceApi.Trace().click(47039)
            .put("currPage", "newPlay")
            .put("currAlbumId", currAlbumId.toString())
            .put("currTrackId", currTrackId.toString())
            .put("style", "全屏")
            .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
            .createTrace()
    }

    /**
     * 当前页-模式b
     *
     *纠错弹窗曝光
     */
    fun onCorrectRecordItemShowWithModeB(currTrackId: Long, currAlbumId: Long) {
        // contentId repeats the track id, and contentType "newPlayCorrect" tells this exposure
        // apart from the "newPlayDoc" one in onDocRecommendDataShow.
        XMTraceApi.Trace().setMetaId(47040)
            .setServiceId("slipPage")
            .put("currPage", "newPlay")
            .put("currAlbumId", currAlbumId.toString())
            .put("currTrackId", currTrackId.toString())
            .put("style", "全屏")
            .put("contentId", currTrackId.toString())
            .put("contentType", "newPlayCorrect")
            .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
            .createTrace()
    }

    /**
     * 当前页-newPlay-文档正文下面关联资料入口
     */
    fun onDocRecommendDataClick(currTrackId: Long, currAlbumId: Long, recommendStr: String = "") {
        // recommendStr defaults to an empty string, so callers without a name still send the event
        // with an empty "name".
        XMTraceApi.Trace().click(53132)
            .put("currPage", "newPlay")
            .put("name", recommendStr)
            .put("currAlbumId", currAlbumId.toString())
            .put("currTrackId", currTrackId.toString())
            .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
            .createTrace()
    }

    /**
     * 当前页-newPlay-文档正文下面关联资料入口
     */
    fun onDocRecommendDataShow(currTrackId: Long, currAlbumId: Long, recommendStr: String = "") {
        XMTraceApi.Trace().setMetaId(53133)
            .setServiceId("slipPage")
            .put("currPage", "newPlay")
            .put("name", recommendStr)
            .put("currAlbumId", currAlbumId.toString())
            .put("currTrackId", currTrackId.toString())
            .put("contentId", currTrackId.toString())
            .put("contentType", "newPlayDoc")
            .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
            .createTrace()
    }
}
