/*
 * Process-wide router that sends in-app URIs through two stages. routeXmUri first passes the URI
 * through the registered interceptors in order via handleRoutePostcard; each interceptor may hand
 * on a replacement URI or stop the chain with an error. If every interceptor lets it pass, the
 * URI's first path segment selects a BundleRouterHandler, which then dispatches on the full path.
 * Each failure reaches the caller's callback as an error code and message. Interceptors and bundle
 * handlers live in a plain list and map that are read on every route.
 */
package com.ximalaya.ting.android.route.handle;

import android.content.Context;
import android.net.Uri;

import com.ximalaya.ting.android.route.handle.model.XmInterruptErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由管理中心
 */
public class XmUriRouterManager {

    private static final String TAG = "XmUriRouterManager";

    private Context mContext;

    /**
     * Interceptors run in insertion order; adding the same one twice makes it run twice.
     */
    private List<IXmInterceptor> mIInterceptorList = new ArrayList<>();

    /**
     * Keyed by bundle name, matched against the first path segment of the routed URI.
     */
    private Map<String, BundleRouterHandler> mBundleRouterHandlerMap = new HashMap<>();

    /**
     * Class initialization creates the single instance once, the first time getInstance reads it.
     */
    private static class InnerHolder {
        private static XmUriRouterManager instance = new XmUriRouterManager();
    }

    private XmUriRouterManager() {
    }

    public static XmUriRouterManager getInstance() {
        return InnerHolder.instance;
    }

    public void addInterceptor(IXmInterceptor interceptor) {
        mIInterceptorList.add(interceptor);
    }

    public void addBundleRouteHandler(String bundleName, BundleRouterHandler bundleRouterHandler) {
        mBundleRouterHandlerMap.put(bundleName, bundleRouterHandler);
    }

    public void routeXmUri(final Uri uri, final IXmRouterCallback navigationCallback) {
        handleRoutePostcard(uri, new IXmRouterInterceptorCallback() {
            @Override
            public void onContinue(Uri uri) {
                // The URI here may be one an interceptor substituted, so it is checked for null
                // again.
                if (uri == null) return;
                List<String> uriPathSegments = uri.getPathSegments();
                if (uriPathSegments == null || uriPathSegments.size() <= 0) {
                    if (navigationCallback != null) {
                        navigationCallback.onFail(404, "uri path is empty");
                    }
                    return;
                }
                // For example, a URI with path "/read/book" has segments [read, book], so the
                // handler registered as "read" gets the whole URI and then matches on
                // "/read/book".
                String bundleName = uriPathSegments.get(0);
                BundleRouterHandler bundleRouterHandler = mBundleRouterHandlerMap.get(bundleName);
                if (bundleRouterHandler != null) {
                    bundleRouterHandler.handleRouteAction(uri, navigationCallback);
                } else {
                    if (navigationCallback != null) {
                        navigationCallback.onFail(404, "uri destination not found");
                    }
                }
            }

            @Override
            public void onInterrupt(XmInterruptErrorInfo errorInfo) {
                if (navigationCallback != null) {
                    navigationCallback.onFail(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
                }
            }
        });
    }

    public void handleRoutePostcard(Uri uri, final IXmRouterInterceptorCallback interceptorCallback) {
        // With no interceptors the URI goes straight through, unchanged, on the caller's thread.
        if (mIInterceptorList.size() == 0) {
            interceptorCallback.onContinue(uri);
            return;
        }
        try {
            // One-element arrays let the anonymous callbacks update shared state: the count of
            // interceptors not yet passed, the current URI and the recorded error.
            final int[] count = {mIInterceptorList.size()};
            final Uri[] uris = {uri};
            final XmInterruptErrorInfo[] errorInfos = new XmInterruptErrorInfo[1];
            _excute(0, count, uris, errorInfos, new IInterceptDone() {
                @Override
                public void done() {
                    // count reaches zero only when every interceptor called onContinue; with three
                    // interceptors where the second interrupts, count stops at 2 and the interrupt
                    // branch runs.
                    if (count[0] > 0) {
                        if (errorInfos[0] != null) {
                            interceptorCallback.onInterrupt(errorInfos[0]);
                        } else {
                            // Taken when an interceptor interrupted but passed a null error info.
                            interceptorCallback.onInterrupt(new XmInterruptErrorInfo(-1, "interceptor error"));
                        }
                    } else {
                        interceptorCallback.onContinue(uris[0]);
                    }
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while the chain runs on this call stack land here; an
            // interceptor that calls back later from another thread is outside this try.
            interceptorCallback.onInterrupt(new XmInterruptErrorInfo(-1,e.getMessage()));
        }

    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * 从index开始依次执行拦截器，count记录尚未放行的拦截器数量
     */
    private void _excute(final int index, final int[] count, final Uri[] uris, final XmInterruptErrorInfo[] errorInfos, final IInterceptDone interceptDone) {
        // Each onContinue advances one interceptor by recursion; an interceptor that never calls
        // back leaves the route pending, and the caller hears nothing.
        if (index < mIInterceptorList.size()) {
            IXmInterceptor interceptor = mIInterceptorList.get(index);
            interceptor.process(uris[0], new IXmRouterInterceptorCallback() {
                @Override
                public void onContinue(Uri uri) {
                    // Decrementing before recursing makes count equal the number still unpassed
                    // when done fires, and the replacement URI becomes the input of the next
                    // interceptor.
                    count[0]--;
                    uris[0] = uri;
                    _excute(index + 1, count, uris, errorInfos, interceptDone);
                }

                @Override
                public void onInterrupt(XmInterruptErrorInfo errorInfo) {
                    // An interrupt ends the chain at once, so later interceptors never run.
                    errorInfos[0] = errorInfo;
                    if (interceptDone != null) {
                        interceptDone.done();
                    }
                }
            });
        } else {
            // Every interceptor has passed, so count is zero here.
            if (interceptDone != null) {
                interceptDone.done();
            }
        }
    }


    /**
     * Called once the interceptor chain ends, either by running out of interceptors or by an
     * interrupt.
     */
    public interface IInterceptDone {
        void done();
    }
}
