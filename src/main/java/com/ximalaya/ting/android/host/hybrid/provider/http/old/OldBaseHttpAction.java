/*
 * Bridges a page's http call to a native request and reports the outcome through the page's
 * AsyncCallback. Each entry point first checks the url with getUrl, which sends the failure
 * itself, then turns the data object into string parameters with toParams. GET and POST go through
 * CommonRequestM with RAW_BODY and newDataCallback, while PUT builds its own OkHttp request and
 * runs it with BaseCall. Success bodies pass through toResult, so the page gets a JSONObject, a
 * JSONArray or plain text; failures carry a code and a message.
 */
package com.ximalaya.ting.android.host.hybrid.provider.http.old;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.IHttpCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Common base of the page's http actions (request/get/post/put). The page passes:
 * <ul>
 *     <li>url: the address to call (required)</li>
 *     <li>data: an object whose fields are sent as parameters (query for GET, form for POST/PUT)</li>
 *     <li>contentType: for POST/PUT, "application/json" sends data as a JSON body instead of a form</li>
 * </ul>
 * The body of the answer goes back to the page: as JSON when it parses as JSON, else as text.
 * A failed request answers with the error code and message.
 */
public abstract class OldBaseHttpAction extends BaseAction {

    /**
     * Only httpPut uses this, as the media type of its JSON body.
     */
    private static final String CONTENT_TYPE_JSON = "application/json";

    protected void httpGet(IHybridContainer container, JSONObject args, final BaseJsSdkAction.AsyncCallback callback,
                           Component component, String scheme) {
        // A null url means getUrl has already answered the page with a failure, so return without
        // sending a second answer.
        String url = getUrl(args, callback);
        if (url == null) {
            return;
        }
        // Fields of data become query parameters; a missing data object gives an empty map, so the
        // url is requested as given.
        CommonRequestM.baseGetRequest(url, toParams(args.optJSONObject("data")), newDataCallback(callback), RAW_BODY);
    }

    protected void httpPost(IHybridContainer container, JSONObject args, final BaseJsSdkAction.AsyncCallback callback,
                            Component component, String scheme) {
        String url = getUrl(args, callback);
        if (url == null) {
            return;
        }
        JSONObject data = args.optJSONObject("data");
        // A JSON body is sent only when contentType mentions json and data is an object;
        // otherwise, including json with no data, the fields go as a form, and no data gives an
        // empty form.
        if (isJson(args) && data != null) {
            // No params map here, because the fields travel as the body text.
            CommonRequestM.basePostRequest(url, null, newDataCallback(callback), RAW_BODY, data.toString());
        } else {
            CommonRequestM.basePostRequest(url, toParams(data), newDataCallback(callback), RAW_BODY);
        }
    }

    protected void httpPut(IHybridContainer container, JSONObject args, final BaseJsSdkAction.AsyncCallback callback,
                           Component component, String scheme) {
        String url = getUrl(args, callback);
        if (url == null) {
            return;
        }
        JSONObject data = args.optJSONObject("data");
        // Computed for both branches: the form uses it, and addHeader receives it either way.
        Map<String, String> params = toParams(data);
        Request request;
        try {
            RequestBody body;
            if (isJson(args)) {
                // A JSON PUT without data still sends a body, the empty object "{}".
                body = RequestBody.create(MediaType.parse(CONTENT_TYPE_JSON),
                        data == null ? "{}" : data.toString());
            } else {
                okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // toParams never stores null values; the "" fallback keeps form.add from ever
                    // getting one.
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                body = form.build();
            }
            Request.Builder builder = BaseBuilder.urlGet(url).put(body);
            // Header building sits inside the try, so a failure there answers the page with code
            // -1 instead of throwing out of the action.
            request = CommonRequestM.getInstanse().addHeader(builder, params, url).build();
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null to the page.
            callback.callback(NativeResponse.fail(-1, String.valueOf(e.getMessage())));
            return;
        }
        BaseCall.getInstanse().doAsync(request, new IHttpCallBack() {
            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read once, here; a missing body counts as empty text.
                    String content = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        callback.callback(NativeResponse.success(toResult(content)));
                    } else {
                        // A non-2xx status answers with the HTTP code, and the raw body text,
                        // unparsed, as the message.
                        callback.callback(NativeResponse.fail(response.code(), content));
                    }
                } catch (Exception e) {
                    callback.callback(NativeResponse.fail(-1, String.valueOf(e.getMessage())));
                } finally {
                    // Closing in finally releases the response on success, on HTTP error and on a
                    // failed read alike.
                    response.close();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.callback(NativeResponse.fail(errorCode, errorMessage));
            }
        });
    }

    private static String getUrl(JSONObject args, BaseJsSdkAction.AsyncCallback callback) {
        // optString gives an empty string for a missing key, so a null args, a missing url and an
        // empty url all end in the same failure.
        String url = args == null ? null : args.optString("url");
        if (TextUtils.isEmpty(url)) {
            callback.callback(NativeResponse.fail(-1, "url is empty"));
            return null;
        }
        return url;
    }

    private static boolean isJson(JSONObject args) {
        String contentType = args.optString("contentType");
        // Matches any type containing json, such as "application/json; charset=utf-8" or
        // "text/json"; the match is case sensitive, so "JSON" does not count.
        return contentType != null && contentType.contains("json");
    }

    private static Map<String, String> toParams(JSONObject data) {
        Map<String, String> params = new HashMap<>();
        if (data == null) {
            return params;
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.opt(key);
            // Java null and JSON null are both dropped, so {"a":1,"b":null} gives {a="1"}; nested
            // objects or arrays are sent as their JSON text.
            if (value != null && value != JSONObject.NULL) {
                params.put(key, String.valueOf(value));
            }
        }
        return params;
    }

    /** The answer as JSON when it is an object or array, else the text itself. */
    private static Object toResult(String content) {
        if (content != null) {
            String trimmed = content.trim();
            try {
                // Only the first character picks the parser: "  [1,2]" becomes a JSONArray, while
                // "{bad" fails to parse and comes back as text.
                if (trimmed.startsWith("{")) {
                    return new JSONObject(trimmed);
                }
                if (trimmed.startsWith("[")) {
                    return new JSONArray(trimmed);
                }
            } catch (Exception ignored) {
                // not JSON: sent as text
            }
        }
        // Reached for non-JSON text, a failed parse or null input, and returns the untrimmed
        // original.
        return content;
    }

    /**
     * Passes the body text through unchanged, so toResult, not the request layer, decides its
     * form.
     */
    private static final CommonRequestM.IRequestCallBack<String> RAW_BODY = new CommonRequestM.IRequestCallBack<String>() {
        @Override
        public String success(String content) {
            return content;
        }
    };

    /**
     * Shared by GET and POST, so they answer the page the same way PUT does: toResult on success,
     * code and message on error.
     */
    private static IDataCallBack<String> newDataCallback(final BaseJsSdkAction.AsyncCallback callback) {
        return new IDataCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                callback.callback(NativeResponse.success(toResult(data)));
            }

            @Override
            public void onError(int code, String message) {
                callback.callback(NativeResponse.fail(code, message));
            }
        };
    }
}
