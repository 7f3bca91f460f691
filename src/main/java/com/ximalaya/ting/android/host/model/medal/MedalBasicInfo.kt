/*
 * Holds one medal as an immutable value; every property has a default, so construction needs no
 * arguments.
 */
package com.ximalaya.ting.android.host.model.medal

/**
 * medalType defaults to -1, unlike the other numbers, which default to 0.
 */
data class MedalBasicInfo(
    val recordId: Long = 0L,
    val uid: Long = 0L,
    val medalName: String = "",
    val medalType: Int = -1,
    val medalCategory: String = "",
    val level: Int = 0,
    val icon: String = "",
    val darkIcon: String = "",
    val obtainTime: Long = 0L,
    val wearTime: Long = 0L,
    val medalOrder: Long = 0L,
    val status: Int = 0,
    val url: String = "",
    val img: String = "",

    val iconWidth: Int = 0,
    val iconHeight: Int = 0
)
