/*
 * Wraps one non-null ShareRightMobileInfo, which must be supplied at construction.
 */
package com.ximalaya.ting.android.host.data.model.share

data class ShareRewardData(val shareRightMobileInfo: ShareRightMobileInfo)
