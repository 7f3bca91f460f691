/*
 * Share panel for BASE_3, with six top-row share names and "url" plus "more" in the bottom row.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class BasePanel3 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.BASE_3
    }

    /**
     * Set to false here, the same as the interface default, so both features stay hidden for this
     * panel.
     */
    override val canShowFamily: Boolean
        get() = false

    override val canAddToDesktop: Boolean
        get() = false

    override fun getTopPanel(): List<AbstractShareType> {
        return toShareTypes(listOf("weixin", "weixinGroup",
            "qq", "tSina",
            "xmGroup",
            "tingZone"))
    }

    override fun getBottomPanel(): List<AbstractShareType> {
        return toShareTypes(listOf("url", "more"))
    }
}
