package com.ximalaya.ting.android.host.model.community

import com.google.gson.annotations.SerializedName

/**
 * 抽奖 - 我的奖品
 */
data class LotteryMyPrize(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("address") val address: LotteryAddress? = null
)
