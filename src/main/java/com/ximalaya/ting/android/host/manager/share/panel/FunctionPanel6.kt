/*
 * Share panel for FUNCTION_6, which queryOrCreatePanel picks for play-page content when
 * ShareCommonUtil.usePodCast holds; both flags are on.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class FunctionPanel6 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.FUNCTION_6
    }

    override val canShowFamily: Boolean
        get() = true

    override val canAddToDesktop: Boolean
        get() = true

    /**
     * There is no top row: all nine names, including "share_short_content", go into the bottom
     * row.
     */
    override fun getBottomPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "weixin", "weixinGroup",
                "qq", "tSina",
                "url", "xmGroup",
                "tingZone", "share_short_content",
                "more"
            )
        )
    }
}
