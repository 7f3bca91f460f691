/*
 * Gathers one URL connection's monitoring record in a string map and emits it. onRequest stores
 * the method, URL and request headers, and stream reporters call byteTransferred with running
 * totals. onResponse stores the response headers and logs the map through the hook callback.
 * onError and onClose log with complete set, which first adds header-plus-body byte totals to
 * NetworkFlowManager and FlowMonitorManager. Only onError sets mHasUpload, so a close after an
 * error skips a second report, while a close after a normal response still reports.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import android.net.Uri
import android.text.TextUtils

import com.ximalaya.ting.android.xmnetmonitor.core.HttpUtil
import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.FlowMonitorManager
import com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor.NetworkFlowManager
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkInterceptionMetrics
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils.ConnectionIdGenerator

import java.util.Collections

internal class ConnectionReporterImpl() : ConnectionReporter {
    /**
     * mutableMapOf builds a LinkedHashMap, so formatMap prints entries in insertion order; the
     * counters below are plain fields with no locking.
     */
    private val mNetDataMap = Collections.synchronizedMap(mutableMapOf<String, String>())
    private val connectionId = ConnectionIdGenerator.nextId()
    private var mRequestHeaderCount = 0L
    private var mResponseHeaderCount = 0L
    private var mRequestBodyCount = 0L
    private var mResponseBodyCount = 0L
    private var mHasUpload = false
    private var mUrl = ""

    /**
     * Seeds each record with its id, source tag and creation time before any request data arrives.
     */
    init {
        mNetDataMap["connection-id"] = "${connectionId}"
        mNetDataMap["from"] = "url-connection"
        mNetDataMap["request-time"] = sDateFormat.format(System.currentTimeMillis())
    }

    override fun createInputStreamReporter(): StreamReporter {
        return InputStreamReporterImpl(connectionId, this)
    }

    override fun createOutputStreamReporter(): StreamReporter {
        return OutputStreamReporterImpl(connectionId, this)
    }

    override fun reportCurrentThread() {

    }

    override fun onRequest(
        url: String,
        callstack: String,
        method: String,
        fields: Map<String?, List<String?>?>?
    ) {
        mUrl = url
        val requests = StringBuilder()
        // A null map leaves request-header empty; a null key prints as "null", and a null value
        // list leaves just "key = " on its line.
        fields?.let {
            for ((key, values) in fields) {
                requests.append(key).append(" = ")
                if (values != null) {
                    for (value in values) {
                        requests.append(value).append("; ")
                    }
                }
                requests.append('\n')
            }
        }
        mNetDataMap["method"] = method
        mNetDataMap["url"] = url
        mNetDataMap["request-header"] = requests.toString()
        mRequestHeaderCount = byteCount(fields)
        mNetDataMap["request-header-count"] = "$mRequestHeaderCount"
    }

    /**
     * Estimates header bytes as 2 per entry plus the lengths of each key and value; for Host:
     * [a.com] that is 2 + 4 + 5 = 11. A null map gives 0, and null keys or values add nothing.
     */
    private fun byteCount(namesAndValues: Map<String?, List<String?>?>?): Long {
        if (namesAndValues == null) {
            return 0
        } else {
            var result = 2L * namesAndValues.size
            for ((key, values) in namesAndValues) {
                result += key?.length ?: 0
                if (values != null) {
                    for (value in values) {
                        result += value?.length ?: 0
                    }
                }
            }
            return result
        }
    }

    override fun onResponse(
        fields: Map<String?, List<String?>>
    ) {
        val response = StringBuilder()
        for ((key, values) in fields) {
            response.append(key).append(" = ")
            for (value in values) {
                response.append(value).append("; ")
            }
            response.append('\n')
        }
        mNetDataMap["response-header"] = response.toString()
        mResponseHeaderCount = byteCount(fields)
        mNetDataMap["response-header-count"] = "$mResponseHeaderCount"
        // Logging with responseEnd does not set mHasUpload, so a later onClose still sends the
        // complete report.
        mNetDataMap["response-end"] = "true"
        log(false, true)
    }

    override fun onError(e: Exception) {
        // A null message shows as "null" in the template, for example java.io.IOException-null.
        mNetDataMap["exception"] = "${e.javaClass.name}-${e.message}"
        // Set before logging so that a later onClose does not report this connection again.
        mHasUpload = true
        log(true)
    }

    override fun onClose() {
        if (!mHasUpload) {
            log(true)
        }
    }

    override fun onInterception(interception: NetworkInterceptionMetrics) {

    }

    override fun byteTransferred(count: Long, input: Boolean) {
        // count is the stream's running total, so it replaces the stored value instead of adding
        // to it; input false means the request body.
        if (!input) {
            mRequestBodyCount = count
            mNetDataMap["request-body-count"] = "$count"
        } else {
            mResponseBodyCount = count
            mNetDataMap["response-body-count"] = "$count"
        }
        // Above 1048576 bytes a partial record is logged, and because totals only grow, every
        // later transfer on that stream logs again.
        if (count > 1024 * 1024) {
            log(false)
        }
    }

    private fun log(complete: Boolean, responseEnd: Boolean? = null) {
        if (complete) {
            // runCatching keeps a failure in URL parsing or flow bookkeeping from reaching the
            // caller; the hook logging below still runs.
            runCatching {
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = "none"
                }
                var host = Uri.parse(mUrl).host
                if (host == null) {
                    host = "none"
                }
                // Hosts containing xmcdn go under "group"; other hosts get an id from
                // HttpUtil.getServiceId.
                var categoryId = if (host.contains("xmcdn")) {
                    "group"
                } else {
                    HttpUtil.getServiceId(mUrl, host)
                }
                if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(host)) {
                    // The inbound total is response header plus body bytes; the outbound total is
                    // request header plus body bytes.
                    NetworkFlowManager.getInstance()
                        .addFlowData(
                            "url-connection",
                            connectionId,
                            host,
                            mUrl,
                            mResponseHeaderCount + mResponseBodyCount,
                            mRequestHeaderCount + mRequestBodyCount
                        )

                    FlowMonitorManager.getInstance()
                        .addNetData(
                            host,
                            mUrl,
                            categoryId,
                            mResponseHeaderCount + mResponseBodyCount,
                            mRequestHeaderCount + mRequestBodyCount,
                            false
                        )
                }
            }
        }
        // Nothing is logged when no callback is installed or hook() returns false; by then the
        // flow totals above are already recorded.
        HttpConnectionHook.sUrlConnectionCallback?.let {
            if (!it.hook()) {
                return
            }
            if (responseEnd == true) {
                it.log("${mNetDataMap.formatMap()}")
            } else if (!complete) {
                mNetDataMap.put("complete", "false")
                mNetDataMap.remove("complete")
                it.log("${mNetDataMap.formatMap()}")
            } else {
                mNetDataMap.remove("complete")
                it.log("${mNetDataMap.formatMap()}")
            }
        }
    }

    /**
     * Renders the entries as quoted, tab-indented key : value lines inside braces, so
     * {from=url-connection} gives one line, "from" : "url-connection".
     */
    private fun Map<String, String>.formatMap(): String {
        val builder = StringBuilder()
        builder.append("{\n")
        entries.forEachIndexed { index, entry ->
            if (index > 0) {
                builder.append(",\n")
            }
            builder.append("\t\"" + entry.key + "\" : \"" + entry.value + "\"")
        }
        builder.append("\n}\n")
        return builder.toString()
    }
}
