package com.ximalaya.ting.android.opensdk.httputil;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.player.cdn.CdnCollectDataForPlay;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.IOException;
import java.net.HttpURLConnection;

/** HttpURLConnection access (downloads) with the app's current proxy config. */
public class HttpUrlUtil {
    /** The proxy config in force (set by the free-flow service), or null. */
    public static Config mConfig;

    public static HttpURLConnection getHttpURLConnection(String url, Config config, String method,
                                                         IFreeFlowService.ISetHttpUrlConnectAttribute setAttribute) throws IOException {
        return FreeFlowServiceUtil.getHttpURLConnection(config != null ? config : mConfig, url, method, setAttribute);
    }

    /** Reports a download's cdn figures. */
    public static void statDownLoadCDN(CdnCollectDataForPlay cdnData) {
        CommonRequestForMain.statDownLoadCDN(cdnData);
    }
}
