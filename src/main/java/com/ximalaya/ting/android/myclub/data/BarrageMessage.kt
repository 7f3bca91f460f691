/*
 * A plain barrage record with a unique id, a numeric type and its text content.
 */
package com.ximalaya.ting.android.myclub.data

data class BarrageMessage(
        var uniqueId: Long = 0,
        var type: Int = 0,
        var content: String = ""
)
