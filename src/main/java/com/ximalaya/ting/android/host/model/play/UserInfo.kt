/*
 * Holds a single Gson-mapped flag, isMasterClassVip, which has no default value.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("isMasterClassVip")
    val isMasterClassVip: Boolean
)
