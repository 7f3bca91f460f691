/*
 * Rewrites outgoing OkHttp requests whose URL ends with a configured path, using two
 * comma-separated lists read from ConfigureCenter under the "android" group: path suffixes, and
 * lowercased header names to pull out. Subclasses supply the two config keys and implement
 * handleRequest. To do so they use the protected helpers, which read the body as text, move
 * matching headers into a JSON object while removing them from the request builder, and compress a
 * replacement body. Each list is loaded by a synchronized init method the first time it is needed.
 * Neither list is cleared here, so later config changes are not seen by a loaded instance.
 */
package com.ximalaya.ting.android.host.manager.simplifyheader

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Request
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

abstract class BaseHeaderHandler : IHeaderHandler {

    /**
     * Copy-on-write lists let callers iterate while another thread runs an init method. An empty
     * list also means "not loaded yet".
     */
    protected val toSimplifyPaths = CopyOnWriteArrayList<String>()
    protected val toFilterKeys: MutableList<String> = CopyOnWriteArrayList<String>()

    /**
     * Null or empty input gives an empty list. Pieces are not trimmed, so "a, b" yields "a" and "
     * b", and "a,,b" keeps an empty piece. An empty suffix matches every URL in
     * isSimplifiedHeaderUrl.
     */
    protected open fun covertConfig2List(config: String?): List<String> {
        val list = mutableListOf<String>()
        if (config == null || config.isEmpty()) {
            return list
        }
        if (config.contains(",")) {
            try {
                list.addAll(config.split(","))
            } catch (e: Exception) {
                // ignore
            }
        } else {
            list.add(config)
        }
        return list
    }

    abstract fun getPathConfig(): String

    abstract fun getFilterConfig(): String

    override fun isSimplifiedHeaderUrl(url: String?): Boolean {
        if (url == null) return false
        // If the configured value is empty the list stays empty, and the config is read again on
        // every call.
        if (toSimplifyPaths.isEmpty()) {
            initToSimplifyPaths()
        }
        toSimplifyPaths.forEach { path ->
            if (url.endsWith(path)) return true
        }
        return false
    }

    @Synchronized
    protected open fun initToSimplifyPaths() {
        // The list is checked again inside the lock, so threads racing on first use load it only
        // once.
        if (toSimplifyPaths.isNotEmpty()) return
        val pathStr = ConfigureCenter.getInstance()
            .getString("android", getPathConfig(), "") ?: ""
        val paths = covertConfig2List(pathStr)
        toSimplifyPaths.addAll(paths.distinct())
    }

    @Synchronized
    protected open fun initToFilterKeys() {
        if (toFilterKeys.isNotEmpty()) return
        val configStr = ConfigureCenter.getInstance()
            .getString("android", getFilterConfig(), "")
        // The list is lowercased so updateHeader can compare it with lowercased header names.
        val keys = covertConfig2List(configStr.lowercase())
        toFilterKeys.addAll(keys.distinct())
    }

    protected fun getFilterHeaderKeys(): List<String> {
        if (toFilterKeys.isEmpty()) {
            initToFilterKeys()
        }
        return toFilterKeys
    }

    /**
     * The body is written into an okio Buffer and decoded with the charset from its Content-Type,
     * or UTF-8 if none is given. This returns null if writing or decoding throws, and an empty
     * string when the request has no body.
     */
    protected fun getBodyString(request: Request): String? {
        val requestBody = request.body()
        val buffer = Buffer()
        try {
            if (requestBody != null) {
                requestBody.writeTo(buffer)
            }
        } catch (e: IOException) {
            return null
        }

        val mediaType = requestBody?.contentType()
        return try {
            val charset = mediaType?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
            buffer.readString(charset)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The UTF-8 bytes are compressed through CommonRequestM.XmGZIPOutputStream, which is closed
     * before its bytes are taken so its last output is flushed. The method returns null if that
     * throws, and the byte stream is closed either way.
     */
    protected fun zipRequestBody(bodyData: String): ByteArray? {
        var data: ByteArray? = null
        val outStream = ByteArrayOutputStream()
        try {
            val srcData = bodyData.toByteArray(StandardCharsets.UTF_8)
            val gzip = CommonRequestM.XmGZIPOutputStream(outStream)
            gzip.write(srcData)
            gzip.close()
            data = outStream.toByteArray()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            outStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Each non-empty header name whose lowercased form is in filterKeys has its value copied into
     * jsonHeader under the original-case name, then is removed from newBuilder. names() lists each
     * name once, so a repeated header stores only the value OkHttp's get returns, which is the
     * last one. An empty filterKeys changes nothing.
     */
    @Throws(JSONException::class)
    protected fun updateHeader(filterKeys: List<String>, request: Request, jsonHeader: JSONObject, newBuilder: Request.Builder) {
        if (filterKeys.isNotEmpty()) {
            val originHeaders = request.headers()
            for (key in originHeaders.names()) {
                if (key.isEmpty()) {
                    continue
                }
                val lowerKey = key.lowercase()
                if (filterKeys.contains(lowerKey)) {
                    val value = originHeaders[key] ?: ""
                    jsonHeader.put(key, value)
                    newBuilder.removeHeader(key)
                }
            }
        }
    }


}
