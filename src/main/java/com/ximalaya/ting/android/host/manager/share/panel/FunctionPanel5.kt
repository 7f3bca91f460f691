/*
 * Share panel for FUNCTION_5: five top-row names ending in "more", with "url" and "qrcode" below
 * and the interface defaults for both flags.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class FunctionPanel5 : ISharePanel {

    override fun getIndex(): Int {
        return SharePanelType.FUNCTION_5
    }

    override fun getTopPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "weixin",
                "weixinGroup",
                "qq",
                "tSina",
                "more"
            )
        )
    }

    /**
     * Same bottom row as FUNCTION_1, but this panel's top row leaves out "xmGroup" and "tingZone".
     */
    override fun getBottomPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "url",
                "qrcode"
            )
        )
    }
}
