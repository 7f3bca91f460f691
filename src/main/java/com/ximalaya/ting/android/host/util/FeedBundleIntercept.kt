/*
 * Runs callbacks once the feed bundle has installed. Each variant asks the router for "feed" and
 * acts only when the reported bundle is the configured feed bundle. The two-callback form also
 * reports local install failures, while every variant ignores remote install errors. The true and
 * 2 router arguments are passed through unchanged.
 */
package com.ximalaya.ting.android.host.util

import android.text.TextUtils
import com.ximalaya.ting.android.host.manager.bundleframework.Configure
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router

/**
 * 关注模块安装成功
 */
fun afterFeedModuleLoaded(method: () -> Unit) {
    Router.getActionByCallback("feed", object : Router.IBundleInstallCallback {
        override fun onInstallSuccess(bundleModel: BundleModel) {
            if (TextUtils.equals(Configure.feedBundleModel.bundleName, bundleModel.bundleName)) {
                method()
            }
        }

        override fun onRemoteInstallError(t: Throwable, bundleModel: BundleModel) {

        }

        override fun onLocalInstallError(t: Throwable, bundleModel: BundleModel) {
        }
    }, true, 2)
}

/**
 * 关注模块安装成功/失败
 */
fun afterFeedModuleLoaded(moduleLoadSuccess: () -> Unit, moduleLoadFail: () -> Unit) {
    Router.getActionByCallback("feed", object : Router.IBundleInstallCallback {
        override fun onInstallSuccess(bundleModel: BundleModel) {
            if (TextUtils.equals(Configure.feedBundleModel.bundleName, bundleModel.bundleName)) {
                moduleLoadSuccess()
            }
        }

        override fun onRemoteInstallError(t: Throwable, bundleModel: BundleModel) {

        }

        // Only local failures reach moduleLoadFail, so after a remote install error neither
        // callback runs.
        override fun onLocalInstallError(t: Throwable, bundleModel: BundleModel) {
            if (TextUtils.equals(Configure.feedBundleModel.bundleName, bundleModel.bundleName)) {
                moduleLoadFail()
            }
        }
    }, true, 2)
}

/**
 * Runnable overloads for Java callers, delegating to the lambda forms.
 */
fun afterFeedModuleLoaded(runnable: Runnable) {
    afterFeedModuleLoaded { runnable.run() }
}

fun afterFeedModuleLoaded(moduleLoadSuccess: Runnable, moduleLoadFail: Runnable) {
    afterFeedModuleLoaded({ moduleLoadSuccess.run() }, { moduleLoadFail.run() })
}
