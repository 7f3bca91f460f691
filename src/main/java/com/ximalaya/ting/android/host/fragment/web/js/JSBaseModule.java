package com.ximalaya.ting.android.host.fragment.web.js;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Base of the modules behind the old "jscall" bridge (JSInterface): holds the page and answers it.
 * A reply goes to window.nativeCallBack.&lt;name&gt;(data), an event to window.nativeCall.&lt;name&gt;(data),
 * both on the web view's thread and only while the page can still update.
 */
public class JSBaseModule {
    private static final String TAG = "JSBaseModule";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected Activity mActivity;
    protected IWebFragment.IJSInterface mParentFragment;

    public JSBaseModule(Context context, IWebFragment.IJSInterface parentFragment) {
        mContext = context;
        mParentFragment = parentFragment;
        mActivity = parentFragment != null ? parentFragment.getActivity() : null;
    }

    /** Answers a call of the page: window.nativeCallBack.callbackName('param'). */
    protected void doJsCallback(String param, String callbackName) {
        callPage("window.nativeCallBack.", param, callbackName);
    }

    /** Sends an event to the page: window.nativeCall.functionName('param'). */
    protected void doJsCall(String param, String functionName) {
        callPage("window.nativeCall.", param, functionName);
    }

    private void callPage(final String prefix, final String param, final String name) {
        if (TextUtils.isEmpty(name) || "undefined".equals(name) || mParentFragment == null) {
            return;
        }
        final WebView webView = mParentFragment.getWebView();
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (mParentFragment == null || !mParentFragment.canUpdateUi() || mParentFragment.getWebView() == null) {
                    return;
                }
                String cmd = "javascript:" + prefix + name + "('" + (param == null ? "" : param) + "')";
                Logger.d(TAG, cmd);
                mParentFragment.getWebView().loadUrl(cmd);
            }
        });
    }

    /** Runs on the page's activity's main thread; nothing runs once the page has no activity. */
    protected void runOnUiThread(Runnable runnable) {
        if (runnable == null || mParentFragment == null) {
            return;
        }
        Activity activity = mParentFragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    /** Runs on the main thread after delayMillis, if the page still has a live activity then. */
    protected void runOnUiThread(final Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(runnable);
            }
        }, delayMillis);
    }

    protected void showToastShort(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.showToast(msg);
        }
    }

    protected void showToastLong(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (mContext != null) {
                CustomToast.showToast(mContext, msg, Toast.LENGTH_LONG);
            } else {
                CustomToast.showToast(msg);
            }
        }
    }

    /**
     * Event data for the page from name/value pairs: the URL-encoded JSON object
     * {"name1":"value1",...}; an odd last name is left out.
     */
    protected String getRecordParams(String... namesAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                object.put(namesAndValues[i], namesAndValues[i + 1]);
            }
            return URLEncoder.encode(object.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The page is closing; modules that hold recorders, players or callbacks release them. */
    public void destroy() {
    }
}
