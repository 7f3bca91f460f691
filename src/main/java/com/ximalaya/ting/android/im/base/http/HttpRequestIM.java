/*
 * Builds OkHttp GET and POST requests and sends them through the shared BaseCall, in both
 * synchronous and asynchronous forms. Asynchronous calls first pass a URL length check on the
 * caller's thread, then build the request on one background thread and report through a delivery
 * object built on a main-looper Handler. Every request gets its fixed headers from the singleton's
 * addHeader. A JSON body with a non-zero "ret" becomes an error carrying "msg"; otherwise the
 * caller's IRequestCallBack turns the raw text into the result passed to the IDataCallBack.
 */
package com.ximalaya.ting.android.im.base.http;

import android.content.Context;
import com.ximalaya.ting.android.im.core.http.ExecutorDeliveryM;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.im.core.http.base.BaseBuilder;
import com.ximalaya.ting.android.im.core.http.base.BaseCall;
import com.ximalaya.ting.android.im.core.http.base.BaseResponse;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.http.base.IHttpCallBack;
import com.ximalaya.ting.android.im.core.http.base.IMThreadUtil;
import com.ximalaya.ting.android.im.core.http.base.XimalayaException;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestIM {

    public static final String TAG = "HttpRequestIM";
    /**
     * Bound to the main looper and handed to the delivery object, which posts errors and results
     * through it.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    protected static ExecutorDeliveryM delivery = new ExecutorDeliveryM(mHandler);
    //最大URL长度
    private static int URL_MAX_LENGTH = 4 * 1024;
    protected static Context mContext;
    private String mVersionName = "";
    private String mUmengChannel = "";
    private String mPackageName = "";
    private String mMobileOperatorName = "";
    private String mMac = "";
    private String mNetWorkType = "";
    /**
     * Cache for getUserAgent; it stays empty until the first call builds it.
     */
    private String mUserAgent = "";

    private static ExecutorService mExecutorService;


    static {
        // One worker thread, so request preparation tasks run one at a time, in the order they
        // were submitted.
        mExecutorService = IMThreadUtil.newSingleThreadExecutor("commonrequest_pretreatment_thread");
    }

    //上一次请求登录状态的时间
    private long lastRequestLoginCheckTime;

    protected HttpRequestIM() {

    }

    /**
     * The holder class is not loaded until this first call, so the instance is created lazily and
     * only once.
     */
    public static HttpRequestIM getInstanse() {
        return HolderClass.instance;
    }


    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in.
        mContext = context.getApplicationContext();
    }


    protected static <T> void baseGetRequest(final String url, final Map<String, String> specificParams, final IDataCallBack<T> callback,
                                             final IRequestCallBack<T> successCallBack, final int connectTimeout, final String tag) {
        // The length check runs on the caller's thread before anything is queued; an over-long URL
        // is reported with code 4096 and no request is built.
        if (!checkUrlValid(url)) {
            if (callback != null) {
                delivery.postError(4096, "请求失败，URL 超过" + URL_MAX_LENGTH + "b", callback);
            }
            return;
        }

        // specificParams must not be null here. A "cookies" entry is removed from the caller's map
        // so that it goes out as a Cookie header and not as a query parameter.
        String cookieStr = null;
        if (specificParams.containsKey("cookies")) {
            cookieStr = specificParams.remove("cookies");
        }
        final String finalCookies = cookieStr;
        Runnable readRequestTask = new Runnable() {
            @Override
            public void run() {
                Request request = null;
                try {
                    // Runs on the executor thread, so URL building and header work stay off the
                    // calling thread.
                    Request.Builder builder = BaseBuilder.urlGet(url, specificParams);
                    if (!TextUtils.isEmpty(finalCookies)) {
                        builder.header("Cookie", finalCookies);
                    } else {
                        ImLogUtil.logHttp(url, "No Cookies Input!");
                    }
                    request = getInstanse().addHeader(builder, specificParams, url).tag(tag).build();
                } catch (XimalayaException e) {
                    if (callback != null) {
                        delivery.postError(e.getErrorCode(), e.getErrorMessage(), callback);
                    }
                    return;
                }
                // Sends with a null postStr, since GET has no body.
                doAsync(request, url, specificParams, callback, successCallBack, connectTimeout);
            }
        };
        mExecutorService.execute(readRequestTask);
    }

    /**
     * 同步Get请求
     */
    public static String baseGetSync(String url, Map<String, String> specificParams) {
        try {
            Request.Builder builder = BaseBuilder.urlGet(url, specificParams);
            Request request = getInstanse().addHeader(builder, null, url).build();
            Response response = BaseCall.getInstanse().doSync(request);
            if (response != null) {
                BaseResponse baseResponse = new BaseResponse(response);
                return baseResponse.getResponseBodyToString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * An empty postStr builds the body from specificParams; otherwise postStr is sent with
     * contentType. An over-long URL is reported with code 1015 instead of the GET path's 4096.
     */
    public static <T> void basePostRequest(final String url, final Map<String, String> specificParams, final IDataCallBack<T> callback,
                                           final IRequestCallBack<T> successCallBack, final String postStr, final int connectTimeout, final String contentType) {

        if (!checkUrlValid(url)) {
            if (callback != null) {
                delivery.postError(1015, "请求失败，URL 超过" + URL_MAX_LENGTH + "b", callback);
            }
            return;
        }

        Runnable readRequestTask = new Runnable() {
            @Override
            public void run() {
                Request request = null;
                try {
                    Request.Builder builder;
                    if (TextUtils.isEmpty(postStr)) {
                        builder = BaseBuilder.urlPost(url, specificParams);
                    } else {
                        builder = BaseBuilder.urlPost(url, postStr, contentType);
                    }

                    request = getInstanse().addHeader(builder, specificParams, url).build();
                } catch (XimalayaException e) {
                    if (callback != null) {
                        delivery.postError(e.getErrorCode(), e.getErrorMessage(), callback);
                    }
                    return;
                }
                doAsync(request, url, specificParams, callback, successCallBack, postStr, connectTimeout);
            }

        };
        mExecutorService.execute(readRequestTask);
    }

    /**
     * Serializes the map with Gson and posts it as application/json. Builder errors reach the
     * caller, while send or read failures are printed and give null.
     */
    public static String basePostRequestParamsToJsonSync(final String url, Map<String, String> specificParams) throws XimalayaException {
        Gson gson = new Gson();
        String postStr = gson.toJson(specificParams);
        Request request = null;
        try {
            Request.Builder builder = BaseBuilder.urlPost(url, postStr, "application/json");
            request = getInstanse().addHeader(builder, specificParams, url).build();
        } catch (XimalayaException e) {
            throw e;
        }
        Response response = null;
        try {
            response = BaseCall.getInstanse().doSync(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            BaseResponse baseResponse = new BaseResponse(response);
            try {
                return baseResponse.getResponseBodyToString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 基础Post调用方法 指定contentType="application/json"
     */
    public static <T> void basePostRequest(String url, Map<String, String> customParams, IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // Because postStr is null, the POST branch that builds the body from the map is used, and
        // that branch does not take the contentType passed here.
        basePostRequest(url, customParams, callback, successCallBack, null, BaseCall.DEFAULT_TIMEOUT, "application/json");
    }

    /**
     * 基础Post调用方法，Post内容是String类型
     */
    public static <T> void basePostRequestWithStr(String url, String postStr, IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // With a null map, an empty postStr would send the map branch a null map.
        basePostRequest(url, null, callback, successCallBack, postStr, BaseCall.DEFAULT_TIMEOUT, "application/json");
    }

    /**
     * Turns the raw response text into the caller's result type; anything it throws is reported to
     * the IDataCallBack as an error.
     */
    public interface IRequestCallBack<T> {
        public T success(String response) throws Exception;
    }


    private static class HolderClass {
        private static final HttpRequestIM instance = new HttpRequestIM();
    }

    /**
     * 检查请求的URL是否合法
     */
    private static boolean checkUrlValid(String url) {

        // A null URL passes this check; only a non-null URL longer than the limit fails it.
        if (url != null && url.length() > URL_MAX_LENGTH) {
            Log.d(TAG, "请求失败，URL 超过" + URL_MAX_LENGTH + "b");
            return false;
        }
        return true;
    }

    /**
     * 给Request添加 HEAD 配置
     */
    public Request.Builder addHeader(Request.Builder builder, Map<String, String> specificparams, String url) throws XimalayaException {
        // header() replaces any earlier value with the same name, so these three values always win
        // over headers the builder already had.
        builder.header("Cookie2", "$version=1");
        builder.header("Accept", "*/*");
        builder.header("user-agent", getInstanse().getUserAgent());
        return builder;
    }


    /**
     * 获得User-agent
     */
    public String getUserAgent() throws XimalayaException {
        // Built once and cached. For example, model "Pixel 5" on SDK 30 gives
        // "ting_xmim1.0(Pixel+5,Android30)", because URLEncoder turns the space into '+'.
        if (TextUtils.isEmpty(mUserAgent)) {
            StringBuilder sb = new StringBuilder();
            sb.append("ting_").append("xmim1.0");
            sb.append("(");
            try {
                sb.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
            sb.append(",").append("Android" + Build.VERSION.SDK_INT);
            sb.append(")");
            mUserAgent = sb.toString();
        }
        return mUserAgent;
    }

    private static <T> void doAsync(Request request, final String url, final Map<String, String> specificParams,
                                    final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack, final int connectTimeout) {
        doAsync(request, url, specificParams, callback, successCallBack, null, connectTimeout);
    }

    private static <T> void doAsync(Request request, final String url, final Map<String, String> specificParams,
                                    final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack, final String postStr, final int connectTimeout) {

        IHttpCallBack httpCallBack = new IHttpCallBack() {
            @Override
            public void onResponse(Response response) {
                // With no callback the body is closed so the connection is released, and nothing
                // is parsed.
                if (callback == null) {
                    response.close();
                    return;
                }
                BaseResponse baseResponse = new BaseResponse(response);
                String jsonData = "";
                try {
                    jsonData = baseResponse.getResponseBodyToString();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonData);
                        // The default of -1 only matters when "ret" is missing, and that case
                        // counts as success. For example, {"ret":0} succeeds, {"ret":50,"msg":"x"}
                        // gives error 50 "x", and {"data":1} succeeds.
                        int errorCode = jsonObject.optInt("ret", -1);
                        if (jsonObject.has("ret") && errorCode != 0) {
                            delivery.postError(errorCode, jsonObject.optString("msg", "网络请求失败"), callback);
                            return;
                        } else {
                            if (successCallBack != null) {
                                // With no successCallBack nothing is delivered, so the
                                // IDataCallBack is never called.
                                delivery.postSuccess(callback, successCallBack.success(jsonData), response.headers());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // A non-null jsonObject means parsing worked and success() threw;
                        // rethrowing sends that exception to the outer handler as an error. A null
                        // jsonObject means the body was not JSON.
                        if (jsonObject != null) {
                            throw e;
                        }
                        // not a JSON body: hand the raw text to the success callback
                        e.printStackTrace();
                        if (successCallBack != null) {
                            // If success() throws here as well, the outer catch turns it into an
                            // error.
                            delivery.postSuccess(callback, successCallBack.success(jsonData), response.headers());
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Reached when reading the body fails or a success call throws. The
                    // exception message is used when it is non-empty.
                    Log.d(TAG, "response json str:" + jsonData);
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        delivery.postError(BaseCall.ERROR_CODE_DEFALUT, e.getMessage(), callback);
                    } else {
                        delivery.postError(BaseCall.ERROR_CODE_DEFALUT, "网络请求失败", callback);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String failureStr) {
                // Transport failures go through the shared failure handler, marked asynchronous.
                onFailureHandle(errorCode, failureStr, url, specificParams, callback, successCallBack, true);
            }
        };

        BaseCall baseCall = BaseCall.getInstanse();
        baseCall.doAsync(request, httpCallBack, connectTimeout);
    }

    /**
     * 网络失败处理
     */
    public static <T> void onFailureHandle(int errorCode, String failureStr, String url, Map<String, String> specificParams, IDataCallBack<T> callback, IRequestCallBack<T> successCallBack,
                                           boolean isAsync) {
        // An empty failure text gives the generic message with the given code. JSON containing
        // "ret" or "alert" yields its "msg", and "ret" replaces the code, falling back to
        // ERROR_CODE_DEFALUT when the value is not an int. Other JSON or non-JSON text is passed
        // on unchanged. For example, {"alert":1} keeps the incoming code and uses the default
        // message.
        if (TextUtils.isEmpty(failureStr)) {
            delivery.postError(errorCode, "网络请求失败", callback);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(failureStr);
                if (jsonObject.has("ret") || jsonObject.has("alert")) {

                    if (jsonObject.has("ret")) {
                        errorCode = jsonObject.optInt("ret", BaseCall.ERROR_CODE_DEFALUT);
                    }
                    try {
                        delivery.postError(errorCode, jsonObject.optString("msg", "网络请求失败"), callback);
                    } catch (Exception e) {
                        // If posting the error throws, the same error is posted once more before
                        // the exception is printed.
                        delivery.postError(errorCode, jsonObject.optString("msg", "网络请求失败"), callback);
                        e.printStackTrace();
                    }
                } else {
                    delivery.postError(errorCode, failureStr, callback);
                }
            } catch (JSONException e) {
                delivery.postError(errorCode, failureStr, callback);
            }

        }
    }

}
