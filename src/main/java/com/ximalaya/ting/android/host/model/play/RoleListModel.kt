/*
 * Gson-mapped response holding a list of role entries plus album title, cover, share and landing
 * URLs. Every field defaults to null when its JSON key is absent.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class RoleListModel(
    @SerializedName("characterConfessionDetailVOS") val characterConfessionDetailVOS: List<RoleModel>? = null,
    @SerializedName("shareLinkUrl") val shareLinkUrl: String? = null,
    @SerializedName("shareSubTitle") val shareSubTitle: String? = null,
    @SerializedName("albumTitle") val albumTitle: String? = null,
    @SerializedName("albumCoverPath") val albumCoverPath: String? = null,
    @SerializedName("listLandingUrl") val listLandingUrl: String? = null,
    @SerializedName("rewardListLandingUrl") val rewardListLandingUrl: String? = null
)
