package com.ximalaya.ting.android.host.model.account

/**
 * Defaults mean no data yet: grade -1, empty strings and zero listening totals.
 */
data class XiaoYaoGradeInfo(
    var grade: Int = -1, // 等级，越大越高
    var icon: String = "", // 等级标识icon url
    var name: String = "", // 等级名称 "资深听友"
    var listenedMinutes: Long = 0,
    var listenedHours: Long = 0,  // 本次累计听段子小时数，单位：h
    var weekListenedMinutes: Long = 0, // 本周累计听段子分钟数,单位：min
    var weekListenedHours: Long = 0, // 本周累计听段子小时数,单位：h
    var linkUrl: String = "" // 等级权益页面地址
)
