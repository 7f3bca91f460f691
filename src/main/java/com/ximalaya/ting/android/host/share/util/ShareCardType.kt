package com.ximalaya.ting.android.host.share.util

/**
 * 分享卡片类型枚举类
 * @param shareCardBizType 卡片类型标识
 * @param shareType 该类型对应的分享渠道
 */
enum class ShareCardType(
    val shareCardBizType: String,
    val shareType: String = ""
) {

    /**卡片*/
    KA_CHA(ShareCardConstants.SHARE_CARD_KA_CHA, "share_short_content"),

    /**海报*/
    POSTER(ShareCardConstants.SHARE_CARD_POSTER, "qrcode"),

    /**专辑精彩段*/
    HIGHLIGHTS(ShareCardConstants.SHARE_CARD_HIGHLIGHTS),

    /**听成就*/
    LISTEN_ACHIEVEMENT(ShareCardConstants.SHARE_CARD_LISTEN_ACHIEVEMENT),

    /**自定义海报*/
    CUSTOM_POSTER(ShareCardConstants.SHARE_CARD_CUSTOM_POSTER,"qrcode")
}
