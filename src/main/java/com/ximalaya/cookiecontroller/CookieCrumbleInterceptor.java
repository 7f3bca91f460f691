/*
 * Network interceptor that, on HTTP/2 connections, rewrites a request's single cookie header into
 * one header per cookie pair, optionally reordered by the configured sorter. It passes the request
 * through unchanged in five cases: no helper instance is set, splitting is off, the connection is
 * not HTTP/2, there is no cookie header, or CookieHelper.intercept flags the URL. Exceptions
 * raised while rewriting or proceeding are reported to CookieHelper.onError and rethrown.
 */
package com.ximalaya.cookiecontroller;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: Cookie裁剪的拦截器
 * 包名: com.ximalaya.cookiecontroller
 */
public class CookieCrumbleInterceptor implements Interceptor {

    private static final String TAG = "CookieCrumbleInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Checks the static field directly so that a missing helper is not lazily created here.
        if(CookieHelper.sInstance==null){
            return chain.proceed(chain.request());
        }
        boolean logEnable = CookieHelper.getInstance().isLogEnable();
        if(!CookieHelper.getInstance().isOpenCookieCrumble()){
            if (logEnable) {
                CookieHelper.getInstance().log(TAG, "cookie hook not open");
            }
            return chain.proceed(chain.request());
        }
        // connection() is null outside network interceptors; build() registers this one as a
        // network interceptor, where the connection is set.
        boolean uri2request = chain.connection()!=null && chain.connection().protocol() == Protocol.HTTP_2;
        if(!uri2request){
            if(logEnable){
                CookieHelper.getInstance().log(TAG,"cookie hook not a h2 request");
            }
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        String uri = request.url().toString();
        String cookieHead = request.header(CookieHelper.HEAD_COOKIE_KEY);
        if(cookieHead==null){
            if(logEnable){
                CookieHelper.getInstance().log(TAG,"cookie hook no cookie");
            }
            return chain.proceed(chain.request());
        }
        boolean intercept = CookieHelper.getInstance().intercept(uri);
        if (intercept) {
            if (logEnable) {
                CookieHelper.getInstance().log(TAG, "crumble hook intercept url:" + uri);
            }
            return chain.proceed(chain.request());
        }
        try {
            // Splits on ";" without trimming: "a=1; b=2" gives "a=1" and " b=2". Each piece is
            // then added as its own cookie header, which HTTP/2 permits.
            String[] cookies = cookieHead.split(";");
            if(cookies.length>0){
                Request.Builder builder = request.newBuilder();
                if(CookieHelper.getInstance().getCookieItemSort()!=null){
                    List<String> sortedCookies = CookieHelper.getInstance().getCookieItemSort().sort(cookies);
                    // A null sort result leaves the original header untouched.
                    if(sortedCookies!=null){
                        builder.removeHeader(CookieHelper.HEAD_COOKIE_KEY);
                        for (String sortedCookie : sortedCookies) {
                            builder.addHeader(CookieHelper.HEAD_COOKIE_KEY,sortedCookie);
                        }
                    }
                }else{
                    builder.removeHeader(CookieHelper.HEAD_COOKIE_KEY);
                    for (String cookie : cookies) {
                        builder.addHeader(CookieHelper.HEAD_COOKIE_KEY,cookie);
                    }
                }
                request = builder.build();
            }
            return chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            CookieHelper.getInstance().onError(chain.request(),e);
            throw e;
        }

    }
}
