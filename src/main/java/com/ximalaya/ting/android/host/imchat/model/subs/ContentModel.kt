/*
 * Models a user's shared content card as JSON-mapped data, pairing the sender's avatar, nickname
 * and id with a nested block describing the content itself.
 */
package com.ximalaya.ting.android.host.imchat.model.subs

import com.google.gson.annotations.SerializedName

data class ContentModel(
    @SerializedName("avatar")
    var avatar: String,
    @SerializedName("bizCode")
    var bizCode: String,
    @SerializedName("contents")
    var contents: ContentInfo,
    @SerializedName("nickname")
    var nickname: String,
    @SerializedName("userId")
    var userId: Long
) {
    /**
     * Unlike the outer class, each field here starts as an empty string, so absent keys leave
     * blanks rather than nulls.
     */
    class ContentInfo {
        @SerializedName("pic")
        var pic: String = ""

        @SerializedName("summary")
        var summary: String = ""

        @SerializedName("title")
        var title: String = ""

        @SerializedName("url")
        var url: String = ""
    }
}
