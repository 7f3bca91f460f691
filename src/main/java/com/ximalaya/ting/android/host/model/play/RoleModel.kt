/*
 * Gson-mapped role entry with name, images, love point totals, rankings and top fans. The var
 * fields can be changed in place after parsing.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.model.account.UserInfoModel

data class RoleModel(
    @SerializedName("characterName") val characterName: String? = null,
    @SerializedName("characterId") val characterId: Long = 0,
    @SerializedName("weeklyLovePoint") var weeklyLovePoint: Long = 0,
    @SerializedName("ranking") val ranking: Int = 0,
    @SerializedName("lovePointsToNextPosition") val lovePointsToNextPosition: Int = 0,
    @SerializedName("topFanUsers") val topFanUsers: List<UserInfoModel>? = null,
    @SerializedName("lovePoint") var lovePoint: Long = 0,
    @SerializedName("characterHeaderImg") val characterHeaderImg: String? = null,
    @SerializedName("characterCoverUrl") val characterCoverUrl: String? = null,

    @SerializedName("hasConfession") var hasConfession: Boolean = false,
    @SerializedName("unitName") val unitName: String? = null,
    @SerializedName("anchorInfo") val anchorInfo: Anchor? = null,
    @SerializedName("instantRanking") val instantRanking: Long = -1,
    var flipped: Boolean = false
)
