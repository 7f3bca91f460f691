/*
 * Answers a web page's request for the view data of a track from the current XPlayPageRef page.
 * The data is serialized to a JSON string before the reply.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge.actions

import com.ximalaya.ting.android.host.fragment.play.XPlayPageRef
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.hybridview.IJsSdkContainer
import com.ximalaya.ting.android.hybridview.NativeResponse
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction
import com.ximalaya.ting.android.opensdk.util.McLogger
import org.json.JSONObject

class GetViewDataAction : BaseJsSdkAction() {
    override fun doAction(
        hybridContainer: IJsSdkContainer?,
        args: JSONObject?,
        callback: BaseJsSdkAction.AsyncCallback?,
        url: String?
    ) {
        super.doAction(hybridContainer, args, callback, url)
        McLogger.debugLog("mcJssdk调用=", "${this.javaClass.name}:$args")
        // A missing trackId becomes 0. getViewData is still called with 0, but the reply is then
        // fail.
        val trackId = args?.optLong("trackId", 0) ?: 0
        val xPlayPage = XPlayPageRef.get()
        val viewData = xPlayPage?.getViewData(trackId)
        if (trackId > 0 && viewData != null) {
            callback?.callback(
                NativeResponse.success(
                    GsonUtils.toJson(viewData),
                    1
                )
            )
        } else {
            callback?.callback(NativeResponse.fail())
        }
    }
}
