/*
 * Mutable holder for width, height and audio and video bitrate, each zero until set.
 */
package com.ximalaya.ting.android.opensdk.player.flv

data class FlvMetaInfo(var width: Int = 0, var height: Int = 0, var audiobitrate: Double = 0.0, var videobitrate: Double = 0.0)
