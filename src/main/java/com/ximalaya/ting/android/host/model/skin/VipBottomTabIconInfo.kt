/*
 * Holds VIP bottom-tab icon material: light and dark images, an id, a token and a cached JSON
 * string.
 */
package com.ximalaya.ting.android.host.model.skin

data class VipBottomTabIconInfo(
    val materialId: String? = "", // materialId
    val inactiveImage: String? = "", // 未选中图
    val activeImage: String? = "", // 选中图
    val darkInactiveImage: String? = "", // 深色模式未选中图
    val darkActiveImage: String? = "", // 深色模式选中图
    val token: String? = "", // token
) {
    // 缓存dataJson
    var dataJson: String? = null

    fun isValid() : Boolean {
        // Needs the id, the token and both light images to be non-empty. The dark images are
        // optional, and the default "" values fail this check.
        return !materialId.isNullOrEmpty() && !token.isNullOrEmpty() &&
                !activeImage.isNullOrEmpty() && !inactiveImage.isNullOrEmpty()
    }
}
