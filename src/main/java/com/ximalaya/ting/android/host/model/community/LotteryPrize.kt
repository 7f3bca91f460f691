package com.ximalaya.ting.android.host.model.community

import com.google.gson.annotations.SerializedName

/**
 * 抽奖 - 奖品
 */
data class LotteryPrize(
    @SerializedName("name") val name: String? = null,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("totalWinner") val totalWinner: Int = 0,
    @SerializedName("winners") val winners: List<LotteryWinner>? = null
)
