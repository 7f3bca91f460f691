/*
 * Extension functions that attach request and content attributes to an XMTraceApi.Trace. Each one
 * hands its values to one of Trace's put overloads and returns what put returns, so calls can be
 * chained. The request-id variants get their attributes from XmRequestPage for one id and pageId.
 */
package com.ximalaya.ting.android.host.util.extension

import com.ximalaya.ting.android.host.util.XmRequestPage
import com.ximalaya.ting.android.xmtrace.XMTraceApi

fun XMTraceApi.Trace.appendXmRequestId(requestId: String): XMTraceApi.Trace {
    return put("xmRequestId", requestId)
}

fun XMTraceApi.Trace.appendContentId(contentId: String): XMTraceApi.Trace {
    return put("contentId", contentId)
}

fun XMTraceApi.Trace.appendContentType(contentType: String): XMTraceApi.Trace {
    return put("contentType", contentType)
}

/**
 * 添加单条声音的埋点数据
 */
fun XMTraceApi.Trace.appendRequestIdAttrsForTrack(
    trackId: String?,
    pageId: Int
): XMTraceApi.Trace {
    // trackId may be null, and XmRequestPage decides what is added for this track and pageId in
    // that case.
    return put(XmRequestPage.getRequestIdAttrsForTrack(trackId, pageId))
}

/**
 * 添加专辑的埋点信息
 */
fun XMTraceApi.Trace.appendRequestIdAttrsForAlbum(
    albumId: String?,
    pageId: Int
): XMTraceApi.Trace {
    return put(XmRequestPage.getRequestIdAttrsForAlbum(albumId, pageId))
}

/**
 * 添加主播信息的埋点信息
 */
fun XMTraceApi.Trace.appendRequestIdAttrsForAnchor(
    anchorId: Long,
    pageId: Int
): XMTraceApi.Trace {
    // The anchor id is a non-null Long, unlike the nullable String ids of the other request-id
    // helpers.
    return put(XmRequestPage.getRequestIdAttrsForAnchor(anchorId, pageId))
}

/**
 * 添加话题信息的埋点信息
 */
fun XMTraceApi.Trace.appendRequestIdAttrsForTopic(
    topicId: String?,
    pageId: Int
): XMTraceApi.Trace {
    return put(XmRequestPage.getRequestIdAttrsForTopic(topicId, pageId))
}

/**
 * 添加专题的埋点信息
 */
fun XMTraceApi.Trace.appendRequestIdAttrsForSpecial(
    specialId: String?,
    pageId: Int
): XMTraceApi.Trace {
    return put(XmRequestPage.getRequestIdAttrsForSpecial(specialId, pageId))
}
