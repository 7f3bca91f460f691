/*
 * Answers a web page's request for the tabs JSON of a track. The data comes from the play page
 * currently held by XPlayPageRef.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge.actions

import com.ximalaya.ting.android.host.fragment.play.XPlayPageRef
import com.ximalaya.ting.android.hybridview.IJsSdkContainer
import com.ximalaya.ting.android.hybridview.NativeResponse
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction
import com.ximalaya.ting.android.opensdk.util.McLogger
import org.json.JSONObject

class GetTabsDataAction : BaseJsSdkAction() {
    override fun doAction(
        hybridContainer: IJsSdkContainer?,
        args: JSONObject?,
        callback: BaseJsSdkAction.AsyncCallback?,
        url: String?
    ) {
        McLogger.debugLog("mcJssdk调用=", "${this.javaClass.name}:$args")

        super.doAction(hybridContainer, args, callback, url)
        // A missing or non-numeric trackId becomes 0, which the check below treats as failure.
        val trackId = args?.optLong("trackId", 0) ?: 0
        val xPlayPage = XPlayPageRef.get()
        val tabsData = xPlayPage?.getTabsJsonData(trackId)
        // Both conditions must hold. For example, with trackId 0 the page is still asked for data,
        // but the action replies with fail even if data comes back.
        if (trackId > 0 && tabsData != null) {
            callback?.callback(
                NativeResponse.success(
                    tabsData
                )
            )
        } else {
            callback?.callback(NativeResponse.fail())
        }
    }
}
