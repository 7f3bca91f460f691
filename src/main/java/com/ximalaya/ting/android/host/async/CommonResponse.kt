package com.ximalaya.ting.android.host.async

/**
 * @description 统一返回结构体
 */
data class CommonResponse<T>(
    // 错误码
    val ret: Int,
    // 描述信息
    val msg: String,
    // 返回数据
    val data: T
)
