/*
 * Prepares a fragment jump from a UrlModel. The constructor copies the query parameters of
 * urlModel.url into urlParams. startContext turns that map into a Bundle of string values once
 * verifyParams passes, then asks BaseApplication for the host's top Activity.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.openurl;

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

/**
 * 跳转fragment使用的
 */
public class OpenUrlContextForFragment implements IOpenUrlContext {
    private UrlModel urlModel;
    private Map<String,String> urlParams;
    private Intent intent;
    private Fragment fragment;

    static final String OPENURL_PARAMS_KEY = "OPENURL_PARAMS_KEY";//参数值
    public static final String TAG=OpenUrlContextForFragment.class.getName();

    OpenUrlContextForFragment(UrlModel urlModel,Fragment fragment) {
        this.urlModel = urlModel;
        this.fragment = fragment;
        // Must run here because startContext and buildBundleParams read urlParams without a null
        // check.
        parseParams();
    }

    @Override
    public void startContext(Context context) {
        boolean verifyResult = verifyParams();
        if (verifyResult) {
            Bundle params = buildBundleParams(context);
            //===================找到宿主栈顶Activity==========
            Activity frontActivity = BaseApplication.getTopActivity();
            if (frontActivity != null) {
                frontActivity.isFinishing();
            }

        }else {
         // A failed check only logs the URL under TAG, and nothing is started.
         Log.e(TAG, urlModel.url);
        }
    }

    private void parseParams() {
        urlParams = new HashMap<>();
        Uri uri = Uri.parse(urlModel.url);
        // Android's Uri throws UnsupportedOperationException here for an opaque URI such as one
        // without a "//" part.
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (String key : queryParameterNames) {
            // For a repeated key such as ?id=1&id=2, getQueryParameter returns the first value, so
            // only id=1 is kept; values come back decoded.
            String value = uri.getQueryParameter(key);
            urlParams.put(key,value);
        }
    }

    private Bundle buildBundleParams(Context context) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> entry: urlParams.entrySet()) {
            // Each query parameter becomes a String entry under its own key.
            bundle.putString(entry.getKey(), entry.getValue());
        }
       return bundle;
    }
    private void jump(Context context) {
        context.startActivity(intent);
    }
    private boolean verifyParams() {
        return true;
    }

}
