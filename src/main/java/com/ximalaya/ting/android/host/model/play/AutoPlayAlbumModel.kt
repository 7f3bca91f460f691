/*
 * Holds one album recommendation for automatic play, as read by Gson, with one check on whether it
 * can be shown.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 * Gson fills templateId from the JSON key reasonId.
 */
data class AutoPlayAlbumModel(
    val trackId: Long,
    val albumId: Long,
    val anchor: String,
    val anchorLogo: String,
    val coverLargePath: String,
    val intro: String,
    val isFinished: Long,
    val playCounts: Long,
    val recSrc: String,//推荐来源
    val recReason: String,//推荐理由
    val recTrack: String,
    val script: String,
    val subscribeStatus: Boolean,//是否订阅
    val title: String,
    val traceId: String,
    @SerializedName("reasonId")
    val templateId: String,
    val albumScore: Float,
    val commonWarnSound: String? = "",
    val addLoudness: Double,
    var xmRequestId: String? ="-1"
) {
    /**
     * Returns true only when albumId is above zero.
     */
    fun canShow(): Boolean {
        return albumId > 0
    }
}
