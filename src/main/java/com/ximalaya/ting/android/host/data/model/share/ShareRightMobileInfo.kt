/*
 * Holds share-right values in a data class where every field has a default (empty string, zero or
 * false), so callers can supply any subset of them.
 */
package com.ximalaya.ting.android.host.data.model.share

data class ShareRightMobileInfo(
    val activityRuleCopy: String = "",
    val id: Int = 0,
    val isShareRightCompleted: Boolean = false,
    val isShareRightExist: Boolean = false,
    val selfshareActivityId: Long = 0L,
    val shareMaxCount: Int = 0,
    val sharePanelCopy: String = "",
    val shareRightType: Int = 0,
    val shareSubType: Int = 0,
    val shareSuccessCount: Int = 0
)
