/*
 * Holds one lottery parsed by Gson, nesting its prizes, each prize's winners and a myPrize entry.
 */
package com.ximalaya.ting.android.host.model.community

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.model.social.LotteryCondition

/**
 * All parameters have defaults, so a no-arg constructor exists and absent fields keep those
 * defaults; hasJoined alone is a var, so changing it alters equals and hashCode.
 */
data class LotteryModel(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("isSelfLottery") val isSelfLottery: Boolean = false,
    @SerializedName("lotteryTime") val lotteryTime: Long = 0L,
    @SerializedName("hasDrawn") val hasDrawn: Boolean = false,
    @SerializedName("hasJoined") var hasJoined: Boolean = false,
    @SerializedName("conditionText") val conditionText: String? = null,
    @SerializedName("condition") val condition: List<LotteryCondition>? = null,
    @SerializedName("showQuickJoinEntrance") val showQuickJoinEntrance: Boolean = false,
    @SerializedName("totalWinner") val totalWinner: Int = 0,
    @SerializedName("prizes") val prizes: List<LotteryPrize>? = null,
    @SerializedName("myPrize") val myPrize: LotteryMyPrize? = null
)
