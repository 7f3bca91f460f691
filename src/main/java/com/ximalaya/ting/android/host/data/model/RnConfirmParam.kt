package com.ximalaya.ting.android.host.data.model

/**
 * desc :rn confirm 组件参数
 */
data class RnConfirmParam(
    val title: String? = "",
    val message: String? = "",
    val buttons: List<Button>? = null,
    val closeIcon: Boolean? = false,
    val cancelable: Boolean? = false,
    val closeKey: String? = "",
    val cancelKey: String? = ""
)
