/*
 * Share panel background config, read by Gson, with "icon_dark" mapped to darkIcon.
 */
package com.ximalaya.ting.android.host.manager.share.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 分享面板背景配置
 */
data class SharePanelBgConfig(
    val height: Int,
    val icon: String? = "",
    @SerializedName("icon_dark")
    val darkIcon: String? = "",
    val width: Int
): Serializable{
    /**
     * True only when both icons are non-null and non-empty. Height and width are not checked.
     */
    fun valid(): Boolean{
        return !icon.isNullOrEmpty() && !darkIcon.isNullOrEmpty()
    }
}
