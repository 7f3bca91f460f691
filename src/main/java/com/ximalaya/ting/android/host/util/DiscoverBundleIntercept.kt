/*
 * Runs a caller's action once the discover bundle is installed: it asks the router for the
 * "discover" bundle and fires the action only when the reported bundle matches the configured
 * discover bundle, while remote and local install errors are dropped.
 */
package com.ximalaya.ting.android.host.util

import android.text.TextUtils
import com.ximalaya.ting.android.host.manager.bundleframework.Configure
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router

/**
 * 发现模块安装成功
 */
fun afterDiscoverModuleLoaded(method: () -> Unit) {
    Router.getActionByCallback("discover", object : Router.IBundleInstallCallback {
        override fun onInstallSuccess(bundleModel: BundleModel) {
            if (TextUtils.equals(Configure.discoverBundleModel.bundleName, bundleModel.bundleName)) {
                method()
            }
        }

        override fun onRemoteInstallError(t: Throwable, bundleModel: BundleModel) {

        }

        override fun onLocalInstallError(t: Throwable, bundleModel: BundleModel) {
        }
    })
}

/**
 * Java-friendly overload that wraps the Runnable in a lambda.
 */
fun afterDiscoverModuleLoaded(runnable:Runnable) {
    afterDiscoverModuleLoaded { runnable.run() }
}
