/*
 * Generic response wrapper holding a data payload, a message and a return code.
 */
package com.ximalaya.ting.android.host.data.model

data class BaseResponseData<T>(
    val data: T, // 返回数据
    val msg: String, // 成功
    val ret: Int // 0
) {
    /**
     * Only ret decides success; msg and data are not checked.
     */
    fun isSuccess(): Boolean {
        return ret == 0
    }
}
