/*
 * Holds one member's record; Gson fills uid from either a "memberUid" or an "ownerUid" JSON key.
 */
package com.ximalaya.ting.android.host.model.vip

import com.google.gson.annotations.SerializedName

data class MemberInfo(
        @SerializedName(value = "memberUid", alternate = ["ownerUid"])
        var uid: Long = 0L,
        var memberRole : String = "",
        var joinAt: Long = 0L,
        var nickName: String = "",
        var smallHeader: String = "",
)
