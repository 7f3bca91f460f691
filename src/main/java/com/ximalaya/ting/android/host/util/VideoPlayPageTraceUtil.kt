/*
 * Sends analytics events for the video play page through XMTraceApi. Every method builds one
 * XMTraceApi.Trace, chains string key/value properties onto it and finishes with createTrace, so
 * each call sends at most one event. Most methods take an AlbumVideoInfo and return without
 * sending anything when it is null, and most turn an isLandscape flag into one of two style
 * labels. The companion flag newVideoPlayPage is the only shared state, and only
 * traceShareDialogShow reads it. No call order is enforced, although tracePageEnter and
 * tracePageExit are meant to bracket a visit to the page.
 */
package com.ximalaya.ting.android.host.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View

import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.manager.share.getAlbumType
import com.ximalaya.ting.android.host.model.album.AlbumVideoInfoModel
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Holds no instance state: every member is in the companion object, so callers use
 * VideoPlayPageTraceUtil.traceX(...) without creating an instance.
 */
class VideoPlayPageTraceUtil {
    companion object {

        /**
         * A mutable flag shared by the whole process. In this file it only gates
         * traceShareDialogShow, which sends nothing while the flag is false.
         */
        var newVideoPlayPage = false

        /**
         * tracePageSlide sends its direction argument as the integer's text, so passing
         * DIRECTION_UP gives "2". DIRECTION_LEFT is also used there as the literal x coordinate 0
         * of topLeftPosition.
         */
        const val DIRECTION_LEFT = 0
        const val DIRECTION_RIGHT = 1
        const val DIRECTION_UP = 2
        const val DIRECTION_DOWN = 3

        /**
         * An exposure event under service "slipPage". The same trackId goes into videoId,
         * currTrackId and contentId, and the request id comes from XmRequestPage for the same page
         * key as the other request-id events here.
         */
        fun tracePlayListViewed(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            // Every AlbumVideoInfo-based method starts with this guard, so a null model sends no
            // event at all rather than one with missing ids.
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(44398)
                    .setServiceId("slipPage")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
                    .put("contentId", videoInfo.trackId.toString())
                    .put("contentType", "newPlayVideoTabList")
                    .createTrace()
        }

        /**
         * The click counterpart of tracePlayListViewed. It uses click(id) instead of
         * setMetaId/setServiceId and carries no content or request-id fields.
         */
        fun tracePlayListClick(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .click(44397)
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .createTrace()
        }

        /**
         * Item records the state at the moment of the tap. isPlaying true selects "暂停" and false
         * selects "播放".
         */
        fun tracePlayClick(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            isPlaying: Boolean
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .click(44396)
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("Item", if (isPlaying) "暂停" else "播放")
                    .createTrace()
        }

        /**
         * This event is gated on visibility: a null view, or one that is INVISIBLE or GONE, sends
         * nothing. Callers can therefore call it from any layout or scroll callback without
         * checking first.
         */
        fun traceAnchorAvatarViewed(
            view: View?,
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean
        ) {
            if (videoInfo == null) return
            if (view == null || view.visibility != View.VISIBLE) return

            XMTraceApi.Trace()
                    .setMetaId(44400)
                    .setServiceId("slipPage")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("anchorId", videoInfo.uid.toString())
                    .createTrace()
        }

        /**
         * anchorId is taken from videoInfo.uid. The same field feeds anchorId in the follow-button
         * and comment events.
         */
        fun traceAnchorAvatarClick(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .click(44399)
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("anchorId", videoInfo.uid.toString())
                    .createTrace()
        }

        /**
         * Uses the same visibility gate as traceAnchorAvatarViewed, with a fixed Item of "关注". The
         * click event in traceAnchorFollowBtnClick repeats the same fields.
         */
        fun traceAnchorFollowBtnViewed(
            view: View?,
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean
        ) {
            if (videoInfo == null) return
            if (view == null || view.visibility != View.VISIBLE) return

            XMTraceApi.Trace()
                    .setMetaId(44402)
                    .setServiceId("slipPage")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("Item", "关注")
                    .put("anchorId", videoInfo.uid.toString())
                    .createTrace()
        }

        fun traceAnchorFollowBtnClick(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .click(44401)
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("Item", "关注")
                    .put("anchorId", videoInfo.uid.toString())
                    .createTrace()
        }

        /**
         * progressBarTime uses integer division, which truncates. For example, progressTime 65432
         * becomes "65" and 999 becomes "0".
         */
        fun traceSeekBarDragged(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            progressTime: Int
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(44403)
                    .setServiceId("drag")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("progressBarTime", (progressTime / 1000).toString())
                    .createTrace()
        }

        /**
         * There is no isLandscape parameter, so style is always the portrait label. The swipe area
         * is reported as two corners. For example, topPosition 120, bottomPosition 1800 and width
         * 1080 produce topLeftPosition "0,120" and lowerRightPosition "1080,1800", since
         * DIRECTION_LEFT is 0.
         */
        fun tracePageSlide(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            direction: Int,
            topPosition: Int,
            bottomPosition: Int,
            width: Int
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(44405)
                    .setServiceId("handSlip")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", "竖版")
                    .put("direction", direction.toString())
                    .put("topLeftPosition", "$DIRECTION_LEFT,$topPosition")
                    .put("lowerRightPosition", "$width,$bottomPosition")
                    .createTrace()
        }

        /**
         * Sent under service "dialogView" when the playlist dialog appears. It carries the same id
         * and style fields as the list events.
         */
        fun tracePlayListDialogShow(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(44407)
                    .setServiceId("dialogView")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .createTrace()
        }

        /**
         * Unlike tracePlayClick, the play state is sent as the text of the Boolean
         * ("true"/"false") under playStatus, not as an Item label.
         */
        fun tracePlayListDialogItemClick(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            isPlaying: Boolean
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(44408)
                    .setServiceId("dialogClick")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("playStatus", isPlaying.toString())
                    .createTrace()
        }

        /**
         * Uses the same visibility gate as the other viewed events, but takes the view as the last
         * parameter. Besides the Item label it adds contentId, contentType and the page request
         * id.
         */
        fun traceFullscreenBtnViewed(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            view: View?
        ) {
            if (videoInfo == null) return
            if (view == null || view.visibility != View.VISIBLE) return

            XMTraceApi.Trace()
                    .setMetaId(44412)
                    .setServiceId("slipPage")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("Item", "全屏观看")
                    .put("contentId", videoInfo.trackId.toString())
                    .put("contentType", "newPlayVideoFullscreen")
                    .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
                    .createTrace()
        }

        /**
         * The click counterpart of traceFullscreenBtnViewed. It has the same Item label but no
         * content or request-id fields.
         */
        fun traceFullscreenBtnClick(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .click(44411)
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("Item", "全屏观看")
                    .createTrace()
        }

        /**
         * Takes no view, so there is no visibility check here. The caller must only call it when
         * the comment button is actually shown.
         */
        fun traceCommentBtnViewed(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(44424)
                    .setServiceId("slipPage")
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .createTrace()
        }

        fun traceCommentBtnClick(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            // The builder is kept in a variable rather than sent at once, so that the optional
            // playback fields below can be added before createTrace.
            val trace = XMTraceApi.Trace()
                    .click(44423)
                    .put("currPage", "video")
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")

            // runCatching turns any exception from the router lookup or the cast into null. A null
            // router also gives null through the safe calls, so the event is still sent, just
            // without playback fields.
            val mainFunctionAction = runCatching {
                (Router.getActionRouter("main") as MainActionRouter?)?.functionAction
            }.getOrNull()

            // These fields are added only when both functionAction and its videoPlayInfo are
            // non-null. Each value is read from that map by key and passed to put unchanged.
            mainFunctionAction?.videoPlayInfo?.run {
                trace.put("playStatus", this["playStatus"])
                trace.put("playDuration", this["playDuration"])
                trace.put("trackDuration", this["trackDuration"])
            }

            // Reached on every path once videoInfo is non-null, whether or not the playback fields
            // were added.
            trace.createTrace()
        }

        /**
         * Records a page view with the page name "video". playStatus is the Boolean as text.
         */
        fun tracePageEnter(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            isPlaying: Boolean
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .pageView(44394, "video")
                    .put("currPage", "video")
                    .put("playStatus", isPlaying.toString())
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .createTrace()
        }

        /**
         * Uses pageExit2 and, unlike tracePageEnter, sets no currPage property. Its other fields
         * mirror the enter event so the two can be matched.
         */
        fun tracePageExit(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            isPlaying: Boolean
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .pageExit2(44395)
                    .put("playStatus", isPlaying.toString())
                    .put("videoId", videoInfo.trackId.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .createTrace()
        }

        /**
         * A share-channel click. albumType is fixed to "普通" and rebate to "false", a null
         * shareTypeName becomes an empty Item, and categoryId is added as albumCategoryId.
         */
        fun traceShare(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            shareTypeName: String?
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .click(17642)
                    .put("currPage", "video")
                    .put("anchorId", videoInfo.uid.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("albumCategoryId", videoInfo.categoryId.toString())
                    .put("albumType", "普通")
                    .put("rebate", "false")
                    .put("Item", shareTypeName ?: "")
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .createTrace()
        }

        /**
         * The share-button click. Item is fixed to "分享" and isBubbleBar to "false", and it carries
         * the page request id.
         */
        fun traceShareBtnClick(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .click(17489)
                    .put("Item", "分享")
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("currPage", "video")
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("isBubbleBar", "false")
                    .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
                    .createTrace()
        }

        /**
         * Works from the share content model instead of AlbumVideoInfo. Orientation is read from
         * the activity, so callers don't pass an isLandscape flag.
         */
        fun traceShareDialogShow(hasFamily: Boolean, contentModel: ShareWrapContentModel?, activity: Activity?) {
            if (contentModel == null) return

            // Both conditions must hold: customShareType must equal 38 and newVideoPlayPage must
            // be true. Otherwise nothing is sent.
            if (contentModel.customShareType != 38 || !newVideoPlayPage) return

            // landscape is derived from the activity's requested orientation
            val isLandscape = when (activity?.requestedOrientation) {
                // Only these two constants count as landscape. A null activity, or any other
                // orientation such as a sensor-driven one, gives the portrait label.
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> true
                else -> false
            }

            // soundInfo may be null. Each field uses safe calls followed by Kotlin's nullable
            // toString, so a missing soundInfo or album produces the text "null" for the ids and
            // category. rebate becomes "false", and getAlbumType receives false as its second
            // argument.
            val soundInfo = contentModel.soundInfo
            XMTraceApi.Trace()
                    .setMetaId(34991)
                    .setServiceId("dialogView")
                    .put("currTrackId", soundInfo?.dataId.toString())
                    .put("currAlbumId", soundInfo?.album?.albumId.toString())
                    .put("rebate", (soundInfo?.isCpsProductExist == true).toString())
                    .put("albumCategoryId", soundInfo?.categoryId.toString())
                    .put("albumType", getAlbumType(hasFamily, soundInfo?.isCpsProductExist == true))
                    .put("currPage", "video")
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .createTrace()
        }

        /**
         * anchorId and uid both come from videoInfo.uid. replyId and itingUrl are sent as empty
         * strings, and type is fixed to "声音评论".
         */
        fun traceCommentInputDialogShow(videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?, isLandscape: Boolean) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(42065)
                    .setServiceId("dialogView")
                    .put("currPage", "video")
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("anchorId", videoInfo.uid.toString())
                    .put("uid", videoInfo.uid.toString())
                    .put("replyId", "")
                    .put("itingUrl", "")
                    .put("type", "声音评论")
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .createTrace()
        }

        /**
         * trackForm is passed through unchanged, and isToFeed is always "false". The remaining
         * fields match traceCommentInputDialogShow so the dialog view and the send can be paired.
         */
        fun traceSendComment(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            trackForm: String
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(43034)
                    .setServiceId("dialogClick")
                    .put("currPage", "video")
                    .put("replyId", "")
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("anchorId", videoInfo.uid.toString())
                    .put("uid", videoInfo.uid.toString())
                    .put("type", "声音评论")
                    .put("isToFeed", false.toString())
                    .put("itingUrl", "")
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("trackForm", trackForm)
                    .createTrace()
        }

        /**
         * Both values are divided by 1000 with truncation. For example, duration 185999 and
         * progress 60500 give trackDuration "185" and listenedAt "60". The ids are sent twice,
         * under trackId/albumId and under currTrackId/currAlbumId.
         */
        fun traceCommentSuccess(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            duration: Long,
            progress: Int
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .setMetaId(16665)
                    .setServiceId("commentSucceed")
                    .put("trackDuration", (duration / 1000).toString())
                    .put("listenedAt", (progress / 1000).toString())
                    .put("trackId", videoInfo.trackId.toString())
                    .put("albumId", videoInfo.albumId.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .createTrace()
        }

        /**
         * progress and duration are sent without dividing by 1000, unlike traceCommentSuccess, so
         * the two events report these values on different scales. Item and isCancel come straight
         * from the caller, and replyId and commentId are empty.
         */
        fun traceLikeOrCollect(
            videoInfo: AlbumVideoInfoModel.AlbumVideoInfo?,
            isLandscape: Boolean,
            duration: Long,
            progress: Int,
            item: String,
            isCancel: Boolean
        ) {
            if (videoInfo == null) return

            XMTraceApi.Trace()
                    .click(17506)
                    .put("anchorId", videoInfo.uid.toString())
                    .put("currTrackId", videoInfo.trackId.toString())
                    .put("currAlbumId", videoInfo.albumId.toString())
                    .put("Item", item)
                    .put("currPage", "video")
                    .put("replyId", "")
                    .put("isCancel", isCancel.toString())
                    .put("commentId", "")
                    .put("uid", videoInfo.uid.toString())
                    .put("style", if (isLandscape) "横版" else "竖版")
                    .put("playDuration", progress.toString())
                    .put("trackDuration", duration.toString())
                    .createTrace()
        }

        /**
         * Takes a raw videoId instead of AlbumVideoInfo, so there is no null guard and every call
         * sends an event. It uses the style labels "横屏"/"竖屏" and currPage "newVideoPlay", both of
         * which differ from the rest of this file.
         */
        fun traceNetWorkConfirmShow(videoId: Long, isLandscape: Boolean) {
            XMTraceApi.Trace()
                    .setMetaId(48378)
                    .setServiceId("dialogView")
                    .put("currVideoId", videoId.toString())
                    .put("style",if (isLandscape) "横屏" else "竖屏")
                    .put("currPage", "newVideoPlay")
                    .put("contentId", videoId.toString())
                    .put("contentType","newPlayPayFloat")
                    .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
                    .createTrace()
        }

        /**
         * isAccept selects "开启" or "取消". The key is lowercase "item", which is a different
         * property from the "Item" key used by the other events.
         */
        fun traceNetWorkConfirmClick(videoId: Long, isLandscape: Boolean, isAccept: Boolean) {
            XMTraceApi.Trace()
                    .setMetaId(48379)
                    .setServiceId("dialogClick")
                    .put("currVideoId", videoId.toString())
                    .put("style",if (isLandscape) "横屏" else "竖屏")
                    .put("item",if (isAccept) "开启" else "取消")
                    .put("currPage", "newVideoPlay")
                    .put("xmRequestId", XmRequestPage.getPageUniqueRequestId(2030))
                    .createTrace()
        }
    }
}
