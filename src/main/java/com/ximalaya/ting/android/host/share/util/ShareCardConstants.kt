/*
 * Holds the card bizType strings that ShareCardType pairs with share channels and that
 * ShareDialogNewUtil compares card types against.
 */
package com.ximalaya.ting.android.host.share.util

class ShareCardConstants {
    companion object {

        //卡片bizType
        const val SHARE_CARD_KA_CHA = "kacha"
        const val SHARE_CARD_POSTER = "poster"
        const val SHARE_CARD_HIGHLIGHTS = "jingcaiseg"
        const val SHARE_CARD_LISTEN_ACHIEVEMENT = "listencj"
        const val SHARE_CARD_CUSTOM_POSTER = "c_poster"

    }
}
