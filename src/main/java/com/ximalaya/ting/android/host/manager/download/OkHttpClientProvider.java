/*
 * Supplies the OkHttpClient to use for a URL. It prefers the free-flow service's client when that
 * service is available and otherwise falls back to the shared BaseCall client. The single instance
 * is created eagerly and reached through getInstance.
 */
package com.ximalaya.ting.android.host.manager.download;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import okhttp3.OkHttpClient;

/**
 * 自定义okHttpProvider，使用FreeFlowService提供的OkHttpClient对象
 */
public class OkHttpClientProvider {

    private static OkHttpClientProvider INSTANCE = new OkHttpClientProvider();

    public static OkHttpClientProvider getInstance() {
        return INSTANCE;
    }

    private OkHttpClientProvider() {

    }

    /**
     * Only the free-flow service receives the url and may choose a client per address; the
     * BaseCall fallback ignores it and returns the same shared client for every url.
     */
    public OkHttpClient getOkHttpClient(String url) {
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        if (freeFlowService != null) {
            return freeFlowService.getOkHttpClient(url);
        }

        return BaseCall.getInstanse().getOkHttpClient();
    }

}
