/*
 * Removes configured headers from outgoing requests without keeping them anywhere. A URL qualifies
 * when its path fully matches one of the regular expressions in toSimplifyPaths. handleRequest
 * finds the header list in configMap under the first regex key that fully matches the path, then
 * drops those headers. One shared instance is created lazily in a holder object and returned by
 * getInstance.
 */
package com.ximalaya.ting.android.host.manager.simplifyheader

import android.util.ArrayMap
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import java.net.URL
import java.util.regex.Pattern
import okhttp3.Request

open class FilterHeaderOutHandler : BaseHeaderHandler() {

    companion object {
        @JvmStatic
        fun getInstance() = InstanceHolder.sInstance
    }

    private object InstanceHolder {
        var sInstance: IHeaderHandler = FilterHeaderOutHandler()
    }

    /**
     * This maps a path regex to header names. Names are compared with lowercased header names, so
     * only lowercase entries match. Keys are tried in the map's iteration order.
     */
    private var configMap:  ArrayMap<String, List<String>> = ArrayMap()

    override fun getPathConfig(): String {
        return "simplify_request_remove_header"
    }

    override fun getFilterConfig(): String {
        return ""
    }

    /**
     * This replaces the base loader, so toSimplifyPaths is not filled from the comma-separated
     * config here.
     */
    @Synchronized
    override fun initToSimplifyPaths() {
        if (toSimplifyPaths.isNotEmpty()) return
    }

    override fun isSimplifiedHeaderUrl(url: String?): Boolean {
        // Each configured path is treated as a regular expression matched against the URL path.
        if (url == null) return false
        if (toSimplifyPaths.isEmpty()) {
            initToSimplifyPaths()
        }
        if (toSimplifyPaths.isEmpty()) return false
        val path = try {
            URL(url).path
        } catch (e: Exception) {
            return false
        }
        toSimplifyPaths.forEach { itPath ->
            try {
                // matches() needs the whole path to match: "/a/.*" matches "/a/b", but "/a" does
                // not. Patterns that fail to compile are skipped.
                if (Pattern.compile(itPath).matcher(path).matches()) {
                    return true
                }
            } catch (e: Exception) {
                //ignore
            }
        }
        return false
    }

    private fun getJsonConfig(): String {
        return ConfigureCenter.getInstance()
            .getString("android", getPathConfig(), "")
    }

    /**
     * This returns null when no key matches or the URL cannot be parsed. The caller then leaves
     * the headers alone.
     */
    private fun getFilterHeaderKeys(url: String): List<String>? {
        return try {
            val key = getPathKey(URL(url).path)
            key?.let {
                return configMap[it]
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    private fun getPathKey(path: String?): String? {
        if (path != null) {
            configMap.keys.forEach {
                try {
                    if (Pattern.compile(it).matcher(path).matches()) {
                        return it
                    }
                } catch (e: Exception) {
                    //ignore
                }
            }
        }
        return null
    }

    /**
     * If no key matches, or the matched list is empty, the result is an unchanged copy built from
     * newBuilder. Any exception returns the original request object.
     */
    override fun handleRequest(request: Request): Request {
        val newBuilder = request.newBuilder()
        try {
            val filterKeys = getFilterHeaderKeys(request.url().toString())
            filterKeys?.let {
                if (it.isEmpty()) return newBuilder.build()
                val originHeaders = request.headers()
                for (key in originHeaders.names()) {
                    if (key.isEmpty()) {
                        continue
                    }
                    val lowerKey = key.lowercase()
                    if (it.contains(lowerKey)) {
                        newBuilder.removeHeader(key)
                    }
                }
            }
            return newBuilder.build()
        } catch (e: Exception) {
            return request
        }
    }

}
