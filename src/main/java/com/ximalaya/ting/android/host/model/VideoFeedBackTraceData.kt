/*
 * Carries the ids and tracking strings for one video feed item; only feedId cannot be null.
 */
package com.ximalaya.ting.android.host.model

data class VideoFeedBackTraceData(
    val source: String?,
    val feedId: Long,
    val contentId: Long?,
    val videoId: Long?,
    val anchorId: Long?,
    val recTrack: String?,
    val recSrc: String?,
    val ubtTraceId: String?,
    val xmRequestId: String?
)
