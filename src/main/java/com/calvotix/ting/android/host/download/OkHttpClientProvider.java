/*
 * Eager singleton that picks an OkHttpClient for a URL. It uses the free-flow service's client for
 * that URL when the service exists, and otherwise the shared client from BaseCall.
 */
package com.calvotix.ting.android.host.download;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import okhttp3.OkHttpClient;

public class OkHttpClientProvider {

    private static OkHttpClientProvider INSTANCE = new OkHttpClientProvider();

    public static OkHttpClientProvider getInstance() {
        return INSTANCE;
    }

    private OkHttpClientProvider() {
    }


    public OkHttpClient getOkHttpClient(String url) {

        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();

        // When there is no free-flow service, the URL is ignored and every caller gets the same
        // shared client.
        if (service != null) {
            return service.getOkHttpClient(url);
        } else {
            return BaseCall.getInstanse().getOkHttpClient();
        }

    }


}
