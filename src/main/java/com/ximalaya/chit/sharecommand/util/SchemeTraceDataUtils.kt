/*
 * Extracts four tracking keys from a URI's query parameters or from a Bundle. The Bundle result
 * keeps every key, possibly with null values. Both map results drop keys that are absent or empty.
 */
package com.ximalaya.chit.sharecommand.util

import android.net.Uri
import android.os.Bundle

/**
 * 从 scheme 地址或参数中读取打点相关字段
 */
internal object SchemeTraceDataUtils {

    /**
     * All three readers use this list, so changing it changes every output.
     */
    private val TRACE_DATA_KEYS = listOf("from", "inviteUid", "marketingChannel", "eventType")

    fun getTraceBundleFromUri(uri: Uri): Bundle {
        return Bundle().apply {
            TRACE_DATA_KEYS.forEach {
                // A missing parameter is stored as a null string under its key.
                putString(it, parseString(uri, it))
            }
        }
    }

    fun getTraceMapFromUri(uri: Uri?): Map<String, String> {
        val traceData = HashMap<String, String>(3)
        uri?.let {
            TRACE_DATA_KEYS.forEach {
                parseString(uri, it)?.let { value ->
                    if (value.isNotEmpty()) {
                        traceData[it] = value
                    }
                }
            }
        }
        return traceData
    }


    private fun parseString(uri: Uri, key: String): String? {
        return uri.getQueryParameter(key)
    }

    fun getTraceDataFromArguments(bundle: Bundle?): Map<String, String> {
        val traceData = HashMap<String, String>(3)
        bundle?.let {
            // An empty bundle returns the empty map at once.
            if (bundle.isEmpty) {
                return traceData
            }
            TRACE_DATA_KEYS.forEach {
                // A value that is not a String is treated as missing.
                val value = bundle.get(it) as? String
                if (!value.isNullOrEmpty()) {
                    traceData[it] = value
                }
            }
        }
        return traceData
    }
}
