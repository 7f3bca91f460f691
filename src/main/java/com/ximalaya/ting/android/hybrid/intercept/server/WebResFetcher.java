/*
 * Asks the resource server whether a static resource package is available. checkServerResource
 * posts the package name, the stored resource version and the app version after handing them to
 * the signature generator. It can then re-check the signature of the response's data field, parse
 * data as a JSON array and pass the md5, url and version of its first element to the callback as
 * CheckResourceData. Transport errors, bad JSON and signature mismatches all end in
 * callback.onError.
 */
package com.ximalaya.ting.android.hybrid.intercept.server;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybrid.intercept.IFetchCallback;
import com.ximalaya.ting.android.hybrid.intercept.InterceptConfig;
import com.ximalaya.ting.android.hybrid.intercept.model.CheckResourceData;
import com.ximalaya.ting.android.hybrid.intercept.util.AppVersionUtil;
import com.ximalaya.ting.android.hybrid.intercept.util.SpUtil;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebResFetcher {

    private InterceptConfig mInterceptConfig;

    public WebResFetcher(InterceptConfig config) {
        this.mInterceptConfig = config;
    }

    public void checkServerResource(final IFetchCallback<CheckResourceData> callback) {
        // With no config nothing is sent and the callback is never called.
        if (mInterceptConfig == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("packageName", mInterceptConfig.getContext().getPackageName());
        String localVersion = SpUtil.getLocalVersion(mInterceptConfig.getContext());
        // resVersion is sent only when a local version has been stored; an empty value leaves the
        // key out of the map.
        if (!TextUtils.isEmpty(localVersion)) {
            params.put("resVersion", localVersion);
        }

        params.put("appVersion", AppVersionUtil.getVersionName(mInterceptConfig.getContext()));

        // The generator gets the map only after every parameter has been added, so anything it
        // computes covers all of them.
        mInterceptConfig.getISignatureGenerator().addSignatureForParams(params);

        String url = mInterceptConfig.getIWebInterceptConfig().getCheckResourceUrl();
        // The current time in milliseconds is appended straight onto the configured URL string, so
        // each request URL differs.
        url = url + System.currentTimeMillis();

        HttpClient.getInstance().url(url).headers(mInterceptConfig.getIWebInterceptConfig().getHeader()).params(params).callbackOn(Schedulers.io()).post(new HttpCallback() {
            @Override
            protected void onSuccess(int code, Object responseData) {
                if (!(responseData instanceof String) || TextUtils.isEmpty((String) responseData)) {
                    if (callback != null) {
                        callback.onError(" data error");
                    }
                    return;
                }

                JSONObject jsonObject = null;
                try {
                    JSONObject responseJson = new JSONObject((String) responseData);
                    //opt 支持返回 null的值
                    String signature = responseJson.optString("signature");

                    // opt returns null for an absent key, and the cast keeps that null. A
                    // non-string data value makes the cast throw, which reaches the catch below.
                    String result = (String) responseJson.opt("data");

                    Map<String, String> verifyMap = new TreeMap<>();
                    verifyMap.put("data", result);
                    if (mInterceptConfig.getISignatureGenerator().isNeedDownloadResSignatureReCheck()) {
                        String verifySignature = mInterceptConfig.getISignatureGenerator().getSignatureForParams(verifyMap);
                        //sign 可能为 null 的情况，相同的事
                        if (!(TextUtils.isEmpty(signature) && TextUtils.isEmpty(verifySignature)) && !TextUtils.equals(signature, verifySignature)) {
                            if (callback != null) {
                                callback.onError("signature verify failed ");
                            }
                            return;
                        }
                    }

                    // Backslashes are removed before parsing, which turns escaped quotes into
                    // plain ones. A null data value is left as is, and any resulting parse failure
                    // goes to the catch below.
                    result = result != null ? result.replace("\\", "") : result;
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() == 0) {
                        if (callback != null) {
                            callback.onError("no static resource online");
                        }
                        return;
                    }
                    // Only the first element is used; any further entries are ignored.
                    jsonObject = jsonArray.getJSONObject(0);

                    String md5 = jsonObject.getString("md5");
                    String url = jsonObject.getString("url");
                    String version = jsonObject.getString("version");

                    if (callback != null) {
                        CheckResourceData checkResourceData = new CheckResourceData(md5, url, version);
                        callback.onSuccess(checkResourceData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }

            }

            @Override
            protected void onFailure(int code, Object responseData) {
                if (callback != null) {
                    callback.onError("onFailure ");
                }
            }

            @Override
            protected void onError(Exception error) {
                if (callback != null) {
                    callback.onError(error.getMessage());
                }
            }
        });
    }
}
