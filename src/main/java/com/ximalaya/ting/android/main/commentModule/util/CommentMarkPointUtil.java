/*
 * Builds and sends analytics events through XMTraceApi for comment lists, comment dialogs, album
 * comment labels, votes and the publish page. Each method either fills a Trace passed in by the
 * caller or creates its own, starts it with click(id) or with setMetaId(id) plus a setServiceId
 * label, chains put calls for string properties and ends with createTrace. Most events come in
 * overload pairs: the CommentModel form reports the track id and track owner, and the
 * AlbumCommentModel form reports the album id and album owner. Page and type labels come from
 * CommentUtil, so the integer list type and comment type must be values that class maps. No state
 * is kept between calls.
 */
package com.ximalaya.ting.android.main.commentModule.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.comment.CommentInterceptUtil;
import com.ximalaya.ting.android.host.model.album.AlbumCommentLabelModel;
import com.ximalaya.ting.android.host.model.album.AlbumCommentModel;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.util.XmRequestPage;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

/**
 * Holds only static helpers and no fields, so calls can come in any order from any caller.
 */
public class CommentMarkPointUtil {

    /**
     * Click event 42011 for a track comment; a null model returns before the trace is touched, so
     * nothing is sent.
     */
    public static void traceFor42011(XMTraceApi.Trace trace, CommentModel commentModel, int commentListType, int type) {
        if (commentModel == null) {
            return;
        }
        // The status flag is false whenever userDecoratorInfo is null, so an author without
        // decorator data gets the second label, the same as one whose image box is not shown.
        boolean hostUserStatus = commentModel.userDecoratorInfo != null && commentModel.userDecoratorInfo.getHasShownImageBox();
        trace.click(42011)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(commentModel.trackId))
                .put("anchorId", String.valueOf(commentModel.trackUid))
                .put("status", hostUserStatus ? "头像框" : "正常")
                .put("xmRequestId", commentModel.xmRequestId).createTrace();
    }

    /**
     * Album-comment form of 42011, with album id and album owner instead of track fields and no
     * status property. There is no null check, so the model must be non-null or the getter calls
     * throw a NullPointerException.
     */
    public static void traceFor42011(XMTraceApi.Trace trace, AlbumCommentModel commentModel, int commentListType, int type) {
        trace.click(42011)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(commentModel.getAlbumId()))
                .put("anchorId", String.valueOf(commentModel.getAlbumUid()))
                .put("xmRequestId", commentModel.xmRequestId)
                .createTrace();
    }

    /**
     * Exposure form of 42012 for a track comment, with the same null early return and status rule
     * as the 42011 click. It adds contentType "soundComment" and the comment's own id as
     * contentId, which together name the item that was shown.
     */
    public static void traceFor42012(XMTraceApi.Trace trace, CommentModel commentModel, int commentListType, int type) {
        if (commentModel == null) {
            return;
        }
        boolean hostUserStatus = commentModel.userDecoratorInfo != null && commentModel.userDecoratorInfo.getHasShownImageBox();
        trace.setMetaId(42012)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(commentModel.trackId))
                .put("anchorId", String.valueOf(commentModel.trackUid))
                .put("status", hostUserStatus ? "头像框" : "正常")
                .put("xmRequestId", commentModel.xmRequestId)
                .put("contentType", "soundComment")
                .put("contentId", String.valueOf(commentModel.id))
                .createTrace();
    }

    /**
     * Album counterpart of 42012: contentType is "albumComment" and contentId comes from
     * getCommentId. The model must be non-null.
     */
    public static void traceFor42012(XMTraceApi.Trace trace, AlbumCommentModel commentModel, int commentListType, int type) {
        trace.setMetaId(42012)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(commentModel.getAlbumId()))
                .put("anchorId", String.valueOf(commentModel.getAlbumUid()))
                .put("xmRequestId", commentModel.xmRequestId)
                .put("contentType", "albumComment")
                .put("contentId", String.valueOf(commentModel.getCommentId()))
                .createTrace();
    }

    /**
     * Scroll-depth event 43766; only the page varies, and dimension is always sent as "1".
     */
    public static void traceFor43766(XMTraceApi.Trace trace, int commentListType) {
        trace.setMetaId(43766)
                .setServiceId("scrollDepth")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("dimension", "1")
                .createTrace();
    }

    /**
     * Dialog exposure 16659 for a track comment, with page, type, track id and track owner.
     * trackId and trackUid are read directly, so the model must be non-null.
     */
    public static void traceFor16659(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type) {
        trace.setMetaId(16659)
                .setServiceId("dialogView")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .createTrace();
    }

    /**
     * Album form of the 16659 dialog exposure; the model must be non-null for the getter calls.
     */
    public static void traceFor16659(XMTraceApi.Trace trace, AlbumCommentModel model, int commentListType, int type) {
        trace.setMetaId(16659)
                .setServiceId("dialogView")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .createTrace();
    }

    /**
     * Third 16659 form. It builds its own Trace and uses shareId as the page value as given,
     * instead of mapping a list type. commentModel must be non-null because its uid is always
     * read, while track may be null.
     */
    public static void traceFor16659(
            String shareId,
            Track track,
            long commentId,
            long replyId,
            int commentType,
            CommentModel commentModel) {
        XMTraceApi.Trace trace = new XMTraceApi.Trace();
        // commentId and replyId become strings only when positive, and zero or a negative id
        // passes null. For example, commentId 12 with replyId 0 puts "12" and null.
        trace.setMetaId(16659)
                .setServiceId("dialogView")
                .put("currPage", shareId)
                .put("commentId", commentId > 0 ? String.valueOf(commentId) : null)
                .put("replyId", replyId > 0 ? String.valueOf(replyId) : null)
                .put("uid", String.valueOf(commentModel.uid))
                .put("type", CommentUtil.getCommentTypeStr(commentType));

        // With a null track, the album, track and anchor properties are never put. With a track
        // that lacks an album or announcer, that id is reported as "0"; for example, a track with
        // an album but no announcer gives anchorId "0".
        if (track != null) {
            trace.put("currAlbumId", String.valueOf(track.getAlbum() != null ? track.getAlbum().getAlbumId() : 0))
                    .put("currTrackId", String.valueOf(track.getDataId()))
                    .put("anchorId", String.valueOf(track.getAnnouncer() != null ? track.getAnnouncer().getAnnouncerId() : 0));
        }
        trace.createTrace();
    }

    /**
     * Dialog click 16661 for a track comment, carrying the same fields as the 16659 track form but
     * under the "dialogClick" service id. The model must be non-null.
     */
    public static void traceFor16661(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type) {
        trace.setMetaId(16661)
                .setServiceId("dialogClick")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .createTrace();
    }

    /**
     * Album form of the 16661 dialog click; the model must be non-null.
     */
    public static void traceFor16661(XMTraceApi.Trace trace, AlbumCommentModel model, int commentListType, int type) {
        trace.setMetaId(16661)
                .setServiceId("dialogClick")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .createTrace();
    }

    /**
     * Click 8823 with only page, type, track id and track owner; the model must be non-null.
     */
    public static void traceFor8823(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type) {
        trace.click(8823)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .createTrace();
    }

    /**
     * Album form of click 8823; the model must be non-null.
     */
    public static void traceFor8823(XMTraceApi.Trace trace, AlbumCommentModel model, int commentListType, int type) {
        trace.click(8823)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .createTrace();
    }

    /**
     * Click 42013 for a track comment or reply, adding the comment and reply ids, the author uid
     * and the request id to the usual track fields.
     */
    public static void traceFor42013(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type) {
        // parentId decides which ids are sent. For a reply (parentId > 0), commentId is
        // getRootCommentId() and replyId is the reply's own id; for a top-level comment, commentId
        // is its own id and replyId is the empty string. Example: parentId 5 and id 9 give the
        // root id and "9", while parentId 0 and id 7 give "7" and "".
        trace.click(42013)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("commentId", String.valueOf(model.parentId > 0 ? model.getRootCommentId() : model.id))
                .put("replyId", model.parentId > 0 ? String.valueOf(model.id) : "")
                .put("uid", String.valueOf(model.uid))
                .put("xmRequestId", model.xmRequestId)
                .createTrace();
    }

    /**
     * Album form of 42013; it sends no comment, reply or uid properties, only album, owner and
     * request id.
     */
    public static void traceFor42013(XMTraceApi.Trace trace, AlbumCommentModel model, int commentListType, int type) {
        trace.click(42013)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .put("xmRequestId", model.xmRequestId)
                .createTrace();
    }

    /**
     * Exposure 42014 uses the same parentId rule as 42013 for commentId and replyId, plus
     * contentType "soundComment". contentId is always model.id, so for a reply it equals replyId
     * and differs from commentId.
     */
    public static void traceFor42014(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type) {
        trace.setMetaId(42014)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("commentId", String.valueOf(model.parentId > 0 ? model.getRootCommentId() : model.id))
                .put("replyId", model.parentId > 0 ? String.valueOf(model.id) : "")
                .put("uid", String.valueOf(model.uid))
                .put("xmRequestId", model.xmRequestId)
                .put("contentType", "soundComment")
                .put("contentId", String.valueOf(model.id))
                .createTrace();
    }

    /**
     * Album form of 42014 with contentType "albumComment" and getCommentId as contentId.
     */
    public static void traceFor42014(XMTraceApi.Trace trace, AlbumCommentModel model, int commentListType, int type) {
        trace.setMetaId(42014)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .put("xmRequestId", model.xmRequestId)
                .put("contentType", "albumComment")
                .put("contentId", String.valueOf(model.getCommentId()))
                .createTrace();
    }

    /**
     * Click 42015 without a model, sending only page and type; the other two overloads add track
     * or album fields.
     */
    public static void traceFor42015(XMTraceApi.Trace trace, int commentListType, int type) {
        trace.click(42015)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .createTrace();
    }

    /**
     * Track form of 42015; the model must be non-null.
     */
    public static void traceFor42015(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type) {
        trace.click(42015)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .createTrace();
    }

    /**
     * Album form of 42015; the model must be non-null.
     */
    public static void traceFor42015(XMTraceApi.Trace trace, AlbumCommentModel model, int commentListType, int type) {
        trace.click(42015)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .createTrace();
    }

    /**
     * Exposure 42016 without a model; every overload of this event sends isDuplicateView as "2".
     */
    public static void traceFor42016(XMTraceApi.Trace trace, int commentListType, int type) {
        trace.setMetaId(42016)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * Track form of 42016; the model must be non-null.
     */
    public static void traceFor42016(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type) {
        trace.setMetaId(42016)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * Album form of 42016; the model must be non-null.
     */
    public static void traceFor42016(XMTraceApi.Trace trace, AlbumCommentModel model, int commentListType, int type) {

        trace.setMetaId(42016)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .put("isDuplicateView", "2")
                .createTrace();


    }

    /**
     * Dialog click 42066 with page and type only.
     */
    public static void traceFor42066(XMTraceApi.Trace trace, int commentListType, int type) {
        trace.setMetaId(42066)
                .setServiceId("dialogClick")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .createTrace();
    }

    /**
     * Click 42047 with the page label only.
     */
    public static void traceFor42047(XMTraceApi.Trace trace, int commentListType) {
        trace.click(42047)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .createTrace();
    }

    /**
     * Exposure 47840; exploreType is sent as its decimal string, so 3 becomes "3", and
     * isDuplicateView is fixed at "2".
     */
    public static void traceFor47840(XMTraceApi.Trace trace, int commentListType, int exploreType) {
        trace.setMetaId(47840)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("exploreType", String.valueOf(exploreType))
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * Album click 42815. A null album sends nothing. An album without an announcer reports
     * anchorId "-1", while the Track-based methods fall back to "0".
     */
    public static void traceFor42815(XMTraceApi.Trace trace, int commentListType, AlbumM mAlbum) {
        if (mAlbum == null) {
            return;
        }
        trace.click(42815)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("currAlbumId", String.valueOf(mAlbum.getId()))
                .put("anchorId", mAlbum.getAnnouncer() != null ? String.valueOf(mAlbum.getAnnouncer().getAnnouncerId()) : "-1")
                .createTrace();
    }

    /**
     * Exposure form of 42815 with isDuplicateView "2". It keeps the same null-album return and the
     * same "-1" anchor fallback.
     */
    public static void traceFor42816(XMTraceApi.Trace trace, int commentListType, AlbumM mAlbum) {
        if (mAlbum == null) {
            return;
        }
        trace.setMetaId(42816)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("currAlbumId", String.valueOf(mAlbum.getId()))
                .put("isDuplicateView", "2")
                .put("anchorId", mAlbum.getAnnouncer() != null ? String.valueOf(mAlbum.getAnnouncer().getAnnouncerId()) : "-1")
                .createTrace();

    }

    /**
     * Click 43765 on the publish screen. It builds its own Trace, the page is always
     * "commentPublish" rather than a mapped list type, and productName is sent under the "type"
     * key.
     */
    public static void traceFor43765(String operationType, String productName) {
        new XMTraceApi.Trace().click(43765)
                .put("currPage", "commentPublish")
                .put("operationType", operationType)
                .put("type", productName)
                .createTrace();
    }

    /**
     * Click 27266. It builds its own Trace and returns without sending on a null album. item and
     * takeRequestId are passed through unchanged, and anchorId falls back to "-1".
     */
    public static void traceFor27266(String item, int commentListType, AlbumM mAlbum, String takeRequestId) {
        if (mAlbum == null) {
            return;
        }

        new XMTraceApi.Trace().click(27266)
                .put("Item", item)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("currAlbumId", String.valueOf(mAlbum.getId()))
                .put("anchorId", mAlbum.getAnnouncer() != null ? String.valueOf(mAlbum.getAnnouncer().getAnnouncerId()) : "-1")
                .put("xmRequestId", takeRequestId)
                .createTrace();
    }

    /**
     * Label exposure 27265. A null album returns early, but the label model is not checked, so it
     * must be non-null. Unlike the other methods, its request id goes through String.valueOf
     * before being put.
     */
    public static void traceFor27265(String item, int commentListType, AlbumM mAlbum, AlbumCommentLabelModel model) {
        if (mAlbum == null) {
            return;
        }
        new XMTraceApi.Trace().setMetaId(27265)
                .setServiceId("slipPage")
                .put("Item", item)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("currAlbumId", String.valueOf(mAlbum.getId()))
                .put("anchorId", mAlbum.getAnnouncer() != null ? String.valueOf(mAlbum.getAnnouncer().getAnnouncerId()) : "-1")
                .put("xmRequestId", String.valueOf(model.xmRequestId))
                .put("contentType", "albumCommentLabel")
                .put("contentId", String.valueOf(model.getId()))
                .createTrace();
    }

    /**
     * Click 18573 for a track comment with page, type, track id, owner and the model's request id.
     */
    public static void traceFor18573(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type) {
        trace.click(18573)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("xmRequestId", model.xmRequestId)
                .createTrace();
    }

    /**
     * Exposure 18572 for a track comment. The album id comes from the caller because only track
     * fields are read from the model, and commentQuality is the label from getQualityDesc.
     */
    public static void traceFor18572(XMTraceApi.Trace trace,
                                     CommentModel model,
                                     int commentListType,
                                     int type,
                                     long albumId) {
        String xmRequestId = model.xmRequestId;
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the
        // page-unique request id that XmRequestPage returns for 2030. A model that already carries
        // an id keeps it.
        if (TextUtils.isEmpty(xmRequestId)) {
            xmRequestId = XmRequestPage.INSTANCE.getPageUniqueRequestId(2030);
        }

        trace.setMetaId(18572)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("currAlbumId", String.valueOf(albumId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("commentQuality", getQualityDesc(model.quality))
                .put("xmRequestId", xmRequestId)
                .put("contentType", "soundComment")
                .put("contentId", String.valueOf(model.id))
                .createTrace();
    }


    /**
     * Click 54709 with its own Trace. sid is sent as roleId, and commentId and replyId follow the
     * rule of positive ids as strings, null otherwise.
     */
    public static void traceFor54709(String page, long sid, long albumId, long commentId, long replyId, String item) {
        new XMTraceApi.Trace().click(54709)
                .put("currPage", page)
                .put("currAlbumId", String.valueOf(albumId))
                .put("roleId", String.valueOf(sid))
                .put("commentId", commentId > 0 ? String.valueOf(commentId) : null)
                .put("replyId", replyId > 0 ? String.valueOf(replyId) : null)
                .put("Item", item)
                .createTrace();
    }


    /**
     * Exposure counterpart of 54709, with identical properties under the "slipPage" service id.
     */
    public static void traceFor54710(String page, long sid, long albumId, long commentId, long replyId, String item) {
        new XMTraceApi.Trace().setMetaId(54710)
                .setServiceId("slipPage")
                .put("currPage", page)
                .put("currAlbumId", String.valueOf(albumId))
                .put("roleId", String.valueOf(sid))
                .put("commentId", commentId > 0 ? String.valueOf(commentId) : null)
                .put("replyId", replyId > 0 ? String.valueOf(replyId) : null)
                .put("Item", item)
                .createTrace();
    }


    /**
     * Variant of the 16661 dialog click that builds its own Trace and maps the page from the list
     * type. track may be null, with the same "0" fallbacks as the Track form of 16659, but model
     * must be non-null because its uid and request id are read.
     */
    public static void traceFor16661Click(
            int commentListType,
            Track track,
            long commentId,
            long replyId,
            String item,
            int commentType,
            CommentModel model) {
        XMTraceApi.Trace trace = new XMTraceApi.Trace();
        trace.setMetaId(16661)
                .setServiceId("dialogClick")
                .put("currPage", CommentUtil.getPageFromStr(commentListType));

        if (track != null) {
            trace.put("currAlbumId", String.valueOf(track.getAlbum() != null ? track.getAlbum().getAlbumId() : 0))
                    .put("currTrackId", String.valueOf(track.getDataId()))
                    .put("anchorId", String.valueOf(track.getAnnouncer() != null ? track.getAnnouncer().getAnnouncerId() : 0));
        }

        // commentId and replyId are sent only when positive, else null. item is passed as the Item
        // label unchanged.
        trace.put("commentId", commentId > 0 ? String.valueOf(commentId) : null)
                .put("replyId", replyId > 0 ? String.valueOf(replyId) : null)
                .put("uid", String.valueOf(model.uid))
                .put("type", CommentUtil.getCommentTypeStr(commentType))
                .put("xmRequestId", model.xmRequestId)
                .put("Item", item);
        trace.createTrace();
    }

    /**
     * Click 17502; isDiscuss picks one of two text labels for contentType, and bannerTitle is
     * passed through unchanged.
     */
    public static void traceFor17502(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type, boolean isDiscuss, String bannerTitle) {
        trace.click(17502)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("contentType", isDiscuss ? "讨论" : "评论")
                .put("bannerTitle", bannerTitle)
                .put("xmRequestId", model.xmRequestId);
        trace.createTrace();
    }

    /**
     * Click 47020 with the same fields as 17502, except that contentType is "2" for a discussion
     * and "1" otherwise.
     */
    public static void traceFor47020(XMTraceApi.Trace trace, CommentModel model, int commentListType, int type, boolean isDiscuss, String bannerTitle) {
        trace.click(47020)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("contentType", isDiscuss ? "2" : "1")
                .put("bannerTitle", bannerTitle)
                .put("xmRequestId", model.xmRequestId);
        // The trace goes to CommentInterceptUtil after every property is put and before
        // createTrace, so that call sees the complete event before it is created.
        CommentInterceptUtil.INSTANCE.interceptComment(trace);
        trace.createTrace();
    }

    /**
     * Exposure 44435 for a track comment's avatar. businessType is fixed, and sourceType depends
     * on hasHostCommentGuideRecord. model.id is sent as both commentId and contentId, and the
     * album id comes from the caller.
     */
    public static void traceFor44435(CommentModel model, int commentListType, long albumId, int type, boolean hasHostCommentGuideRecord) {
        new XMTraceApi.Trace().setMetaId(44435)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("currAlbumId", String.valueOf(albumId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("uid", String.valueOf(model.uid))
                .put("commentId", String.valueOf(model.id))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("businessType", "头像")
                .put("sourceType", hasHostCommentGuideRecord ? "主播评论引导语" : "普通评论")
                .put("xmRequestId", model.xmRequestId)
                .put("contentType", "soundComment")
                .put("contentId", String.valueOf(model.id))
                .createTrace();
    }

    /**
     * Album form of 44435, with no track id and no sourceType. uid and commentId come from the
     * model's getters.
     */
    public static void traceFor44435(AlbumCommentModel model, int commentListType, int type) {
        new XMTraceApi.Trace().setMetaId(44435)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .put("uid", String.valueOf(model.getUid()))
                .put("commentId", String.valueOf(model.getCommentId()))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("businessType", "头像")
                .put("xmRequestId", model.xmRequestId)
                .put("contentType", "albumComment")
                .put("contentId", String.valueOf(model.getCommentId()))
                .createTrace();
    }

    /**
     * Click 44434 with the same properties as the 44435 track form except contentType and
     * contentId.
     */
    public static void traceFor44434(CommentModel model, int commentListType, long albumId, int type, boolean hasHostCommentGuideRecord) {
        new XMTraceApi.Trace().click(44434)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("currTrackId", String.valueOf(model.trackId))
                .put("currAlbumId", String.valueOf(albumId))
                .put("anchorId", String.valueOf(model.trackUid))
                .put("uid", String.valueOf(model.uid))
                .put("commentId", String.valueOf(model.id))
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("businessType", "头像")
                .put("sourceType", hasHostCommentGuideRecord ? "主播评论引导语" : "普通评论")
                .put("xmRequestId", model.xmRequestId)
                .createTrace();
    }

    /**
     * Album form of click 44434; the model must be non-null.
     */
    public static void traceFor44434(AlbumCommentModel model, int commentListType, int type) {
        new XMTraceApi.Trace().click(44434)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("currAlbumId", String.valueOf(model.getAlbumId()))
                .put("anchorId", String.valueOf(model.getAlbumUid()))
                .put("uid", String.valueOf(model.getUid()))
                .put("commentId", String.valueOf(model.getCommentId()))
                .put("businessType", "头像")
                .put("type", CommentUtil.getCommentTypeStr(type))
                .put("xmRequestId", model.xmRequestId)
                .createTrace();
    }

    /**
     * Dialog click 46083 with the page label only.
     */
    public static void traceFor46083(XMTraceApi.Trace trace, int commentListType) {
        trace.setMetaId(46083)
                .setServiceId("dialogClick")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .createTrace();
    }

    /**
     * Vote click 49134. status uses the not-voted label only when userVoteOptionId is exactly 0,
     * and any other value, negative included, counts as voted. voteId is sent as both voteId and
     * themeId through string concatenation, so 88 becomes "88".
     */
    public static void trace49134(int commentListType, long voteId, long userVoteOptionId) {
        new XMTraceApi.Trace().click(49134)
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("voteId", voteId + "")
                .put("contentType", "投票")
                .put("status", userVoteOptionId == 0 ? "未投票" : "已投票")
                .put("cardType", "投票")
                .put("themeId", voteId + "")
                .createTrace();
    }

    /**
     * Vote exposure 49135. The status comes from hasUserVoted, voteId is also sent as contentId,
     * and takeMetaRequestId is passed through unchanged.
     */
    public static void trace49135(int commentListType, long voteId, boolean hasUserVoted, String takeMetaRequestId) {
        new XMTraceApi.Trace().setMetaId(49135)
                .setServiceId("slipPage")
                .put("currPage", CommentUtil.getPageFromStr(commentListType))
                .put("voteId", voteId + "")
                .put("contentType", "投票")
                .put("status", hasUserVoted ? "已投票" : "未投票")
                .put("xmRequestId", takeMetaRequestId)
                .put("contentId", voteId + "")
                .put("contentType", "voteWidget")
                .createTrace();
    }


    /**
     * Turns a comment quality code into the label used by the 18572 exposure. Codes 1, 2 and 3
     * each have their own label, and any other value, such as 0 or 4, gets the default label.
     */
    public static String getQualityDesc(int quality) {
        switch (quality) {
            case 1:
                return "沉底";
            case 2:
                return "沉底折叠";
            case 3:
                return "优质";
            default:
                return "正常";
        }
    }


}
