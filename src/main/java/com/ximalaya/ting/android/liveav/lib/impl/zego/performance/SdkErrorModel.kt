/*
 * Holds the context of one live SDK failure and turns it into a JSON string for error reporting.
 * The companion constants number the failure stages from 1 for init through 5 for mixing.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.performance

import android.text.TextUtils
import org.json.JSONObject

class SdkErrorModel(
    var businessId: Int,
    var vendor: String,
    var roomId: String,
    var userId: Long,
    var streamId: String = "",
    var errorCode: Int,         //错误码
    var stateCode: Long,        //状态码
    var sdkVersion: String,
) {

    companion object {
        @JvmField
        val INIT_FAILED = 1
        @JvmField
        val JOIN_ROOM_FAILED = 2
        @JvmField
        val PUSH_FAILED = 3
        @JvmField
        val PULL_FAILED = 4
        @JvmField
        val MIX_FAILED = 5
    }

    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("businessId", businessId)
        jsonObject.put("vendor", vendor)
        jsonObject.put("roomId", roomId)
        jsonObject.put("userId", userId)
        // TextUtils.isEmpty is true for the default "", so a model built without a stream id emits
        // no streamId key at all rather than an empty value.
        if (!TextUtils.isEmpty(streamId)) {
            jsonObject.put("streamId", streamId)
        }
        jsonObject.put("errorCode", errorCode)
        jsonObject.put("stateCode", stateCode)
        jsonObject.put("sdkVersion", sdkVersion)
        return jsonObject.toString()
    }
}
