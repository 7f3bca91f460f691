/*
 * Lazily creates one Http2HttpsInterceptor and adds it to the shared BaseCall client.
 */
package com.ximalaya.ting.android.host.manager.request

import com.ximalaya.ting.android.opensdk.httputil.BaseCall

object Http2HttpsManager {
    private val mHttp2HttpsInterceptor by lazy { Http2HttpsInterceptor() }

    fun addHttp2HttpsInterceptor() {
        BaseCall.getInstanse().addInterceptor(mHttp2HttpsInterceptor)
    }
}
