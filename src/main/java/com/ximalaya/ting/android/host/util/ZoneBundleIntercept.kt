/*
 * Runs caller code once the zone bundle reports a successful install, through callbacks registered
 * with the router. Each callback compares the reported bundle name with the configured zone
 * bundle, so events for other bundles are ignored. The two-callback forms also forward local
 * install errors, and none of the forms passes on remote errors. The Runnable forms only wrap
 * their arguments into lambdas for the function-type versions.
 */
package com.ximalaya.ting.android.host.util

import android.text.TextUtils

import com.ximalaya.ting.android.host.manager.bundleframework.Configure
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router

/**
 * 异步判断Zone Bundle是否安装，如果安装回调
 * @param method
 */
fun afterZoneModuleLoaded(method: () -> Unit,

) {
    Router.getActionByCallback("zone", object : Router.IBundleInstallCallback {
        override fun onInstallSuccess(bundleModel: BundleModel) {
            // Filters out install events for any bundle other than the configured zone bundle.
            if (TextUtils.equals(Configure.zoneBundleModel.bundleName, bundleModel.bundleName)) {
                method()
            }
        }

        // Neither install error reaches the caller in this form.
        override fun onLocalInstallError(t: Throwable, bundleModel: BundleModel) {
        }

        override fun onRemoteInstallError(t: Throwable, bundleModel: BundleModel) {
        }
    }, true, 2)
}

/**
 * 增加本地安装错误的回调
 *
 * @param moduleLoadSuccess 已安装
 * @param moduleLoadFail 本地安装失败
 */
fun afterZoneModuleLoaded(moduleLoadSuccess: () -> Unit,
    moduleLoadFail: () -> Unit,
) {
    // Registers without the two extra arguments that the single-callback form above passes.
    Router.getActionByCallback("zone", object : Router.IBundleInstallCallback {
        override fun onInstallSuccess(bundleModel: BundleModel) {
            if (TextUtils.equals(Configure.zoneBundleModel.bundleName, bundleModel.bundleName)) {
                moduleLoadSuccess()
            }
        }

        override fun onLocalInstallError(t: Throwable, bundleModel: BundleModel) {
            if (TextUtils.equals(Configure.zoneBundleModel.bundleName, bundleModel.bundleName)) {
                moduleLoadFail()
            }
        }

        override fun onRemoteInstallError(t: Throwable, bundleModel: BundleModel) {
        }
    })
}


fun afterZoneModuleLoaded(runnable: Runnable,

) {
    // The lambda has a Kotlin function type, so this call resolves to the function-type overload
    // rather than to itself.
    afterZoneModuleLoaded({ runnable.run() })
}


fun afterZoneModuleLoaded(moduleLoadSuccess: Runnable,
    moduleLoadFail: Runnable,

) {
    afterZoneModuleLoaded({ moduleLoadSuccess.run() }, { moduleLoadFail.run() })
}
