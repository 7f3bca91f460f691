/*
 * Groups four nullable values, an Int traceId and three strings, compared by value.
 */
package com.ximalaya.ting.android.host.feedback.model

data class Ubt(
    val traceId: Int?,
    val recSrc: String?,
    val recReason: String?,
    val recTrack: String?
)
