/*
 * Gson-mapped pair of an album id and its master-class flag.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class AlbumInfo(
    @SerializedName("albumId")
    val albumId: Long,
    @SerializedName("isMasterClass")
    val isMasterClass: Boolean
)
