/*
 * Sends a GET to a URL and reports the result through a NetworkCallback.
 */
package com.ximalaya.ting.android.mc.replay.utils

interface NetworkRequest {
    fun get(url: String, callback: NetworkCallback)
}
