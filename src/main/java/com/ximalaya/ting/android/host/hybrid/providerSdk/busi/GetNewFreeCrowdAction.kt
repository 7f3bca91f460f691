/*
 * Handles a web page's request for the new-free-crowd value from SceneInfoUtil. It answers through
 * the async callback with either the value or a failure code.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.busi

import android.text.TextUtils
import com.ximalaya.ting.android.host.util.common.SceneInfoUtil
import com.ximalaya.ting.android.hybridview.IHybridContainer
import com.ximalaya.ting.android.hybridview.NativeResponse
import com.ximalaya.ting.android.hybridview.component.Component
import com.ximalaya.ting.android.hybridview.provider.BaseAction
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction
import com.ximalaya.ting.android.opensdk.util.McLogger
import org.json.JSONObject

class GetNewFreeCrowdAction : BaseAction() {
    override fun doAction(
        hybridContainer: IHybridContainer?,
        args: JSONObject?,
        callback: BaseJsSdkAction.AsyncCallback?,
        comp: Component?,
        scheme: String?
    ) {
        super.doAction(hybridContainer, args, callback, comp, scheme)
        McLogger.debugLog("mcJssdk调用=", "${this.javaClass.name}:$args")
        try {
            val newFreeCrowd: String = SceneInfoUtil.getNewFreeCrowd()
            // TextUtils.isEmpty treats null and an empty string the same way, so either one is
            // reported as failure code -1.
            if (TextUtils.isEmpty(newFreeCrowd)) {
                callback!!.callback(
                    NativeResponse.fail(
                        -1,
                        "获取结果为空"
                    )
                )
            } else {
                // The success reply carries the raw string, with 1 as the second argument to
                // NativeResponse.success.
                callback!!.callback(
                    NativeResponse.success(
                        newFreeCrowd,
                        1
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception from reading the value or from invoking the callback ends up here as
            // code -2. If callback is null, the !! in the try throws and is caught here, and then
            // the !! below throws out of doAction.
            callback!!.callback(
                NativeResponse.fail(
                    -2,
                    "获取失败"
                )
            )
        }
    }

    /**
     * Returns false so that this action opts out of the base class's needStatRunloop handling.
     */
    override fun needStatRunloop(): Boolean {
        return false
    }
}
