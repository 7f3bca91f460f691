/*
 * Launch pop-up data with two checks: both need a non-empty cover, one also a link, the other a
 * gift id in renderData.
 */
package com.ximalaya.ting.android.host.model

data class OuterItingLaunchPopInfo(
    var coverPath: String? = null,
    var link: String? = null,
    var id: String? = null,
    var sceneType: String? = null,
    var renderData: RenderData? = null
) {

    fun isValid(): Boolean {
        return !coverPath.isNullOrEmpty() && !link.isNullOrEmpty()
    }

    fun isXimiGift(): Boolean {
        // A null renderData makes the safe call yield null, so this check returns false.
        return !coverPath.isNullOrEmpty() && !renderData?.giftId.isNullOrEmpty()
    }

    data class RenderData(var topTitle: String? = null, var giftId: String? = null)

}
