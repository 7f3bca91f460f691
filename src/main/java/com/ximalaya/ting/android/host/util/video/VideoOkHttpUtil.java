/*
 * Supplies OkHttp calls for video requests through a Call.Factory. Each request may get CDN
 * identity headers, then goes either to a lazily built dedicated client or to the client held by
 * BaseCall. The dedicated client is built once under double-checked locking. The MMKV switch
 * between the two clients is read on every request, so changing it takes effect on the next call
 * without rebuilding anything.
 */
package com.ximalaya.ting.android.host.util.video;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.CreateOkHttpClientUtil;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.version.IVersion;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.internal.Util;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * 保存一个OkHttpClient用于视频请求
 */
public class VideoOkHttpUtil {
    private final static String TAG = "VideoOkHttpUtil";
    /**
     * Volatile so the unlocked first check in init sees the write made inside the lock; it is set
     * only after sOkHttpClient is assigned, so a thread that reads true also sees the built
     * client.
     */
    private static volatile boolean   sHasInit;

    private static OkHttpClient sOkHttpClient;
    private static final Object syncObj = new Object();

    /**
     * After the first build, callers return after one volatile read; concurrent first callers
     * serialize on syncObj, and the inner check stops the second one from building again.
     */
    private static void init() {

        if(!sHasInit){
            synchronized (syncObj){
                if(!sHasInit){
                    BaseApplication.getMyApplicationContext();

                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

                    // 未开启域名校验配置时也用系统信任的证书和 okhttp 默认的域名校验
                    if (!BaseCall.ifHostVerifier) {
                        // The same trust manager instance is handed to the SSLContext and to
                        // builder.sslSocketFactory, so the socket factory and OkHttp's certificate
                        // handling share one trust source.
                        CreateOkHttpClientUtil.MyTrustManager myTrustManager = new CreateOkHttpClientUtil.MyTrustManager();
                        SSLSocketFactory sslSocketFactory = null;
                        try {
                            // If context setup throws, sslSocketFactory stays null and the builder
                            // keeps OkHttp's default socket factory; the hostname verifier below
                            // is installed either way.
                            SSLContext sslContext = Platform.get().getSSLContext();
                            sslContext.init(null, new TrustManager[]{myTrustManager}, null);
                            sslSocketFactory = sslContext.getSocketFactory();
                        } catch (GeneralSecurityException e) {
                        }
                        builder.hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String s, SSLSession sslSession) {
                                return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
                            }
                        });

                        if (sslSocketFactory != null) {
                            builder.sslSocketFactory(sslSocketFactory,
                                    myTrustManager);
                        }
                    }
                    Logger.i("VideoOkHttpUtil", "init " + BaseCall.ifHostVerifier);

                    //设置使用http 1.1
                    builder.protocols(Util.immutableList(Protocol.HTTP_1_1));

                    // The client carries the HTTP/1.1-only protocol list set above, so video
                    // connections do not negotiate HTTP/2.
                    sOkHttpClient = builder.build();

                    sHasInit = true;
                }
            }
        }



    }

    public static OkHttpClient getOkHttpClient() {
        init();
        return sOkHttpClient;
    }

    public static Call.Factory getCallFactory() {
        return (request -> {
            // Defaults to true when the key is absent, so the dedicated client is used unless
            // false has been stored.
            boolean useNewOkhttpClient = MMKVUtil.getInstance().getBoolean(
                    "use_new_okhttp_client_for_video", true);
            Logger.d(TAG, "useNewOkhttpClient=" + useNewOkhttpClient);

            /*
             * 播放器cdn下载增加uuid和ua的处理
             */
            IVersion iVersion = RouterServiceManager.getInstance().getService(IVersion.class);
            // Headers are added only when the IVersion service is registered and enables them;
            // otherwise the request passes through unchanged.
            if (iVersion != null && iVersion.addUniqueIdForCdn()){
                String ua = null;
                try {
                    // On XimalayaException ua stays null and the user-agent header is left out.
                    ua = CommonRequestM.getInstanse().getUserAgent();
                } catch (XimalayaException e) {
                }
                String xmUniqueId = iVersion.uniqueId();
                // OkHttp requests are immutable, so the headers go on a copy and request is
                // reassigned to it before any client sees it.
                Request.Builder newbuilder = request.newBuilder();
                if (!TextUtils.isEmpty(xmUniqueId)) {
                    newbuilder.addHeader("xmuniqueid", xmUniqueId);
                }
                if (!TextUtils.isEmpty(ua)){
                    newbuilder.addHeader("user-agent", ua);
                }
                request = newbuilder.build();
            }

            if (useNewOkhttpClient) {
                return getOkHttpClient().newCall(request);
            } else {
                // When this client is null the error is reported to XDCS and the factory returns
                // null instead of a Call.
                OkHttpClient okHttpClient = BaseCall.getInstanse().getOkHttpClient();
                if (okHttpClient != null) {
                    return okHttpClient.newCall(request);
                } else {
                    XDCSCollectUtil.statErrorToXDCS("VideoCallError", "okhttp client null error");
                    return null;
                }
            }
        });
    }
}
