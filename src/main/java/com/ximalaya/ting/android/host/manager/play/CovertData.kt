/*
 * Boolean result, an optional message defaulting to empty, and an integer failure code.
 */
package com.ximalaya.ting.android.host.manager.play

data class CovertData(
    val res: Boolean,
    val devMsg: String? = "",
    val convertFailCode: Int
)
