/*
 * Wraps a mutable list of LockScreenGuideImgDataList entries; the list defaults to null.
 */
package com.ximalaya.ting.android.host.data.model.setting

data class LockScreenGuideImgData(val data: MutableList<LockScreenGuideImgDataList>? = null)
