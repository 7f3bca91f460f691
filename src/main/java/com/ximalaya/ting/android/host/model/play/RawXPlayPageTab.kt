/*
 * Holds one play-page tab description, filled either by Gson from JSON through the SerializedName
 * keys or by fromMap from a loosely typed map. Both paths read the same keys, and the key
 * tailBarBizType lands in bottomBarBizType. Every field is nullable with a null default, so absent
 * keys stay null.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class RawXPlayPageTab(
    @SerializedName("tabId")
    val tabId: Long? = null,
    @SerializedName("bizType")
    val bizType: String? = null,
    @SerializedName("tabPageTye")
    val tabPageTye: String? = null,
    @SerializedName("tailBarBizType")
    val bottomBarBizType: String? = null,
    @SerializedName("isDefault")
    val isDefault: Boolean? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("pic")
    val pic: String? = null,
    @SerializedName("activePic")
    val activePic: String? = null,
    @SerializedName("webUrl")
    val webUrl: String? = null,
    @SerializedName("rnUrl")
    val rnUrl: String? = null,
    @SerializedName("extParams")
    val extParams: String? = null
) {


    companion object {
        /**
         * Each value is read with a safe cast, so a wrong-typed value becomes null instead of
         * throwing; tabId accepts any Number, e.g. Int 5 or Double 5.0 both give 5L.
         */
        fun fromMap(extInfo: Map<String, Any?>?): RawXPlayPageTab {
            return if (extInfo == null) {
                // A null map yields a tab with every field null.
                RawXPlayPageTab()
            } else {
                RawXPlayPageTab(
                    tabId = (extInfo["tabId"] as? Number)?.toLong(),
                    bizType = extInfo["bizType"] as? String,
                    tabPageTye = extInfo["tabPageTye"] as? String,
                    isDefault = extInfo["isDefault"] as? Boolean,
                    bottomBarBizType = extInfo["tailBarBizType"] as? String,
                    title = extInfo["title"] as? String,
                    pic = extInfo["pic"] as? String,
                    activePic = extInfo["activePic"] as? String,
                    webUrl = extInfo["webUrl"] as? String,
                    rnUrl = extInfo["rnUrl"] as? String,
                    extParams = extInfo["extParams"] as? String
                )
            }
        }
    }

}
