/*
 * Produces a fresh random UUID string to use as a play id.
 */
package com.ximalaya.ting.android.opensdk.player.statistic

import java.util.UUID

object PlayIdManager {

    /**
     * 每次调用都会生成一个新的唯一id
     */
    fun generatePlayId() = UUID.randomUUID().toString()
}
