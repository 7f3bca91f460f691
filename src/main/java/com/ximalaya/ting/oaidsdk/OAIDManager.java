/*
 * Loads the native identifier library, installs a certificate through MdidSdkHelper and then
 * starts the identifier SDK, reporting results and errors to XmLogger. init prepares the MMKV
 * store that initCert and loadCertFromNet share. A certificate is taken from MMKV, then from an
 * asset file, and only after both fail is it fetched from the server before one retry. Once the
 * certificate step reports, whether it succeeded or not, the SDK starts with a wrapper listener
 * that times the request and forwards callbacks. A further fetch then refreshes the stored
 * certificate and version for a later init.
 */
package com.ximalaya.ting.oaidsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OAIDManager {

    private static final String TAG = "OAIDManager";
    /**
     * Set by init and read by log and the network callbacks; when true, it enables toasts, Logcat
     * output and, for service errors, a thrown exception.
     */
    private boolean isDebug;
    /**
     * Appended to the package name to form the asset name, e.g. com.example.app becomes
     * com.example.app.cert.pem.
     */
    public static final String CERT_ASSET_FILE_NAME_SUFFIX = ".cert.pem";

    private static final String TYPE_OAID = "oaid";
    private static final String SUB_TYPE_OAID_ERROR = "oaidError";
    private static final String SUB_TYPE_OAID_SERVICE_RESULT = "oaidServiceResult";
    private static final String SUB_TYPE_OAID_INIT_RESULT = "oaidInitResult";

    /**
     * MMKV store holding the server certificate and its version; loadCertFromNet writes both keys
     * together.
     */
    private static final String XM_OAID_SDK_MMKV = "xm_oaid_sdk_mmkv";
    private static final String KEY_OAID_VERSION = "oaid_version";
    private static final String KEY_OAID_CERT = "oaid_cert";

    private MMKVUtil mmkvUtil;

    /**
     * With a null context only isDebug is recorded. The certificate callback may run at once or
     * later on the main thread after a network round trip, so SDK start waits for it.
     */
    public void init(final Context context, final boolean isDebug, final IIdentifierExtendListener listener) throws Throwable {
        this.isDebug = isDebug;
        if (context == null) {
            return;
        }
        // Prefers the application context for the long-lived callbacks, falling back to the given
        // context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        final Context finalContext = appContext;
        final IIdentifierExtendListenerWrapper finalListener = new IIdentifierExtendListenerWrapper(listener);
        // Starts the clock for onSupport's useTimeMs before the certificate work, so that time is
        // included.
        finalListener.beginRequest();
        // MMKV must be ready before initCert, which reads the stored certificate through mmkvUtil.
        MMKVUtil.initialize(appContext);
        mmkvUtil = MMKVUtil.getInstance(XM_OAID_SDK_MMKV);
        System.loadLibrary("msaoaidsec");
        initCert(appContext, new IInitCertCallBack() {
            @Override
            public void onResult(boolean certInitResult) {
                // A failed certificate is reported but does not stop SDK initialization below.
                if (!certInitResult) {
                    if (isDebug) {
                        Toast.makeText(finalContext, "cert init failed", Toast.LENGTH_LONG).show();
                    }
                    if (finalListener != null) {
                        finalListener.onCertInitFail();
                    }
                    log("cert init failed");
                }
                int result = MdidSdkHelper.InitSdk(finalContext, isDebug, true, false, false, finalListener);
                // Codes other than these two are sent to XmLogger; every code goes to the debug
                // log.
                if (result != 1008610 && result != 1008614) {
                    XmLogger.log(XmLogger.Builder.buildLog(TYPE_OAID, SUB_TYPE_OAID_INIT_RESULT)
                        .put("initCode", result + ""));
                }
                log("initSDK code=" + result);
                // No callback here: this only refreshes the stored certificate and version so a
                // later init finds them in MMKV first.
                loadCertFromNet(finalContext, null);
            }
        }, false);
    };

    /**
     * Debug-only logging at error level under the OAIDManager tag.
     */
    private void log(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    };

    /**
     * Forwards each callback to the caller's listener when one was given, and also reports
     * certificate failures and SDK results to XmLogger.
     */
    private static final class IIdentifierExtendListenerWrapper implements IIdentifierExtendListener {

        private final IIdentifierExtendListener mListener;
        /**
         * Set by beginRequest; onSupport subtracts it to get elapsed milliseconds.
         */
        private long curTime;

        public IIdentifierExtendListenerWrapper(IIdentifierExtendListener listener) {
            mListener = listener;
        }

        public void beginRequest() {
            curTime = System.currentTimeMillis();
        }

        @Override
        public void onCertInitFail() {
            if (mListener != null) {
                mListener.onCertInitFail();
            }
            XmLogger.log(XmLogger.Builder.buildLog(TYPE_OAID, SUB_TYPE_OAID_ERROR)
                .put("errorType", "certInitFail"));
        }

        @Override
        public long privacyAgreeTime() {
            if (mListener != null) {
                return mListener.privacyAgreeTime();
            }
            // -1 means no consent time, and onSupport then leaves privacyAgreeTime out of the log.
            return -1;
        }

        @Override
        public void onSupport(IdSupplier idSupplier) {
            if (mListener != null) {
                mListener.onSupport(idSupplier);
            }
            // Logged even without a listener; e.g. beginRequest at 1000 ms and onSupport at 1450
            // ms gives useTimeMs 450.
            XmLogger.Builder builder = XmLogger.Builder.buildLog(TYPE_OAID, SUB_TYPE_OAID_INIT_RESULT)
               .put("isSupport", idSupplier.isSupported() + "")
               .put("useTimeMs", (System.currentTimeMillis() - curTime) + "")
               .put("oaid", idSupplier.getOAID() + "");
            // The logged value is the time elapsed since consent, not the timestamp itself.
            if (privacyAgreeTime() > -1) {
                builder.put("privacyAgreeTime", (System.currentTimeMillis() - privacyAgreeTime()) + "");
            }
            XmLogger.log(builder);
        }
    };

    /**
     * The holder class is initialized by the JVM on the first getInstance call, so the single
     * instance is created lazily and once.
     */
    private static class SingletonHolder {
        private static final OAIDManager INSTANCE = new OAIDManager();
    };

    private OAIDManager() {};

    public static OAIDManager getInstance() {
        return SingletonHolder.INSTANCE;
    };

    private interface IInitCertCallBack {
        void onResult(boolean certInitResult);
    };

    /**
     * The first certificate that MdidSdkHelper.InitCert accepts ends the search. If none works,
     * the first call (isOnLineCertRequest false) fetches from the server and calls itself once
     * with true; that call reports its result whatever it is. So there is at most one retry, and
     * callBack fires once.
     */
    private void initCert(final Context context, final IInitCertCallBack callBack,  final boolean isOnLineCertRequest) {
        boolean certInitResult = false;
        String certInMMKV = mmkvUtil.getString(KEY_OAID_CERT);
        if (!TextUtils.isEmpty(certInMMKV)) {
            certInitResult = MdidSdkHelper.InitCert(context, certInMMKV);
        }
        if (!certInitResult) {
            // Empty when the asset is missing or unreadable, which skips InitCert.
            String cert = loadPemFromAssetFile(context, context.getPackageName() + CERT_ASSET_FILE_NAME_SUFFIX);
            if (!TextUtils.isEmpty(cert)) {
                certInitResult = MdidSdkHelper.InitCert(context, cert);
            }
        }

        if (certInitResult) {
            callBack.onResult(certInitResult);
            return;
        }

        if (!isOnLineCertRequest) {
            loadCertFromNet(context, new INetCallBack() {
                @Override
                public void onBack() {
                    // The retry reads whatever the fetch saved to MMKV; if the fetch saved
                    // nothing, the old value and the asset are tried again.
                    initCert(context, callBack, true);
                }
            });
        } else {
            callBack.onResult(certInitResult);
        }
    };

    /**
     * 拉网络证书
     */
    private void loadCertFromNet(final Context context, final INetCallBack netCallBack) {
        // Sends the stored version, 0 when none has been saved; onFailure uses that 0 to tell a
        // first fetch from a later 304.
        Map<String, String> params = new HashMap<>();
        params.put("bundleId", context.getPackageName());
        params.put("osType", "2");
        params.put("version", mmkvUtil.getInt(KEY_OAID_VERSION, 0) + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");

        // Callbacks are delivered on the main thread, so the toasts and netCallBack below run
        // there.
        HttpClient.getInstance().url("https://mobile.example/butler-portal/oaid/info")
            .params(params)
            .headers(headers)
            .callbackOn(Schedulers.mainThread())
            .get(new HttpCallback<String, String>() {
                @Override
                protected void onSuccess(int code, String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int apiResultCode = jsonObject.optInt("ret");
                        if (apiResultCode == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                // Version and certificate are saved only as a pair, so this code
                                // never stores one without the other.
                                if (data.has("version") && data.has("certificate")) {
                                    int version = data.optInt("version", 0);
                                    String certificate = data.optString("certificate");
                                    mmkvUtil.saveInt(KEY_OAID_VERSION, version);
                                    mmkvUtil.saveString(KEY_OAID_CERT, certificate);
                                }
                            }
                        } else {
                            log("getOaidInfoError code=" + apiResultCode);
                            if (isDebug) {
                                Toast.makeText(context, "oaid error code = " + apiResultCode, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are swallowed so netCallBack still runs and initCert can
                        // finish.
                        e.printStackTrace();
                    }
                    if (netCallBack != null) {
                        netCallBack.onBack();
                    }
                }

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    log("onFailure code=" + errorCode + "  content=" + errorMsg);
                    // 400 always counts as a service error; a 304 counts only while the stored
                    // version is still 0.
                    boolean isServiceError = errorCode == 400;
                    if (errorCode == 304 && mmkvUtil.getInt(KEY_OAID_VERSION, 0) == 0) {
                        isServiceError = true;
                    }

                    if (isServiceError) {
                        XmLogger.log(XmLogger.Builder.buildLog(TYPE_OAID, SUB_TYPE_OAID_SERVICE_RESULT)
                            .put("serviceErrorCode", errorCode + ""));
                    }
                    if (isDebug && isServiceError) {
                        // In debug mode this is thrown before netCallBack, so no retry follows.
                        throw new RuntimeException("app 未注册, 参看https://docs.example/oaid/app-registration 进行配置");
                    }
                    if (netCallBack != null) {
                        netCallBack.onBack();
                    }
                }

                @Override
                protected void onError(Exception e) {
                    log("onError exception=" + e);
                    // Each non-throwing path calls netCallBack, so initCert's retry still happens
                    // after a network exception.
                    if (netCallBack != null) {
                        netCallBack.onBack();
                    }
                }

            });
    };

    private interface INetCallBack {
        void onBack();
    };

    /**
     * 从assets中读取证书
     */
    private static String loadPemFromAssetFile(Context context, final String assetFileName) {
        // try-with-resources closes the reader and stream on both success and failure.
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder buf = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line).append('\n');
            }
            return buf.toString();
        } catch (IOException e) {
            return "";
        }
    };
}
