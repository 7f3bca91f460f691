/*
 * Result holder for an activity prize that carries only an optional message.
 */
package com.ximalaya.ting.android.host.model

data class ActivityPrizeResult(
    var msg: String? = null
)
