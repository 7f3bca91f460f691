/*
 * Integer codes to compare with LiveStatusInfo.bizType and ugcSubBizType; Java sees them as static
 * fields of LiveStatusInfoKt.
 */
@file:JvmName("LiveStatusInfoKt")

package com.ximalaya.ting.android.host.model.account

const val LIVE_BIZ_TYPE_UGC : Int = 6
const val LIVE_UGC_SUB_BIZ_TYPE_CHAT : Int = 1
const val LIVE_UGC_SUB_BIZ_TYPE_KTV : Int = 2
const val LIVE_UGC_SUB_BIZ_TYPE_PIA : Int = 3
