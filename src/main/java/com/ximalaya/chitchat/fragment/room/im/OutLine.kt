/*
 * Holds five nullable fields that Gson fills from JSON keys of the same names; any key missing
 * from the JSON leaves its field null.
 */
package com.ximalaya.chitchat.fragment.room.im

import com.google.gson.annotations.SerializedName

data class OutLine(
    @SerializedName("content")
    val content: String? = null,

    @SerializedName("nickName")
    val nickName: String? = null,

    @SerializedName("roomId")
    val roomId: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("uid")
    val uid: Long? = null
)
