/*
 * Reports FFmpeg decode failures to PlayExceptionCollector through the singleton
 * FfmpegDecodeErrorManager.INSTANCE. The same playable model is not reported twice in a row.
 */
package com.ximalaya.ting.android.opensdk.player.statistic

import android.util.Log

import com.ximalaya.ting.android.opensdk.model.PlayExceptionModel
import com.ximalaya.ting.android.opensdk.model.PlayableModel

class FfmpegDecodeErrorManager private constructor() {

    /**
     * Last model reported. It is set only for ffmpeg decode errors, so other errors do not affect
     * deduplication.
     */
    private var mLastPlayModle: PlayableModel? = null

    companion object INSTANCE {
        val INSTANCE = FfmpegDecodeErrorManager()
    }

    /**
     * 播放异常
     */
    fun onError(playModel: PlayableModel?, playUrl: String?, playError: String?) {

        Log.i(TAG, "1 --- onError, id: ${playModel?.dataId}, url: $playUrl, playError: $playError")

        // Compared by equals with the last reported model only. For example, errors for A, A, B, A
        // report A, then B, then A again.
        mLastPlayModle?.let {
            // 相同歌曲只上报一次
            if (it == playModel) {
                return
            }
        }

        // 不是ffmpeg解码异常
        if (ERROR_FFMPEG_DECODE != playError) {
            return
        }

        mLastPlayModle = playModel

        // 收集异常
        val playExceptionModel = PlayExceptionModel()
        playExceptionModel.ffmpegDecodeError = true
        playExceptionModel.errorMsg = "id: ${playModel?.dataId}, url: $playUrl, error: $playError"

        PlayExceptionCollector.postData(playExceptionModel)

        Log.i(TAG, "2 --- onError, id: ${playModel?.dataId}, url: $playUrl, error: $playError")
    }
}
