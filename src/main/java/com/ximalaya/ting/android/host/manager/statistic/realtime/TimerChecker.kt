package com.ximalaya.ting.android.host.manager.statistic.realtime

import com.google.gson.annotations.SerializedName

/**
 * @id 上报时唯一标识
 * @bizType 业务类型
 * @reportTimes 计时上报点
 * @expireTime 本记录过期时间
 */
data class TimerChecker(
    @SerializedName("id") val id: String,  //BizId
    @SerializedName("bizType") val bizType: Int, //业务类型
    @SerializedName("expireTime") val expireTime: Long = 0L, //过期时间
    @SerializedName("duration") var duration: Long = 0L, //已累计的时长
    @SerializedName("lastReportTs") var lastReportTs: Long = 0L, //最近一次上报的时间
    @SerializedName("reported") var reportedTs: MutableSet<Int>? = null, //已上报过的计时点

    //以下字段为Transient，不参与序列化
    @Transient val reportTimes: List<Int>, //计时点
    @Transient var lastPlayingTs: Long = 0L, //最近一次正在播放的时间。
    @Transient var lastSaveTs: Long = 0L //最近一次落盘的时间
)
