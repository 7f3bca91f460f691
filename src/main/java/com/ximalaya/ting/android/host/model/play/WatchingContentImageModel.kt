package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 * 组件专辑图片
 */
data class WatchingContentImageModel(
    /**
     * 专辑id
     */
    @SerializedName(value = "id")
    val id: Long = 0,
    /**
     * 图片地址
     */
    @SerializedName(value = "url")
    val url: String? = null
)
