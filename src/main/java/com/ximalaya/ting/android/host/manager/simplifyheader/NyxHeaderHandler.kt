/*
 * Packs a request's text body and selected headers into one gzip-compressed JSON body. Qualifying
 * URLs end with a suffix from "nyx_simplify_url_path". The headers moved are those named in
 * "nyx_simplify_header_keys". One shared instance is created lazily and returned by getInstance.
 */
package com.ximalaya.ting.android.host.manager.simplifyheader

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class NyxHeaderHandler : BaseHeaderHandler() {

    companion object {
        @JvmStatic
        fun getInstance() = InstanceHolder.sInstance
    }

    private object InstanceHolder {
        var sInstance: IHeaderHandler = NyxHeaderHandler()
    }

    override fun getPathConfig(): String {
        return "nyx_simplify_url_path"
    }

    override fun getFilterConfig(): String {
        return "nyx_simplify_header_keys"
    }

    /**
     * The new body is {"headers": {...}, "body": "<original text>"}. The headers object is added
     * before updateHeader fills it, and the filled content still goes out because newBody holds
     * that same object. Requests with no or empty body, or any exception, come back unchanged.
     */
    override fun handleRequest(request: Request): Request {
        val newBuilder = request.newBuilder()
        val bodyStr = getBodyString(request)
        if (bodyStr == null || bodyStr.isEmpty()) return request
        try {
            val newBody = JSONObject()
            val oldHeadersJson = JSONObject()
            val filterKeys = getFilterHeaderKeys()
            newBody.put("headers", oldHeadersJson)
            newBody.put("body", bodyStr)
            updateHeader(filterKeys, request, oldHeadersJson, newBuilder)
            //更新BODY
            zipBody(newBody, newBuilder)
            return newBuilder.build()
        } catch (e: Exception) {
            return request
        }
    }

    /**
     * If compression returns null, the builder keeps the old body, but headers removed by
     * updateHeader stay removed. Otherwise the body is posted as form-encoded with gzip and
     * chunked headers, and header() replaces any earlier values.
     */
    private fun zipBody(newBody: JSONObject, newBuilder: Request.Builder) {
        //body需要压缩 "Content-Encoding", "gzip"
        val bodyStr = newBody.toString()
        val compressBody = zipRequestBody(bodyStr)
        if (compressBody != null) {
            val mediaType = MediaType.parse("application/x-www-form-urlencoded")
            val requestBody = RequestBody.create(mediaType, compressBody)
            newBuilder
                .post(requestBody)
                .header("Content-Encoding", "gzip")
                .header("Transfer-Encoding", "chunked")
        }
    }
}
