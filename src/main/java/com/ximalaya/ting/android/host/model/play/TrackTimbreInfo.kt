package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by reflection, so a missing "vipText" can leave it null.
 */
data class TrackTimbreInfo(
    @SerializedName("timbres")
    val timbreInfoList: List<PlayTtsTrackTimbre>?,
    @SerializedName("vipText")
    val vipText: String
)
