package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.model.account.UserInfoModel

/**
 * 主播
 */
data class Anchor(
        /**
         * 主播昵称
         */
        @SerializedName("nickname")
        val nickName: String? = null,
        /**
         * 是否已关注
         */
        @SerializedName("hasFollowed")
        var isFollowed: Boolean = false,
        /**
         * 主播ID
         */
        @SerializedName("uid")
        val uid: Long = 0,
        /**
         *主播头像地址
         */
        @SerializedName("logoPic")
        val logoPic: String? = null,
        /**
         * 此主播是否开通打赏功能
         */
        @SerializedName("rewardEnabled")
        val rewardEnabled: Boolean = false,
        /**
         * 周积分
         */
        @SerializedName("weeklyPoint")
        val weeklyPoint: Long = 0,
        /**
         * 主播粉丝榜单
         */
        @SerializedName("topFanUsers")
        val topFanUsers: List<UserInfoModel>? = null,
        @SerializedName("ranking")
        val ranking: Long = 0,
        /**
         * 当前排名
         */
        @SerializedName("instantRanking")
        val instantRanking: Long = 0,
        @SerializedName("coverUrl")
        val coverUrl: String? = null,
        @SerializedName("rewardLandingUrl")
        val rewardLandingUrl: String? = null,
        /**
         * 当前积分
         */
        @SerializedName("point")
        val point: Long = 0,
        /**
         * 距离下一名次的分差
         */
        @SerializedName("pointsToNextPosition")
        val pointsToNextPosition: Long = 0,
        @SerializedName("hasReward")
        val hasReward: Boolean = false) {

}
