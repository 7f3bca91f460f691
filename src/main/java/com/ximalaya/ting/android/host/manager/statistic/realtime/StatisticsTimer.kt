package com.ximalaya.ting.android.host.manager.statistic.realtime

import com.google.gson.annotations.SerializedName

/**
 * @id 上报时唯一标识
 * @bizType 业务类型
 * @reportTimes 计时上报点
 * @expireTime 本记录过期时间
 */
data class StatisticsTimer(
    @SerializedName("bizType") val bizType: Int? = 0,
    @SerializedName("expireTime") val expireTime: Long? = 0L,
    @SerializedName("id") val id: String? = "",
    @SerializedName("reportTimes") val reportTimes: List<Int>? = null
)
