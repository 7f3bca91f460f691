/*
 * Describes one video resolution by pixel size, display name and mapped quality level.
 */
package com.ximalaya.ting.android.host.model.play

data class VideoResolution(var width: Int = 0,  // 视频width
                           var height: Int = 0,  // 视频height
                           var name: String? = "",  // 分辨率名称 如：【标清】
                           var videoQualityLevel: Int = 0 // 映射的音质level
)
