/*
 * Gson-mapped real-time ranking entry holding a role's image, name, id and love points; id and
 * points default to zero.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class RoleRealTimeRankModel(
    @SerializedName("characterHeaderImg") val characterHeaderImg: String? = null,
    @SerializedName("characterName") val characterName: String? = null,
    @SerializedName("characterId") val characterId: Long = 0,
    @SerializedName("lovePoints") val lovePoints: Long = 0,
)
