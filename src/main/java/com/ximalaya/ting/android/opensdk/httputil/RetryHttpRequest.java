package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The last try of HttpDNSInterceptor: after a request failed on the network level, it is sent
 * once more down the chain when the device has a network. Null when no retry was made or it
 * failed too.
 */
public class RetryHttpRequest {
    private static final String TAG = "RetryHttpRequest";
    private static final int MAX_RETRY = 1;

    public Response retryRequest(Context context, Request request, Interceptor.Chain chain, Throwable cause) {
        if (request == null || chain == null || !isRetryable(cause) || !isNetworkAvailable(context)) {
            return null;
        }
        if (chain.call() != null && chain.call().isCanceled()) {
            return null;
        }
        for (int i = 0; i < MAX_RETRY; i++) {
            Response response = null;
            try {
                response = chain.proceed(request);
                if (response != null) {
                    // A server answer (even an error status) is returned as such.
                    return response;
                }
            } catch (Throwable t) {
                Logger.i(TAG, "retry failed " + request.url() + " " + t);
                if (response != null) {
                    response.close();
                }
            }
        }
        return null;
    }

    /** Only network failures are retried: timeouts, refused/reset connections, DNS and TLS errors. */
    private boolean isRetryable(Throwable cause) {
        return cause instanceof SocketTimeoutException
                || cause instanceof ConnectException
                || cause instanceof SocketException
                || cause instanceof UnknownHostException
                || cause instanceof SSLException
                || (cause instanceof InterruptedIOException && !(cause.getCause() instanceof InterruptedException));
    }

    private boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return true;
        }
    }
}
