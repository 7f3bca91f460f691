/*
 * Declares the callbacks that a monitored URL connection drives: request, response, error and
 * close events, byte totals from its stream reporters, and thread reporting inherited from
 * ThreadReporter. The companion factory returns a ConnectionReporterImpl.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkInterceptionMetrics

internal interface ConnectionReporter : ThreadReporter {
    companion object {
        fun createConnectionTracker(): ConnectionReporter {
            return ConnectionReporterImpl()
        }
    }

    fun createInputStreamReporter(): StreamReporter

    fun createOutputStreamReporter(): StreamReporter

    fun onRequest(
        url: String, callstack: String,
        method: String,
        fields: Map<String?, List<String?>?>?
    )

    fun onResponse(fields: Map<String?, List<String?>>)

    fun onError(e: Exception)

    fun onClose()

    fun onInterception(interception: NetworkInterceptionMetrics)

    /**
     * count is a running total for one direction, not a delta.
     */
    fun byteTransferred(count: Long, input: Boolean)
}
