package com.ximalaya.ting.android.host.manager.statistic.realtime

import com.google.gson.annotations.SerializedName

/**
 * 获取timer数据的结果
 * @ret 状态码
 * @data 数据载体
 */
data class StatisticsTimerResult(
    @SerializedName("ret") val ret: Int? = 0,
    @SerializedName("data") val timerWrapper: StatisticsTimerWrapper? = null
)
