/*
 * Holds three nullable Int status fields; SurElement nests one as its status.
 */
package com.ximalaya.ting.android.host.feedback.model

data class Status(
    val decoupleStatus: Int?,
    val isFinished: Int?,
    val isPaid: Int?
)
