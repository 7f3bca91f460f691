package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 * desc：听完模型
 *
 */
data class YPlayEndDetailItemModel(
    val title: String = "",
    @SerializedName(value = "albumList", alternate = ["subscribeAlbumList"])
    val albumList: List<PlayEndRecAlbum>? = null,
    @SerializedName(value = "recAlbumDto")
    val recAlbumDto: PlayEndRecAlbum?=null
)
