package com.ximalaya.ting.android.host.commercial

/**
 * @description 行为按钮
 */
data class ActionButtonInfo(
    // 按钮文案
    val buttonText:String? = null,
    // 按钮跳转链接
    val buttonUrl:String? = null,
    // 按钮行为类型，-1:未知类型
    val actionType:Int = -1
)
