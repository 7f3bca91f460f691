/*
 * Holds one playback delay sample, split into transport delay and buffer delay, with SDK versions
 * and clock readings from both ends. It turns the sample into a JSON string. Callers must pass the
 * first six values. The clock, sender and quality fields default to 0 or an empty string when they
 * are not given. PlayDelayStatistic calls toJson and hands the result to XmLogger.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import org.json.JSONException
import org.json.JSONObject

/**
 * 描述：拉流延时记录
 */
class PlayDelayModel(
    var businessId: Int,    // 业务ID
    var playUrl: String,
    var transDelayTime: Long,   // 传输延时
    var bufferDelayTime: Long,  // 缓冲延时
    var sdkVersion: String, // 直播SDK 版本
    var playerSdkVersion: String,   // 播放器 sdk版本

    // 本端系统
    var localTime: Long = 0,
    var ntpTime: Long = 0,

    // 推流端系统
    var senderLocalTime: Long = 0,
    var senderNtpTime: Long = 0,
    var senderSdkVersion: String = "",
    var senderNetworkQuality: Int = 0
) {
    /**
     * Builds a new JSONObject on each call from the current var values. Each key copies its
     * property name, except senderNetworkQuality, which is stored under senderNetwokQuality.
     */
    @Throws(JSONException::class)
    fun toJson(): String {
        var jsonObject = JSONObject()
        jsonObject.put("businessId", businessId)
        jsonObject.put("playUrl", playUrl)
        jsonObject.put("transDelayTime", transDelayTime)
        jsonObject.put("bufferDelayTime", bufferDelayTime)
        jsonObject.put("sdkVersion", sdkVersion)
        jsonObject.put("playerSdkVersion", playerSdkVersion)
        jsonObject.put("localTime", localTime)
        jsonObject.put("ntpTime", ntpTime)
        jsonObject.put("senderLocalTime", senderLocalTime)
        jsonObject.put("senderNtpTime", senderNtpTime)
        jsonObject.put("senderSdkVersion", senderSdkVersion)
        jsonObject.put("senderNetwokQuality", senderNetworkQuality)
        return jsonObject.toString()
    }

    /**
     * Lists all twelve properties by their Kotlin names, with strings in single quotes, for
     * readable debug output.
     */
    override fun toString(): String {
        return "PlayDelayModel(businessId=$businessId, playUrl='$playUrl', transDelayTime=$transDelayTime, bufferDelayTime=$bufferDelayTime, sdkVersion='$sdkVersion', playerSdkVersion='$playerSdkVersion', localTime=$localTime, ntpTime=$ntpTime, senderLocalTime=$senderLocalTime, senderNtpTime=$senderNtpTime, senderSdkVersion='$senderSdkVersion', senderNetworkQuality=$senderNetworkQuality)"
    }

}
