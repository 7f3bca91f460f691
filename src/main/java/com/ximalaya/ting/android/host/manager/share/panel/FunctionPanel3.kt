/*
 * Share panel for FUNCTION_3: the same layout and flags as FUNCTION_2, plus "share_short_content"
 * placed before "more" in the bottom row.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class FunctionPanel3 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.FUNCTION_3
    }

    override val canShowFamily: Boolean
        get() = true

    override val canAddToDesktop: Boolean
        get() = false

    override fun getTopPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "weixin", "weixinGroup",
                "qq", "tSina"
            )
        )
    }

    /**
     * Six bottom items in this order; toShareTypes keeps the order and skips any name it cannot
     * resolve.
     */
    override fun getBottomPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "url", "qrcode",
                "xmGroup",
                "tingZone",
                "share_short_content",
                "more"
            )
        )
    }
}
