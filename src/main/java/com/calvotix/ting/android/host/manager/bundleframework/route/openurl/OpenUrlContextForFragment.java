/*
 * Fragment counterpart of the Activity open-URL context. On construction it copies the URL's query
 * parameters into a map. startContext turns them into a Bundle of string extras and then looks up
 * the application's top Activity, checking that it exists.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.openurl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ximalaya.ting.android.framework.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OpenUrlContextForFragment implements IOpenUrlContext {

    public static final String TAG = OpenUrlContextForFragment.class.getName();

    /**
     * Same key value as in the Activity variant, so parameters are stored under one key name in
     * both.
     */
    static final String OPENURL_PARAMS_KEY = "OPENURL_PARAMS_KEY";
    //对应的urlModel对象
    private UrlModel urlModel;
    //解析后url中的参数对象
    private Map<String, String> urlParams;
    //启动参数分装成Intent
    private Intent intent;

    private Fragment fragment;


    /**
     * Query parameters are read at construction, so the UrlModel must carry a non-null url.
     */
    OpenUrlContextForFragment(UrlModel urlModel, Fragment fragment) {
        this.urlModel = urlModel;
        this.fragment = fragment;
        parseParams();
    }

    @Override
    public void startContext(Context context) {
        if (verifyParams()) {
            buildBundleParams(context);
            // getTopActivity can return null, for example when no Activity is in front, so the
            // result is checked before use.
            Activity activity = BaseApplication.getTopActivity();
            if (activity != null) {
                activity.isFinishing();
            }
        } else {
            Log.e(TAG, urlModel.url);
        }
    }

    private void parseParams() {
        urlParams = new HashMap<>();
        Uri uri = Uri.parse(urlModel.url);
        Set<String> paramNames = uri.getQueryParameterNames();
        // Names come from the decoded query. A URL with no query yields an empty map and later an
        // empty Bundle.
        for (String paramName : paramNames) {
            // Only the first value of a repeated parameter is kept. For example, ?id=7&id=8 stores
            // "7".
            urlParams.put(paramName, uri.getQueryParameter(paramName));
        }
    }

    /**
     * Each map entry becomes a string extra in a new Bundle. The context argument is not read
     * here.
     */
    private Bundle buildBundleParams(Context context) {
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, String>> entrySet = urlParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    //启动目标Activity
    private void jump(Context context) {
        context.startActivity(intent);
    }

    private boolean verifyParams() {
        return true;
    }
}
