/*
 * Gson-mapped image record with two nullable URL strings, and a width and height that stay 0 when
 * they are not given.
 */
package com.ximalaya.chitchat.fragment.room.im

import com.google.gson.annotations.SerializedName

data class Picture(
    @SerializedName(value = "url")
    val url: String? = null,
    @SerializedName(value = "thumbnail")
    val thumbnail: String? = null,
    @SerializedName(value = "width")
    val width: Int = 0,
    @SerializedName(value = "height")
    val height: Int = 0
)
