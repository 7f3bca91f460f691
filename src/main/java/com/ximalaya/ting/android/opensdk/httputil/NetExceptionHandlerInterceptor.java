package com.ximalaya.ting.android.opensdk.httputil;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns an unchecked exception thrown while a request runs (inside okhttp or another interceptor)
 * into an IOException, so it reaches the call's failure callback instead of ending the
 * dispatcher thread (and the app).
 */
public class NetExceptionHandlerInterceptor implements Interceptor {
    private static final String TAG = "NetExceptionHandler";

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException | Error e) {
            Logger.e(TAG, "request failed " + chain.request().url() + " " + e);
            throw new IOException(e.toString() + " URL:" + chain.request().url(), e);
        }
    }
}
