package com.ximalaya.ting.android.host.play.video.manager

private const val TAG = "VideoPlayStatisticsRecordManager"

private const val MMKV_FILE_NAME = "video_play_statistics_record_file"

/**
 * One record only; each save replaces the previous one.
 */
private const val KEY_CUR_PLAY_MODEL = "video_play_statistics_cur_play_model"
