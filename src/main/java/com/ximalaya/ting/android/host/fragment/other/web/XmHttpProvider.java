/*
 * Supplies the offline resource module with HTTP details: default request headers built from the
 * shared request manager, a ranged GET connection opened through the free-flow service helper, and
 * the server choice read from the configuration center. The methods do not depend on each other
 * and keep no state.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import com.ximalaya.android.resource.offline.IHttpProvider;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class XmHttpProvider implements IHttpProvider {
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> webResourceHeader = new HashMap<>();
        // If building a header throws, the headers added so far are still returned, so the map may
        // be partial or empty.
        try {
            webResourceHeader.put("Cookie", CommonRequestM.getInstanse().getCommonCookie(8));
            webResourceHeader.put("Cookie2", "$version=1");
            webResourceHeader.put("Accept", "*/*");
            webResourceHeader.put("user-agent", CommonRequestM.getInstanse().getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return webResourceHeader;
    }

    @Override
    public HttpURLConnection createHttpUrlConnection(String url, long startPos) {
        Config config = null;
        IFreeFlowService iFreeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        // With no free-flow service the config stays null and the helper receives null.
        if (iFreeFlowService != null) {
            config = iFreeFlowService.createConfig();
        }
        try {
            HttpURLConnection connection = FreeFlowServiceUtil.getHttpURLConnection(config, url, "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                @Override
                public void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection) {
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setRequestProperty("Accept", "*/*");
                    // Resumes a download from startPos: 1024 gives "Range: bytes=1024-". Locale.US
                    // keeps the number in ASCII digits.
                    httpURLConnection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", startPos));
                }
            });
            return connection;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean useNewServer() {
        // The flag defaults to false, so the new server is used unless the sys group sets it to
        // true.
        return !ConfigureCenter.getInstance().getBool("sys", "is_use_old_dog_portal_server", false);
    }
}
