/*
 * Decides at startup whether web pages render with the QbSdk X5 kernel or the system WebView, and
 * keeps WebGL support and X5 stability flags across launches. initX5 runs a chain of gates: a
 * shared-preference switch, the WebGL path, a remote config flag with a device model list, and the
 * SDK level. Any of these gates can force the system WebView; otherwise initX5Inner starts the
 * asynchronous kernel load. Static sHadInit and sInitSuccess hold the outcome for canUseX5 and for
 * later callers. testSupportWebGl and onWebGlTestResult fill the WebGL flag that
 * needInitX5ForWebGl reads on a later initialization, and the view helpers resize X5 WebViews.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.view.other.RichWebView;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;

public class X5Util {
    private static final String TAG = "X5Util";

    /**
     * Set as soon as initX5Inner starts, before the kernel reports back, so it means an attempt
     * began, not that it succeeded.
     */
    private static boolean sHadInit = false;
    /**
     * Written only from the kernel's onViewInitFinished callback, so it stays false until then.
     */
    private static boolean sInitSuccess;

    public interface IInitSuccessCallback {
        void onInitFinish(boolean success);
    }

    /**
     * Kept in encrypted MMKV: -1 while a WebGL-driven X5 init is in flight, 1 once the top
     * activity survived a second after success, and 0 otherwise or when unset.
     */
    public static final String KEY_SAFE_USE_X5 = "key_safe_use_x5";
    /**
     * Kept in encrypted MMKV: 0 means not yet measured; SUPPORT_WEB_GL or NOT_SUPPORT_WEB_GL is
     * stored by onWebGlTestResult.
     */
    public static final String KEY_SUPPORT_WEB_GL = "key_support_web_gl";
    public static final int SUPPORT_WEB_GL = 1;
    public static final int NOT_SUPPORT_WEB_GL = -1;
    public static final int SAFE_USE_X5 = 1;
    public static final int UNSAFE_USE_X5 = -1;
    /**
     * Global switch read by needInitX5ForWebGl; setting it false disables the WebGL-driven X5
     * path.
     */
    public static boolean sWelGlNotSupportOpenX5 = true;
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = 0;
    public static final int MIXED_CONTENT_NEVER_ALLOW = 1;
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = 2;
    
    /**
     * Gates run in order and the first one that matches wins. ignoreForceX5 skips only the config
     * and device-model gate, not the preference switch or the SDK check.
     */
    public static void initX5(Context context, boolean ignoreForceX5, final IInitSuccessCallback initSuccessCallback) {
        Logger.d(TAG, "initX5 1");
        // Repeat calls replay the stored result; while a first init is still pending, that result
        // is false.
        if (sHadInit) {
            if (initSuccessCallback != null) {
                initSuccessCallback.onInitFinish(sInitSuccess);
            }
            Logger.d(TAG, "initX5 2");
            return;
        }

        // Forcing the system WebView here returns without calling the callback and without setting
        // sHadInit, so a later call evaluates the gates again.
        if (!SharedPreferencesUtil.getInstance(context).getBoolean("key_allow_use_x5", true)) {
            Logger.d(TAG, "initX5 3");
            QbSdk.forceSysWebView();
            return;
        }

        // Takes priority over the config and model checks, so a device measured without WebGL gets
        // X5 even if it is not on the must-use list.
        if (needInitX5ForWebGl()) {
            initX5ForWebGl(context, initSuccessCallback);
            return;
        }

        if (!ignoreForceX5) {
            // The remote flag defaults to true; false forces the system WebView on every device
            // unless ignoreForceX5 is set.
            if (!ConfigureCenter.getInstance().getBool("android", "is_force_vivo_use_x5", true)) {
                Logger.d(TAG, "initX5 4");
                QbSdk.forceSysWebView();
                return;
            } else {
                if (!isMustUseX5()) {
                    Logger.d(TAG, "initX5 5");
                    QbSdk.forceSysWebView();
                    return;
                }
            }
        }

        // API 19 and below use the system WebView, and on this path the callback is told false.
        if (Build.VERSION.SDK_INT <= 19) {
            Logger.d(TAG, "initX5 6");
            QbSdk.forceSysWebView();
            if (initSuccessCallback != null) {
                initSuccessCallback.onInitFinish(false);
            }
            return;
        } else {
            Logger.d(TAG, "initX5 7");
        }

        initX5Inner(context, initSuccessCallback);
    }

    private static boolean is3601713A01() {
        return android.os.Build.MODEL.equals("360 1713 A01");
    }

    private static void initX5Inner(Context context, final IInitSuccessCallback initSuccessCallback) {
        Logger.d(TAG, "initX5Inner 1");
        if (sHadInit) {
            if (initSuccessCallback != null) {
                initSuccessCallback.onInitFinish(sInitSuccess);
            }
            return;
        }

        // Undoes a forceSysWebView left by a gate that ran on an earlier call.
        QbSdk.unForceSysWebView();
        Logger.d(TAG, "initX5Inner 2");
        // Set before the asynchronous init so repeated callers take the early return instead of
        // starting a second load.
        sHadInit = true;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Tells the SDK not to read the device id, Android id or subscriber id.
        QbSdk.canGetDeviceId(false);
        QbSdk.canGetAndroidId(false);
        QbSdk.canGetSubscriberId(false);

        //X5内核初始化接口
        try {
            // The result arrives later in onViewInitFinished. The caller's callback runs before
            // sInitSuccess is assigned, so canUseX5 called inside that callback still returns
            // false.
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isSuccess) {
                    Logger.d(TAG, "initX5Inner 3:" + isSuccess);
                    if (initSuccessCallback != null) {
                        initSuccessCallback.onInitFinish(isSuccess);
                    }
                    sInitSuccess = isSuccess;
                }

                @Override
                public void onCoreInitFinished() {
                    Logger.d(TAG, "initX5Inner 4: onCoreInitFinished");
                }
            });
        } catch (Exception e) {
            // If the call throws, sHadInit stays true with sInitSuccess false and no callback
            // fires, so canUseX5 reports false for the rest of the process.
            e.printStackTrace();
            Logger.e(TAG, e.toString());
        }
    }

    public static void initX5(Context context) {
        initX5(context, false, null);
    }

    private static boolean isVivoV5OrV10() {
        return false;
    }

    /**
     * Model list that keeps X5 when the config flag is on; any single match is enough.
     */
    private static boolean isMustUseX5() {
        return isVivoV5OrV10() || isHuaWei10() || is3601713A01() || isM1852() || isReadBoy();
    }

    private static boolean isReadBoy() {
        String modelName = android.os.Build.MODEL;
        // The match is case-sensitive, so only model names containing the lowercase substring
        // count.
        if (TextUtils.isEmpty(modelName)) return false;
        return modelName.contains("readboy");
    }

    /**
     * Needs both API 29 and an exact match on one of five model strings.
     */
    private static boolean isHuaWei10() {
        return Build.VERSION.SDK_INT == 29 &&
                (android.os.Build.MODEL.equals("MED-AL00") || android.os.Build.MODEL.equals("MOA-AL00")
                        || android.os.Build.MODEL.equals("MED-AL20") || android.os.Build.MODEL
                        .equals("MOA-AL20") || android.os.Build.MODEL.equals("MED-TL00"));
    }

    private static boolean isM1852() {
        return android.os.Build.MODEL.equals("M1852") && Build.VERSION.SDK_INT == 27;
    }

    public static void avoidVideoFlash(Activity a) {
        a.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Accepts either an X5 WebView or a RichWebView wrapping one, and leaves other views
     * untouched. Width becomes MATCH_PARENT and height WRAP_CONTENT on the inner view returned by
     * getView.
     */
    public static void setWebViewLayoutParams(View view) {
        if (view instanceof WebView && ((WebView) view).getView() != null) {
            ViewGroup.LayoutParams vl = ((WebView) view).getView().getLayoutParams();
            vl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((WebView) view).getView().setLayoutParams(vl);
        } else if (view instanceof RichWebView && ((RichWebView) view).getContentView() instanceof WebView
                && ((WebView) ((RichWebView) view).getContentView()).getView() != null) {
            WebView webView = ((WebView) ((RichWebView) view).getContentView());
            ViewGroup.LayoutParams vl = webView.getView().getLayoutParams();
            vl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            webView.getView().setLayoutParams(vl);
        }
    }

    /**
     * Collapses the inner view to one pixel high at full width; only a bare WebView is handled,
     * not one inside a RichWebView.
     */
    public static void setX5WebViewDefaultLayoutParams(View view) {
        if (view instanceof WebView && ((WebView) view).getView() != null) {
            ViewGroup.LayoutParams vl = ((WebView) view).getView().getLayoutParams();
            vl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vl.height = 1;
            ((WebView) view).getView().setLayoutParams(vl);
        }
    }

    /**
     * True only after the kernel reported success; false while init is pending, after a failure,
     * or when init never ran.
     */
    public static boolean canUseX5() {
        return sHadInit && sInitSuccess;
    }

    public static boolean hasInit() {
        return sHadInit;
    }


    public static boolean needInitX5ForWebGl() {
        int supportWebGlFlag = MMKVUtil.getEncryptedInstance().getInt(KEY_SUPPORT_WEB_GL, 0);
        int x5UseSafeFlag = MMKVUtil.getEncryptedInstance().getInt(KEY_SAFE_USE_X5, 0);
        Logger.d(TAG, "supportWebGlFlag:" + supportWebGlFlag + ",x5UseSafeFlag:" + x5UseSafeFlag + ",sHadInit:" + sHadInit + ",sWelGlNotSupportOpenX5:" + sWelGlNotSupportOpenX5);
        // Example: a WebGL flag of -1, a safe flag of 0, no init yet and the switch on give true.
        // A safe flag of -1 left from an unfinished earlier attempt gives false, so that device
        // stays on the normal path.
        return supportWebGlFlag < 0 && x5UseSafeFlag >= 0 && !sHadInit && sWelGlNotSupportOpenX5;
    }

    public static void initX5ForWebGl(Context context, IInitSuccessCallback callback) {
        if (sHadInit) {
            if (callback != null) {
                callback.onInitFinish(sInitSuccess);
            }
            return;
        }
        // Marks the attempt as in progress before loading. If the process ends before the flag is
        // reset, the -1 persists and needInitX5ForWebGl declines this path on later launches.
        MMKVUtil.getEncryptedInstance().saveInt(KEY_SAFE_USE_X5, -1);
        initX5Inner(context, success -> {
            Logger.d(TAG, "initX5ForWebGl:" + success);
            if (callback != null) {
                callback.onInitFinish(success);
            }
            // Success defers the safe mark to checkSafeUseX5; failure clears the flag back to 0 so
            // the path can be tried again.
            if (success) {
                checkSafeUseX5();
            } else {
                MMKVUtil.getEncryptedInstance().saveInt(KEY_SAFE_USE_X5, 0);
            }
        });
    }

    /**
     * Acts only when the safe flag is not already 1 and a top activity with a window exists;
     * otherwise the flag is left as it is.
     */
    public static void checkSafeUseX5() {
        Activity topActivity = MainApplication.getTopActivity();
        View decorView = null;
        if (topActivity != null && topActivity.getWindow() != null) {
            decorView = topActivity.getWindow().getDecorView();
        }
        int x5UseSafeFlag = MMKVUtil.getEncryptedInstance().getInt(KEY_SAFE_USE_X5, 0);
        if (decorView != null && x5UseSafeFlag <= 0) {
            // After DEFAULT_CHECK_X5_USE_SAFE_INTERVAL (1000 ms), a top activity that is still
            // alive marks X5 safe with 1, and one that is finishing resets the flag to 0.
            decorView.postDelayed(() -> {
                if (!topActivity.isFinishing()) {
                    MMKVUtil.getEncryptedInstance().saveInt(KEY_SAFE_USE_X5, SAFE_USE_X5);
                } else {
                    MMKVUtil.getEncryptedInstance().saveInt(KEY_SAFE_USE_X5, 0);
                }
            }, DEFAULT_CHECK_X5_USE_SAFE_INTERVAL);
        }
    }

    public static final int DEFAULT_CHECK_X5_USE_SAFE_INTERVAL = 1000;

    /**
     * Start time of the latest WebGL probe, used only to log elapsed time in onWebGlTestResult.
     */
    private static long time;

    public static void testSupportWebGl(WebView webView, ValueCallback<Boolean> callback) {
        int supportWebGlFlag = MMKVUtil.getEncryptedInstance().getInt(KEY_SUPPORT_WEB_GL, 0);
        Logger.d(TAG, "supportWebGlFlag:" + supportWebGlFlag);
        // Only an unmeasured device (flag 0) runs the probe, and then the callback is not called
        // here. A stored flag answers the callback at once, where a positive value means
        // supported.
        if (supportWebGlFlag == 0) {
            time = System.currentTimeMillis();
            String webGlJs = "javascript:" + webGlTestJs();
            if (webView != null) {
                // evaluateJavascript exists from KitKat; if it throws IllegalStateException, the
                // script is loaded as a javascript: URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        webView.evaluateJavascript(webGlJs, null);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        webView.loadUrl(webGlJs);
                    }
                } else {
                    webView.loadUrl(webGlJs);
                }
            }
        } else {
            if (callback != null) {
                callback.onReceiveValue(supportWebGlFlag > 0);
            }
        }
    }

    public static void onWebGlTestResult(boolean value) {
        Logger.d(TAG, "value:" + value);
        Logger.d(TAG, "time:" + (System.currentTimeMillis() - time));
        // Persisting the measurement lets later testSupportWebGl calls skip the probe and lets
        // needInitX5ForWebGl act on a negative result.
        MMKVUtil.getEncryptedInstance().saveInt(KEY_SUPPORT_WEB_GL, value ? SUPPORT_WEB_GL : NOT_SUPPORT_WEB_GL);
    }

    /**
     * How to determine whether X5 WebView or system kernel WebView is being used
     * <p>
     * Whether X5 is being used
     *
     * @return return true if using X5, otherwise return false
     */
    public static boolean isUsingX5() {
        // Builds a new WebView on the application context on every call; a non-null X5 extension
        // means the X5 kernel backs it.
        WebView webView = new WebView(MainApplication.getMyApplicationContext());
        return (webView.getX5WebViewExtension() != null);
    }

    private static String webGlTestJs() {
        // Tries webgl2, then webgl, then experimental-webgl on a canvas. It passes whether any
        // context was created to window.xmJsBridge.onWebGlTestResult.
        String jsStr = "console.time();" +
                "var canvas = document.createElementNS('http://www.w3.org/1999/xhtml', 'canvas');\n" +
                "canvas.style.display = 'block';\n" +
                "function getContext(contextNames) {\n" +
                "    for (var i = 0; i < contextNames.length; i ++) {\n" +
                "        var contextName = contextNames[i];\n" +
                "        var context = canvas.getContext(contextName);\n" +
                "        if (context !== null) return context;\n" +
                "    }\n" +
                "    return null;\n" +
                "}\n" +
                "\n" +
                "var contextNames = [ 'webgl2', 'webgl', 'experimental-webgl' ];\n" +
                "var result = getContext(contextNames);" +
                "console.timeEnd();" +
                "window.xmJsBridge.onWebGlTestResult(result!=null);\n";
        return jsStr;
    }
}
