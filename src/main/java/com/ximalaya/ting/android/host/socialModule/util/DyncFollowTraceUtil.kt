/*
 * Builds analytics events for a followed-content feed with the XMTrace Trace builder. There are
 * two paths. interceptTraceForDyncFollow enriches a Trace the caller already holds, adding
 * per-metaId values, a lottery flag, request and content ids, and fields taken from the post's
 * content items. traverseDyncFollowTraceData creates and sends new exposure traces for a post's
 * follow button and for each lottery, chat-room, live, album and topic item it contains. Both walk
 * DyncFollowData.content, choose a branch by each item's type string, parse the item through
 * DyncParseUtils.parseGeneral and recurse into nested "feed" items. The other functions each send
 * one fixed trace built from their arguments, and the only stored value is a lazily built list of
 * metaIds.
 */
package com.ximalaya.ting.android.host.socialModule.util

import android.text.TextUtils

import com.ximalaya.ting.android.host.model.community.DyncFollowModel
import com.ximalaya.ting.android.host.model.community.DyncFollowModel.DyncFollowContent
import com.ximalaya.ting.android.host.model.community.DyncFollowModel.DyncFollowData
import com.ximalaya.ting.android.host.model.social.AlbumInfoBean
import com.ximalaya.ting.android.host.model.social.DynamicLiveInfoBean
import com.ximalaya.ting.android.host.model.social.DynamicLotteryInfoBean
import com.ximalaya.ting.android.host.model.social.DynamicMCInfoBean
import com.ximalaya.ting.android.host.model.social.TrackInfoBean
import com.ximalaya.ting.android.host.socialModule.DyncTextViewBaseItem
import com.ximalaya.ting.android.xmtrace.XMTraceApi.Trace

import kotlin.jvm.JvmStatic

/**
 * 关注页面数据埋点工具类
 */
object DyncFollowTraceUtil {

    /**
     * Sent as contentType by most traces here; traceFollowSubscriptionAlbum sends "user" instead.
     */
    const val FEED_CONTENT_TYPE = "feed" //ContentType的值

    /**
     * 给trace拦截添加额外的埋点参数
     */
    fun interceptTraceForDyncFollow(follow: DyncFollowContent?, trace: Trace?) {
        // The ubtInfos value for this metaId is put before the fixed keys and the content-derived
        // keys added below.
        generalTraceReplace(follow, trace)
        // isLuckDraw needs the post's event to be "create" and a text item holding a
        // "feed_lottery" span; the flag is only ever written as the string "true", never as false.
        if (isLuckDraw(follow) && trace != null) {
            trace.put("isLuckdraw", "true")
        }
        // Request id, content id and content type are added only for metaIds in the lazy list; any
        // other trace gets just the ubtInfos value, the lottery flag and the content-derived
        // fields.
        if (trace != null && followHasNeedAddRequestIdAndContentId.contains(trace.metaId)) {
            trace.put("xmRequestId", follow?.ubtRequestId)
            trace.put("contentId", follow?.data?.id.toString())
            trace.put("contentType", FEED_CONTENT_TYPE)
            // A null follow counts as not local, so isLocalCache is called only when isFromLocal
            // is true.
            if (follow?.isFromLocal == true) {
                trace.isLocalCache()
            }

            // Of the listed metaIds, only 12349 also carries categoryName.
            if (trace.metaId == 12349) {
                trace.put("categoryName", follow?.data?.categoryName)
            }
        }
        // Content-item fields are added last, and intercept still parses the items when trace is
        // null because every put there is a null-safe call.
        intercept(follow?.data, trace)
    }

    /**
     * Looks up the post's ubtInfos map using the trace's metaId as a decimal string key, e.g.
     * metaId 11718 reads key "11718", and passes the value found to the single-argument Trace.put.
     * When the trace, post, map or key is missing, the trace is left unchanged.
     */
    private fun generalTraceReplace(follow: DyncFollowContent?, trace: Trace?) {
        if (trace == null) return
        val metaId = trace.metaId
        val builderId = follow?.data?.ubtInfos?.get(metaId.toString())
        if (builderId != null) {  //有值才替换
            trace.put(builderId)
        }
    }

    // 需要补充xmRequestId、contentId、contentType的埋点metaId
    private val followHasNeedAddRequestIdAndContentId by lazy {
        // Built on first access, which comes from interceptTraceForDyncFollow. Adding a metaId
        // here is all it takes to give that trace the three extra fields; contains checks the
        // twelve entries one by one.
        listOf(
            12349,
            11718,
            11723,
            26862,
            43693,
            26861,
            26864,
            26863,
            26859,
            11721,
            14118,
            11719
        )
    }

    /**
     * Adds content-derived fields to an existing trace by walking data.content in order, and
     * ignores item types that match no branch. When several items set the same key, such as
     * cardType or roomId, each later put follows the earlier one, so which value the trace keeps
     * depends on Trace.put.
     */
    private fun intercept(data: DyncFollowData?, trace: Trace?) {
        if (data == null) return
        //前置提取数据
        val itemContentList = data.content
        if (itemContentList != null) {
            for (item in itemContentList) {
                if ("chitchat" == item.type) {
                    // The room id falls back to scheduleId when roomId is not positive, e.g.
                    // roomId 0 and scheduleId 77 report "77".
                    val parseMcItemNode = DyncFollowTraceUtil.parseMcItemNode(item)
                    if (parseMcItemNode != null) {
                        trace?.put("LiveBroadcastState", parseMcItemNode.status.toString())
                        trace?.put("roomId",
                            if (parseMcItemNode.roomId > 0) parseMcItemNode.roomId.toString() else parseMcItemNode.scheduleId.toString()
                        )
                    }
                } else if ("liveRecord" == item.type) {
                    // This local data shadows the parameter only inside this branch; the fields
                    // come from the parsed live-record bean.
                    val data = DyncParseUtils.parseGeneral(item, DynamicLiveInfoBean::class.java)
                    if (data != null) {
                        trace?.put("LiveBroadcastState", data.status.toString())
                        trace?.put("roomId", data.roomId.toString())
                        trace?.put("liveId", data.id.toString()) //直播id
                        trace?.put("liveRoomType", data.bizType.toString()) //直播房间类型
                    }
                } else if ("feed" == item.type) {
                    // A nested post is parsed and walked with the same trace, so its chat-room,
                    // live, album and track fields land on the outer trace; recursion continues as
                    // deep as feed items nest.
                    val data = parseDyncData(item)
                    intercept(data, trace)
                } else if ("album" == item.type) {
                    val data = DyncParseUtils.parseGeneral(item, AlbumInfoBean::class.java)
                    // Only albums whose style is "reminder" set cardType; other album items add
                    // nothing here.
                    if (data != null && "reminder" == data.style) {
                        trace?.put("cardType", "专辑更新卡")
                    }
                } else if ("track" == item.type) {
                    val trackInfo = DyncParseUtils.parseGeneral(item, TrackInfoBean::class.java)
                    if (trackInfo != null) {
                        // Here data is the method parameter, so the card label depends on the
                        // enclosing post's source event being "create"; trackInfo only has to
                        // parse to a non-null value.
                        val event = data.source?.event
                        if (event == "create") {
                            trace?.put("cardType", "声音更新卡")
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否是抽奖帖子
     */
    fun isLuckDraw(data: DyncFollowContent?): Boolean {
        // Returns on the first "feed_lottery" span found; any other event, a missing content list,
        // or text items without such a span give false.
        val type = data?.data?.source?.event
        if (type == "create") {
            val contentList = data?.data?.content
            if (contentList != null) {
                for (item in contentList) {
                    if ("text" == item.type) {
                        val textData = parseTextItemNode(item)
                        val interactiveSpans = textData?.interactiveSpans

                        if (interactiveSpans != null) {
                            for (span in interactiveSpans) {
                                if ("feed_lottery" == span.type) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }


    /**
     * Returns null unless the item's type is "text"; otherwise it returns the parseGeneral result
     * for the text-item model, which callers must still null-check.
     */
    fun parseTextItemNode(nodes: DyncFollowModel.Content): DyncTextViewBaseItem.TextItemData? {
        if (!"text".equals(nodes.type)) {
            return null
        }
        return DyncParseUtils.parseGeneral(nodes, DyncTextViewBaseItem.TextItemData::class.java)

    }

    /**
     * Same type gate as parseTextItemNode, for "chitchat" items parsed as DynamicMCInfoBean.
     */
    fun parseMcItemNode(nodes: DyncFollowModel.Content): DynamicMCInfoBean? {
        if (!"chitchat".equals(nodes.type)) {
            return null
        }
        return DyncParseUtils.parseGeneral(nodes, DynamicMCInfoBean::class.java)
    }

    /**
     * Same type gate for "feed" items, parsed as a nested DyncFollowData.
     */
    fun parseDyncData(nodes: DyncFollowModel.Content): DyncFollowData? {
        if (!"feed".equals(nodes.type)) {
            return null
        }
        return DyncParseUtils.parseGeneral(nodes, DyncFollowModel.DyncFollowData::class.java)
    }

    /**
     * 遍历埋点需要的字段
     * @param anchorId 大于0时作为anchorId上报，否则上报帖子作者uid
     * @param isLooper 是否为嵌套动态的递归遍历，为true时不再向下递归
     */
    fun traverseDyncFollowTraceData(
        data: DyncFollowData?,
        currPage: String?, moduleName: String?,
        anchorId: Long = 0,
        isLooper: Boolean = false,
    ) {
        // Runs before the null check, so a follow-button trace is sent even when data is null,
        // with null anchor and request fields; it is skipped only when the author is already
        // followed.
        traceFollowBtn(data, currPage, moduleName)
        if (data == null) return
        // A post without content sends only the follow-button trace.
        val contentList = data.content ?: return
        for (item in contentList) {
            if ("feedLottery" == item.type) {
                // One lottery exposure is sent per feedLottery item; Item is the status button
                // text derived from the parsed lottery bean.
                Trace().setMetaId(45823).setServiceId("slipPage")
                    .put("feedId", data.id.toString())
                    .put("feedType", data.type)
                    .put("Item", DyncFollowStatusUtil.getLotteryStatusBtnText(DyncParseUtils.parseGeneral(item, DynamicLotteryInfoBean::class.java)))
                    .put("currPage", currPage)
                    .put("moduleName", moduleName).put("xmRequestId", data.ubtRequestId)
                    .apply {
                        if (data.isFromLocal) isLocalCache()
                    }.put("contentId", data.id.toString()).put("contentType", FEED_CONTENT_TYPE)
                    .createTrace()
            } else if ("chitchat" == item.type) {
                // Chat-room items report scheduleId when roomId is not positive, for both roomId
                // and contentId, e.g. roomId 0 and scheduleId 77 give "77" in both. anchorId is
                // the passed anchorId when it is positive, else the post author's uid.
                val mcBean = DyncParseUtils.parseGeneral(item, DynamicMCInfoBean::class.java)
                if (mcBean != null) {
                    Trace().setServiceId("slipPage")
                        .setMetaId(45967)
                        .put("currPage", currPage)
                        .put("moduleName", moduleName)
                        .put("feedType", data.type)
                        .put("LiveBroadcastState", mcBean.status.toString())
                        .put(
                            "anchorId",
                            if (anchorId > 0) anchorId.toString() else data.author?.uid.toString()
                        )
                        .put(
                            "roomId",
                            if (mcBean.roomId > 0) mcBean.roomId.toString() else mcBean.scheduleId.toString()
                        )
                        //按钮样式
                        .put("Item", DyncFeedItemUtil.getMcBtnText(mcBean))
                        .put("xmRequestId", data.ubtRequestId)
                        .put(
                            "contentId",
                            (if (mcBean.roomId > 0) mcBean.roomId else mcBean.scheduleId).toString()
                        )
                        .put("contentType", FEED_CONTENT_TYPE)
                        .apply {
                            if (data.isFromLocal) {
                                isLocalCache()
                            }
                        }
                        .createTrace()
                }
            } else if ("liveRecord" == item.type) {
                // Live-record items use the same metaId as chat-room items, but they report roomId
                // as contentId and add liveId and liveRoomType.
                val dynamicLiveInfoBean: DynamicLiveInfoBean? =
                    DyncParseUtils.parseGeneral(item, DynamicLiveInfoBean::class.java)
                if (dynamicLiveInfoBean != null) {
                    Trace().setMetaId(45967)
                        .setServiceId("slipPage")
                        .put("moduleName", moduleName)
                        .put("feedType", data.type)
                        .put("LiveBroadcastState", dynamicLiveInfoBean.status.toString())
                        .put("liveId", dynamicLiveInfoBean.id.toString()) //直播id
                        .put(
                            "anchorId",
                            if (anchorId > 0) anchorId.toString() else data.author?.uid.toString()
                        )
                        .put("roomId", dynamicLiveInfoBean.roomId.toString()) //直播房间id
                        .put("liveRoomType", dynamicLiveInfoBean.bizType.toString()) //直播房间类型
                        .put("Item", DyncFeedItemUtil.getLiveBtnText(dynamicLiveInfoBean))
                        .put("xmRequestId", data.ubtRequestId)
                        .apply {
                            if (data.isFromLocal) {
                                isLocalCache()
                            }
                        }
                        .put("contentId", dynamicLiveInfoBean.roomId.toString())
                        .put("contentType", FEED_CONTENT_TYPE)
                        .put("currPage", currPage)
                        .createTrace()
                }
            } else if ("feed" == item.type && !isLooper) {
                //嵌套的动态递归遍历
                val dataData = DyncParseUtils.parseGeneral(item, DyncFollowModel.DyncFollowData::class.java)
                // The nested post inherits the outer request id so its traces share it. The outer
                // author uid becomes anchorId, or 0 when absent, and isLooper true stops a second
                // level of nesting, whose feed items then match no branch.
                dataData?.ubtRequestId = data.ubtRequestId
                // The recursive call also sends a follow-button trace for the nested post's
                // author.
                traverseDyncFollowTraceData(dataData, currPage, moduleName, data.author?.uid ?:0, true)
            } else if ("album" == item.type) {
                val albumInfoBean = DyncParseUtils.parseGeneral(item, AlbumInfoBean::class.java)
                // Sent for every album item, even when parsing gives null. positionNew is
                // one-based, e.g. dataIndex 0 reports "1".
                Trace().setMetaId(48690).setServiceId("slipPage").put("currPage", currPage)
                    .put("moduleName", moduleName).put("categoryName", data.categoryName)
                    .put("positionNew", (data.dataIndex + 1).toString()).put(
                        "cardType", getCardTypeByAlbum(albumInfoBean)
                    ).put("xmRequestId", data.ubtRequestId)
                    .apply {
                        if (data.isFromLocal) isLocalCache()
                    }.put("contentId", albumInfoBean?.id?.toString())
                    .put("contentType", FEED_CONTENT_TYPE).createTrace()
                // A null albumInfoBean falls to the else branch, so the subscription trace is
                // still sent, with null album fields.
                if ("reminder" == albumInfoBean?.style ||
                    (!TextUtils.isEmpty(albumInfoBean?.title) && "内容资源不存在" == albumInfoBean?.title)
                ) {
                    //更新提醒卡片或资源不存在的专辑不上报
                } else {//其他类型的是用户订阅的专辑贴子数据
                    // bookTopicId is passed as topicId, which is reported only when positive.
                    traceFollowSubscriptionAlbum(
                        albumInfoBean,
                        currPage,
                        moduleName,
                        data.bookTopicId,
                        data.ubtRequestId
                    )
                }
            } else if ("text" == item.type) {
                val textItemBean: DyncTextViewBaseItem.TextItemData? =
                    DyncParseUtils.parseGeneral(item, DyncTextViewBaseItem.TextItemData::class.java)
                // Each span of type "topic" sends its own trace, so a text with three topic spans
                // sends three; contentId repeats the topic id.
                if (textItemBean?.interactiveSpans?.isNotEmpty() == true) {
                    textItemBean.interactiveSpans?.forEach {
                        if ("topic" == it.type) {
                            Trace().setMetaId(57655).setServiceId("slipPage")
                                .put("currPage", currPage)
                                .put("topicId", it.id.toString()) //话题id
                                .put("xmRequestId", data.ubtRequestId)
                                .apply {
                                    if (data.isFromLocal) isLocalCache()
                                }.put("contentId", it.id.toString())
                                .put("contentType", FEED_CONTENT_TYPE).createTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the has-history label only when lastUpdateTrackTitle is non-empty and either the
     * album is null or lastPlayTrackId is non-zero. A null album has no title, so it gets the
     * no-history label, and lastPlayTrackId 0 also gives the no-history label.
     */
    @JvmStatic
    fun getCardTypeByAlbum(albumInfoBean: AlbumInfoBean?): String {
        return if ((albumInfoBean == null || albumInfoBean.lastPlayTrackId != 0L)
            && !TextUtils.isEmpty(albumInfoBean?.lastUpdateTrackTitle)
        ) "有历史播放" else "无历史播放"
    }

    /**
     * currPage is fixed; contentId is the passed id.
     */
    fun traceFeedTabShow(item: String, id: String?, requestId: String?) {
        Trace().setMetaId(48688).setServiceId("slipPage")
            .put("currPage", "关注")
            .put("Item", item).put("xmRequestId", requestId)
            .put("contentId", id)
            .put("contentType", FEED_CONTENT_TYPE).createTrace()
    }

    /**
     * Uses Trace.click instead of setMetaId and setServiceId, and sends no content id or type.
     */
    fun traceFeedTabClick(item: String, ubtRequestId: String?) {
        Trace().click(48687).put("currPage", "关注").put("Item", item)
            .put("xmRequestId", ubtRequestId).createTrace()
    }

    @JvmStatic
    fun traceFollowBtn(item: DyncFollowData?, currPage: String?, moduleName: String?) {
        // A null item or author passes this check, so the trace is then sent with null anchorId
        // and contentId.
        if (item?.author?.isFollowed == true) {
            //已经关注了就不需要埋点了
            return
        }
        // contentId is the author uid, the same value as anchorId.
        Trace().setMetaId(52138).setServiceId("slipPage")
            .put("currPage", currPage)
            .put("moduleName", moduleName)
            .put("anchorId", item?.author?.uid?.toString())
            .put("xmRequestId", item?.ubtRequestId)
            .apply {
                if (item?.isFromLocal == true) isLocalCache()
            }.put("contentId", item?.author?.uid?.toString())
            .put("contentType", FEED_CONTENT_TYPE).createTrace()
    }

    @JvmStatic
    fun traceFollowSubscriptionAlbum(
        albumInfoBean: AlbumInfoBean?, currPage: String?,
        moduleName: String?, topicId: Long? = null, requestId: String?
    ) {
        // topicId is put as null unless it is positive; contentType is "user" rather than
        // FEED_CONTENT_TYPE.
        Trace().setMetaId(52137)
            .put("currPage", currPage)
            .put("moduleName", moduleName)
            .setServiceId("slipPage")
            .put("currAlbumId", albumInfoBean?.id?.toString())
            .put("anchorId", albumInfoBean?.uid?.toString())
            .put("subscribestate", albumInfoBean?.isSubscribed?.toString())
            .put("topicId", if (topicId != null && topicId > 0) topicId.toString() else null)
            .put("contentId", albumInfoBean?.id?.toString())
            .put("contentType", "user")
            .put("xmRequestId", requestId)
            .createTrace()
    }

    /**
     * 页面：话题详情
     * 事件ID：57649
     * 事件类型：click
     * 事件参数：
     * - currPage：页面名称（话题详情页固定为DynamicTopicDetailsPage）
     * - topicId：话题ID
     * - tab：Tab名称
     */
    fun trace57649(topicId: Long, tabName: String) {
        Trace().click(57649).put("currPage", "DynamicTopicDetailsPage")
            .put("topicId", topicId.toString()).put("tab", tabName).createTrace()
    }

    /**
     * 页面：话题详情
     * 事件ID：57648
     * 事件类型：click
     * 事件参数：
     * - currPage：页面名称（话题详情页固定为DynamicTopicDetailsPage）
     * - topicId：话题ID
     * - albumId：专辑ID，多个以逗号分隔
     */
    fun trace57648(topicId: Long, albumIds: List<Long>) {
        // For example, ids 3 and 5 give "3,5", and an empty list gives an empty string.
        val albumIdsStr = albumIds.joinToString(",")
        Trace().click(57648).put("currPage", "DynamicTopicDetailsPage")
            .put("topicId", topicId.toString()).put("albumId", albumIdsStr).createTrace()
    }

    /**
     * 页面：话题详情
     * 事件ID：57644
     * 事件类型：slipPage
     * 事件参数：
     * - currPage：页面名称（话题详情页固定为DynamicTopicDetailsPage）
     * - topicId：话题ID
     */
    fun trace57644(topicId: Long) {
        Trace().setMetaId(57644).setServiceId("slipPage").put("currPage", "DynamicTopicDetailsPage")
            .put("topicId", topicId.toString()).createTrace()
    }

    /**
     * 页面：话题详情
     * 事件ID：57647
     * 事件类型：slipPage
     * 事件参数：
     * - currPage：页面名称（话题详情页固定为DynamicTopicDetailsPage）
     * - topicId：话题ID
     * - albumId：专辑ID
     */
    fun trace57647(topicId: Long, albumId: Long) {
        Trace().setMetaId(57647).setServiceId("slipPage").put("currPage", "DynamicTopicDetailsPage")
            .put("topicId", topicId.toString()).put("albumId", albumId.toString()).createTrace()
    }

    /**
     * 页面：话题详情
     * 事件ID：57645
     * 事件类型：click
     * 事件参数：
     * - currPage：页面名称（话题详情页固定为DynamicTopicDetailsPage）
     * - topicId：话题ID
     * - albumId：专辑ID
     */
    fun trace57645(topicId: Long, albumId: Long) {
        Trace().click(57645).put("currPage", "DynamicTopicDetailsPage")
            .put("topicId", topicId.toString()).put("albumId", albumId.toString()).createTrace()
    }

    /**
     * 事件ID：57639
     * 事件类型：slipPage
     * 事件参数：
     * - currPage：页面名称（固定为dynamic-follow）
     * - xmRequestId：模块请求ID
     * - contentId：固定为1
     * - contentType：feed
     */
    fun trace57639(requestId: String?) {
        Trace().setMetaId(57639).setServiceId("slipPage").put("currPage", "dynamic-follow")
            .put("xmRequestId", requestId).put("contentId", "1")
            .put("contentType", FEED_CONTENT_TYPE).createTrace()
    }


    /**
     * 事件ID：57640
     * 事件类型：click
     * 事件参数：
     * - currPage：页面名称（固定为dynamic-follow）
     * - xmRequestId：模块请求ID
     * - topicId：话题ID
     */
    fun trace57640(topicId: Long, requestId: String?) {
        Trace().click(57640).put("currPage", "dynamic-follow").put("topicId", topicId.toString())
            .put("xmRequestId", requestId).createTrace()
    }

    /**
     * 事件ID：57641
     * 事件类型：slipPage
     * 事件参数：
     * - currPage：页面名称（固定为dynamic-follow）
     * - xmRequestId：模块请求ID
     * - topicId：话题ID
     */
    fun trace57641(topicId: Long, requestId: String?) {
        // contentId and contentType are sent beside the documented fields, with contentId equal to
        // the topic id.
        Trace().setMetaId(57641).setServiceId("slipPage").put("currPage", "dynamic-follow")
            .put("topicId", topicId.toString()).put("xmRequestId", requestId)
            .put("contentId", topicId.toString()).put("contentType", FEED_CONTENT_TYPE).createTrace()
    }


    /**
     * Puts the same three fields as the metaId-gated block of interceptTraceForDyncFollow, but for
     * any trace and without the local-cache mark; a null trace makes every call a no-op.
     */
    fun addDyncUbtRequestId(dyncFollowContent: DyncFollowContent?, trace: Trace?) {
        trace?.put("xmRequestId", dyncFollowContent?.ubtRequestId)
        trace?.put("contentId", dyncFollowContent?.data?.id.toString())
        trace?.put("contentType", FEED_CONTENT_TYPE)
    }

}
