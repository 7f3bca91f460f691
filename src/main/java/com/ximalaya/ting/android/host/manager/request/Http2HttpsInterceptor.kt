package com.ximalaya.ting.android.host.manager.request

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import okhttp3.Interceptor
import okhttp3.Response

class Http2HttpsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val mmkvUtil = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
        // The flag is read on every request, so changing it takes effect without registering the
        // interceptor again.
        if (!mmkvUtil.getBooleanCompat("is_host_use_https")) {
            return chain.proceed(chain.request())
        }

        val request = chain.request()
        val builder = request.newBuilder()
        try {
            val url = request.url().url().toString()
            if (url.startsWith("http://")) {
                builder.url(url.replaceFirst("http://", "https://"))
            }
        } catch (e: Exception) {
            // Debug builds crash here; other builds send the request with its original URL.
            if (ConstantsOpenSdk.isDebug) {
                throw RuntimeException(e)
            }
        }

        return chain.proceed(builder.build())
    }
}
