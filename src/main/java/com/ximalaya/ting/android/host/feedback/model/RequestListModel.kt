/*
 * Pairs a reference id with a business type string; the defaults are 0 and empty, yet both accept
 * null.
 */
package com.ximalaya.ting.android.host.feedback.model

data class RequestListModel(val refId: Long? = 0, val bizType: String? = "")
