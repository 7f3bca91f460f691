/*
 * Receives a request's outcome: the body text, or a failure code and message.
 */
package com.ximalaya.ting.android.mc.replay.utils

interface NetworkCallback {
    fun onSuccess(content: String?)
    fun onFail(code: Int, message: String?)
}
