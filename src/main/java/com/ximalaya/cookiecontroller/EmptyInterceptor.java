/*
 * Pass-through OkHttp interceptor that forwards each request unchanged and returns the response as
 * received.
 */
package com.ximalaya.cookiecontroller;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class EmptyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
