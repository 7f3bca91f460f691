/*
 * Gson response wrapper: the JSON "data" key fills info, beside msg and ret.
 */
package com.ximalaya.ting.android.host.model.live

import com.google.gson.annotations.SerializedName

data class MyClubRoomInfoData(
    @SerializedName("data")
    val info: MyClubRoomInfo,
    val msg: String,
    val ret: Int
)
