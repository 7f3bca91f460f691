/*
 * Immutable record combining an Anchor, a Status and many scalar fields; generated equality and
 * copy cover every property.
 */
package com.ximalaya.ting.android.host.feedback.model

data class SurElement(
    val anchor: Anchor?,
    val bizType: String?,
    val categoryId: Int?,
    val contentType: String?,
    val cover: String?,
    val createdAt: Long?,
    val extraInfo: Map<String, Any>,
    val id: Long?,
    val interact: Map<String, Any>,
    val landingPage: String?,
    val refId: Long?,
    val status: Status?,
    val subTitle: String?,
    val summary: String?,
    val title: String?,
    val updatedAt: Long?
)
