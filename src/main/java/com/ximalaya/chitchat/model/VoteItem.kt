/*
 * One vote option: its appearance, id, name and current vote count.
 */
package com.ximalaya.chitchat.model

data class VoteItem(
    val appearance: Appearance,
    val id: Int = 0,
    val name: String? = "",
    val num: Int = 0
)
