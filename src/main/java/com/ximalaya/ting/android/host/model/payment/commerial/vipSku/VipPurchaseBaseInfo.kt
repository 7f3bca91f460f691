/*
 * Declares the purchase details a VIP SKU exposes, mostly nullable; since it extends Serializable,
 * implementations need serializable fields to be passed whole.
 */
package com.ximalaya.ting.android.host.model.payment.commerial.vipSku

import java.io.Serializable

interface VipPurchaseBaseInfo : Serializable {
    fun getPresent(): Boolean?
    fun getAutoRenew(): Boolean?
    fun getPurchasePopUpsTitle(): String?
    fun getPurchasePopUpsDescription(): String?
    fun getItemId(): String?
    fun getReturnUrl(): String?
    fun getSkuJumpUrl(): String?
    fun getAccessChannel() : Int
    /**
     * SPU支持的渠道
     */
    fun getSigningChannels(): List<Int>?

    fun buildPromotionItemString(): String?
}
