/*
 * Share panel for FUNCTION_1: seven top-row share names, "url" and "qrcode" below, and family mode
 * and add-to-desktop both off.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class FunctionPanel1 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.FUNCTION_1
    }

    override val canShowFamily: Boolean
        get() = false

    override val canAddToDesktop: Boolean
        get() = false

    override fun getTopPanel(): List<AbstractShareType> {
        return toShareTypes(listOf(
            "weixin",
            "weixinGroup",
            "qq", "tSina",
            "xmGroup",
            "tingZone",
            "more"))
    }

    /**
     * Only two items; names that ShareManager cannot resolve are dropped, so the row may come back
     * shorter.
     */
    override fun getBottomPanel(): List<AbstractShareType> {
        return toShareTypes(listOf("url", "qrcode"))
    }

}
