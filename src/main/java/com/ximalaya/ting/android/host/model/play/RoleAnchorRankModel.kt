package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 * 开黑房间--主播排行榜
 */
data class RoleAnchorRankModel(
    @SerializedName("nickname")
    val nickName: String? = null,
    @SerializedName("points")
    val points: Long = 0L,
    @SerializedName("logoPic")
    val logoPic: String? = null,
    @SerializedName("uid")
    val uid: Long = 0L
)
