/*
 * Holds one report record whose fields Gson maps to JSON keys of the same names.
 */
package com.ximalaya.ting.android.host.manager.statistic.realtime

import com.google.gson.annotations.SerializedName

/**
 * All five fields are non-null with no defaults, so every record must supply each value.
 */
data class ReportData(
    @SerializedName("bizType")
    val bizType: Int,
    @SerializedName("listenedDuration")
    val listenedDuration: Int,
    @SerializedName("playId")
    val playId: String,
    @SerializedName("albumId")
    val albumId: Long,
    @SerializedName("trackId")
    val trackId: Long,
)
