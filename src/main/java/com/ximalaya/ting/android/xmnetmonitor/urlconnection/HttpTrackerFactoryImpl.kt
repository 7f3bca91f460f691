/*
 * Creates the tracker for one URL connection and binds it to a fresh ConnectionReporter. Each
 * connection's request, response, body bytes, interception result, error and close therefore go to
 * its own reporter. ReportingTracker only forwards each event and wraps the body streams in
 * tracking streams.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters.ConnectionReporter
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkInterceptionMetrics
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers.HttpConnectionTracker
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers.InputStreamTracker
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers.OutputStreamTracker
import java.io.InputStream
import java.io.OutputStream

/**
 * Makes one [HttpConnectionTracker] per monitored URL connection. Each tracker passes the request,
 * response, byte counts and errors of its connection to a new ConnectionReporter, which books the
 * traffic and logs it through HttpConnectionHook's callback.
 */
class HttpTrackerFactoryImpl {

    fun trackConnection(url: String, callstack: String): HttpConnectionTracker {
        // A new reporter per call. The URL and call stack are kept in the tracker and passed along
        // only with the request event.
        return ReportingTracker(url, callstack, ConnectionReporter.createConnectionTracker())
    }

    private class ReportingTracker(
        private val url: String,
        private val callstack: String,
        private val reporter: ConnectionReporter
    ) : HttpConnectionTracker {

        override fun trackRequest(method: String, headers: Map<String, List<String>>) {
            // The casts only widen the key and value types to the nullable forms the reporter
            // takes. Generics are erased, so nothing is converted or copied.
            @Suppress("UNCHECKED_CAST")
            reporter.onRequest(url, callstack, method, headers as Map<String?, List<String?>?>)
        }

        override fun trackRequestBody(out: OutputStream): OutputStream {
            // The request bytes reach the reporter only if the caller writes to the returned
            // stream, not to out.
            return OutputStreamTracker(out, reporter.createOutputStreamReporter())
        }

        override fun trackResponseHeaders(headers: Map<String, List<String>>) {
            @Suppress("UNCHECKED_CAST")
            reporter.onResponse(headers as Map<String?, List<String?>>)
        }

        override fun trackResponseInterception(interception: NetworkInterceptionMetrics) {
            reporter.onInterception(interception)
        }

        override fun trackResponseBody(responseBody: InputStream): InputStream {
            // As with the request body, only reads through the returned stream reach the reporter.
            return InputStreamTracker(responseBody, reporter.createInputStreamReporter())
        }

        override fun error(exception: Exception) {
            reporter.onError(exception)
        }

        override fun disconnect() {
            reporter.onClose()
        }
    }
}
