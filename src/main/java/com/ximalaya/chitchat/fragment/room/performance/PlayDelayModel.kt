/*
 * Holds one playback-delay measurement (business id, play URL, transfer and buffer delays, two SDK
 * version strings) and serializes it as a flat JSON object for logging.
 */
package com.ximalaya.chitchat.fragment.room.performance

import org.json.JSONObject

class PlayDelayModel(
        var businessId: Int,
        var playUrl: String,
        var transDelayTime: Long,
        var bufferDelayTime: Long,
        var sdkVersion: String,
        var playerSdkVersion: String
) {
    /**
     * Each key matches its property name; the result is a compact JSON string.
     */
    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("businessId", businessId)
        jsonObject.put("playUrl", playUrl)
        jsonObject.put("transDelayTime", transDelayTime)
        jsonObject.put("bufferDelayTime", bufferDelayTime)
        jsonObject.put("sdkVersion", sdkVersion)
        jsonObject.put("playerSdkVersion", playerSdkVersion)
        return jsonObject.toString()
    }
}
