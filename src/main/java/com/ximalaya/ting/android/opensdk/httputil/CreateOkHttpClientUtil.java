package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds extra okhttp clients (free-flow, video) the way the app's own client is set up.
 */
public class CreateOkHttpClientUtil {
    /** okhttp's own default timeout: a builder still on it gets the app's one. */
    private static final int OKHTTP_DEFAULT_TIMEOUT_MS = 10 * 1000;

    /**
     * The client of the builder, with the app's timeouts where the builder is still on okhttp's
     * defaults, and retries on connection failures.
     */
    public static OkHttpClient buildNew(Context context, OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        OkHttpClient probe = builder.build();
        if (probe.connectTimeoutMillis() == OKHTTP_DEFAULT_TIMEOUT_MS) {
            builder.connectTimeout(BaseCall.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        if (probe.readTimeoutMillis() == OKHTTP_DEFAULT_TIMEOUT_MS) {
            builder.readTimeout(BaseCall.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        if (probe.writeTimeoutMillis() == OKHTTP_DEFAULT_TIMEOUT_MS) {
            builder.writeTimeout(BaseCall.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * The trust manager for clients made with their own SSL context: it checks certificates with
     * the system's trusted authorities (the platform default trust manager).
     */
    public static class MyTrustManager implements X509TrustManager {
        private final X509TrustManager mDefault;

        public MyTrustManager() {
            X509TrustManager found = null;
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        found = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDefault = found;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (mDefault == null) {
                throw new CertificateException("no trust manager");
            }
            mDefault.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (mDefault == null) {
                throw new CertificateException("no trust manager");
            }
            mDefault.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return mDefault != null ? mDefault.getAcceptedIssuers() : new X509Certificate[0];
        }
    }
}
