/*
 * Adds a video entry to the home tab lists in a response when none is present. Settings come once
 * from the ConfigureCenter item "home_video_tab" in group "toc", parsed lazily into videoTabJson.
 * handleHomeTabList checks the "androidV2" switch and scans the raw content for an existing video
 * itemType. For the itemList of each entry in categoryList, and for customCategoryList and
 * defaultTabList, it asks addVideoModel for a new array with the entry inserted and writes that
 * array back into data in place. addVideoModel places the entry relative to the first "recommend"
 * item, and createVideoTabJsonObj builds it.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.util.kt.StringUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 增加首页。当用户没有视频频道时，增加视频入口功能
 */
object HomeAddVideoTabUtil {

    /**
     * Being lazy, the configuration is read and parsed once per process. A null result turns the
     * feature off entirely.
     */
    private val videoTabJson : JSONObject? by lazy {
        val jsonStr = ConfigureCenter.getInstance().getJsonString(
            "toc",
            "home_video_tab",
            """
{
    "androidV2": true,
    "ios": true,
    "afterHomeIndex": 100,
    "tabName":"视频"
}
        """.trimIndent()
        )
        var videoTabJson: JSONObject? = null
        if (StringUtil.isAvailable(jsonStr)) {
            // A string that fails to parse gives null instead of throwing.
            videoTabJson = try {
                JSONObject(jsonStr)
            } catch (e: Exception) {
                null
            }
        }
        videoTabJson
    }

    /**
     * 判断是否有视频内容，没有的话，就新增
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun handleHomeTabList(content: String, data: JSONObject?) {
        // The local copy lets the null check smart-cast the lazily delegated property.
        val videoTabJson = videoTabJson
        if (videoTabJson == null){
            return
        }
        // A missing "androidV2" key counts as enabled.
        if (videoTabJson.optBoolean("androidV2",true)){
            if (data == null) {
                return
            }
            // 当有视频时，第一层就会有视频入口，直接return
            if (content.contains("\"itemType\":\"video\"") || content.contains("\"itemType\": \"video\"")) {
                return
            }
            // body中的categoryList
            if (data.has("categoryList")) {
                val categoryList = data.optJSONArray("categoryList")
                if (categoryList != null && categoryList.length() > 0) {
                    // size is the last index, so 0..size visits every category.
                    val size = categoryList.length() - 1
                    for (i in 0..size) {
                        val categoryDict = categoryList.optJSONObject(i)
                        val itemList = categoryDict?.optJSONArray("itemList")
                        // addVideoModel returns null when there is no "recommend" item, and the
                        // original itemList is then kept.
                        val replaceItemList = addVideoModel(itemList)
                        if (replaceItemList != null && replaceItemList.length() > 0) {
                            categoryDict?.put("itemList", replaceItemList)
                        }
                    }
                }
            }
            //body中的customCategoryList
            if (data.has("customCategoryList")) {
                val customCategoryList = data.optJSONArray("customCategoryList")
                val replaceItemList = addVideoModel(customCategoryList)
                if (replaceItemList != null && replaceItemList.length() > 0) {
                    data.put("customCategoryList", replaceItemList)
                }
            }
            // body中的defaultTabList
            if (data.has("defaultTabList")) {
                val replaceItemList = addVideoModel(data.optJSONArray("defaultTabList"))
                if (replaceItemList != null && replaceItemList.length() > 0) {
                    data.put("defaultTabList", replaceItemList)
                }
            }
        }
    }

    @Throws(JSONException::class)
    private fun addVideoModel(categoryList: JSONArray?): JSONArray? {
        // This stays null for a null or empty list or when no item has itemType "recommend".
        var newItemList: JSONArray? = null
        if (categoryList != null && categoryList.length() > 0) {
            var recommendTabIndex = -1
            // 获取推荐类别有单独的tab的index值
            val size = categoryList.length() - 1
            for (i in 0..size) {
                val itemDict = categoryList.optJSONObject(i)
                if ("recommend" == itemDict?.optString("itemType")) {
                    recommendTabIndex = i
                    break
                }
            }
            // For example, with recommend at index 2 and afterHomeIndex 1, videoIndex is 3, so the
            // entry goes between old items 2 and 3. With the default of 100 and five items, 102 is
            // clamped to 5, so the entry is appended last.
            if (recommendTabIndex >= 0) {
                // 插入的index值
                var videoIndex = recommendTabIndex + (videoTabJson?.optInt("afterHomeIndex", 1) ?: 1)
                // 如果需要插入的index值大于总大小，那么增加在最后一位
                if (categoryList.length() <= videoIndex) {
                    videoIndex = categoryList.length()
                }
                newItemList = JSONArray()
                // 遍历，添加类目，生成新数组
                val length = categoryList.length()
                // The loop runs length + 1 times so that i == length can place the entry at the
                // end. The i < length check keeps the loop from reading past the source array.
                for (i in 0 until length + 1) {
                    if (videoIndex == i) {
                        newItemList.put(createVideoTabJsonObj())
                    }
                    if (i < categoryList.length()) {
                        newItemList.put(categoryList.optJSONObject(i))
                    }
                }
            }
        }
        return newItemList
    }

    @Throws(JSONException::class)
    private fun createVideoTabJsonObj(): JSONObject {
        val tempTab = JSONObject()
        tempTab.put("itemType", "video")
        // A missing tabName falls back to "视频".
        tempTab.put("title", videoTabJson?.optString("tabName","视频") ?: "视频")
        tempTab.put("id", "video")
        tempTab.put("recommendType", "fixed")
        return tempTab
    }
}
