/*
 * Turns Router's callback-based bundle install into a suspend call that resumes with the installed
 * BundleModel or throws the reported install error. Each of the three handlers acts only when the
 * reported model names the requested bundle. Each handler also checks that the continuation is
 * still active, so a cancelled or already resumed call is not resumed again.
 */
package com.ximalaya.ting.android.host.async

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object AsyncBundleLoader {

    suspend fun load(bundleName: String): BundleModel {
        return suspendCancellableCoroutine { continuation ->
            Router.getActionByCallback(bundleName, object : Router.IBundleInstallCallback {
                override fun onLocalInstallError(error: Throwable, bundleModel: BundleModel) {
                    // Events for any other bundle name are ignored, so if no matching event
                    // arrives the coroutine stays suspended until it is cancelled.
                    if (bundleName == bundleModel.bundleName) {
                        // Resuming a continuation that was already resumed would throw
                        // IllegalStateException, so inactive continuations are skipped.
                        if (continuation.isActive) {
                            continuation.resumeWithException(error)
                        }
                    }
                }

                override fun onRemoteInstallError(error: Throwable, bundleModel: BundleModel) {
                    if (bundleName == bundleModel.bundleName) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(error)
                        }
                    }
                }

                override fun onInstallSuccess(bundleModel: BundleModel) {
                    if (bundleName == bundleModel.bundleName) {
                        if (continuation.isActive) {
                            continuation.resume(bundleModel)
                        }
                    }
                }
            })
        }
    }

}
