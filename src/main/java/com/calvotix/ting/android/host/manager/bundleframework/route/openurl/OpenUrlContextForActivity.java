/*
 * Opens an Activity from a URL. On construction it copies the URL's query parameters into a map.
 * startContext then puts them as strings into a Bundle stored in an Intent, and starts that Intent
 * from the given Context.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.openurl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OpenUrlContextForActivity implements IOpenUrlContext {

    public static final String TAG = OpenUrlContextForActivity.class.getName();

    /**
     * Extra key under which the query-parameter Bundle is stored in the launched Intent.
     */
    static final String OPENURL_PARAMS_KEY = "OPENURL_PARAMS_KEY";
    //对应的urlModel对象
    private UrlModel urlModel;
    //解析后url中的参数对象
    private Map<String, String> urlParams;
    //启动参数分装成Intent
    private Intent intent;

    private Activity activity;


    /**
     * Parsing happens in the constructor, so urlModel.url must already be set when the object is
     * built.
     */
    OpenUrlContextForActivity(UrlModel urlModel, Activity activity) {
        this.urlModel = urlModel;
        this.activity = activity;
        parseParams();
    }

    @Override
    public void startContext(Context context) {
        // buildIntent must run before jump, because jump starts the intent field that buildIntent
        // assigns.
        if (verifyParams()) {
            buildIntent(context);
            jump(context);
        } else {
            Log.e(TAG, urlModel.url);
        }
    }

    private void parseParams() {
        urlParams = new HashMap<>();
        Uri uri = Uri.parse(urlModel.url);
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String paramName : paramNames) {
            // For a repeated name, getQueryParameter returns only the first value. For example,
            // ?a=1&a=2 stores "1".
            urlParams.put(paramName, uri.getQueryParameter(paramName));
        }
    }

    private void buildIntent(Context context) {
        // The target class is the runtime class of the Activity passed to the constructor.
        intent = new Intent(context, activity.getClass());
        Bundle bundle = new Bundle();
        Set<Map.Entry<String, String>> entrySet = urlParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtra(OPENURL_PARAMS_KEY, bundle);
    }

    //启动目标Activity
    private void jump(Context context) {
        context.startActivity(intent);
    }

    private boolean verifyParams() {
        return true;
    }
}
