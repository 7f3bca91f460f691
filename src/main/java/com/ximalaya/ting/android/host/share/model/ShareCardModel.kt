/*
 * Holds one share card's Gson-mapped fields plus optional render data, exposing a non-null link.
 */
package com.ximalaya.ting.android.host.share.model

import com.google.gson.annotations.SerializedName

data class ShareCardModel(
    var id: Long = -1,
    var title: String = "",
    var bizType: String = "",
    var coverPath: String = "",
    var srcType: Long = -1,
    @SerializedName("linkUrl")
    var _linkUrl: String? = "",
    var subType: String = "",
    var renderData: ShareCardRenderData? = null
) {

    /**
     * Falls back to an empty string when _linkUrl is null.
     */
    val linkUrl: String
        get() {
            return _linkUrl ?: ""
        }

}
