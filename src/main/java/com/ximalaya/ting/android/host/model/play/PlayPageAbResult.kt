/*
 * Two nullable values parsed by Gson; SerializedName maps JSON keys onto differently named
 * properties.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class PlayPageAbResult constructor(
    @SerializedName("popupArrangementKey") val popupArrangementkey: String? = null,
    @SerializedName("cancelTab") val noTab: Boolean? = null
)
