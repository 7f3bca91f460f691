/*
 * Handles the downFile call from a web page by reading a "method" field from the arguments and
 * sending it to one of four branches: start or pause a download, install a downloaded APK, or
 * check whether the file exists, all through DownFileUtils. Every branch answers the page through
 * the given callback, and a call with no activity context fails at once. For startDown, the page
 * may name a JavaScript function that is run in its WebView when DownFileUtils invokes the
 * completion lambda.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.qiji;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.host.util.DownFileUtils;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class QiJiDownAction extends BaseJsSdkAction {

    public static final String TAG = "QiJiDownAction";
    /**
     * A soft reference does not keep the WebView alive; if it has been collected by the time the
     * download ends, the JavaScript callback is skipped.
     */
    private SoftReference<WebView> mWebViewReference = null;

    @Override
    public void doAction(IJsSdkContainer container, JSONObject args, AsyncCallback callback, String method) {
        super.doAction(container, args, callback,method);
        debugLog("doAction " + args);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + args);
        // Every branch needs an activity context, so without one the call fails before any
        // argument is read.
        if (container.getActivityContext() == null) {
            callback.callback(NativeResponse.fail());
            return;
        }
        // optString returns an empty string when "method" is absent, which falls through to the
        // default branch.
        String methodName = args.optString("method");
        switch (methodName) {
            case "startDown": {
                String downUrl = args.optString("downUrl");
                String fileMd5 = args.optString("fileMd5");
                String callbackMethod = args.optString("callbackMethod");
                // All three flags default to true when the page omits them.
                boolean isShowNotify = args.optBoolean("isShowNotify", true);
                boolean isAutoInstall = args.optBoolean("isAutoInstall", true);
                boolean isEncryptMd5 = args.optBoolean("isEncryptMd5", true);
                if (TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(fileMd5)) {
                    callback.callback(NativeResponse.fail(-1, "downUrl或fileMd5空"));
                    return;
                } else {
                    if (container.getWebView() != null) {
                        if (!TextUtils.isEmpty(callbackMethod)) {
                            // The WebView is kept only when a callback name was supplied, because
                            // only then is there a page function to call.
                            mWebViewReference = new SoftReference<>(container.getWebView());
                        }
                    }
                    // Example: a callbackMethod of "onDone" makes this lambda evaluate
                    // "javascript:onDone()" in the page once DownFileUtils runs it.
                    DownFileUtils.startDown(downUrl, fileMd5, isShowNotify, isAutoInstall, isEncryptMd5, () -> {
                        if (mWebViewReference != null && mWebViewReference.get() != null) {
                            if (!TextUtils.isEmpty(callbackMethod)) {
                                mWebViewReference.get().evaluateJavascript("javascript:" + callbackMethod + "()",null);
                            }
                        }
                        // Sets the DownFileUtils callback to null once this lambda has run.
                        DownFileUtils.INSTANCE.setMIDownCallback(null);
                    });
                    // Success is sent as soon as the download is started, not when it finishes;
                    // completion reaches the page only through callbackMethod.
                    callback.callback(NativeResponse.success());
                }
                break;
            }
            case "pauseDown":
                DownFileUtils.pauseDown();
                callback.callback(NativeResponse.success());
                break;
            case "installApk": {
                String downUrl = args.optString("downUrl");
                String fileMd5 = args.optString("fileMd5");
                boolean isEncryptMd5 = args.optBoolean("isEncryptMd5", true);
                if (TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(fileMd5)) {
                    callback.callback(NativeResponse.fail(-1, "downUrl或fileMd5空"));
                    return;
                } else {
                    // Installation is attempted only when a file matching the URL and MD5 is
                    // already present; otherwise the call fails.
                    if (DownFileUtils.isExistFile(downUrl, fileMd5, isEncryptMd5)) {
                        JSONObject installJson = new JSONObject();
                        try {
                            // The page receives installApp's return value as the installResult
                            // field of a success response.
                            installJson.put("installResult", DownFileUtils.installApp(downUrl, fileMd5, isEncryptMd5));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.callback(NativeResponse.success(installJson));
                    } else {
                        callback.callback(NativeResponse.fail(-1, "文件不存在"));
                        return;
                    }
                }
                break;
            }
            case "isExistFile": {
                String downUrl = args.optString("downUrl");
                String fileMd5 = args.optString("fileMd5");
                boolean isEncryptMd5 = args.optBoolean("isEncryptMd5", true);
                if (TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(fileMd5)) {
                    callback.callback(NativeResponse.fail(-1, "downUrl或fileMd5空"));
                    return;
                } else {
                    JSONObject existJson = new JSONObject();
                    try {
                        // Presence is reported as a boolean isExist field, so a missing file still
                        // gives a success response.
                        existJson.put("isExist", DownFileUtils.isExistFile(downUrl, fileMd5, isEncryptMd5));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.callback(NativeResponse.success(existJson));
                }
                break;
            }
            default:
                callback.callback(NativeResponse.fail(-1, "未实现方法"));
        }

    }

    public static void debugLog(String msg) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, msg);
        }
    }

}
