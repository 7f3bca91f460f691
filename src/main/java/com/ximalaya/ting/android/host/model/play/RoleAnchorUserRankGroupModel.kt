package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/*
 * @description 开黑房间--用户排行榜
 */
data class RoleAnchorUserRankGroupModel(
    @SerializedName("points")
    val points: Long = 0L,
    @SerializedName("currentUid")
    val currentUid: Long = 0L,
    @SerializedName("position")
    val position: Long = 0L,
    @SerializedName("userRanking")
    val userRanking: MutableList<RoleAnchorUserRankModel>? = null
)
