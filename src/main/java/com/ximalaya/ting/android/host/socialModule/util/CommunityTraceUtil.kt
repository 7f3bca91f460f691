/*
 * Converts two kinds of community feed items into trace models and reports each model as one event
 * with meta id 12349 and service id "slipPage". dyncFollowToTraceModel pairs with
 * traceDyncFollowTraceModel, and findCommunityToTraceModel pairs with traceCommunityModel. A
 * builder scans the item's content nodes for topic, track, album, video and listen-list ids, and
 * the matching emitter copies them onto an XMTraceApi.Trace, adding community fields only when
 * present. All four methods catch exceptions, print them and rethrow only in debug builds, so in
 * release a builder may return null or a partial model and an emitter may create no event.
 */
package com.ximalaya.ting.android.host.socialModule.util

import android.text.TextUtils
import com.ximalaya.ting.android.host.model.community.DyncFollowModel
import com.ximalaya.ting.android.host.model.community.FindCommunityModel
import com.ximalaya.ting.android.host.model.feed.community.CommunityTraceModel
import com.ximalaya.ting.android.host.model.feed.community.DyncFollowTraceModel
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmtrace.XMTraceApi

object CommunityTraceUtil {

    /**
     * Returns null when the item or its data is missing; otherwise it returns the generic model
     * built after the loop, or the listen-notice model returned from inside it. position is stored
     * plus one, so index 0 is reported as 1.
     */
    @JvmStatic
    fun dyncFollowToTraceModel(dyncFollowModel: DyncFollowModel.DyncFollowContent?, exploreType: String?, position: Int): DyncFollowTraceModel? {
        if (dyncFollowModel == null || dyncFollowModel.data == null) {
            return null
        }
        // Stays null if anything throws before the generic model is built, and in release builds
        // that null is returned.
        var traceModel: DyncFollowTraceModel? = null

        try {
            // Read before the scan and used only at the end to mark reposts.
            val repostData = DyncFollowLogicUtil.getRepostData(dyncFollowModel)
            val id = dyncFollowModel.data.id
            val subType = dyncFollowModel.data.type
            val communityContext = dyncFollowModel.data.context?.community
            val authorId = DyncFollowLogicUtil.getInstance().getAuthorIdFromLineModel(dyncFollowModel)
            var topicKeyword = ""
            var topicId = ""
            // Zero and empty defaults mean not found; the emitters send ids of zero or less as
            // empty strings.
            var trackId: Long = 0
            var albumId: Long = 0
            var videoId: String? = ""
            var specialId: Long = 0


            if (dyncFollowModel.data.content != null) {
                val contentList = dyncFollowModel.data.content
                // Nodes are read in order, so a later node of the same kind overwrites an earlier
                // id. The scan ends at the first text node whose parse yields interactive spans.
                contentList@ for (content in contentList) {

                    if ("text" == content.type) {
                        val parseResult = DyncParseUtils.parse(content)
                        if (parseResult != null && !ToolUtil.isEmptyCollects(parseResult.interactiveSpans)) {
                            // Only the first span counts: it fills topicKeyword and topicId when
                            // its type equals topic, ignoring case. The loop breaks either way, so
                            // nodes after this text are never read.
                            val interactiveSpanBean = parseResult.interactiveSpans[0]
                            if ("topic".equals(interactiveSpanBean.type, true)) {
                                topicKeyword = interactiveSpanBean.keyword
                                topicId = interactiveSpanBean.id.toString()
                            }
                            break@contentList
                        }
                    } else if ("album" == content.type) {
                        albumId = DyncParseUtils.parseAlbumId(content)
                    } else if ("video" == content.type || "kacha" == content.type) {
                        videoId = DyncParseUtils.parseVideoId(content)
                    } else if ("listenList" == content.type) {
                        specialId = DyncParseUtils.parseListenNoteId(content)
                    } else if ("track" == content.type) {
                        // A track node sets both ids, replacing any album id taken from an earlier
                        // album node.
                        trackId = DyncParseUtils.parseTrackId(content)
                        albumId = DyncParseUtils.parseAlbumIdInTrack(content)
                    } else if ("feed" == content.type) {

                    }
                    // This check sits inside the loop, so a listen-notice item returns after the
                    // first node that does not break the loop, carrying only the ids read so far.
                    // With no content, or a first text node that has spans, the item falls through
                    // to the generic model.
                    if ("trackListenListNotice" == dyncFollowModel.type) {
                        val src = if (dyncFollowModel.recReason != null) dyncFollowModel.recReason.src else ""
                        val recTrack = if (dyncFollowModel.recReason != null) dyncFollowModel.recReason.track else ""
                        val ubtRequestId = dyncFollowModel.ubtRequestId
                        val isLocalData = dyncFollowModel.isFromLocal
                        // Topic id and keyword are passed in empty, since a text node with spans
                        // leaves the loop before reaching this point.
                        val traceModelListen = DyncFollowTraceModel(dyncFollowModel, communityContext, id, subType, src, recTrack, "", "", ubtRequestId, isLocalData)
                        traceModelListen.isListenType = true
                        traceModelListen.trackId = trackId
                        traceModelListen.albumId = albumId
                        traceModelListen.videoId = videoId
                        // specialId here is the feed's own id, not an id parsed from a listen-list
                        // node.
                        traceModelListen.specialId = dyncFollowModel.data.id
                        traceModelListen.exploreType = exploreType
                        traceModelListen.authorId = authorId
                        traceModelListen.position = position + 1
                        // True only when both context and ximi exist and ximi is exclusive; the
                        // generic model below uses the same test.
                        traceModelListen.isXimi = dyncFollowModel.data.context != null && dyncFollowModel.data.context.ximi != null && dyncFollowModel.data.context.ximi.isExclusive
                        traceModelListen.isAvailable = !dyncFollowModel.disable
                        return traceModelListen
                    }
                }
            }
            // A missing recReason gives an empty src and track rather than null.
            val src = if (dyncFollowModel.recReason != null) dyncFollowModel.recReason.src else ""
            val recTrack = if (dyncFollowModel.recReason != null) dyncFollowModel.recReason.track else ""
            val ubtRequestId = dyncFollowModel.ubtRequestId
            val isLocalData = dyncFollowModel.isFromLocal
            // Unlike the listen-notice model, this one carries any topic found during the scan.
            traceModel = DyncFollowTraceModel(dyncFollowModel, communityContext, id, subType, src, recTrack, topicId, topicKeyword, ubtRequestId, isLocalData)
            traceModel.trackId = trackId
            traceModel.albumId = albumId
            traceModel.videoId = videoId
            traceModel.specialId = specialId
            traceModel.exploreType = exploreType
            traceModel.authorId = authorId
            traceModel.position = position + 1
            traceModel.isXimi = dyncFollowModel.data.context != null && dyncFollowModel.data.context.ximi != null && dyncFollowModel.data.context.ximi.isExclusive
            traceModel.isAvailable = !dyncFollowModel.disable


            // An item counts as a repost only when its repost data has a data part; originReposeId
            // later becomes oriFeedId in the trace.
            if (repostData != null && repostData.data != null) {
                traceModel.isReposeType = true
                traceModel.originReposeId = repostData.data.id
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrown only in debug builds. In release the method returns traceModel as it
            // stands, which is null, or partly filled if the failure came after construction.
            if (ConstantsOpenSdk.isDebug) {
                throw e
            }
        }
        return traceModel
    }

    /**
     * 细 动态流模型埋点
     *
     * @param communityTraceModel
     * @param currPage
     * @param metaPageId
     * @param entryMode
     */
    @JvmStatic
    fun traceDyncFollowTraceModel(communityTraceModel: DyncFollowTraceModel?, currPage: String?, metaPageId: String?, entryMode: String?, srcModule: String?, traceStep: String?, feedInitTime: String?) {
        // A null model sends nothing.
        if (communityTraceModel == null) {
            return
        }

        try {

            // Ids of zero or less are sent as empty strings instead of being left out, and
            // srcModule fills both moduleName and tabName.
            val trace = XMTraceApi.Trace()
                .setMetaId(12349)
                .setServiceId("slipPage")
                .put("currPage", currPage)
                .put("moduleName", srcModule)
                .put("feedId", communityTraceModel.feedId.toString() + "")
                .put("feedType", communityTraceModel.feedType)
                .put("rec_src", communityTraceModel.recSrc)
                .put("rec_track", communityTraceModel.recTrack)
                .put("anchorId", communityTraceModel.authorId.toString() + "")
                .put("isXimi", communityTraceModel.isXimi.toString() + "")
                .put("entryMode", entryMode)
                .put("tabName", srcModule)
                .put("trackId", if (communityTraceModel.trackId > 0) communityTraceModel.trackId.toString() + "" else "")
                .put("albumId", if (communityTraceModel.albumId > 0) communityTraceModel.albumId.toString() + "" else "")
                .put("specialId", if (communityTraceModel.specialId > 0) communityTraceModel.specialId.toString() + "" else "")
                .put("videoId", communityTraceModel.videoId)
                .put("exploreType", communityTraceModel.exploreType)
                .put("position", communityTraceModel.position.toString() + "")
                .put("isAvailable", communityTraceModel.isAvailable.toString() + "")
                .put("metaPageId", metaPageId)

            // A community id of 0 and a type of -1 mean none, so those keys are left out.
            // contentId below still uses the raw id, so feed 123 with no community gives "123-0".
            val communityId = DyncFollowLogicUtil.getInstance().getCommunityIdFromCommunityContext(communityTraceModel.communityContext)
            val fetchCommunityId = communityId.toString()
            val fetchCommunityName = DyncFollowLogicUtil.getInstance().getCommunityNameFromCommunityContext(communityTraceModel.communityContext)
            if (communityId != 0L) {
                trace.put("communityId", fetchCommunityId)
            }
            if (communityTraceModel.ximiType > 0) {
                trace.put("ximiType", communityTraceModel.ximiType.toString())
            }
            val fetchCommunityType = DyncFollowLogicUtil.getInstance().getCommunityTypeFromCommunityContext(communityTraceModel.communityContext)
            if (fetchCommunityType != -1) {
                trace.put("communityType", fetchCommunityType.toString())
            }
            // traceStep, feedInitTime, the community name, appearStyle and the topic fields are
            // added only when non-empty.
            if (!TextUtils.isEmpty(traceStep)) {
                trace.put("traceStep", traceStep)
            }
            if (!TextUtils.isEmpty(feedInitTime)) {
                trace.put("feedInitTime", feedInitTime)
            }
            if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(fetchCommunityName)) {
                trace.put("communityName", fetchCommunityName)
            }
            if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(communityTraceModel.appearStyle)) {
                trace.put("appearStyle", communityTraceModel.appearStyle)
            }
            if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(communityTraceModel.topicName)) {
                trace.put("topicName", communityTraceModel.topicName)
            }
            if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(communityTraceModel.topicId)) {
                trace.put("topicId", communityTraceModel.topicId)
            }
            // isForward is always sent, while oriFeedId is empty when the original feed id is 0.
            trace.put("isForward", communityTraceModel.isReposeType.toString() + "")
            trace.put("oriFeedId", if (communityTraceModel.originReposeId != 0L) communityTraceModel.originReposeId.toString() + "" else "")
            trace.put("xmRequestId", communityTraceModel.ubtRequestId)
            trace.put("contentId", "${communityTraceModel.feedId}-$fetchCommunityId")
            trace.put("contentType", DyncFollowTraceUtil.FEED_CONTENT_TYPE)
            // Receives the item's content model and the fully filled trace just before
            // createTrace, so anything it puts on the trace goes out with this event.
            DyncFollowTraceUtil.interceptTraceForDyncFollow(communityTraceModel.dyncFollowContent, trace)
            trace.createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            // As in the builders, failures are rethrown only in debug builds; otherwise no event
            // is created if the failure came before createTrace.
            if (ConstantsOpenSdk.isDebug) {
                throw e
            }
        }

    }


    /**
     * Runs the same kind of scan as dyncFollowToTraceModel, over content.nodes with
     * SocialParseUtils, but with no listen-notice branch, no repost marking, and topicId kept as a
     * Long. Returns null for a null item, or in release builds when the failure comes before the
     * model is built.
     */
    @JvmStatic
    fun findCommunityToTraceModel(findCommunityModel: FindCommunityModel.Lines?, exploreType: String?, position: Int): CommunityTraceModel? {
        if (findCommunityModel == null) {
            return null
        }
        var traceModel: CommunityTraceModel? = null
        try {
            val id = findCommunityModel.id
            val subType = findCommunityModel.subType
            val communityContext = findCommunityModel.communityContext
            var topicKeyword = ""
            var topicId: Long = 0
            var trackId: Long = 0
            var albumId: Long = 0
            var videoId: String? = ""
            var specialId: Long = 0

            // Missing content or nodes still yields a model, with zero ids and an empty keyword.
            if (findCommunityModel.content != null && findCommunityModel.content.nodes != null) {
                val nodes = findCommunityModel.content.nodes
                nodeLoop@ for (node in nodes) {

                    if ("text" == node.type) {
                        val parseResult = SocialParseUtils.parse(node)
                        // Text nodes without spans are skipped and the scan continues.
                        if (parseResult == null || parseResult.mInteractiveSpan == null || ToolUtil.isEmptyCollects(parseResult.mInteractiveSpan.spans)) {
                            continue@nodeLoop
                        }
                        // The first span's keyword and topic id are taken without checking its
                        // type, and the scan stops, so later nodes are not read.
                        val interactiveSpanBean = parseResult.mInteractiveSpan.spans[0]
                        topicKeyword = interactiveSpanBean.keyword
                        topicId = interactiveSpanBean.topicId
                        break@nodeLoop
                    }
                    if ("album" == node.type) {
                        albumId = SocialParseUtils.parseAlbumId(node)
                    } else if ("video" == node.type) {
                        videoId = SocialParseUtils.parseVideoId(node)
                    } else if ("listenList" == node.type) {
                        specialId = SocialParseUtils.parseListenNoteId(node)
                    } else if ("track" == node.type) {
                        trackId = SocialParseUtils.parseTrackId(node)
                        albumId = SocialParseUtils.parseAlbumIdInTrack(node)
                    }
                }
            }
            traceModel = CommunityTraceModel(communityContext, id, subType, findCommunityModel.recSrc, findCommunityModel.recTrack, topicId, topicKeyword)
            traceModel.trackId = trackId
            traceModel.albumId = albumId
            traceModel.videoId = videoId
            traceModel.specialId = specialId
            traceModel.exploreType = exploreType
            traceModel.setUbtRequestId(findCommunityModel.ubtRequestId)
            // ximiType is set only when ximiContext exists; otherwise the model keeps its own
            // value.
            traceModel.isXimi = findCommunityModel.ximiContext != null && findCommunityModel.ximiContext.isExclusive
            if (findCommunityModel.ximiContext != null) {
                traceModel.ximiType = findCommunityModel.ximiContext.type
            }
            // Reported 1-based, as in the follow-feed builder.
            traceModel.position = position + 1
            traceModel.isAvailable = !findCommunityModel.disable
        } catch (e: Exception) {
            e.printStackTrace()
            if (ConstantsOpenSdk.isDebug) {
                throw e
            }
        }

        return traceModel
    }

    /**
     * 细 社区模型埋点
     *
     * @param communityTraceModel
     * @param currPage
     * @param metaPageId
     */
    @JvmStatic
    fun traceCommunityModel(communityTraceModel: CommunityTraceModel?, currPage: String?, metaPageId: String?) {
        if (communityTraceModel == null) {
            return
        }
        try {

            // Uses a smaller field set than traceDyncFollowTraceModel, with no moduleName,
            // tabName, entryMode, anchorId, topic, appearStyle or forward fields. The trace is
            // also not passed to DyncFollowTraceUtil before createTrace.
            val trace = XMTraceApi.Trace()
                .setMetaId(12349)
                .setServiceId("slipPage")
                .put("currPage", currPage)
                .put("feedId", "" + communityTraceModel.feedId)
                .put("trackId", if (communityTraceModel.trackId > 0) communityTraceModel.trackId.toString() else "")
                .put("albumId", if (communityTraceModel.albumId > 0) communityTraceModel.albumId.toString() else "")
                .put("specialId", if (communityTraceModel.specialId > 0) communityTraceModel.specialId.toString() else "")
                .put("videoId", communityTraceModel.videoId)
                .put("exploreType", communityTraceModel.exploreType)
                .put("feedType", communityTraceModel.feedType)
                .put("rec_src", communityTraceModel.recSrc)
                .put("rec_track", communityTraceModel.recTrack)
                .put("isXimi", "" + communityTraceModel.isXimi)
                .put("position", "" + communityTraceModel.position)
                .put("isAvailable", "" + communityTraceModel.isAvailable)
                .put("metaPageId", metaPageId)

            // Community id, name and type come from CommunityLogicUtil. 0 and -1 are treated as
            // absent in the same way, and contentId still embeds the raw id.
            val communityId = CommunityLogicUtil.getInstance().getCommunityIdFromCommunityContext(communityTraceModel.communityContext)
            val fetchCommunityId = communityId.toString()
            val fetchCommunityName = CommunityLogicUtil.getInstance().getCommunityNameFromCommunityContext(communityTraceModel.communityContext)
            if (communityId != 0L) {
                trace.put("communityId", fetchCommunityId)
            }
            if (communityTraceModel.ximiType > 0) {
                trace.put("ximiType", communityTraceModel.ximiType.toString())
            }
            val fetchCommunityType = CommunityLogicUtil.getInstance().getCommunityTypeFromCommunityContext(communityTraceModel.communityContext)
            if (fetchCommunityType != -1) {
                trace.put("communityType", fetchCommunityType.toString())
            }
            if (!TextUtils.isEmpty(fetchCommunityName)) {
                trace.put("communityName", fetchCommunityName)
            }
            trace.put("xmRequestId", communityTraceModel.ubtRequestId)
            trace.put("contentId", "${communityTraceModel.feedId}-$fetchCommunityId")
            trace.put("contentType", DyncFollowTraceUtil.FEED_CONTENT_TYPE)
            trace.createTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            if (ConstantsOpenSdk.isDebug) {
                throw e
            }
        }

    }

}
