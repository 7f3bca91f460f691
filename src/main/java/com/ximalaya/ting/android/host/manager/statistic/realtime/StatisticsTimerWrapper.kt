package com.ximalaya.ting.android.host.manager.statistic.realtime

import com.google.gson.annotations.SerializedName

/**
 * 返回给App的数据信息
 * @timers 计时列表
 */
data class StatisticsTimerWrapper(@SerializedName("timeRecorders") val timers: List<StatisticsTimer>? = null)
