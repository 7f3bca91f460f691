/*
 * Runs a risk-control check for one business point and reports either a token or an error to the
 * caller's IRiskVerifyCallback. After init stores a context and config, processRiskyVerify builds
 * a GET URL from the business type, point id, a session id, the user id and the phone number, and
 * sends it through OkHttp asynchronously. The JSON reply picks the path: if no captcha is needed,
 * its token is delivered at once. Otherwise a captcha page URL is built from the same values and
 * shown in a RiskVerifyDialogFragment on the main thread, and that dialog's callback delivers the
 * final result. Results pass through the shared static delivery object, which is bound to a
 * main-looper handler.
 */
package com.ximalaya.ting.android.tool.risk;

import com.ximalaya.ting.android.loginservice.callback.IRiskVerifyCallback;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskVerifyManager {

    /**
     * Read only by getVersionName. If init was never called, getPackageManager on null throws, the
     * catch there returns null, and the version parameter is left out.
     */
    private Context mContext;
    /**
     * Null until init. processRiskyVerify checks it first and posts error code 1 instead of
     * sending a request.
     */
    private RiskVerifyConfig mRiskVerifyConfig;
    /**
     * Bound to the main looper, so runnables posted here, such as showing the dialog, run on the
     * UI thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Declared after mHandler so the handler already exists when static initialization builds this
     * object.
     */
    protected static ExecutorDeliveryForRisk delivery = new ExecutorDeliveryForRisk(mHandler);

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM makes that
     * initialization happen once across threads.
     */
    private static class InnerHolder {
        private static RiskVerifyManager sInstance = new RiskVerifyManager();
    }

    public static RiskVerifyManager getInstance() {
        return InnerHolder.sInstance;
    }

    private RiskVerifyManager() {

    }

    /**
     * 请在使用之前进行一次初始化
     * @param context
     * @param config
     */
    public void init(Context context, RiskVerifyConfig config) {
        // Nothing is checked here. A second call replaces both the context and the config for all
        // later requests.
        mContext = context;
        this.mRiskVerifyConfig = config;
    }

    /**
     * 进行风控验证需要调用这个方法
     * @param fragmentActivity
     * @param bpId
     * @param callback
     */
    public void processRiskyVerify(FragmentActivity fragmentActivity, long bpId, IRiskVerifyCallback callback) {
        // Passes a null bzType and a null mobile, so bz_type, mobile and phone are left out of
        // both URLs.
        processRiskyVerify(fragmentActivity, null, bpId, callback);
    }

    public void processRiskyVerify(FragmentActivity fragmentActivity, String bzType, long bpId, IRiskVerifyCallback callback) {
        processRiskyVerify(fragmentActivity, bzType, bpId, null, callback);
    }

    /**
     * 进行风控验证需要调用这个方法
     * @param fragmentActivity 要操作的 fragmentActivity 必须是 FragmentActivity 类型
     * @param bzType 业务类型
     * @param bpId 业务点Id
     * @param mobile 手机号
     * @param callback 验证结果回调
     */
    public void processRiskyVerify(FragmentActivity fragmentActivity, String bzType, long bpId,  String mobile, IRiskVerifyCallback callback) {
        // Both guards post error code 1 through delivery and return before any URL is built.
        if (mRiskVerifyConfig == null) {
            Log.e("RiskVerifyManager", "RiskVerifyManager you should init first");
            delivery.postError(1, "RiskVerifyManager you should init first", callback);
            return;
        }

        if (mRiskVerifyConfig.deviceClientProxy == null) {
            Log.e("RiskVerifyManager", "RiskVerifyManager deviceClientProxy is null");
            delivery.postError(1, "RiskVerifyManager deviceClientProxy is null", callback);
            return;
        }

        String sessionId;
        long uid;

        if (mRiskVerifyConfig.deviceClientProxy != null) {
            // The device id is joined directly to the current millis, so device id "abc" at millis
            // 12345 gives "abc12345". The same value goes into the captcha page URL through
            // finalSessionId.
            sessionId = mRiskVerifyConfig.deviceClientProxy.getDeviceId() + System.currentTimeMillis();
            uid = mRiskVerifyConfig.deviceClientProxy.getUserId();
        } else {
            sessionId = UUID.randomUUID().toString() + System.currentTimeMillis();
            uid = -1;
        }

        String url = getRequestUrl(bzType, bpId, sessionId, uid, mobile);
        OkHttpClient okHttpClient = getOkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // The proxy can add headers only before build() turns the builder into an immutable
        // Request.
        if (mRiskVerifyConfig.okHttpClientProxy != null) {
            mRiskVerifyConfig.okHttpClientProxy.addRequestHead(requestBuilder);
        }
        Request request = requestBuilder.build();

        // Held weakly so a slow request does not keep the activity alive. If the activity has been
        // collected by the time a captcha is needed, showTheVerifyDialog posts an error.
        final WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(fragmentActivity);
        final String finalSessionId = sessionId;
        final long finalUid = uid;
        // OkHttp runs these callbacks on a background thread, which is why UI work goes through
        // mHandler and results go through delivery.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.postError(1, "网络请求出错了", callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The flag is read as a string. A JSON true or "true" (in any case)
                        // selects the captcha path, while a missing key gives "" and falls through
                        // to the token path.
                        boolean needCaptcha = Boolean.parseBoolean(jsonObject.optString("needCaptcha"));
                        if (needCaptcha) {
                            // 需要验证
                            String url = jsonObject.optString("h5CaptchaUrl");
                            // If the server sends no captcha page, a default one is used, and
                            // isOnline chooses between the online and test pages.
                            if (TextUtils.isEmpty(url)) {
                                if (mRiskVerifyConfig.isOnline) {
                                    url = RiskVerifyUrlConstants.DEFAULT_SLIDE_URL;
                                } else {
                                    url = RiskVerifyUrlConstants.DEFAULT_TEST_SLIDE_URL;
                                }
                            }
                            final String loadUrl = getCaptchaUrl(url, bzType, bpId, finalSessionId, finalUid, mobile);
                            // The dialog is a fragment, so it must be shown on the main thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showTheVerifyDialog(activityWeakReference, loadUrl, callback);
                                }
                            });
                        } else {
                            // 不需要验证
                            String token = jsonObject.optString("token");
                            // optString returns "" when token is absent, so success can carry an
                            // empty token.
                            delivery.postSuccess(callback, token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        delivery.postError(1, "请求结果解析出错了", callback);
                    }
                } else {
                    delivery.postError(1, "网络请求出错了", callback);
                }
                // Reached on both the success and the non-success path, after the result has been
                // delivered.
                response.body().close();
            }
        });
    }



    /**
     * Shows the captcha dialog and forwards its success token, or its failure code and message, to
     * the caller through delivery.
     */
    private void showTheVerifyDialog(WeakReference<FragmentActivity> fragmentActivityWeakReference, String url, IRiskVerifyCallback callback) {
        FragmentActivity fragmentActivity = null;
        if (fragmentActivityWeakReference != null) {
            fragmentActivity = fragmentActivityWeakReference.get();
        }

        if (fragmentActivity == null) {
            delivery.postError(1, "fragmentActivity为空", callback);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        final RiskVerifyDialogFragment dialogFragment = RiskVerifyDialogFragment.instance(url);
        dialogFragment.setRiskVerifyDialogCallback(new RiskVerifyDialogFragment.IRiskVerifyDialogCallback() {
            @Override
            public void onSuccess(String token) {
                delivery.postSuccess(callback, token);
            }

            @Override
            public void onFail(int code, String msg) {
                delivery.postError(code, msg, callback);
            }
        });
        // Allows a state-loss commit, so the dialog is still shown if the activity has already
        // saved its state.
        dialogFragment.showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), "RiskVerifyDialogFragment");
    }

    /**
     * Builds the captcha page URL. For base "x/", bzType "a", bpId 5, sessionId "s", uid 7, mobile
     * "m" and version "1.2.3", the result is
     * "x?bz_type=a&bpid=5&sessionid=s&uid=7&mobile=m&phone=m&version=1.2.3". The keys here are
     * lowercase, unlike the bpId and sessionId keys in getRequestUrl.
     */
    private String getCaptchaUrl(String baseUrl, String bzType, long bpId, String sessionId, long uid, String mobile) {
        StringBuilder stringBuilder = new StringBuilder();
        String url = baseUrl;
        // Only one trailing slash is removed, because lastIndexOf finds that final character.
        if (url.endsWith("/")) {
            url = url.substring(0, url.lastIndexOf("/"));
        }
        stringBuilder.append(url);
        // Picks the separator. With no '?', one is added. With a query already present, '&' is
        // added unless the URL already ends in '?' or '&'. So "x?a=1" becomes "x?a=1&".
        if (!url.contains("?")) {
            stringBuilder.append("?");
        } else {
            if (!(url.endsWith("?") || url.endsWith("&"))) {
                stringBuilder.append("&");
            }
        }

        if (!TextUtils.isEmpty(bzType)) {
            stringBuilder.append("bz_type").append("=").append(bzType).append("&");
        }
        stringBuilder.append("bpid").append("=").append(bpId).append("&");
        stringBuilder.append("sessionid").append("=").append(sessionId);
        // A uid of -1 means there is no user id, and the parameter is skipped.
        if (uid != -1) {
            stringBuilder.append("&").append("uid").append("=").append(uid);
        }
        // A non-empty mobile is sent twice, once as mobile and once as phone.
        if (!TextUtils.isEmpty(mobile)) {
            stringBuilder.append("&").append("mobile").append("=").append(mobile);
        }

        if (!TextUtils.isEmpty(mobile)) {
            stringBuilder.append("&").append("phone").append("=").append(mobile);
        }

        String version = getVersionName(mContext);
        if (!TextUtils.isEmpty(version)) {
            stringBuilder.append("&").append("version").append("=").append(version);
        }

        return stringBuilder.toString();
    }

    private String getVersionName(Context context) {
        String version = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            if (!TextUtils.isEmpty(version)) {
                String[] versionSplitArray = version.split("\\.");
                if (versionSplitArray != null && versionSplitArray.length > 3) {
                    StringBuilder versionBuilder = null;
                    for (int i=0; i<3; i++) {
                        if (versionBuilder == null) {
                            versionBuilder = new StringBuilder();
                            versionBuilder.append(versionSplitArray[i]);
                        } else {
                            versionBuilder.append(".").append(versionSplitArray[i]);
                        }
                    }

                    if (versionBuilder != null) {
                        version = versionBuilder.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return version;
    }

    /**
     * Builds the check request URL with the same separator rule as getCaptchaUrl. Every parameter
     * is followed by '&', and the URL always ends with requestType=xmClient, so it has no trailing
     * '&'. For base "x", bpId 5, sessionId "s", uid -1, no mobile and version "1.2.3", the result
     * is "x?bpId=5&sessionId=s&version=1.2.3&requestType=xmClient".
     */
    private String getRequestUrl(String bzType, long bpId, String sessionId, long uid, String mobile) {
        StringBuilder stringBuilder = new StringBuilder();
        String checkConfigUrl = mRiskVerifyConfig.checkVerifyUrl;
        // Removes a single trailing slash from the configured check URL before the query is added.
        if (mRiskVerifyConfig.checkVerifyUrl != null && mRiskVerifyConfig.checkVerifyUrl.endsWith("/")) {
            checkConfigUrl = mRiskVerifyConfig.checkVerifyUrl.substring(0, mRiskVerifyConfig.checkVerifyUrl.lastIndexOf("/"));
        }
        stringBuilder.append(checkConfigUrl);
        if (!checkConfigUrl.contains("?")) {
            stringBuilder.append("?");
        } else {
            if (!(checkConfigUrl.endsWith("?") || checkConfigUrl.endsWith("&"))) {
                stringBuilder.append("&");
            }
        }

        if (!TextUtils.isEmpty(bzType)) {
            stringBuilder.append("bz_type").append("=").append(bzType).append("&");
        }

        stringBuilder.append("bpId").append("=").append(bpId).append("&");
        stringBuilder.append("sessionId").append("=").append(sessionId).append("&");
        if (uid != -1) {
            stringBuilder.append("uid").append("=").append(uid).append("&");
        }

        if (!TextUtils.isEmpty(mobile)) {
            stringBuilder.append("mobile").append("=").append(mobile).append("&");
        }

        if (!TextUtils.isEmpty(mobile)) {
            stringBuilder.append("phone").append("=").append(mobile).append("&");
        }

        String version = getVersionName(mContext);
        if (!TextUtils.isEmpty(version)) {
            stringBuilder.append("version").append("=").append(version).append("&");
        }

        stringBuilder.append("requestType").append("=").append("xmClient");
        return stringBuilder.toString();
    }

    /**
     * Uses the client supplied by the config's proxy when there is one. Otherwise it builds a new
     * default client for this call.
     */
    private OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient = null;
        if (mRiskVerifyConfig.okHttpClientProxy != null) {
            okHttpClient = mRiskVerifyConfig.okHttpClientProxy.getOkHttpClient();
        }

        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }

        return okHttpClient;
    }

    /**
     * RiskVerifyWebView reads isDebug through this getter. It returns null before init.
     */
    public RiskVerifyConfig getRiskVerifyConfig() {
        return mRiskVerifyConfig;
    }
}
