/*
 * Share panel for BASE_1: five top-row share names, no bottom row, and the interface defaults for
 * family mode and add-to-desktop.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class BasePanel1 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.BASE_1
    }

    override fun getTopPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "weixin",
                "weixinGroup",
                "qq",
                "url",
                "more"
            )
        )
    }
}
