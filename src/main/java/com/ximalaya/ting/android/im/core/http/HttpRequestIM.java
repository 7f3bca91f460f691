/*
 * Builds and runs the IM module's GET and POST requests through OkHttp and delivers parsed results
 * to an IDataCallBack on the main thread. The async entry points check the URL length, then build
 * the request on a single background thread, add common headers through addHeader and hand the
 * request to BaseCall's doAsync. The response is checked for a nonzero "ret" field, parsed by the
 * caller's IRequestCallBack and posted through the shared ExecutorDeliveryM. Transport failures go
 * through onFailureHandle, which takes a code and message from a JSON body when there is one. The
 * sync variants run the call on the caller's thread and return the body string or null; the JSON
 * variant also throws build errors.
 */
package com.ximalaya.ting.android.im.core.http;

import android.content.Context;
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
import com.ximalaya.ting.android.im.core.utils.log.ImLogUtil;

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
     * Bound to the main looper, so every callback delivered through delivery runs on the UI
     * thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    protected static Context mContext;
    protected static ExecutorDeliveryM delivery = new ExecutorDeliveryM(mHandler);

    /**
     * Limit in characters of the url string; a longer URL fails before any request is built.
     */
    private static int URL_MAX_LENGTH = 4096;

    public interface IRequestCallBack<T> {
        T success(String json) throws Exception;
    }

    /**
     * One worker thread, so the async calls build their requests one at a time, in submission
     * order, off the caller's thread.
     */
    private static ExecutorService mExecutorService = IMThreadUtil.newSingleThreadExecutor("commonrequest_pretreatment_thread");

    private String mVersionName = "";
    private String mUmengChannel = "";
    private String mPackageName = "";
    private String mMobileOperatorName = "";
    private String mMac = "";
    private String mNetWorkType = "";
    private String mUserAgent = "";
    private long lastRequestLoginCheckTime;


    protected HttpRequestIM() {
    }

    private static class HolderClass {
        /**
         * Created on the first call to getInstanse, through the JVM's lazy class initialization of
         * the holder.
         */
        private static final HttpRequestIM instance = new HttpRequestIM();
    }

    public static HttpRequestIM getInstanse() {
        return HolderClass.instance;
    }


    /**
     * Keeps the application context rather than the given one, so an Activity is not held by the
     * static field.
     */
    public void init(Context ct)   {
        mContext = ct.getApplicationContext();
    }


    protected static <T> void baseGetRequest(final String url, final Map<String, String> specificParams,
                                             final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack, final int timeout, final String tag) {
        // A URL that is too long is reported straight away with code 4096 through the main-thread
        // delivery, and nothing is queued.
        if (!checkUrlValid(url)) {
            if (callback != null) {
                delivery.postError(4096, "请求失败，URL 超过" + URL_MAX_LENGTH + "b", callback);
            }
            return;
        }
        // A "cookies" entry is removed from the map here, before the task runs, so it becomes the
        // Cookie header rather than a request parameter; the caller's map is changed by this.
        final String finalCookies;
        if (specificParams.containsKey("cookies"))
            finalCookies = specificParams.remove("cookies");
        else
            finalCookies = null;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                Request request = null;
                try {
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
                doAsync(request, url, specificParams, callback, successCallBack, timeout);
            }

        };
        mExecutorService.execute(task);
    }

    /**
     * Blocks the calling thread; any failure, including a null response from doSync, yields null
     * instead of an exception.
     */
    public static String baseGetSync(String url, Map<String, String> specificParams) {
        String response = null;
        try {
            Request.Builder builder = BaseBuilder.urlGet(url, specificParams);
            // Only the common headers are added here; no cookie handling happens on this path.
            Request request = getInstanse().addHeader(builder, null, url).build();
            Response httpResponse = BaseCall.getInstanse().doSync(request);
            if (httpResponse != null) {
                BaseResponse httpResult = new BaseResponse(httpResponse);
                response = httpResult.getResponseBodyToString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static <T> void basePostRequest(final String url, final Map<String, String> specificParams,
                                           final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack, final String postStr, final int timeOut, final String mediaType) {
        if (!checkUrlValid(url)) {
            if (callback != null) {
                // Same length check as the GET path, but here the error is reported with code
                // 1015.
                delivery.postError(1015, "请求失败，URL 超过" + URL_MAX_LENGTH + "b", callback);
            }
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Request request = null;
                try {
                    Request.Builder builder = null;
                    // With no postStr the map is used as the body; otherwise postStr is sent with
                    // the given media type, and the map only goes to addHeader.
                    if (TextUtils.isEmpty(postStr)) {
                        builder = BaseBuilder.urlPost(url, specificParams);

                    } else {
                        builder = BaseBuilder.urlPost(url, postStr, mediaType);
                    }

                    request = getInstanse().addHeader(builder, specificParams, url).build();

                } catch (XimalayaException e) {
                    if (callback != null) {
                        delivery.postError(e.getErrorCode(), e.getErrorMessage(), callback);
                    }
                    return;
                }
                doAsync(request, url, specificParams, callback, successCallBack, postStr, timeOut);
            }

        };
        mExecutorService.execute(task);
    }

    public static String basePostRequestParamsToJsonSync(String url, Map<String, String> specificParams) throws XimalayaException {
        // The whole map becomes a JSON object body; for example, a map holding a=1 is sent as
        // {"a":"1"}.
        String body = new Gson().toJson(specificParams);
        Request request = null;
        try {
            Request.Builder builder = BaseBuilder.urlPost(url, body, "application/json");
            request = getInstanse().addHeader(builder, specificParams, url).build();
        } catch (XimalayaException e) {
            // Build errors reach the caller as XimalayaException, while network failures and
            // body-read failures yield null.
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

    public static <T> void basePostRequest(String url, Map<String, String> specificParams,
                                           IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // Map-body POST with the default timeout; the application/json media type is not used
        // because postStr is null.
        basePostRequest(url, specificParams, callback, successCallBack, null, BaseCall.DEFAULT_TIMEOUT, "application/json");
    }


    public static <T> void basePostRequestWithStr(String url, String postStr,
                                                  IDataCallBack<T> callback, IRequestCallBack<T> successCallBack) {
        // Sends postStr as an application/json body with the default timeout and no parameter map.
        basePostRequest(url, null, callback, successCallBack, postStr, BaseCall.DEFAULT_TIMEOUT, "application/json");
    }

    private static boolean checkUrlValid(String url) {
        // A null url counts as valid here; only the length is checked.
        if (url != null && url.length() > URL_MAX_LENGTH) {
            Log.d(TAG, "请求失败，URL 超过" + URL_MAX_LENGTH + "b");
            return false;
        }
        return true;
    }

    public Request.Builder addHeader(Request.Builder builder, Map<String, String> specificParams, String url) throws XimalayaException {
        // Uses header, not addHeader, so each of these replaces any value set earlier;
        // specificParams and url are not read.
        builder.header("Cookie2", "$version=1")
                .header("Accept", "*/*")
                .header("user-agent", getInstanse().getUserAgent());
        return builder;
    }




    public String getUserAgent() throws XimalayaException {
        // Built once and then cached; for example, model "Pixel 5" on SDK 30 gives
        // ting_xmim1.0(Pixel+5,Android30), because URLEncoder turns spaces into +.
        if (TextUtils.isEmpty(mUserAgent)) {
            StringBuilder sb = new StringBuilder();
            sb.append("ting").append("_");
            sb.append("xmim1.0")
                    .append("(");
            try {
                sb.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
            sb.append(",").append("Android" + Build.VERSION.SDK_INT).append(")");
            mUserAgent = sb.toString();
        }
        return mUserAgent;
    }

    private static <T> void doAsync(final Request request, final String url, final Map<String, String> specificParams,
                                    final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack, final int timeOut) {
        doAsync(request, url, specificParams, callback, successCallBack, null, timeOut);
    }

    private static <T> void doAsync(final Request request, final String url, final Map<String, String> specificParams,
                                    final IDataCallBack<T> callback, final IRequestCallBack<T> successCallBack, final String postStr, final int timeOut) {
        BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {
            @Override
            public void onResponse(Response httpResponse) {
                // With nobody to notify, the response is still closed so that its connection is
                // released.
                if (callback == null) {
                    httpResponse.close();
                    return;
                }
                BaseResponse httpResult = new BaseResponse(httpResponse);
                String json = "";
                Exception error = null;
                try {
                    json = httpResult.getResponseBodyToString();
                } catch (Exception e) {
                    error = e;
                }
                if (error == null) {
                    JSONObject responseJSON = null;
                    try {
                        responseJSON = new JSONObject(json);
                        int ret = responseJSON.optInt("ret", -1);
                        // A missing ret counts as success even though optInt then returns -1; for
                        // example, {"ret":3,"msg":"busy"} is delivered as onError(3, "busy"),
                        // while {"ret":0} or {"data":1} goes to successCallBack.
                        if (responseJSON.has("ret") && ret != 0) {
                            delivery.postError(ret, responseJSON.optString("msg", "网络请求失败"), callback);
                        } else {
                            // Without a successCallBack nothing is delivered at all on success.
                            if (successCallBack != null) {
                                T t = successCallBack.success(json);
                                delivery.postSuccess(callback, t, httpResponse.headers());
                            }
                        }
                        // Returns so that the shared error reporting at the end is skipped once an
                        // outcome has been posted.
                        return;
                    } catch (Exception e1) {
                        // A parser failure on a JSON body is reported as the error.
                        error = e1;
                        // Not a JSON response: let the parser handle the raw body
                        if (responseJSON == null) {
                            try {
                                e1.printStackTrace();
                                if (successCallBack != null) {
                                    // The raw text, which may be empty, goes to the parser; if the
                                    // parser also throws, that exception becomes the reported
                                    // error.
                                    T t = successCallBack.success(json);
                                    delivery.postSuccess(callback, t, httpResponse.headers());
                                }
                                return;
                            } catch (Exception e) {
                                error = e;
                            }
                        }
                    }
                }
                // Reached after a body read failure, a parser failure on a JSON body or a parser
                // failure on a non-JSON body; each of these uses ERROR_CODE_DEFALUT, with the
                // exception's message when it has one.
                Log.d(TAG, "response json str:" + json);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    delivery.postError(BaseCall.ERROR_CODE_DEFALUT, error.getMessage(), callback);
                } else {
                    delivery.postError(BaseCall.ERROR_CODE_DEFALUT, "网络请求失败", callback);
                }
            }


            @Override
            public void onFailure(int failureCode, String response) {
                // Transport-level failures skip the ret check here and go to the shared failure
                // mapping.
                onFailureHandle(failureCode, response, url, specificParams, callback, successCallBack, true);
            }
        }, timeOut);

    }


    public static <T> void onFailureHandle(int failureCode, String response, String url, Map<String, String> specificParams, IDataCallBack<T> callback, IRequestCallBack<T> successCallBack, boolean refreshSessionIfNeed) {
        // Chooses the code and message from the failure body: an empty body gives failureCode with
        // a generic message; JSON with neither ret nor alert gives failureCode and the raw body;
        // JSON with ret gives that ret (ERROR_CODE_DEFALUT if it isn't a number) and its msg;
        // alert alone keeps failureCode with msg; non-JSON gives failureCode and the raw body.
        if (TextUtils.isEmpty(response)) {
            delivery.postError(failureCode, "网络请求失败", callback);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if ((!jsonObject.has("ret") && !jsonObject.has("alert"))) {
                    delivery.postError(failureCode, response, callback);
                } else {
                    int ret = failureCode;
                    if (jsonObject.has("ret")) {
                        ret = jsonObject.optInt("ret", BaseCall.ERROR_CODE_DEFALUT);
                    }
                    try {
                        delivery.postError(ret, jsonObject.optString("msg", "网络请求失败"), callback);
                    } catch (Exception e) {
                        delivery.postError(ret, jsonObject.optString("msg", "网络请求失败"), callback);
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                delivery.postError(failureCode, response, callback);
            }
        }
    }

}
