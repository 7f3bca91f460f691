/*
 * Holds one user's entry in a rank list, read by Gson; missing numbers default to zero and missing
 * strings to null.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class RoleAnchorUserRankModel(
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("points")
    val points: Long = 0L,
    @SerializedName("uid")
    val uid: Long = 0L,
    @SerializedName("rankPosition")
    val rankPosition: Int = 0
)
