/*
 * Live room data, valid only when its landing URL is neither null nor empty.
 */
package com.ximalaya.ting.android.host.model.anchor

data class AnchorMcLiveRoom(
    var roomId: Long,
    var landingUrl: String? = null,
    var roomTopic: String? = null) {
    fun isValid(): Boolean {
        return !landingUrl.isNullOrEmpty()
    }
}
