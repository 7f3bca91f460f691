/*
 * Answers a web page's request for the theme colors of a track from the current XPlayPageRef page.
 * It returns them as string fields color and textColor.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge.actions

import com.ximalaya.ting.android.host.fragment.play.XPlayPageRef
import com.ximalaya.ting.android.host.util.ui.TuneColorUtil
import com.ximalaya.ting.android.hybridview.IJsSdkContainer
import com.ximalaya.ting.android.hybridview.NativeResponse
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction
import com.ximalaya.ting.android.opensdk.util.McLogger
import org.json.JSONObject

class GetThemeAction : BaseJsSdkAction() {
    override fun doAction(
        hybridContainer: IJsSdkContainer?,
        args: JSONObject?,
        callback: BaseJsSdkAction.AsyncCallback?,
        url: String?
    ) {
        super.doAction(hybridContainer, args, callback, url)
        McLogger.debugLog("mcJssdk调用=", "${this.javaClass.name}:$args")
        // A missing trackId becomes 0, which leads to the fail reply below.
        val trackId = args?.optLong("trackId", 0) ?: 0
        val xPlayPage = XPlayPageRef.get()
        val themeData = xPlayPage?.getThemeData(trackId)
        if (trackId > 0 && themeData != null) {
            val result = JSONObject()
            // TuneColorUtil turns the background color into the string for color and the
            // foreground color into the string for textColor.
            result.put("color", TuneColorUtil.getColorString(themeData.backgroundColor))
            result.put("textColor", TuneColorUtil.getColorString(themeData.foregroundColor))
            callback?.callback(
                NativeResponse.success(
                    result
                )
            )
        } else {
            // The fail reply is used when there is no current page, the trackId is not positive,
            // or no theme data exists for that track.
            callback?.callback(NativeResponse.fail())
        }
    }
}
