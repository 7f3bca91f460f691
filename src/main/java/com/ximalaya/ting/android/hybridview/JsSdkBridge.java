package com.ximalaya.ting.android.hybridview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;
import com.ximalaya.ting.android.hybridview.model.ConfigArgs;
import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;
import com.ximalaya.ting.android.hybridview.provider.ProviderManager;
import com.ximalaya.ting.android.hybridview.utils.WebUtils;

import org.json.JSONObject;

/**
 * The JS bridge. A page calls native code with
 * {@code prompt("__xmjsbridge__" + JSON.stringify({provider, action, params, callbackId}))}
 * (the script {@link HybridInjecter} injects wraps it as {@code YA.call(provider, action,
 * params, callback)}). The bridge finds the action among the JS-SDK providers of
 * {@link JsSdkCoreManager} and the container's providers of {@link ProviderManager} (order: see
 * {@link #mOldYaJsBridgeEnable}),
 * checks that the page may call it, and runs it; each answer is a {@link NativeResponse} that
 * goes back to the page as {@code YA._callback(callbackId, {ret, msg, data})}.
 * <p>
 * Reserved calls: {@code __bridge.ready} (the page's script is ready) and {@code jssdk.config}
 * (a page that is not the app's own asks the server for the APIs it may call).
 */
public class JsSdkBridge {

    public static final String PROMPT_PREFIX = "__xmjsbridge__";
    public static final String URL_SCHEME = "xmjsbridge";
    private static final String TAG = "JsSdkBridge";

    /**
     * Set from the host's config: when on, a call is looked up among the container's own
     * providers ({@link ProviderManager}, the old ya.js API) before the JS-SDK providers.
     */
    public static boolean mOldYaJsBridgeEnable = false;

    private static volatile JsSdkBridge sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Containers whose page made a config call (whose config is to be reset on a new page). */
    private final java.util.Map<IJsSdkContainer, String> mConfiguredPages =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<IJsSdkContainer, String>());

    public static JsSdkBridge instance() {
        if (sInstance == null) {
            synchronized (JsSdkBridge.class) {
                if (sInstance == null) {
                    sInstance = new JsSdkBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Handles a prompt text of the page.
     *
     * @return the text the prompt returns, or null when the text is no bridge call
     */
    public String handlePrompt(IJsSdkContainer container, String url, String message) {
        if (message == null || !message.startsWith(PROMPT_PREFIX)) {
            return null;
        }
        JsCmdArgs args;
        try {
            args = JsCmdArgs.fromJson(new JSONObject(message.substring(PROMPT_PREFIX.length())));
        } catch (Exception e) {
            args = null;
        }
        if (args == null) {
            return NativeResponse.fail(-1L, "bad call").toString();
        }
        callNative(container, url, args);
        return NativeResponse.success().toString();
    }

    /**
     * Runs a page's call; the answer goes to the page's callback {@code args.callbackId}.
     */
    public void callNative(final IJsSdkContainer container, final String url, final JsCmdArgs args) {
        call(container, url, args.provider, args.action, args.params, true, new BaseJsSdkAction.AsyncCallback() {
            @Override
            public void doCallback(NativeResponse response) {
                sendToPage(container, args.callbackId, response);
            }
        });
    }

    /**
     * Runs an action from native code (e.g. "account"/"login"); the answer goes to callback.
     */
    public void callNative(IJsSdkContainer container, String provider, String action, JSONObject args,
                           BaseJsSdkAction.AsyncCallback callback) {
        callNative(container, container == null ? null : container.getWebViewLoadedUrl(), provider, action,
                args, callback);
    }

    /**
     * Runs an action for the page at url (native code calling on the page's behalf: no permission
     * check).
     */
    public void callNative(IJsSdkContainer container, String url, String provider, String action,
                           JSONObject params, BaseJsSdkAction.AsyncCallback callback) {
        call(container, url, provider, action, params, false, callback);
    }

    /**
     * @param fromPage the page itself called: it must be allowed to call the API
     */
    private void call(final IJsSdkContainer container, final String url, final String provider,
                      final String action, JSONObject params, final boolean fromPage,
                      final BaseJsSdkAction.AsyncCallback callback) {
        final JSONObject args = params == null ? new JSONObject() : params;
        final String api = provider + "." + action;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    call(container, url, provider, action, args, fromPage, callback);
                }
            });
            return;
        }
        if (container == null || !container.checkLifecycle()) {
            callback.callback(NativeResponse.fail(-1L, "page is gone"));
            return;
        }
        JsSdkLogger.d(TAG, "call " + api + " " + args + " from " + url);
        if ("__bridge".equals(provider)) {
            handleBridgeCall(container, action, callback);
            return;
        }
        if ("jssdk".equals(provider) && "config".equals(action)) {
            doConfig(container, url, args, callback);
            return;
        }
        if (fromPage && !JsSdkCoreManager.getInstance().isApiAllowed(container, url, api)) {
            JsSdkLogger.w(TAG, "not allowed: " + api + " from " + url);
            callback.callback(NativeResponse.fail(-3L, "no permission to call " + api));
            return;
        }
        BaseJsSdkProvider jsProvider = null;
        BaseJsSdkAction jsAction = null;
        for (int i = 0; i < 2 && jsAction == null; i++) {
            boolean old = (i == 0) == mOldYaJsBridgeEnable;
            BaseJsSdkProvider p;
            if (old) {
                HybridAPI hybridAPI = HybridAPI.getInstance();
                if (hybridAPI != null) {
                    hybridAPI.initProviderOrActions();
                }
                p = ProviderManager.getProviderForAction(provider, action);
            } else {
                p = JsSdkCoreManager.getInstance().getProvider(provider);
            }
            BaseJsSdkAction a = p == null ? null : p.getAction(action);
            if (a != null) {
                jsProvider = p;
                jsAction = a;
            }
        }
        if (jsProvider == null || jsAction == null) {
            callback.callback(NativeResponse.fail(-2L, "no such api: " + api));
            return;
        }
        BaseJsSdkAction.AsyncCallback wrapped = callback;
        if (jsAction.isNeedStatRunloop()) {
            wrapped = new BaseJsSdkAction.AsyncCallback() {
                @Override
                public void doCallback(NativeResponse response) {
                    callback.callback(response);
                }

                @Override
                protected void onFirstResponse(NativeResponse response, long runloop) {
                    IJsSdkNetworkAdapter adapter = JsSdkCoreManager.getInstance().getNetworkAdapter();
                    if (adapter != null) {
                        try {
                            adapter.doStaticUpload(container, args.optString("appId", ""), url, api, runloop, response);
                        } catch (Exception e) {
                            JsSdkLogger.e(TAG, "stat upload failed: " + e);
                        }
                    }
                }
            };
        }
        try {
            jsProvider.exec(container, action, args, url, wrapped);
        } catch (Throwable e) {
            JsSdkLogger.e(TAG, api + " failed: " + e);
            IJsSdkNetworkAdapter adapter = JsSdkCoreManager.getInstance().getNetworkAdapter();
            if (adapter != null) {
                adapter.postJsSdkActionError("jssdk_action_error", api + ": " + e);
            }
            wrapped.callback(NativeResponse.fail(-1L, "native error: " + e.getMessage()));
        }
    }

    private void handleBridgeCall(IJsSdkContainer container, String action, BaseJsSdkAction.AsyncCallback callback) {
        if ("ready".equals(action)) {
            if (container instanceof IHybridContainer) {
                ((IHybridContainer) container).setJsReady();
            }
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail(-2L, "no such api: __bridge." + action));
        }
    }

    private void doConfig(final IJsSdkContainer container, final String url, JSONObject args,
                          final BaseJsSdkAction.AsyncCallback callback) {
        final JsSdkCoreManager manager = JsSdkCoreManager.getInstance();
        final DefaultVerifyConfig verifyConfig = manager.getVerifyConfig();
        IJsSdkNetworkAdapter adapter = manager.getNetworkAdapter();
        if (adapter == null || adapter.isInternalUrl(container, url)) {
            callback.callback(NativeResponse.success());
            return;
        }
        mConfiguredPages.put(container, url == null ? "" : url);
        verifyConfig.onConfigStart(container);
        String host = TextUtils.isEmpty(url) ? "" : android.net.Uri.parse(url).getHost();
        adapter.requestCheckJsSdkApiList(ConfigArgs.fromJson(args, host), new IJsSdkCallback() {
            @Override
            public void onSuccess(AuthorizedResult result) {
                if (result != null && result.isSuccess()) {
                    verifyConfig.saveAuthorizedResult(container, url, result);
                    callback.callback(NativeResponse.success());
                } else {
                    mConfiguredPages.remove(container);
                    verifyConfig.removeAuthorizedResult(container, url);
                    verifyConfig.onConfigReset(container);
                    callback.callback(NativeResponse.fail(-3L, result == null ? "config refused" : result.msg));
                }
            }

            @Override
            public void onFail(int code, String message) {
                mConfiguredPages.remove(container);
                verifyConfig.removeAuthorizedResult(container, url);
                verifyConfig.onConfigReset(container);
                callback.callback(NativeResponse.fail(code, message));
            }
        });
    }

    /**
     * The container shows a new page: a config its old page made is dropped.
     */
    public void onNewPage(IJsSdkContainer container) {
        String url = mConfiguredPages.remove(container);
        if (url != null) {
            DefaultVerifyConfig verifyConfig = JsSdkCoreManager.getInstance().getVerifyConfig();
            verifyConfig.removeAuthorizedResult(container, url);
            verifyConfig.onConfigReset(container);
        }
    }

    /** Sends an answer to the page's callback. */
    public void sendToPage(IJsSdkContainer container, String callbackId, NativeResponse response) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        String js = "javascript:window.YA&&window.YA._callback&&window.YA._callback("
                + JSONObject.quote(callbackId) + "," + response + ")";
        loadJavascript(container, js);
    }

    /** Runs script in the page of the container (on the main thread). */
    public void loadJavascript(final IJsSdkContainer container, final String js) {
        if (container == null || TextUtils.isEmpty(js)) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                WebView webView = container.getWebView();
                if (webView != null) {
                    WebUtils.loadJavasctiptCode(webView, js);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mMainHandler.post(run);
        }
    }
}
