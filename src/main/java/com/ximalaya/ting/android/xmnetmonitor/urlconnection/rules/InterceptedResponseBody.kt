package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules

import java.io.IOException
import java.io.InputStream

/**
 * The body of an intercepted response: either the stream to read, or the error that happened while
 * the body was being received (thrown again when the body is asked for).
 */
sealed class InterceptedResponseBody {
    abstract fun get(): InputStream

    class SuccessfulResponseBody(private val body: InputStream) : InterceptedResponseBody() {
        override fun get(): InputStream = body
    }

    class FailedResponseBody(private val error: IOException) : InterceptedResponseBody() {
        override fun get(): InputStream = throw error
    }
}
