/*
 * Carries one stream push delay sample with the same fields and JSON layout as PullDelayModel.
 * PushDelayStatistic logs it.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import org.json.JSONObject

/**
 * 描述：推流延时记录
 */
class PushDelayModel(
    var businessId: Int,
    var vendor: String,
    var roomId: String,
    var userId: Long,
    var streamId: String,
    var delayTime: Long,
    var sdkVersion: String
) {

    /**
     * Builds a new JSONObject on every call, so the output always reflects the current var values.
     */
    fun toJson(): String {
        var jsonObject = JSONObject()
        jsonObject.put("businessId", businessId)
        jsonObject.put("vendor", vendor)
        jsonObject.put("roomId", roomId)
        jsonObject.put("userId", userId)
        jsonObject.put("streamId", streamId)
        jsonObject.put("delayTime", delayTime)
        jsonObject.put("sdkVersion", sdkVersion)

        return jsonObject.toString()
    }
}
