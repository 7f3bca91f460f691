/*
 * Replaces an HTTP or HTTPS URLConnection with a wrapper of the same kind, which forwards every
 * call to the original while reporting it to a tracker. Both wrappers hand their tracking to one
 * TrackedHttpURLConnection. Calls that connect or send go through request, and calls that read the
 * response go through response. The body streams are swapped for tracking streams, and the input
 * stream first passes through the interception rule service. The request is reported before the
 * first such call and the response headers after the first successful response read; plain
 * settings and TLS details are forwarded untracked.
 */
@file:JvmName("HttpURLTransformerKt")

package com.ximalaya.ting.android.xmnetmonitor.urlconnection.httpurl

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpTrackerFactoryImpl
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.InterceptionRuleServiceImpl
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkConnection
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkResponse
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers.HttpConnectionTracker
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.security.Permission
import java.security.Principal
import java.security.cert.Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

/**
 * Wraps an HTTP(S) URL connection so its request, response, body bytes and errors are tracked.
 * Other connections (file:, jar: ...) are returned unchanged.
 */
fun wrapURLConnection(
    connection: URLConnection,
    trackerFactory: HttpTrackerFactoryImpl,
    interceptionRuleService: InterceptionRuleServiceImpl
): URLConnection {
    // HttpsURLConnection is a subclass of HttpURLConnection, so it must be matched first.
    // Otherwise an HTTPS connection would come back as a plain wrapper, and a caller's cast to
    // HttpsURLConnection would fail.
    return when (connection) {
        is HttpsURLConnection -> HttpsURLConnectionWrapper(connection, trackerFactory, interceptionRuleService)
        is HttpURLConnection -> HttpURLConnectionWrapper(connection, trackerFactory, interceptionRuleService)
        else -> connection
    }
}

/**
 * The tracking shared by both wrappers. The request is reported once, just before the connection is
 * first used (its request properties can no longer be read afterwards); the response headers once,
 * when the response is first read. Body streams are wrapped so their bytes are counted.
 */
internal class TrackedHttpURLConnection(
    private val wrapped: HttpURLConnection,
    trackerFactory: HttpTrackerFactoryImpl,
    private val interceptionRuleService: InterceptionRuleServiceImpl
) {
    /**
     * Built once per connection when the wrapper is made. The call stack is therefore that of the
     * code creating the wrapper, not of later reads.
     */
    private val tracker: HttpConnectionTracker =
        trackerFactory.trackConnection(wrapped.url.toString(), callstack())
    /**
     * Each flag is set before its report is made, so a report is tried at most once, even if it
     * throws.
     */
    private var requestTracked = false
    private var responseTracked = false
    /**
     * The wrapped streams are cached so repeated calls return the same tracking stream and the
     * counts are not split over several wrappers.
     */
    private var trackedInput: InputStream? = null
    private var trackedError: InputStream? = null
    private var trackedOutput: OutputStream? = null

    private fun callstack(): String {
        val builder = StringBuilder()
        // A new Throwable records the current thread's stack. Each frame becomes one line ending
        // in a newline, including the frames of this class and of the wrapper constructor.
        for (element in Throwable().stackTrace) {
            builder.append(element.toString()).append('\n')
        }
        return builder.toString()
    }

    @Synchronized
    fun trackRequestIfNeeded() {
        if (requestTracked) return
        requestTracked = true
        // HttpURLConnection throws IllegalStateException when request properties are read after it
        // has connected. The request is then reported with no headers rather than failing the
        // call.
        val headers = try {
            wrapped.requestProperties
        } catch (e: IllegalStateException) {
            emptyMap<String, List<String>>()
        }
        tracker.trackRequest(wrapped.requestMethod, headers)
    }

    @Synchronized
    private fun trackResponseIfNeeded() {
        if (responseTracked) return
        responseTracked = true
        // The connection may return null header fields, in which case an empty map is reported.
        tracker.trackResponseHeaders(wrapped.headerFields ?: emptyMap())
    }

    /** Runs a request-side call, reporting the request first and any exception as an error. */
    fun <T> request(block: () -> T): T {
        // Runs before the block so the request is reported while its properties can still be read,
        // e.g. before connect opens the connection.
        trackRequestIfNeeded()
        try {
            return block()
        } catch (e: IOException) {
            tracker.error(e)
            throw e
        }
    }

    /** Runs a response-side call: the request is reported first, the response headers after it. */
    fun <T> response(block: () -> T): T {
        trackRequestIfNeeded()
        try {
            // The headers are reported only after the block returns. A read that throws, such as
            // getResponseCode on an unreachable host, reports the error and leaves the headers to
            // a later successful read.
            val result = block()
            trackResponseIfNeeded()
            return result
        } catch (e: IOException) {
            tracker.error(e)
            throw e
        }
    }

    @Synchronized
    fun getOutputStream(): OutputStream {
        // A stream from an earlier call is returned as it is. A failed first call caches nothing,
        // so the next call tries again.
        trackedOutput?.let { return it }
        // Going through request reports the request first, and also reports an IOException thrown
        // while opening the stream.
        val out = request { wrapped.outputStream }
        return tracker.trackRequestBody(out).also { trackedOutput = it }
    }

    @Synchronized
    fun getInputStream(): InputStream {
        trackedInput?.let { return it }
        val stream = response { wrapped.inputStream }
        // The rule service gets the URL, method, headers and raw stream, and returns the body to
        // hand out, which may differ from the stream that was read. Its interception result is
        // reported before the body tracker is made, and only the returned body is counted.
        val intercepted = interceptionRuleService.interceptResponse(
            NetworkConnection(wrapped.url.toString(), wrapped.requestMethod),
            NetworkResponse(wrapped.headerFields ?: emptyMap(), stream)
        )
        tracker.trackResponseInterception(intercepted.interception)
        return tracker.trackResponseBody(intercepted.body).also { trackedInput = it }
    }

    @Synchronized
    fun getErrorStream(): InputStream? {
        trackedError?.let { return it }
        // The error stream is read outside response, since getErrorStream declares no IOException.
        // The response headers are reported only when there is an error body.
        trackRequestIfNeeded()
        // Null means there is no error body to read. Nothing is cached in that case, so a later
        // call checks again.
        val stream = wrapped.errorStream ?: return null
        trackResponseIfNeeded()
        // The error body skips the interception rule service; only its bytes are counted.
        return tracker.trackResponseBody(stream).also { trackedError = it }
    }

    fun disconnect() {
        // The connection is closed before the tracker is told, so the close report follows the
        // real disconnect. This path takes no lock.
        wrapped.disconnect()
        tracker.disconnect()
    }
}

/**
 * Presents an HttpURLConnection to callers while the wrapped connection holds the state. The URL
 * given to the superclass only satisfies its constructor, because the accessors here forward to
 * wrapped.
 */
internal class HttpURLConnectionWrapper(
    private val wrapped: HttpURLConnection,
    trackerFactory: HttpTrackerFactoryImpl,
    interceptionRuleService: InterceptionRuleServiceImpl
) : HttpURLConnection(wrapped.url) {

    private val tracked = TrackedHttpURLConnection(wrapped, trackerFactory, interceptionRuleService)

    /**
     * Connecting reports the request first, while its properties can still be read.
     */
    override fun connect() = tracked.request { wrapped.connect() }
    override fun disconnect() = tracked.disconnect()
    override fun usingProxy(): Boolean = wrapped.usingProxy()
    /**
     * The body streams come from the shared tracker, so they are counted and cached once per
     * connection.
     */
    override fun getOutputStream(): OutputStream = tracked.getOutputStream()
    override fun getInputStream(): InputStream = tracked.getInputStream()
    override fun getErrorStream(): InputStream? = tracked.getErrorStream()
    /**
     * Every response read goes through response, so whichever one is called first triggers the
     * request and header reports.
     */
    override fun getResponseCode(): Int = tracked.response { wrapped.responseCode }
    override fun getResponseMessage(): String? = tracked.response { wrapped.responseMessage }
    override fun getHeaderField(name: String?): String? = tracked.response { wrapped.getHeaderField(name) }
    override fun getHeaderField(n: Int): String? = tracked.response { wrapped.getHeaderField(n) }
    override fun getHeaderFieldKey(n: Int): String? = tracked.response { wrapped.getHeaderFieldKey(n) }
    override fun getHeaderFields(): MutableMap<String?, MutableList<String?>?>? =
        tracked.response { wrapped.headerFields }
    override fun getHeaderFieldInt(name: String?, default: Int): Int =
        tracked.response { wrapped.getHeaderFieldInt(name, default) }
    override fun getHeaderFieldLong(name: String?, default: Long): Long =
        tracked.response { wrapped.getHeaderFieldLong(name, default) }
    override fun getHeaderFieldDate(name: String?, default: Long): Long =
        tracked.response { wrapped.getHeaderFieldDate(name, default) }
    override fun getContentType(): String? = tracked.response { wrapped.contentType }
    override fun getContentEncoding(): String? = tracked.response { wrapped.contentEncoding }
    override fun getContentLength(): Int = tracked.response { wrapped.contentLength }
    override fun getContentLengthLong(): Long = tracked.response { wrapped.contentLengthLong }
    override fun getDate(): Long = tracked.response { wrapped.date }
    override fun getExpiration(): Long = tracked.response { wrapped.expiration }
    override fun getLastModified(): Long = tracked.response { wrapped.lastModified }
    override fun getContent(): Any? = tracked.response { wrapped.content }
    override fun getContent(classes: Array<out Class<*>>?): Any? = tracked.response { wrapped.getContent(classes) }
    /**
     * The request settings and properties below are forwarded untouched and report nothing. They
     * take effect on the wrapped connection, which is the one that actually connects.
     */
    override fun getPermission(): Permission? = wrapped.permission
    override fun getURL(): URL = wrapped.url
    override fun getRequestMethod(): String = wrapped.requestMethod
    override fun setRequestMethod(method: String?) { wrapped.requestMethod = method }
    override fun getInstanceFollowRedirects(): Boolean = wrapped.instanceFollowRedirects
    override fun setInstanceFollowRedirects(followRedirects: Boolean) { wrapped.instanceFollowRedirects = followRedirects }
    override fun setChunkedStreamingMode(chunklen: Int) = wrapped.setChunkedStreamingMode(chunklen)
    override fun setFixedLengthStreamingMode(contentLength: Int) = wrapped.setFixedLengthStreamingMode(contentLength)
    override fun setFixedLengthStreamingMode(contentLength: Long) = wrapped.setFixedLengthStreamingMode(contentLength)
    override fun getConnectTimeout(): Int = wrapped.connectTimeout
    override fun setConnectTimeout(timeout: Int) { wrapped.connectTimeout = timeout }
    override fun getReadTimeout(): Int = wrapped.readTimeout
    override fun setReadTimeout(timeout: Int) { wrapped.readTimeout = timeout }
    override fun getDoInput(): Boolean = wrapped.doInput
    override fun setDoInput(doinput: Boolean) { wrapped.doInput = doinput }
    override fun getDoOutput(): Boolean = wrapped.doOutput
    override fun setDoOutput(dooutput: Boolean) { wrapped.doOutput = dooutput }
    override fun getAllowUserInteraction(): Boolean = wrapped.allowUserInteraction
    override fun setAllowUserInteraction(allowuserinteraction: Boolean) { wrapped.allowUserInteraction = allowuserinteraction }
    override fun getUseCaches(): Boolean = wrapped.useCaches
    override fun setUseCaches(usecaches: Boolean) { wrapped.useCaches = usecaches }
    override fun getDefaultUseCaches(): Boolean = wrapped.defaultUseCaches
    override fun setDefaultUseCaches(defaultusecaches: Boolean) { wrapped.defaultUseCaches = defaultusecaches }
    override fun getIfModifiedSince(): Long = wrapped.ifModifiedSince
    override fun setIfModifiedSince(ifmodifiedsince: Long) { wrapped.ifModifiedSince = ifmodifiedsince }
    override fun setRequestProperty(key: String?, value: String?) = wrapped.setRequestProperty(key, value)
    override fun addRequestProperty(key: String?, value: String?) = wrapped.addRequestProperty(key, value)
    override fun getRequestProperty(key: String?): String? = wrapped.getRequestProperty(key)
    /**
     * Read straight from the wrapped connection, so once it has connected this can throw
     * IllegalStateException like any HttpURLConnection.
     */
    override fun getRequestProperties(): MutableMap<String?, MutableList<String?>?>? = wrapped.requestProperties
    override fun toString(): String = wrapped.toString()
}

/**
 * Does the same forwarding as HttpURLConnectionWrapper, but as a subclass of HttpsURLConnection,
 * so callers can still cast to it and set TLS options.
 */
internal class HttpsURLConnectionWrapper(
    private val wrapped: HttpsURLConnection,
    trackerFactory: HttpTrackerFactoryImpl,
    interceptionRuleService: InterceptionRuleServiceImpl
) : HttpsURLConnection(wrapped.url) {

    private val tracked = TrackedHttpURLConnection(wrapped, trackerFactory, interceptionRuleService)

    /**
     * Connecting reports the request first. As in the plain wrapper, response reads go through
     * response and body streams through the shared tracker.
     */
    override fun connect() = tracked.request { wrapped.connect() }
    override fun disconnect() = tracked.disconnect()
    override fun usingProxy(): Boolean = wrapped.usingProxy()
    override fun getOutputStream(): OutputStream = tracked.getOutputStream()
    override fun getInputStream(): InputStream = tracked.getInputStream()
    override fun getErrorStream(): InputStream? = tracked.getErrorStream()
    override fun getResponseCode(): Int = tracked.response { wrapped.responseCode }
    override fun getResponseMessage(): String? = tracked.response { wrapped.responseMessage }
    override fun getHeaderField(name: String?): String? = tracked.response { wrapped.getHeaderField(name) }
    override fun getHeaderField(n: Int): String? = tracked.response { wrapped.getHeaderField(n) }
    override fun getHeaderFieldKey(n: Int): String? = tracked.response { wrapped.getHeaderFieldKey(n) }
    override fun getHeaderFields(): MutableMap<String?, MutableList<String?>?>? =
        tracked.response { wrapped.headerFields }
    override fun getHeaderFieldInt(name: String?, default: Int): Int =
        tracked.response { wrapped.getHeaderFieldInt(name, default) }
    override fun getHeaderFieldLong(name: String?, default: Long): Long =
        tracked.response { wrapped.getHeaderFieldLong(name, default) }
    override fun getHeaderFieldDate(name: String?, default: Long): Long =
        tracked.response { wrapped.getHeaderFieldDate(name, default) }
    override fun getContentType(): String? = tracked.response { wrapped.contentType }
    override fun getContentEncoding(): String? = tracked.response { wrapped.contentEncoding }
    override fun getContentLength(): Int = tracked.response { wrapped.contentLength }
    override fun getContentLengthLong(): Long = tracked.response { wrapped.contentLengthLong }
    override fun getDate(): Long = tracked.response { wrapped.date }
    override fun getExpiration(): Long = tracked.response { wrapped.expiration }
    override fun getLastModified(): Long = tracked.response { wrapped.lastModified }
    override fun getContent(): Any? = tracked.response { wrapped.content }
    override fun getContent(classes: Array<out Class<*>>?): Any? = tracked.response { wrapped.getContent(classes) }
    override fun getPermission(): Permission? = wrapped.permission
    override fun getURL(): URL = wrapped.url
    override fun getRequestMethod(): String = wrapped.requestMethod
    override fun setRequestMethod(method: String?) { wrapped.requestMethod = method }
    override fun getInstanceFollowRedirects(): Boolean = wrapped.instanceFollowRedirects
    override fun setInstanceFollowRedirects(followRedirects: Boolean) { wrapped.instanceFollowRedirects = followRedirects }
    override fun setChunkedStreamingMode(chunklen: Int) = wrapped.setChunkedStreamingMode(chunklen)
    override fun setFixedLengthStreamingMode(contentLength: Int) = wrapped.setFixedLengthStreamingMode(contentLength)
    override fun setFixedLengthStreamingMode(contentLength: Long) = wrapped.setFixedLengthStreamingMode(contentLength)
    override fun getConnectTimeout(): Int = wrapped.connectTimeout
    override fun setConnectTimeout(timeout: Int) { wrapped.connectTimeout = timeout }
    override fun getReadTimeout(): Int = wrapped.readTimeout
    override fun setReadTimeout(timeout: Int) { wrapped.readTimeout = timeout }
    override fun getDoInput(): Boolean = wrapped.doInput
    override fun setDoInput(doinput: Boolean) { wrapped.doInput = doinput }
    override fun getDoOutput(): Boolean = wrapped.doOutput
    override fun setDoOutput(dooutput: Boolean) { wrapped.doOutput = dooutput }
    override fun getAllowUserInteraction(): Boolean = wrapped.allowUserInteraction
    override fun setAllowUserInteraction(allowuserinteraction: Boolean) { wrapped.allowUserInteraction = allowuserinteraction }
    override fun getUseCaches(): Boolean = wrapped.useCaches
    override fun setUseCaches(usecaches: Boolean) { wrapped.useCaches = usecaches }
    override fun getDefaultUseCaches(): Boolean = wrapped.defaultUseCaches
    override fun setDefaultUseCaches(defaultusecaches: Boolean) { wrapped.defaultUseCaches = defaultusecaches }
    override fun getIfModifiedSince(): Long = wrapped.ifModifiedSince
    override fun setIfModifiedSince(ifmodifiedsince: Long) { wrapped.ifModifiedSince = ifmodifiedsince }
    override fun setRequestProperty(key: String?, value: String?) = wrapped.setRequestProperty(key, value)
    override fun addRequestProperty(key: String?, value: String?) = wrapped.addRequestProperty(key, value)
    override fun getRequestProperty(key: String?): String? = wrapped.getRequestProperty(key)
    override fun getRequestProperties(): MutableMap<String?, MutableList<String?>?>? = wrapped.requestProperties
    override fun toString(): String = wrapped.toString()

    /**
     * TLS session details come from the wrapped connection and are not tracked. Like any
     * HttpsURLConnection, these fail with IllegalStateException before the connection is made.
     */
    override fun getCipherSuite(): String? = wrapped.cipherSuite
    override fun getLocalCertificates(): Array<Certificate>? = wrapped.localCertificates
    override fun getServerCertificates(): Array<Certificate>? = wrapped.serverCertificates
    override fun getPeerPrincipal(): Principal? = wrapped.peerPrincipal
    override fun getLocalPrincipal(): Principal? = wrapped.localPrincipal
    override fun getHostnameVerifier(): HostnameVerifier? = wrapped.hostnameVerifier
    /**
     * The verifier and socket factory are set on the wrapped connection, which makes the TLS
     * handshake, so they must be set before it connects.
     */
    override fun setHostnameVerifier(v: HostnameVerifier?) { wrapped.hostnameVerifier = v }
    override fun getSSLSocketFactory(): SSLSocketFactory? = wrapped.sslSocketFactory
    override fun setSSLSocketFactory(sf: SSLSocketFactory?) { wrapped.sslSocketFactory = sf }
}
