/*
 * Declares callbacks for watching one HTTP exchange, covering request and response headers,
 * interception metrics, errors and disconnect. The two body methods return a stream, so an
 * implementation may hand back a wrapper in place of the stream it was given.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkInterceptionMetrics
import java.io.InputStream
import java.io.OutputStream

interface HttpConnectionTracker {
    fun trackRequest(
        method: String,
        headers: Map<String, List<String>>
    )

    fun trackRequestBody(out: OutputStream): OutputStream

    fun trackResponseHeaders(headers: Map<String, List<String>>)

    fun trackResponseInterception(interception: NetworkInterceptionMetrics)

    fun trackResponseBody(responseBody: InputStream): InputStream

    fun error(exception: Exception)

    fun disconnect()
}
