/*
 * Log tag and error string shared by the statistic package's error handling.
 */
package com.ximalaya.ting.android.opensdk.player.statistic

internal const val TAG = "playErrorManager"

internal const val ERROR_FFMPEG_DECODE = "ffmpeg_decode_error_new"
