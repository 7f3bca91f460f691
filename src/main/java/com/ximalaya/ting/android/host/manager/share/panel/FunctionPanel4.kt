/*
 * Share panel for FUNCTION_4, with the same top and bottom rows as FUNCTION_2 but with both family
 * mode and add-to-desktop turned on.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class FunctionPanel4 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.FUNCTION_4
    }

    override val canShowFamily: Boolean
        get() = true

    /**
     * Only FUNCTION_4, FUNCTION_6 and FUNCTION_7 turn this on; every other panel keeps the false
     * default.
     */
    override val canAddToDesktop: Boolean
        get() = true

    override fun getTopPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "weixin", "weixinGroup",
                "qq", "tSina"
            )
        )
    }

    override fun getBottomPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "url", "qrcode",
                "xmGroup",
                "tingZone",
                "more"
            )
        )
    }
}
