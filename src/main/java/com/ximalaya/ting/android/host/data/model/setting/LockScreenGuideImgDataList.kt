/*
 * One entry that pairs a device string with a url; both default to null.
 */
package com.ximalaya.ting.android.host.data.model.setting

data class LockScreenGuideImgDataList(val device: String? = null, val url: String? = null)
