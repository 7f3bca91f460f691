package com.ximalaya.ting.android.opensdk.player.statistics.model

/**
 * 播放统计日志相关
 * */
private const val TAG = "PlayStatisticsRecord"
/**
 * Second log tag, kept separate from TAG.
 */
private const val TAG_UBT = "PlayStatisticsUbt"
