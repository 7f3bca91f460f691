package com.ximalaya.ting.android.host.async

/**
 * Failure of a request made through [AsyncRequest]: the server code and message, or
 * -1 and null when the request returned no data.
 */
class RespException(val code: Int = -1, val msg: String? = null) : Exception(msg)
