/*
 * Registers one service worker client with the smtt WebView so that requests made by service
 * workers can be answered from the offline resource store instead of the network. It also turns
 * off file access for service workers. The first call to init does the work, and any later call
 * returns at once.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb

import com.tencent.smtt.export.external.interfaces.ServiceWorkerClient
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ServiceWorkerController
import com.ximalaya.android.resource.offline.OfflineResourceAPI
import com.ximalaya.ting.android.host.MainApplication

object ServiceWorkerManager {
    @Volatile
    private var inited = false
    fun init() {
        if (inited) {
            return;
        }
        // The flag is set before the controller calls, so if a later step throws, init still
        // counts as done and will not run again.
        inited = true
        // Each step uses safe calls, so if getInstance or its settings return null, that step is
        // skipped without throwing.
        ServiceWorkerController.getInstance(MainApplication.getMyApplicationContext())?.serviceWorkerWebSettings?.allowFileAccess =
            false
        ServiceWorkerController.getInstance(MainApplication.getMyApplicationContext())
            ?.setServiceWorkerClient(object : ServiceWorkerClient() {
                override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
                    // A null request, or a request without a URL, returns null, which makes the
                    // WebView load it normally.
                    val url = request?.url ?: return null
                    // On a match, the stored MIME type, encoding and stream are wrapped in a
                    // WebView response; with no match the result is null and normal loading goes
                    // ahead.
                    return OfflineResourceAPI.interceptRequest(url.toString())
                        ?.let { WebResourceResponse(it.mimeType, it.encoding, it.inputStream) }

                }
            })
    }
}
