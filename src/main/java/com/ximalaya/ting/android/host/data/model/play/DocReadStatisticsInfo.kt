/*
 * Holds three Long durations plus a manuscript type and track id, both nullable.
 */
package com.ximalaya.ting.android.host.data.model.play

data class DocReadStatisticsInfo(
    val fullScreenDuration: Long,
    val halfScreenDuration: Long,
    val lockDuration: Long,
    val manuscriptType: Int?,
    val trackId: Long?
)
