/*
 * Data class bundling a content item's fields, nesting Anchor, ExtraInfo, Interact, Status, Ubt,
 * Wrap and SurElement.
 */
package com.ximalaya.ting.android.host.feedback.model

/**
 * Every property is nullable and has no default, so each must be passed and null-checked.
 */
data class Body(
    val anchor: Anchor?,
    val bizType: String?,
    val categoryId: Int?,
    val contentType: String?,
    val cover: String?,
    val createdAt: Long?,
    val duration: Int?,
    val extraInfo: ExtraInfo?,
    val id: Long?,
    val interact: Interact?,
    val landingPage: String?,
    val recReason: String?,
    val refId: Long?,
    val status: Status?,
    val subTitle: String?,
    val summary: String?,
    val title: String?,
    val ubt: Ubt?,
    val updatedAt: Long?,
    val wrap: Wrap?,
    val surElement: SurElement?

)
