package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo

data class VideoBaseInfo(
    var playInfo: PlayUrlInfo? = null,

    /**
     * 清晰度列表
     */
    var videoResolutions: List<VideoResolution?>? = null,

    var domain: String? = null,

    var videoPreviewUrl: String? = null,

    var isAuthorized: Boolean = false,

    var permissionSource: String? = null,

    /**
     * 声音额外信息
     */
    var extraInfo: ExtraInfo? = null,

    /**
     * 声音信息
     */
    var track: TrackM? = null
){

    /**
     * Index of the first resolution whose quality level is at least [qualityLevel], or 0 if none.
     */
    fun findResolutionIndex(qualityLevel: Int): Int {
        // Null entries are ignored. Levels [1,2,3] with 2 give 1, and with 5 give 0. A null or
        // empty list also gives 0, so callers must check the bounds.
        val index = videoResolutions?.indexOfFirst { it != null && it.videoQualityLevel >= qualityLevel } ?: 0
        return if (index >= 0) index else 0
    }
}
