/*
 * Rewrites the cookie header of OkHttp requests through a pluggable strategy when the shared
 * CookieHelper enables it, and reports each outcome back to that helper. A request passes through
 * unchanged when the helper was never created, when the helper excludes the URL, or when there is
 * no cookie header. Otherwise the strategy's result replaces the header, the chain proceeds, and
 * the result is reported to onError on a non-2xx response or to upload on success. Exceptions are
 * reported and then rethrown.
 */
package com.ximalaya.cookiecontroller;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于 cookie 优化使用
 */
public class CookieOptimizeInterceptor implements Interceptor {

    private static final String TAG = "CookieOptimizeInterceptor";
    private ICookieOptimizeStrategy cookieOptimizeStrategy;

    public CookieOptimizeInterceptor(ICookieOptimizeStrategy cookieOptimizeStrategy) {
        this.cookieOptimizeStrategy = cookieOptimizeStrategy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Checks the raw static field, so the chain passes through untouched when the helper was
        // never set up.
        if (CookieHelper.sInstance == null){
            return chain.proceed(chain.request());
        }
        final boolean enableLog = CookieHelper.getInstance().isLogEnable();
        Request request = chain.request();
        final String url = request.url().toString();
        if (CookieHelper.getInstance().isOpenCookieCutOptimize()) {
            if (cookieOptimizeStrategy != null) {
                // A true result from the helper excludes this URL from rewriting, and the request
                // goes on unchanged.
                if (CookieHelper.getInstance().intercept(url)){
                    if (enableLog){
                        CookieHelper.getInstance().log(TAG, "cookie hook intercept url:"+url);
                    }
                    return chain.proceed(chain.request());
                }
                String originCookie = request.header("cookie");
                if (originCookie == null){
                    //说明都没有
                    return chain.proceed(chain.request());
                }
                try {
                    long timestamp = System.currentTimeMillis();
                    String cookie = cookieOptimizeStrategy.hook(url, originCookie, request);
                    // Only a non-empty result that differs from the original replaces the header.
                    // For example, a strategy that returns null or the same string leaves the
                    // request as it is. Removing the header before adding it keeps a single cookie
                    // header.
                    if (!TextUtils.isEmpty(cookie) && !TextUtils.equals(cookie, originCookie)) {
                        Request optimizeRequest = request.newBuilder().removeHeader("cookie")
                            .addHeader("cookie", cookie)
                            .build();
                        request = optimizeRequest;
                        if (enableLog){
                            CookieHelper.getInstance().log(TAG, "cookie optimize cost :" + (System.currentTimeMillis() - timestamp));
                        }
                    }
                    // If the header was swapped, request is the rewritten one, so onError reports
                    // the request that was actually sent.
                    final Response response = chain.proceed(request);
                    if (!response.isSuccessful()){
                        //说明出问题了
                        CookieHelper.getInstance().onError(request, new Exception("response:"+response.message()+",url:"+request.url().toString()+",cookie:"+cookie));
                    }else {
                        // Receives the original cookie and the strategy's raw result, which may be
                        // null or equal to the original.
                        CookieHelper.getInstance().upload(url, originCookie, cookie);
                    }
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                    CookieHelper.getInstance().onError(chain.request(), e);
                    throw e;
                }
            }
        }
        // Reached when optimization is off or no strategy was supplied.
        if (enableLog) CookieHelper.getInstance().log(TAG, "cookie hook not open");
        final Response response = chain.proceed(chain.request());
        return response;
    }


}
