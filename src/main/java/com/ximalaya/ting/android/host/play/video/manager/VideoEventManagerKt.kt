package com.ximalaya.ting.android.host.play.video.manager

private const val TAG = "XmVideoStatisticsEventManager"
/**
 * In seconds; multiplied by 1000 for the handler delay.
 */
private const val CHECK_DEFAULT_DURATION = 300 // 5分钟
private const val MSG_WHAT_HEART_BEAT_CHECK = 3 // 心跳检查
