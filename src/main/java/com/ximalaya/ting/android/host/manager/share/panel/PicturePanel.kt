/*
 * Share panel for PICTURE_1: a top row of four share names followed by "save_picture", with no
 * bottom row and the default flags.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import com.ximalaya.ting.android.shareservice.AbstractShareType

class PicturePanel : ISharePanel {
    override fun getIndex(): Int {
        return SharePanelType.PICTURE_1
    }

    override fun getTopPanel(): List<AbstractShareType> {
        return toShareTypes(
            listOf(
                "weixin",
                "weixinGroup",
                "qq",
                "tSina",
                "save_picture"
            )
        )
    }
}
