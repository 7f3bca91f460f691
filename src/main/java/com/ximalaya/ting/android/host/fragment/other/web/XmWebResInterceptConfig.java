/*
 * Configures the hybrid web-resource interceptor: request headers, the resource check URL, ranged
 * download connections through the free-flow service helper, the local install directory, error
 * reporting and the internal-domain test. The only state is the Context passed to the constructor,
 * which getInstallDir needs. The other methods rely on shared singletons and keep nothing between
 * calls.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import android.content.Context;
import android.net.Uri;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.hybrid.intercept.IWebInterceptConfig;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class XmWebResInterceptConfig implements IWebInterceptConfig {

    private static final String TAG = "WebResource";

    /**
     * Only getInstallDir reads it; the instance holds this Context for its whole life.
     */
    private Context appContext;

    public XmWebResInterceptConfig(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> webResourceHeader = new HashMap<>();
        // A throw stops filling the map, and whatever was added before it is still returned.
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
    public String getCheckResourceUrl() {
        return UrlConstants.getInstanse().getCheckResourceUrl();
    }

    @Override
    public HttpURLConnection getUrlConnection(String url, long startPos) {

        Config config = null;
        IFreeFlowService iFreeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        // Without a free-flow service the helper is given a null config.
        if (iFreeFlowService != null) {
            config = iFreeFlowService.createConfig();
        }
        try {
            HttpURLConnection connection = FreeFlowServiceUtil.getHttpURLConnection(config, url, "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                @Override
                public void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection) {
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setRequestProperty("Accept", "*/*");
                    // A startPos of 2048 yields "bytes=2048-", which asks the server for the file
                    // from that byte to the end. Locale.US keeps the number in ASCII digits.
                    httpURLConnection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-", startPos));
                }
            });
            return connection;
        } catch (IOException e) {
            // Opening failures are logged and reported to the caller as null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getInstallDir() {
        // Resources live in the app-specific external files directory under "web_static_res",
        // or under the internal files directory when external storage is unavailable.
        File dir = appContext.getExternalFilesDir("web_static_res");
        // getExternalFilesDir creates its directory itself and returns null when external storage
        // is unavailable, so only the internal fallback needs mkdirs.
        if (dir == null) {
            dir = new File(appContext.getFilesDir(), "web_static_res");
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    @Override
    public void postErrorInfo(String info) {
        Logger.e(TAG, info);
        // The same message goes both to the local log and to XDCS error statistics.
        XDCSCollectUtil.statErrorToXDCS(TAG, info);
    }

    @Override
    public boolean isInternalUrl(String url) {
        // Same host test as XmWebInterceptProvider: a null URL or one with no host returns false.
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                return host != null && InternalDomainCheck.getInstance().isInternalDomain(host);
            }
        }
        return false;
    }
}
