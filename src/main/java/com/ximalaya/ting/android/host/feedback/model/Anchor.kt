/*
 * Data class of nullable anchor fields: level, logo, nickname and uid.
 */
package com.ximalaya.ting.android.host.feedback.model

data class Anchor(
    val level: Int?,
    val logo: String?,
    val nickName: String?,
    val uid: Long?
)
