/*
 * Every field has a default except picWidth and picHeight, so each constructor call must pass
 * them; isInfoExist defaults to true.
 */
package com.ximalaya.ting.android.host.data.model.share

data class ShareResourceNicheInfo(
    val isInfoExist: Boolean = true,
    val picUrl: String = "",
    val activityName: String = "",
    val jumpUrl: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val picWidth: Int,
    val picHeight: Int
)
