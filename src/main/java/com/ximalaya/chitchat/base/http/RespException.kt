package com.ximalaya.chitchat.base.http

/**
 * Failure of a request made through [MCRequest]: the server code and message, or
 * -1 and null when the response had no envelope at all.
 */
class RespException(val code: Int = -1, val msg: String? = null) : Exception(msg)
