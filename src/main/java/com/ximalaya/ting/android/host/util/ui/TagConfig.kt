/*
 * Holds one track tag's type, display text and decoration key, built from a JSON object.
 */
package com.ximalaya.ting.android.host.util.ui

import org.json.JSONObject

data class TagConfig(
    val type: Int,  // 类型：1发刊词 2推荐语 3预告 4加餐 5互动答疑 6彩蛋 7转采
    val text: String,  // 标签描述
    val decorType: String  // 标签配置类型
) {

    companion object {
        /**
         * Missing keys give 0 or an empty string, and an entry without text returns null.
         */
        fun parse(jsonObject: JSONObject): TagConfig? {
            val type = jsonObject.optInt("type")
            val text = jsonObject.optString("text")
            val decorType = jsonObject.optString("decorType")
            if (text.isNullOrEmpty()) {
                return null
            }
            return TagConfig(type, text, decorType)
        }
    }
}
