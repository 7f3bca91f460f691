package com.ximalaya.ting.android.host.manager.safe

import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.httputil.BaseCall
import okhttp3.Interceptor

/**
 * Puts the app's ticket (its common cookie) on requests that go out without one, e.g. those made
 * by libraries through the shared OkHttp client.
 */
object XTicketUrlInterceptorManager {

    @Volatile
    private var injected = false

    fun injectXTicketUrlInterceptor() {
        if (injected) return
        injected = true
        BaseCall.getInstanse().addInterceptor(Interceptor { chain ->
            val request = chain.request()
            if (request.header("Cookie").isNullOrEmpty()) {
                chain.proceed(request.newBuilder()
                        .header("Cookie", CommonRequestM.getInstanse().getCommonCookie(-1))
                        .build())
            } else {
                chain.proceed(request)
            }
        })
    }
}
