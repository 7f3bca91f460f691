/*
 * Sends analytics events through XMTraceApi for the "MySpace-News" message page and for the chat
 * settings page ("HiPage"). Each companion function builds one Trace, adds fixed page keys and the
 * caller's values as strings, and finishes with createTrace, so no state is kept between calls.
 * Click events start with click(id), exposure events use setMetaId with the service id "slipPage",
 * and page enter and leave use pageView and pageExit2. A null requestId is sent as an empty
 * xmRequestId.
 */
package com.ximalaya.ting.android.host.manager.chat

import com.ximalaya.ting.android.xmtrace.XMTraceApi

class NewCenterMarkPointManager {

    companion object{

        fun traceOnItemClick(isRedPoint:Boolean,positionNew:Int,requestId: String?){
            // Item clicks send the list position and whether a red dot was showing, both as
            // strings, for example position 3 becomes "3".
            XMTraceApi.Trace()
                    .click(55520)
                    .put("xmRequestId",requestId?:"")
                    .put("currPage","MySpace-News")
                    .put("isRedPoint",isRedPoint.toString())
                    .put("positionNew",positionNew.toString())
                    .createTrace()
        }

        fun traceOnItemShown(exploreType:Int,isRedPoint:Boolean,positionNew:Int,sessionId: Long,requestId: String?){
            // The exposure event marks the content as a session, with the session id as contentId,
            // and adds the caller's exploreType as a string.
            XMTraceApi.Trace()
                    .setMetaId(55521)
                    .setServiceId("slipPage")
                    .put("xmRequestId",requestId?:"")
                    .put("contentType","session")
                    .put("contentId",sessionId.toString())
                    .put("currPage","MySpace-News")
                    .put("exploreType",exploreType.toString())
                    .put("isRedPoint",isRedPoint.toString())
                    .put("positionNew",positionNew.toString())
                    .createTrace()
        }

        fun traceOnNoticeClick(isRedPoint:Boolean,requestId: String?){
            XMTraceApi.Trace()
                    .click(55519)
                    .put("xmRequestId",requestId?:"")
                    .put("currPage","MySpace-News")
                    .put("isRedPoint",isRedPoint.toString())
                    .createTrace()
        }

        fun traceOnInteractiveClick(isRedPoint:Boolean,requestId: String?){
            XMTraceApi.Trace()
                    .click(55518)
                    .put("xmRequestId",requestId?:"")
                    .put("currPage","MySpace-News")
                    .put("isRedPoint",isRedPoint.toString())
                    .createTrace()
        }

        fun traceOnFoldClick(number:Int,isFold:Boolean,requestId: String?){
            // The Item value comes from isFold: true sends "收缩" (collapse), false sends "展开"
            // (expand).
            XMTraceApi.Trace()
                    .click(57586)
                    .put("currPage","MySpace-News")
                    .put("numbers", number.toString())
                    .put("xmRequestId",requestId?:"")
                    .put("Item",if (isFold) "收缩" else "展开")
                    .createTrace()
        }

        fun traceOnFoldShown(number: Int,requestId: String?,isFold: Boolean){
            // The parameter order differs from traceOnFoldClick, with requestId before isFold.
            // contentType is "1" when folded and "0" otherwise, and contentId is always "0".
            XMTraceApi.Trace()
                    .setMetaId(57587)
                    .setServiceId("slipPage")
                    .put("currPage","MySpace-News")
                    .put("xmRequestId",requestId?:"")
                    .put("contentType",if (isFold) "1" else "0")
                    .put("contentId","0")
                    .put("numbers","$number")
                    .createTrace()
        }

        fun traceOnFragmentShow(){
            XMTraceApi.Trace()
                    .pageView(55502,"MySpace-News")
                    .put("currPage","MySpace-News")
                    .createTrace()
        }

        fun traceOnFragmentLeave(){
            XMTraceApi.Trace()
                    .pageExit2(55503)
                    .put("currPage","MySpace-News")
                    .createTrace()
        }

        /**
         * 消息聊天页开、关、设置埋点
         *
         * @param [needStatus] 是否上报开关状态
         */
        @JvmOverloads
        fun traceOnChatSettingClick(anchorId: Long,item: String?,open: Boolean,needStatus: Boolean = true){
            // Because of @JvmOverloads, Java callers can leave out needStatus, which then defaults
            // to true. A null item is sent as an empty string.
            XMTraceApi.Trace()
                    .click(57591)
                    .put("currPage","HiPage")
                    .put("anchorId",anchorId.toString())
                    .put("Item",item?:"")
                    ?.apply {
                        // The status key is added only when needStatus is true, set to "open" or
                        // "close" from open.
                        if (needStatus) {
                            put("status",if (open) "open" else "close")
                        }
                    }
                    ?.createTrace()
        }
    }
}
