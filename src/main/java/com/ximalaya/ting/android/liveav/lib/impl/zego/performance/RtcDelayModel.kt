/*
 * Holds one real-time stream delay sample for a room, user and stream. It also carries local and
 * sender clock readings and network quality scores, and turns everything into a JSON string. Only
 * the first seven values are required. The others default to 0 or an empty string.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import org.json.JSONException
import org.json.JSONObject

class RtcDelayModel(
    var businessId: Int,
    var vendor: String,
    var roomId: String,
    var userId: Long,
    var streamId: String,
    var delayTime: Long,
    var sdkVersion: String,

    var localTime: Long = 0,
    var ntpTime: Long = 0,
    var networkQuality: Int = 0,

    // 推流端参数
    var senderLocalTime: Long = 0,
    var senderNtpTime: Long = 0,
    var senderSdkVersion: String = "",
    var senderNetworkQuality: Int = 0
) {
    /**
     * Builds a new JSONObject on each call from the current var values. Keys copy property names,
     * except the two quality fields, which are stored as netwokQuality and senderNetwokQuality.
     */
    @Throws(JSONException::class)
    fun toJson(): String {
        var jsonObject = JSONObject()
        jsonObject.put("businessId", businessId)
        jsonObject.put("vendor", vendor)
        jsonObject.put("roomId", roomId)
        jsonObject.put("userId", userId)
        jsonObject.put("streamId", streamId)
        jsonObject.put("delayTime", delayTime)
        jsonObject.put("sdkVersion", sdkVersion)
        jsonObject.put("localTime", localTime)
        jsonObject.put("ntpTime", ntpTime)
        jsonObject.put("netwokQuality", networkQuality)
        jsonObject.put("senderLocalTime", senderLocalTime)
        jsonObject.put("senderNtpTime", senderNtpTime)
        jsonObject.put("senderSdkVersion", senderSdkVersion)
        jsonObject.put("senderNetwokQuality", senderNetworkQuality)

        return jsonObject.toString()

    }

    /**
     * Lists every property by its Kotlin name, with strings in single quotes, for readable debug
     * output.
     */
    override fun toString(): String {
        return "RtcDelayModel(businessId=$businessId, vendor='$vendor', roomId='$roomId', userId=$userId, streamId='$streamId', delayTime=$delayTime, sdkVersion='$sdkVersion', localTime=$localTime, ntpTime=$ntpTime, networkQuality=$networkQuality, senderLocalTime=$senderLocalTime, senderNtpTime=$senderNtpTime, senderSdkVersion='$senderSdkVersion', senderNetworkQuality=$senderNetworkQuality)"
    }
}
