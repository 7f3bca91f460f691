/*
 * Carries recent visitors, a new-visitor flag and a total count; every field has a default, so
 * no-argument construction works.
 */
package com.ximalaya.ting.android.host.model.account

data class AnchorSpaceVisitInfo(
    /**
     * 最近访客
     */
    val visitors: List<Visitor> = ArrayList(),
    /**
     * 是否有最近访客
     */
    val hasNew: Boolean = false,
    /**
     * 总最近访客人数
     */
    val totalCount: Int = 0
)
