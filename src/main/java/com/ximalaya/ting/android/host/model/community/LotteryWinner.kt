package com.ximalaya.ting.android.host.model.community

import com.google.gson.annotations.SerializedName

/**
 * 抽奖 - 中奖者
 */
data class LotteryWinner(
    @SerializedName("uid") val uid: Long = 0L,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("address") val address: LotteryAddress? = null
)
