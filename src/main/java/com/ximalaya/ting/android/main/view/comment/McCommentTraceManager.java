/*
 * Sends analytics events through XMTraceApi for a generic comment page and for feed items, each
 * one paired with a McLogger debug line. Every method is static and keeps no state: it builds a
 * new Trace, sets the event kind (page view, page exit, click, or an exposure with service id
 * "slipPage" and exploreType "0"), adds string properties and calls createTrace. The comment-page
 * methods report only when fromPage is 0, and those taking a CommentModel return early on null.
 * The feed-item methods have no fromPage gate and derive their labels from the feed model.
 */
package com.ximalaya.ting.android.main.view.comment;

import com.ximalaya.chitchat.model.DiscoverFeedModel;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class McCommentTraceManager {

    /**
     * 通用评论页显示，仅在 fromPage 为 0 时上报
     */
    public static void traceCommentPageShow(int fromPage, long bizId) {
        // Any fromPage other than 0 sends nothing and writes no log. bizId is turned into its
        // decimal string, so 1024 is sent as "1024".
        if (fromPage == 0) {
            new XMTraceApi.Trace()
                    .pageView(66715, "通用评论页")
                    .put("biz_type", "动态").put("biz_id", bizId + "")
                    .put("currPage", "通用评论页").createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66715 + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }

    /**
     * 评论页离开，仅在 fromPage 为 0 时上报
     */
    public static void traceCommentPageLeve(int fromPage, long bizId) {
        if (fromPage == 0) {
            // Page-exit event rather than a page view; it carries the same biz_type, biz_id and
            // currPage properties as traceCommentPageShow.
            new XMTraceApi.Trace()
                    .pageExit2(66716)
                    .put("biz_type", "动态").put("biz_id", bizId + "")
                    .put("currPage", "通用评论页")
                    .createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66716
                    + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }

    /**
     * 通用评论页的评论点击
     */
    public static void traceCommentItemFullClick(int fromPage, long bizId, CommentModel commentModel) {
        // A null comment is dropped before fromPage is looked at, because the properties below
        // read commentModel.id.
        if (commentModel == null) {
            return;
        }
        if (fromPage == 0) {
            new XMTraceApi.Trace()
                    .click(66724)
                    .put("commentId", commentModel.id + "")
                    .put("currPage", "通用评论页")
                    .put("biz_type", "动态").put("biz_id", bizId + "")
                    .createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66724
                    + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }

    /**
     * 通用评论页的评论item显示
     */
    public static void traceCommentItemFullShow(int fromPage, long bizId, CommentModel commentModel) {
        if (commentModel == null) {
            return;
        }
        if (fromPage == 0) {
            // Exposure events are built with setMetaId and setServiceId("slipPage") instead of
            // click(), and add exploreType "0"; the like and user exposure methods below follow
            // the same shape.
            new XMTraceApi.Trace().setMetaId(66725)
                    .setServiceId("slipPage")
                    .put("commentId", commentModel.id + "")
                    .put("biz_type", "动态")
                    .put("biz_id", bizId + "")
                    .put("currPage", "通用评论页")
                    .put("exploreType", "0")
                    .createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66725
                    + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }


    /**
     * 通用评论页的评论的点赞按钮点击
     */
    public static void traceCommentItemLikeClick(int fromPage, long bizId, CommentModel commentModel) {
        if (commentModel == null) {
            return;
        }
        if (fromPage == 0) {
            new XMTraceApi.Trace()
                    .click(66717)
                    .put("commentId", commentModel.id + "")
                    .put("biz_type", "动态")
                    .put("biz_id", bizId + "")
                    .put("currPage", "通用评论页")
                    .createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66717
                    + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }


    /**
     * 通用评论页的评论的点赞按钮曝光
     */
    public static void traceCommentItemLikeShow(int fromPage, long bizId, CommentModel commentModel) {
        if (commentModel == null) {
            return;
        }
        if (fromPage == 0) {
            new XMTraceApi.Trace().setMetaId(66718)
                    .setServiceId("slipPage")
                    .put("commentId", commentModel.id + "")
                    .put("biz_type", "动态")
                    .put("biz_id", bizId + "")
                    .put("currPage", "通用评论页")
                    .put("exploreType", "0")
                    .createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66718
                    + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }

    /**
     * 通用评论页的评论的用户点击
     */
    public static void traceCommentItemUserClick(int fromPage, long bizId, CommentModel commentModel) {
        if (commentModel == null) {
            return;
        }
        if (fromPage == 0) {
            // Besides the comment id, this click records commentModel.uid under the key anchorId.
            new XMTraceApi.Trace()
                    .click(66722)
                    .put("anchorId", commentModel.uid + "")
                    .put("commentId", commentModel.id + "")
                    .put("biz_type", "动态").put("biz_id", bizId + "")
                    .put("currPage", "通用评论页")
                    .createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66722
                    + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }


    /**
     * 通用评论页的评论的用户曝光
     */
    public static void traceCommentItemUserShow(int fromPage, long bizId, CommentModel commentModel) {
        if (commentModel == null) {
            return;
        }
        if (fromPage == 0) {
            new XMTraceApi.Trace() .setMetaId(66726)
                    .setServiceId("slipPage")
                    .put("anchorId", commentModel.uid + "")
                    .put("commentId", commentModel.id + "")
                    .put("biz_type", "动态")
                    .put("biz_id", bizId + "")
                    .put("currPage", "通用评论页")
                    .put("exploreType", "0")
                    .createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66726
                    + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }


    /**
     * 通用评论页的发送按钮点击
     */
    public static void traceCommentSendClick(int fromPage, long bizId) {
        // The send click takes no CommentModel, so only biz_type, biz_id and currPage are sent.
        if (fromPage == 0) {
            new XMTraceApi.Trace()
                    .click(66723)
                    .put("biz_type", "动态").put("biz_id", bizId + "")
                    .put("currPage", "通用评论页")
                    .createTrace();
            McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66723
                    + "-fromPage:" + fromPage + ",bizId:" + bizId);
        }
    }

    /**
     * 友邻动态item按钮点击
     */
    public static void traceFriendlyNeighborItemBtnClick(DiscoverFeedModel feedData, String item) {
        // Nothing is sent or logged for a null feed; unlike the comment-page methods, any caller
        // reaches the trace once this check passes.
        if (feedData == null) {
            return;
        }
        // feedData.tag is passed through unchanged as the recommendedReason property.
        String recommendReason = feedData.tag;
        // audioId stays 0 when the feed has no trackBasicInfo, so such a post reports audioId "0".
        long audioId = 0;
        String distributionType;
        if (feedData.trackBasicInfo != null) {
            audioId = feedData.trackBasicInfo.getDataId();
        }
        // Maps the three known distribution types to the labels listening ("在听"), repost ("转发")
        // and operations recommendation ("运营推荐"); any other value becomes unknown ("未知").
        if (feedData.distributionType == DiscoverFeedModel.DistributionType_HAS_LISTEN) {
            distributionType = "在听";
        } else if (feedData.distributionType == DiscoverFeedModel.DistributionType_RETWEET) {
            distributionType = "转发";
        } else if (feedData.distributionType == DiscoverFeedModel.DistributionType_RECOMMEND) {
            distributionType = "运营推荐";
        } else {
            distributionType = "未知";
        }

        // Click event for a feed item; item is sent as a property and also repeated in the debug
        // log.
        new XMTraceApi.Trace()
                .click(66727)
                .put("postId", "" + feedData.feedId)
                .put("item", item)
                .put("audioId", "" + audioId)
                .put("distributionType", distributionType)
                .put("recommendedReason", recommendReason)
                .put("currPage", "友邻动态页")
                .createTrace();
        McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66727
                + "-itemName:" + item);
    }


    /**
     * 友邻动态item按钮曝光
     */
    public static void traceFriendlyNeighborItemBtnShow(DiscoverFeedModel feedData, String item) {
        if (feedData == null) {
            return;
        }
        String recommendReason = feedData.tag;
        long audioId = 0;
        String postType;
        String distributionType;
        // Whether trackBasicInfo is present decides both audioId and postType: with it the post is
        // labelled audio ("声音"), and without it text ("文本") with audioId left at 0.
        if (feedData.trackBasicInfo != null) {
            audioId = feedData.trackBasicInfo.getDataId();
            postType = "声音";
        } else {
            postType = "文本";
        }
        if (feedData.distributionType == DiscoverFeedModel.DistributionType_HAS_LISTEN) {
            distributionType = "在听";
        } else if (feedData.distributionType == DiscoverFeedModel.DistributionType_RETWEET) {
            distributionType = "转发";
        } else if (feedData.distributionType == DiscoverFeedModel.DistributionType_RECOMMEND) {
            distributionType = "运营推荐";
        } else {
            distributionType = "未知";
        }

        // Unlike the click version, this exposure sends postType and exploreType "0" but no
        // recommendedReason.
        new XMTraceApi.Trace()
                .setMetaId(66728) // 自定义事件id
                .setServiceId("slipPage")
                .put("postId", "" + feedData.feedId)
                .put("postType", postType)
                .put("item", item)
                .put("audioId", "" + audioId)
                .put("distributionType", distributionType)
                .put("currPage", "友邻动态页")
                .put("exploreType", "0")
                .createTrace();
        McLogger.debugLog("McCommentTraceManager=", "埋点：" + 66728
                + "-itemName:" + item);
    }
}
