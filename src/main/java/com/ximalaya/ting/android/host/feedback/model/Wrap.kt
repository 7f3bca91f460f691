/*
 * Holds seven nullable fields, one an LtSubscriptTag; data-class equality compares every field.
 */
package com.ximalaya.ting.android.host.feedback.model

data class Wrap(
    val cover: String?,
    val id: Int?,
    val ltSubscript: String?,
    val ltSubscriptTag: LtSubscriptTag?,
    val other: String?,
    val subscript: String?,
    val title: String?
)
