/*
 * Gson fills the follower and following counts from the matching JSON keys; each stays 0 when its
 * key is absent.
 */
package com.ximalaya.ting.android.host.model.base

import com.google.gson.annotations.SerializedName

class ListModeMetaModel {

    /** 粉丝数 */
    @SerializedName("followerCount")
    var followerCount: Long = 0

    /** 关注数 */
    @SerializedName("followingCount")
    var followingCount: Long = 0
}
