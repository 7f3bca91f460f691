/*
 * Data class of timestamps, an id and an open-ended map of extra values.
 */
package com.ximalaya.ting.android.host.feedback.model

data class ExtraInfo(
    val createdAt: Long?,
    val id: Long?,
    val updatedAt: Long?,
    val extraInfo: Map<String,Any>?
)
