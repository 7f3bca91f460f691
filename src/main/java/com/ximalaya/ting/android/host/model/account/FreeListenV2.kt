package com.ximalaya.ting.android.host.model.account

/**
 * 免费听试听信息
 *
 */
data class FreeListenV2(
    var canFreeListen: Boolean = false,
    var icon: String? = "",
    var text: String? = "",
    var url: String? = ""
)
