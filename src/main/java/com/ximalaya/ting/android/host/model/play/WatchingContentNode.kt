package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

/**
 * 看了又看组件信息
 *
 */
data class WatchingContentNode(
    /**
     * 组件类型
     */
    @SerializedName(value = "nodeType")
    val nodeType: String? = null,
    /**
     * 组件样式
     */
    @SerializedName(value = "style")
    val style: String? = null,
    /**
     * 跟组件关联的专辑图片
     */
    @SerializedName(value = "metas")
    val metas: List<WatchingContentImageModel>? = null
)
