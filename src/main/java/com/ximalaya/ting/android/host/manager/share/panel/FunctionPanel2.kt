/*
 * Share panel for FUNCTION_2, which moves "xmGroup", "tingZone" and "more" into the bottom row
 * after "url" and "qrcode" and keeps four names on top.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class FunctionPanel2 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.FUNCTION_2
    }

    /**
     * Family mode is on for this panel while add-to-desktop stays off; FunctionPanel4 has the same
     * two rows with both turned on.
     */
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
