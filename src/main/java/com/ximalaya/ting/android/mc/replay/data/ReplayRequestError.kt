/*
 * Throwable that carries a numeric code and message, both embedded in its error text.
 */
package com.ximalaya.ting.android.mc.replay.data

class ReplayRequestError(
    val code: Int,
    val msg: String = ""
) : Throwable(
    "network error, code = $code, message = $msg",
)
