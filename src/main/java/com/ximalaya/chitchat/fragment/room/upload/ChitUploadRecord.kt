/*
 * Immutable record of one upload; its seven fields are private vals, compared by the generated
 * equals and hashCode.
 */
package com.ximalaya.chitchat.fragment.room.upload

data class ChitUploadRecord(private val duration: Float, private val fileName: String?, private val mediaType: Int, private val roomId: Long?, private val startTime: Long?, private val uploadId: Long, private val url: String?)
