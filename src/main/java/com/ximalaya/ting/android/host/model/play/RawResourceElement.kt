/*
 * Carries one resource element as Gson reads it from JSON, with every field nullable so that
 * absent keys stay null.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class RawResourceElement(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("refId") val refId: Long? = null,
    @SerializedName("bizType") val bizType: String? = null,
    @SerializedName(value = "elementType", alternate = ["contentType"]) val elementType: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val pic: String? = null,
    @SerializedName("cover") val activePic: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("landingPage") val landingPage: String? = null,
    @SerializedName("extInfo") val extInfo: Map<String, Any>? = null
)
