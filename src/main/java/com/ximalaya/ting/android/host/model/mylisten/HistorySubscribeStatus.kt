/*
 * Pairs an album id with a subscribe flag, defaulting to zero and false.
 */
package com.ximalaya.ting.android.host.model.mylisten

data class HistorySubscribeStatus(val  albumId: Long = 0 ,val subscribeStatus: Boolean = false )
