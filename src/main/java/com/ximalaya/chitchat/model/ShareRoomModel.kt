/*
 * Mutable share text holder whose fields all default to empty strings, never null.
 */
package com.ximalaya.chitchat.model

data class ShareRoomModel(
    var shareContent: String = "",

    var shortUrl: String = "",
    var subContent: String = "",
    var cover: String = "",
    var subTitle: String = "",

    var urlSuffix: String = "",
)
