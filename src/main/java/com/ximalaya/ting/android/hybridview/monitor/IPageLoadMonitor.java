package com.ximalaya.ting.android.hybridview.monitor;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.ximalaya.ting.android.hybridview.HybridView;

/**
 * Told of the load steps of a HybridView's pages (for load time and error statistics).
 */
public interface IPageLoadMonitor {

    void onPageStart(HybridView hybridView, String url);

    void onPageReload(HybridView hybridView, String url);

    void onPageLoadFinished(HybridView hybridView, String url);

    void onReceivedError(HybridView hybridView, String url, int code, String desc);

    void onReceivedHttpError(HybridView hybridView, String url, WebResourceRequest request,
                             WebResourceResponse response);
}
