package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by reflection; the defaults give a no-arg constructor, so a missing "vipText" stays "".
 */
data class TrackTimbreInfo(
    @SerializedName("timbres")
    val timbreInfoList: List<PlayTtsTrackTimbre>? = null,
    @SerializedName("vipText")
    val vipText: String = ""
)
