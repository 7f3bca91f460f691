/*
 * Share panel for FUNCTION_7, which queryOrCreatePanel picks for album-page content when
 * ShareCommonUtil.usePodCast holds; both flags are on.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class FunctionPanel7 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.FUNCTION_7
    }

    override val canShowFamily: Boolean
        get() = true

    override val canAddToDesktop: Boolean
        get() = true

    /**
     * The same single bottom row as FUNCTION_6 without "share_short_content", eight names in all.
     */
    override fun getBottomPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "weixin", "weixinGroup",
                "qq", "tSina",
                "url", "xmGroup",
                "tingZone",
                "more"
            )
        )
    }
}
