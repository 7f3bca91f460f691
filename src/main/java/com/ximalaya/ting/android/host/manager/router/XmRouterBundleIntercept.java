/*
 * Interceptor that makes sure the bundle a route points at is installed before the route goes on.
 * The first path segment of the router URI is taken as a bundle name and looked up in a map built
 * lazily from Configure.bundleList. A known bundle is loaded through Router.getActionByCallback:
 * the route continues on install success and is interrupted with code 412 on either install error.
 * Paths with no segment, or naming an unknown bundle, continue at once.
 */
package com.ximalaya.ting.android.host.manager.router;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.route.handle.IXmInterceptor;
import com.ximalaya.ting.android.route.handle.IXmRouterInterceptorCallback;
import com.ximalaya.ting.android.route.handle.model.XmInterruptErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class XmRouterBundleIntercept implements IXmInterceptor {

    /**
     * Built on the first process call and reused afterwards, so later changes to
     * Configure.bundleList are not seen.
     */
    private Map<String, BundleModel> mBundleModelMap;

    /**
     * Returns the first path segment. For example, "/main/play/track" and "/main" both give
     * "main", "/" gives an empty string, and a path without a leading slash gives null.
     */
    private String getBundleNameFromPath(String uriPath) {
        if (uriPath.startsWith("/")) {
            String bundleName = uriPath.substring(uriPath.indexOf("/") + 1,uriPath.length());
            int splitNameIndex = bundleName.indexOf("/");
            if (splitNameIndex != -1) {
                bundleName = bundleName.substring(0, bundleName.indexOf("/"));
            }
            return bundleName;
        }
        return null;
    }

    private Map<String, BundleModel> getBundleMapFromBundleList() {
        Map<String, BundleModel> bundleModelMap = new HashMap<>(Configure.bundleList.size());
        for (BundleModel bundleModel : Configure.bundleList) {
            // If two bundles share a bundleName, the later one in the list replaces the earlier.
            bundleModelMap.put(bundleModel.bundleName, bundleModel);
        }
        return bundleModelMap;
    }

    @Override
    public void process(final Uri routerUri, final IXmRouterInterceptorCallback xmRouterCallback) {
        // For a null uri or path, neither onContinue nor onInterrupt is called by this
        // interceptor.
        if (routerUri == null) {
            return;
        }
        final String bundleName = routerUri.getPath();
        if (bundleName == null) {
            return;
        }
        if (mBundleModelMap == null) {
            mBundleModelMap = getBundleMapFromBundleList();
        }
        final String bundlePathName = getBundleNameFromPath(bundleName);
        // An empty or null name, such as from "/" or a relative path, is not a bundle route, so
        // the route continues.
        if (!TextUtils.isEmpty(bundlePathName)) {
            BundleModel bundleModel = mBundleModelMap.get(bundlePathName);
            if (bundleModel != null) {
                // The route's continuation waits on this install callback and follows either its
                // success or its failure.
                Router.getActionByCallback(bundleModel.bundleName, new Router.IBundleInstallCallback() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        xmRouterCallback.onContinue(routerUri);
                    }

                    @Override
                    public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                        xmRouterCallback.onInterrupt(new XmInterruptErrorInfo(412, "bundle is not install"));
                    }

                    @Override
                    public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                        xmRouterCallback.onInterrupt(new XmInterruptErrorInfo(412, "bundle is not install"));
                    }
                });
            } else {
                xmRouterCallback.onContinue(routerUri);
            }
        } else {
            xmRouterCallback.onContinue(routerUri);
        }
    }
}
