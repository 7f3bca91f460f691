/*
 * Response message and return code, defaulting to empty text and zero.
 */
package com.ximalaya.ting.android.home.model.club

data class HttpSimpleData(
    var msg: String? = "",
    var ret: Int = 0
)
