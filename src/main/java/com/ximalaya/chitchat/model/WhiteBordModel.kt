/*
 * Board text for a room; @SerializedName pins Gson's JSON keys to these names.
 */
package com.ximalaya.chitchat.model

import com.google.gson.annotations.SerializedName

data class WhiteBordModel(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("roomId")
    val roomId: Int = 0
)
