/*
 * Reshapes outgoing OkHttp requests for selected URLs before they are sent, through one
 * interceptor added to the shared BaseCall client. For each request the branches are tried in
 * order and the first match wins: XdcsPostManager URLs get selected headers moved into a gzipped
 * JSON body, then, only while the switch is on, NyxHeaderHandler and then FilterHeaderOutHandler
 * may rewrite the request. Any other request passes through unchanged.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.request.XdcsPostManager
import com.ximalaya.ting.android.host.manager.simplifyheader.FilterHeaderOutHandler
import com.ximalaya.ting.android.host.manager.simplifyheader.NyxHeaderHandler
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.httputil.BaseCall
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

object SimplifyHeaderManager {

    /**
     * One shared interceptor instance, created on first registration.
     */
    private val simplifiedHeaderInterceptor by lazy { SimplifyHeaderInterceptor() }

    fun addSimplifyHeaderInterceptor() {
        BaseCall.getInstanse().addInterceptor(simplifiedHeaderInterceptor)
    }

    class SimplifyHeaderInterceptor : Interceptor {
        // Outside debug builds the header handlers are always enabled; in debug builds the MMKV switch decides
        private val compressHeaderSwitch: Boolean
            get() = !ConstantsOpenSdk.isDebug || MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("open_compress_request_header", true)

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            // Reads the switch once per request, so both handler checks below see the same value.
            val compressHeaderSwitch = compressHeaderSwitch
            when {
                // This branch does not depend on the switch, so it also runs in debug builds with
                // the switch off.
                XdcsPostManager.isSimplifiedHeaderUrl(originalRequest.url().toString()) -> {
                    val newRequest = rebuildRequest(originalRequest)
                    return chain.proceed(newRequest)
                }
                (compressHeaderSwitch && NyxHeaderHandler.getInstance().isSimplifiedHeaderUrl(originalRequest.url().toString())) -> {
                    val newRequest = NyxHeaderHandler.getInstance().handleRequest(originalRequest)
                    return chain.proceed(newRequest)
                }
                (compressHeaderSwitch && FilterHeaderOutHandler.getInstance().isSimplifiedHeaderUrl(originalRequest.url().toString())) -> {
                    val newRequest = FilterHeaderOutHandler.getInstance().handleRequest(originalRequest)
                    return chain.proceed(newRequest)
                }
            }
            return chain.proceed(originalRequest)
        }

        /**
         * Builds a wrapper body from the original JSON body. For example, body {"a":1}, "cookie"
         * in the filter keys and header "Cookie: x" give
         * {"headers":{"Cookie":"x"},"body":{"a":1}}, and Cookie is removed from the request.
         */
        private fun rebuildRequest(originalRequest: Request): Request {
            val builder = originalRequest.newBuilder()
            val keys = XdcsPostManager.getFilterHeaderKeys()
            var bodyString = getBodyString(originalRequest)
            // A missing, empty or undecodable body leaves the request and all its headers
            // untouched.
            if (bodyString.isNullOrEmpty()) {
                return originalRequest
            }
            var newRequest = originalRequest
            // Any exception here, such as a body that is not a JSON object, returns the original
            // request.
            try {
                // 创建新的JSON数据结构
                val jsonData = JSONObject(bodyString)
                val newJsonData = JSONObject()
                val headersObject = JSONObject()

                // 将原始数据放在body字段
                newJsonData.put("headers", headersObject)
                newJsonData.put("body", jsonData)

                if (keys.isNotEmpty()) {
                    val headers = originalRequest.headers()
                    for (name in headers.names()) {
                        if (name.isEmpty()) continue
                        // Names are lower-cased before lookup, so only lower-case filter keys can
                        // match, while the original spelling is kept in the JSON.
                        val headerName = name.lowercase(Locale.ROOT)
                        if (keys.contains(headerName)) {
                            val headerValue = headers[name] ?: ""
                            headersObject.put(name, headerValue)
                            builder.removeHeader(name)
                        }
                    }
                }

                bodyString = newJsonData.toString()
                val compress = XdcsPostManager.zipRequestBody(bodyString)
                if (compress != null) {
                    val newBody = RequestBody.create(MediaType.parse("application/json"), compress)
                    // On successful compression the body is replaced and marked as gzip with
                    // chunked transfer.
                    builder.post(newBody).header("Content-Encoding", "gzip").header("Transfer-Encoding", "chunked")
                }
                newRequest = builder.build()
            } catch (e: Exception) {
            }
            return newRequest
        }

        /**
         * Serialises the body into a buffer and decodes it with the content type's charset,
         * falling back to UTF-8. A request without a body yields an empty string, and a write
         * failure yields null.
         */
        private fun getBodyString(request: Request): String? {
            val requestBody = request.body()
            val buffer = Buffer()
            try {
                requestBody?.writeTo(buffer)
            } catch (e: IOException) {
                return null
            }
            val contentType = requestBody?.contentType()
            var body: String? = null
            try {
                val charset = contentType?.charset(Charset.forName("UTF-8"))
                body = buffer.readString(charset ?: Charset.forName("UTF-8"))
            } catch (e: Exception) {
            }
            return body
        }
    }
}
