/*
 * Mutable chat message record whose defaults allow construction with no arguments.
 */
package com.ximalaya.ting.android.myclub.data

data class ChatMessage(
    var uniqueId: Long = 0,
    var type: Int = 0,
    var content: String = ""
)
