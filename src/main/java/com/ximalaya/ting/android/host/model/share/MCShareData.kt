/*
 * Share payload in which id defaults to 0 and every other field is required.
 */
package com.ximalaya.ting.android.host.model.share

data class MCShareData(
        val id: Long = 0,
        val type: Int,
        val picUrl: String,
        val title: String,
        val subTitle: String) {
}
