/*
 * Carries two counts, subscriptions and recent listens, each defaulting to zero when absent.
 */
package com.ximalaya.ting.android.host.model.mylisten

data class ChaseTipRes(val subscribeCount: Long = 0, val recentListenCount: Long = 0)
