/*
 * Holds album, track and VIP category/SPU ids for a VIP purchase; mutable origin ids, when
 * nonzero, override the constructor ids.
 */
package com.ximalaya.ting.android.host.model.payment.commerial.vipSku

data class IdMaterial(
    // 专辑id
    val albumId: Long,
    // 声音id
    val trackId: Long,
    // 品项id
    val vipCategoryId: Long,
    // spuId
    val vipSpuId: Long
) {
    //原始品项id
    var originVipCategoryId: Long = 0
    //原始spuId
    var originVipSpuId: Long = 0

    var defaultTab: Int = 0

    var vipTabType: Int = 0

    var isNeedResumeNativeDialog = true
    // 来源
    var orderSource: String? = null
    var orderSourceValue: String? = null
    var fallBackUrl: String? = null

    /**
     * Zero means no origin id was set, so originVipCategoryId 0 returns vipCategoryId, while 7
     * returns 7.
     */
    fun getRealVipCategoryId() = if (originVipCategoryId == 0L) {
        vipCategoryId
    } else {
        originVipCategoryId
    }

    fun getRealVipSpuId() = if (originVipSpuId == 0L) {
        vipSpuId
    } else {
        originVipSpuId
    }

}
