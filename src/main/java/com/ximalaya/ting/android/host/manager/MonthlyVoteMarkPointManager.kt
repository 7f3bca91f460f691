/*
 * Reports monthly-ticket analytics events through XMTraceApi. Each function builds a new Trace,
 * tags it either with a fixed meta ID and service type or with the click, pageView or pageExit2
 * helpers, puts string-valued fields and emits it with createTrace. No state is kept between
 * calls, so the functions can be called in any order and any number of times. They are grouped by
 * the UI they report for: the pre-vote dialog, the vote list page and the entrance.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.xmtrace.XMTraceApi

class MonthlyVoteMarkPointManager {
    companion object {
        /**
         * Sent as contentType only by the pre-vote dialog view event, where it is paired with the
         * current album ID as contentId.
         */
        const val TRACE_CONT_TYPE = "monthTicket"

    }
    object PreVoteDialog {

        /**
         * Emits the dialog click event. Numbers are sent as their toString text. The album and
         * track IDs each go out under two keys with the same value: albumId and currAlbumId,
         * trackId and currTrackId. A null xmRequestId is passed to put unchanged.
         */
        fun markPointOnVoteClick(
            // 用户投票数
            voteCount: Int,
            // 我的票数
            myVoteCount: Int,
            // 当前页
            currPage: String,
            currTrackId: Long,
            anchorId: Long,// 主播id
            currAlbumId: Long,// 当前专辑id
            xmRequestId: String?// traceid
        ) {

            XMTraceApi.Trace()
                .setMetaId(48515)
                .setServiceId("dialogClick")
                .put("currPage", currPage)
                .put("albumId", currAlbumId.toString())
                .put("anchorId", anchorId.toString())
                .put("currNumbers", myVoteCount.toString())
                .put("numbers", voteCount.toString())
                .put("currTrackId", currTrackId.toString())
                .put("currAlbumId", currAlbumId.toString())
                .put("trackId", currTrackId.toString())
                .put("xmRequestId", xmRequestId)
                .createTrace()

        }

        /**
         * Emits the dialog view event. Unlike the click event, it also carries status, userStatus,
         * the jump url, the tab name and a contentType/contentId pair. For example, currAlbumId
         * 123 makes albumId, currAlbumId and contentId all "123".
         */
        fun markPointOnShow(
            // 我的票数
            myVoteCount: Int,
            // 状态
            status: Int,
            // 跳转页
            url: String,
            // 当前页
            currPage: String,
            currTrackId: Long,
            anchorId: Long,// 主播id
            currAlbumId: Long,// 当前专辑id
            userStatus: String,// 用户状态
            currTabName: String,// 当前tab名字
            xmRequestID: String?// traceid
        ) {
            XMTraceApi.Trace()
                .setMetaId(48514)
                .setServiceId("dialogView")
                .put("currPage", currPage)
                .put("albumId", currAlbumId.toString())
                .put("anchorId", anchorId.toString())
                .put("currTrackId", currTrackId.toString())
                .put("currAlbumId", currAlbumId.toString())
                .put("trackId", currTrackId.toString())
                .put("currNumbers", myVoteCount.toString())
                .put("status", status.toString())
                .put("userStatus", userStatus.toString())
                .put("url", url)
                .put("tab", currTabName)
                .put("xmRequestId", xmRequestID)
                .put("contentType",TRACE_CONT_TYPE)
                .put("contentId",currAlbumId.toString())
                .createTrace()
        }
    }

    object VoteList {

        /**
         * Reports the vote list page view, and sends the same page name again as currPage.
         */
        fun markPointOnShow() {
            XMTraceApi.Trace()
                .pageView(48521, "giveMonthTicket")
                .put("currPage", "giveMonthTicket")
                .createTrace()
        }

        /**
         * Reports leaving the vote list page, with no extra fields; call it when the page hides so
         * it pairs with markPointOnShow.
         */
        fun markPointOnHide() {
            XMTraceApi.Trace()
                .pageExit2(48522)
                .createTrace()
        }
    }

    class Entrance {
        companion object {
            /**
             * 月票入口点击埋点
             * @param currPage 当前页
             */
            @JvmOverloads
            fun markPointOnClick(
                currPage: String,
                currAlbumId: Long,
                albumId: Long,
                currTrackId: Long,
                trackId: Long,
                status: String? = null,
                requestId: String? = null
            ) {
                // Current and target album or track IDs are separate parameters here, so they may
                // differ. pageType is set only when currPage is exactly "newPlay" and is null
                // otherwise. status and requestId are null when omitted.
                XMTraceApi.Trace()
                    .click(48516)
                    .put("currPage", currPage)
                    .put("currTrackId", currTrackId.toString())
                    .put("currAlbumId", currAlbumId.toString())
                    .put("albumId", albumId.toString())
                    .put("trackId", trackId.toString())
                    .put("xmRequestId", requestId)
                    .put("pageType", if (currPage == "newPlay") "新声音播放页" else null)
                    .put("status", status)
                    .createTrace()
            }

            @JvmOverloads
            fun markPointOnShow(
                currPage: String,
                currAlbumId: Long,
                albumId: Long,
                currTrackId: Long,
                trackId: Long,
                status: String? = null,
                requestId: String? = null
            ) {
                // Exposure event for the entrance. It carries the same fields as the click event
                // plus contentType "album", with contentId taken from the current album rather
                // than from albumId.
                XMTraceApi.Trace()
                    .setMetaId(48517)
                    .setServiceId("slipPage")
                    .put("currPage", currPage)
                    .put("currTrackId", currTrackId.toString())
                    .put("currAlbumId", currAlbumId.toString())
                    .put("albumId", albumId.toString())
                    .put("xmRequestId", requestId)
                    .put("contentType","album")
                    .put("contentId",currAlbumId.toString())
                    .put("trackId",trackId.toString())
                    .put("pageType", if (currPage == "newPlay") "新声音播放页" else null)
                    .put("status", status)
                    .createTrace()
            }
        }

    }
}
