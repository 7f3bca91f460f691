package com.ximalaya.ting.android.host.model.account

/**
 * 儿童tag信息
 *
 */
data class ChildTag(
    val isChild: Boolean = false,

    val linkUrl: String = "",
    var isShadowChild: Boolean = false,
    val icon: String = ""
)
