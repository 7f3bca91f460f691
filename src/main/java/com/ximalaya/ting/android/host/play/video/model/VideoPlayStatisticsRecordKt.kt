package com.ximalaya.ting.android.host.play.video.model

/**
 * Log tag used by the record's trace-source success and error messages.
 */
const val TAG_UBT = "VideoPlayStatisticsUbt"
