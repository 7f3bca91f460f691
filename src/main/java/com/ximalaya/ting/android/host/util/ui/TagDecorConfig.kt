/*
 * Holds the colour styling for one tag decoration type, parsed from JSON; TrackItemTagUtil keys
 * these by decorType and turns the colour and alpha strings into ints when drawing.
 */
package com.ximalaya.ting.android.host.util.ui

import org.json.JSONObject

data class TagDecorConfig(
    val decorType: String,  // 标签配置类型
    val textColor: String,  // 文字颜色
    val textColorAlpha: String,  // 文字颜色alpha
    val backgroundColor: String,  // 背景色
    val backgroundColorAlpha: String  // 背景色alpha
) {

    companion object {
        /**
         * Returns null unless decorType, textColor and backgroundColor are all non-empty; the
         * alpha fields may stay empty, in which case covertColor uses full opacity.
         */
        fun parse(jsonObject: JSONObject): TagDecorConfig? {
            val decorType = jsonObject.optString("decorType")
            val textColor = jsonObject.optString("textColor")
            val textColorAlpha = jsonObject.optString("textColorAlpha")
            val backgroundColor = jsonObject.optString("backgroundColor")
            val backgroundColorAlpha = jsonObject.optString("backgroundColorAlpha")
            if (decorType.isNullOrEmpty()) { // 标签配置类型不存在
                return null
            }
            if (textColor.isNullOrEmpty()) { // 文字颜色不存在
                return null
            }
            if (backgroundColor.isNullOrEmpty()) { // 背景色不存在
                return null
            }
            return TagDecorConfig(decorType, textColor, textColorAlpha, backgroundColor, backgroundColorAlpha)
        }
    }
}
