/*
 * Carries a Gson-mapped snapshot with an enjoying flag, a quota flag, an expiry time, and a tab
 * button's text and link.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class EnjoyingInfo(
    @SerializedName("enjoying")
    val enjoying: Boolean = false,
    /**
     * 是否有额度
     */
    @SerializedName("hasQuota")
    val hasQuota: Boolean = false,
    /**
     * 过期时间
     */
    @SerializedName("expireDate")
    val expireDate: Long = 0L,
    var localBaseTimeStamp: Long = 0L,
    /**
     * tab 按钮文案
     */
    @SerializedName("tabButtonWords")
    val tabButtonWords: String? = null,
    /**
     * tab 按钮跳转链接
     */
    @SerializedName("tabButtonLink")
    val tabButtonLink: String? = null,
)
