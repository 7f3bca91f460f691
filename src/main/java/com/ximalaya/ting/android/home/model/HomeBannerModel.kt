/*
 * Gson target for one home banner: image and landing URLs, two integer type codes, a start and end
 * time as longs, and a weight.
 */
package com.ximalaya.ting.android.home.model

import com.google.gson.annotations.SerializedName

data class HomeBannerModel(
    @SerializedName("bannerType")
    val bannerType: Int,
    @SerializedName("endTime")
    val endTime: Long,
    @SerializedName("imgUrl")
    val imgUrl: String,
    @SerializedName("landingUrl")
    val landingUrl: String,
    @SerializedName("materialType")
    val materialType: Int,
    @SerializedName("startTime")
    val startTime: Long,
    @SerializedName("weight")
    val weight: Int
)
