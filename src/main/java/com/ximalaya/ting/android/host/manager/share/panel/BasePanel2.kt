/*
 * Share panel for BASE_2, the same as BASE_1 except that "tSina" takes the place of "url"; the
 * bottom row and both flags keep the interface defaults.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class BasePanel2 : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.BASE_2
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
}
