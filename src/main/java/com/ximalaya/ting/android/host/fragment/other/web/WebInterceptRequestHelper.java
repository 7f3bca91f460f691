/*
 * Proxies WebView resource requests through OkHttp when the local DNS cache already holds IPs for
 * the URL's host. shouldInterceptRequest checks the cache and the sonic query flags, copies the
 * WebView's headers and cookies into an OkHttp request, and runs it synchronously off the main
 * thread. A 200 response with a parseable Content-Type becomes a WebResourceResponse; every other
 * outcome returns null so the WebView fetches the resource itself. The OkHttp client is fetched on
 * first use and then reused by the instance.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.model.DomainInfoWrapper;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebInterceptRequestHelper {

    private static final String DEFAULT_CHARSET = Charset.defaultCharset().name();
    /**
     * Created by the first request that reaches the network step; later calls on this instance
     * share it.
     */
    private OkHttpClient mOkHttpClient;

    public WebInterceptRequestHelper() {
    }

    /**
     * 本地DNS缓存中有该域名的IP时，通过okhttp代理WebView的请求
     *
     * @param webResourceRequest
     * @return
     */
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest webResourceRequest) {
        Uri fileRealUri = webResourceRequest.getUrl();

        //1.判断本地是否已经有这个域名对应的IP
        DomainInfoWrapper domainServerIp = null;
        try {
            // Any failure of the lookup is logged and treated the same as a cache miss.
            domainServerIp = DNSCache.getInstance().getDomainServerIp(fileRealUri.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no cached IP for the host there is nothing to proxy, so null hands the request back
        // to the WebView.
        if (domainServerIp == null || domainServerIp.domainInfos == null || domainServerIp.domainInfos.size() == 0) {
            return null;
        }

        //判断sonic相关参数，如果有关闭sonic，那么这里的资源拦截也不生效
        String sonic = fileRealUri.getQueryParameter("sonic");
        String _sonic = fileRealUri.getQueryParameter("_sonic");
        // A URL such as page?sonic=no or page?_sonic=0 opts out of interception.
        if ("no".equals(sonic) || "0".equals(_sonic)) {
            return null;
        }

        // 0.构造一个请求发给服务器 request
        Map<String, String> requestHeaders = webResourceRequest.getRequestHeaders();
        Request.Builder requestBuilder = new Request.Builder();
        if (requestHeaders != null && requestHeaders.size() > 0) {
            for (Map.Entry<String, String> mapItem : requestHeaders.entrySet()) {
                requestBuilder.addHeader(mapItem.getKey(), mapItem.getValue());
            }
        }
        requestBuilder.url(fileRealUri.toString());
        // Added with addHeader after the copied request headers, so a Cookie header the WebView
        // already sent is kept alongside this one.
        String cookie = CookieManager.getInstance().getCookie(fileRealUri.toString());
        if (!TextUtils.isEmpty(cookie)) {
            requestBuilder.addHeader("Cookie", cookie);
        }
        //这里噶上一个头部,主要用来在okhttp中判断是否需要处理dns问题,避免多次调用okhttp
        requestBuilder.addHeader("WEB_VIEW_DNS_PROXY", "yes");
        //主线程不能发送请求，不然UI假死
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        //发送请求获取WebResourceResponse
        Response response = null;
        try {
            if (mOkHttpClient == null) {
                mOkHttpClient = BaseCall.getInstanse().getOkHttpClientFormWebViewDNS();
            }
            Call call = mOkHttpClient.newCall(requestBuilder.build());
            // Blocking call, which is why the main-thread case returned before this point.
            response = call.execute();
            // Any status other than 200 falls back to the WebView; each early exit closes the
            // response to release its connection.
            if (response.code() != 200) {
                response.close();
                return null;
            }
            //4.1获取Mime、charset/编码
            String contentType = response.header("Content-Type");
            if (TextUtils.isEmpty(contentType)) {
                response.close();
                return null;
            }

            //4.2获取response headers
            Map<String, String> respHeaders = new HashMap<>();
            Headers headers = response.headers();
            if (headers != null && headers.size() > 0) {
                Set<String> headerSets = headers.names();
                for (String head : headerSets) {
                    // OkHttp's get returns the last value of a repeated header name, so only one
                    // value per name is kept.
                    respHeaders.put(head, headers.get(head));
                }
            }

            //4.3获取Mime、charset/编码
            String[] headParamsItemsSplit = contentType.split(";");
            if (headParamsItemsSplit.length <= 0) {
                response.close();
                return null;
            }
            String mimeType = "";
            String charset = "";

            //这里有两种分支 第一种是 前面是Mime,后面是charset 比如：text/html;charset=utf-8
            //第二种是 只有Mime 比如：text/html
            if (headParamsItemsSplit.length == 2) {
                for (String headerParmasItems : headParamsItemsSplit) {
                    if (headerParmasItems.contains("=") && headerParmasItems.contains("charset")) {
                        String[] headerParamsValue = headerParmasItems.split("=");
                        if (headerParamsValue.length == 2) {
                            charset = headerParamsValue[1];
                        }
                    } else if (headerParmasItems.contains("/")) {
                        mimeType = headerParmasItems;
                    }
                }
            } else if (headParamsItemsSplit.length == 1) {
                if (headParamsItemsSplit[0].contains("/")) {
                    mimeType = headParamsItemsSplit[0];
                }
            }

            if (TextUtils.isEmpty(mimeType)) {
                response.close();
                return null;
            }

            // The response is not closed on success because the WebView reads the body through
            // this stream.
            InputStream inputStream = response.body().byteStream();
            // Without a charset parameter the platform default charset is used.
            WebResourceResponse webResourceResponse = getNewWebResourceResponse(mimeType, TextUtils.isEmpty(charset) ? DEFAULT_CHARSET : charset, inputStream);
            if (respHeaders.size() > 0) {
                webResourceResponse.setResponseHeaders(respHeaders);
            }
            return webResourceResponse;
        } catch (Throwable e) {
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    /**
     * Wraps the stream in an anonymous WebResourceResponse subclass whose two overrides only
     * delegate to the superclass.
     */
    private static WebResourceResponse getNewWebResourceResponse(String pMimeType, String pEncoding, InputStream pFile) {
        WebResourceResponse webResourceResponse = new WebResourceResponse(pMimeType, pEncoding, pFile) {
            @Override
            public String getMimeType() {
                return super.getMimeType();
            }

            @Override
            public Map<String, String> getResponseHeaders() {
                return super.getResponseHeaders();
            }

        };
        return webResourceResponse;
    }

    public void destroy() {
    }

}
