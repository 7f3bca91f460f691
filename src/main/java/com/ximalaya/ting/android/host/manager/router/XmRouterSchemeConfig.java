/*
 * Supplies the router scheme library with app-specific settings through IXmRouterSchemeConfig.
 * These cover how HTTP connections are opened, which signature generator and check URL to use,
 * which request headers to send, how often server config is re-checked, and where errors are
 * reported. Connections go through FreeFlowServiceUtil, using a Config from the free-flow service
 * when one is registered. Headers reuse CommonRequestM's common cookie and user agent.
 */
package com.ximalaya.ting.android.host.manager.router;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.fragment.other.web.XmSignatureGenerator;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.hybrid.intercept.ISignatureGenerator;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.route.scheme.IXmRouterSchemeConfig;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class XmRouterSchemeConfig implements IXmRouterSchemeConfig {
    /**
     * Serves as both the default and the lower bound of the check interval.
     */
    private static int MAX_CHECK_SERVER_INTERNAL_TIME = 25;

    @Override
    public HttpURLConnection getUrlConnection(String url, final long startPos) {
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        Config config = null;
        // With no free-flow service registered, config stays null and is passed on as null.
        if (freeFlowService != null) {
            config = freeFlowService.createConfig();
        }
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = FreeFlowServiceUtil.getHttpURLConnection(config, url, "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                @Override
                public void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection) {
                    httpURLConnection.setConnectTimeout(10 * 1000);
                    httpURLConnection.setRequestProperty("Accept", "*/*");
                    httpURLConnection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", startPos));

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return urlConnection;
    }

    @Override
    public ISignatureGenerator getISignatureGenerator() {
        // A new generator is created on every call.
        return new XmSignatureGenerator();
    }

    @Override
    public String getCheckSchemeUrl() {
        return UrlConstants.getInstanse().getCheckSchemeUrl();
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> requestHeader = new HashMap<>();
        // If a step throws, only the entries put before it remain. If fetching the cookie fails,
        // for example, the map comes back empty.
        try {
            requestHeader.put("Cookie", CommonRequestM.getInstanse().getCommonCookie(8));
            requestHeader.put("Cookie2", "$version=1");
            requestHeader.put("Accept", "*/*");
            requestHeader.put("user-agent", CommonRequestM.getInstanse().getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestHeader;
    }

    @Override
    public int getCheckServerConfigInternalTime() {
        // The configured value is clamped from below. For example, a config value of 10 returns
        // 25, 60 returns 60, and an absent key returns 25.
        int checkSchemeInternal = ConfigureCenter.getInstance().getInt("android", "checkSchemeInternal", MAX_CHECK_SERVER_INTERNAL_TIME);
        if (checkSchemeInternal < MAX_CHECK_SERVER_INTERNAL_TIME) {
            checkSchemeInternal = MAX_CHECK_SERVER_INTERNAL_TIME;
        }
        return checkSchemeInternal;
    }

    @Override
    public void statErrorInfo(String errorInfo) {
        // Every error is reported to XDCS under the fixed tag "RouterScheme".
        XDCSCollectUtil.statErrorToXDCS("RouterScheme", errorInfo);

    }
}
