/*
 * Builds page settings from a JSON string: a tag list decoded by Gson, a guide flag, a title and a
 * day interval, with initial defaults kept where parsing fails.
 */
package com.ximalaya.ting.android.host.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.xmutil.Logger
import org.json.JSONObject

class InterestTagPageModel(json: String) {
    var tagList :List<ChooseLikeCategory>? = null
    var showGuide = false
    var title :String? = null
    var daysInterval = 14

    init {
        // Malformed JSON is printed and gives null, so every field keeps its initializer.
        val jsonObject: JSONObject? = try { JSONObject(json) } catch (e: Exception) { e.printStackTrace();null }
        if (jsonObject != null){

            val tagListString = jsonObject.optString("tagList")
            if (tagListString.isNotEmpty()){
                try {
                    // A failed Gson decode is only logged; tagList stays null while the other
                    // fields are still read.
                    tagList = Gson().fromJson<List<ChooseLikeCategory>>(tagListString, object : TypeToken<List<ChooseLikeCategory>>() {}.type)
                }catch (e: Exception) {
                    Logger.e(e)
                }

            }

            showGuide = jsonObject.optBoolean("showGuide")
            title = jsonObject.optString("title")
            // Once the JSON parses, a missing key still overwrites the default: daysInterval
            // becomes 0 rather than 14, and title becomes empty.
            daysInterval = jsonObject.optInt("daysInterval")


        }
    }
}
