/*
 * Turns a JSON response string into popup data and gives typed reads of its extension object.
 * `parseDialogData` accepts the response only when `ret` is 0. It builds the button list from
 * `data.buttons` and keeps `data.ext` as `context`, which every `getExtraContext*` reader then
 * queries. The readers take either the native JSON type or a string they convert, and they swallow
 * conversion errors. The `source` and `track` vars are outside the constructor, so parsing never
 * fills them and a caller must set them afterwards.
 */
package com.ximalaya.ting.android.host.commercial

import com.ximalaya.ting.android.opensdk.model.track.Track
import org.json.JSONArray
import org.json.JSONObject

/**
 * @description 弹窗数据
 */
data class CommercialDialogData(
    // 专辑id
    val albumId:Long = -1L,
    // 声音id
    val trackId:Long = -1L,
    // 弹窗唯一id
    val popupId:String? = null,
    // 拉取弹窗来源(解析自返回数据的source字段)
    val sourceRet:String? = null,
    // 实验组
    val policyGroup:String? = null,
    // 文案
    val mainText:String? = null,
    // 副文案
    val subText:String? = null,
    // 图片
    val image:String? = null,
    //暗黑模式下图片
    val darkImage: String? = null,
    // 按钮
    val buttons:List<ActionButtonInfo>? = null,
    // 扩展字段
    val context: JSONObject? = null
) {

    // 由拉取弹窗的来源传递过来
    var source:String? = null

    // 拉取弹窗时填入的track对象
    var track:Track? = null


    companion object{

        /**
         * 解析弹窗数据
         */
        fun parseDialogData(content:String?):CommercialDialogData?{
            content?.let {
                try {
                    val retJson = JSONObject(content)
                    // A missing `ret` defaults to -1, so a response without it is treated as a
                    // failure; only 0 passes.
                    val ret = retJson.optInt("ret",-1)
                    if (ret != 0){
                        return null
                    }
                    // A missing `data` key, or a `data` that is not an object, ends parsing with
                    // null.
                    val data = retJson.optJSONObject("data") ?: return null
                    val buttons = mutableListOf<ActionButtonInfo>()
                    if (data.has("buttons")){
                        data.optJSONArray("buttons")?.let {
                            for (index in 0 until it.length()){
                                // Entries that are not objects are skipped, so `[{...}, "x"]`
                                // yields one button.
                                val button = it.optJSONObject(index) ?: continue
                                // Missing texts become "" rather than the null defaults the button
                                // class declares.
                                buttons.add(
                                    ActionButtonInfo(
                                        button.optString("buttonText",""),
                                        button.optString("buttonUrl",""),
                                        button.optInt("actionType",-1)
                                    )
                                )
                            }
                        }
                    }
                    // Arguments are positional, so their order must match the constructor. The
                    // response's `source` key lands in `sourceRet`, not in the `source` var.
                    // Missing string keys give "" instead of null, while a missing `ext` leaves
                    // `context` null.
                    return CommercialDialogData(
                        data.optLong("albumId",-1L),
                        data.optLong("trackId",-1L),
                        data.optString("popupId",""),
                        data.optString("source",""),
                        data.optString("policyGroup",""),
                        data.optString("mainText",""),
                        data.optString("subText",""),
                        data.optString("image",""),
                        data.optString("darkImage",""),
                        buttons,
                        data.optJSONObject("ext")
                    )
                }catch (exception:Exception){
                    // 解析失败时返回null
                }

            }
            // Reached when `content` is null or when malformed JSON throws inside the try block.
            return null
        }

    }


    /**
     * @description 读取扩展字段值
     * @param key 扩下字段名
     * @return String 字段值
     */
    fun getExtraContextString(key: String): String {
        // Yields "" both when there is no context and when the key is absent.
        return context?.optString(key, "") ?: ""
    }

    /**
     * @description 读取扩展字段值
     * @param key 扩下字段名
     * @return Int 字段值
     */
    fun getExtraContextInt(key: String): Int? {
        // Null comes back only when there is no context. A missing key or an unconvertible value
        // returns -1, which cannot be told apart from a stored -1.
        context ?: return null
        var value = -1
        if (context.has(key)) {
            val valueObj = context.opt(key)
            // Other types, such as a Long or Double value, fall through and leave -1.
            when (valueObj) {
                is Int -> value = valueObj
                is String -> {
                    try {
                        // The string "12" gives 12, while "1.5" throws; the exception is caught
                        // and leaves -1.
                        value = valueObj.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return value
    }


    /**
     * @description 读取扩展字段值
     * @param key 扩下字段名
     * @return Long 字段值
     */
    fun getExtraContextLong(key: String): Long? {
        context ?: return null
        var value = -1L
        if (context.has(key)) {
            val valueObj = context.opt(key)
            // A Double value, such as 2.5, matches no branch and returns -1.
            when (valueObj) {
                is Long -> value = valueObj
                // 较小的数字会被JSON解析为Int
                is Int -> value = valueObj.toLong()
                is String -> {
                    try {
                        value = valueObj.toLong()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return value
    }


    /**
     * @description 读取JSON扩展字段
     * @param key 扩下字段名
     * @return JSONObject JSON对象
     */
    fun getExtraContextJSON(key: String): JSONObject? {
        context ?: return null
        var value: JSONObject? = null
        if (context.has(key)) {
            val valueObj = context.opt(key)
            // A string holding JSON text is parsed, so `"{\"a\":1}"` yields an object. Invalid
            // text or any other type leaves null.
            when (valueObj) {
                is JSONObject -> {
                    value = valueObj
                }
                is String -> {
                    try {
                        value = JSONObject(valueObj)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return value
    }

    /**
     * @description 读取JSON扩展字段
     * @param key 扩下字段名
     * @return JSONArray JSON对象
     */
    fun getExtraContextJSONArray(key: String): JSONArray? {
        context ?: return null
        var value: JSONArray? = null
        if (context.has(key)) {
            val valueObj = context.opt(key)
            // This works like the object reader: a string such as `"[1,2]"` is parsed, and
            // anything else leaves null.
            when (valueObj) {
                is JSONArray -> {
                    value = valueObj
                }
                is String -> {
                    try {
                        value = JSONArray(valueObj)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return value
    }

    /**
     * @description 读取Map字段
     * @param key 扩下字段名
     * @return Map<String,String> 字段对象
     */
    fun getExtraContextMap(key: String): Map<String,String>? {
        context ?: return null
        // Returns null when the key is absent or its value is neither an object nor a string
        // holding a valid JSON object.
        var tmpJson: JSONObject? = getExtraContextJSON(key) ?: return null
        var hashMap = mutableMapOf<String,String>()
        tmpJson?.let {
            val iterator = it.keys()
            while (iterator.hasNext()){
                val keyItem = iterator.next()
                // `optString` turns non-string values into text, so a nested 5 becomes "5".
                val valueItem = it.optString(keyItem)
                hashMap[keyItem] = valueItem
            }
        }
        return hashMap
    }

}
