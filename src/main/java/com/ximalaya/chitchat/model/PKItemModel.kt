/*
 * One PK entry: its index, an id defaulting to 0, a name and an Appearance.
 */
package com.ximalaya.chitchat.model

data class PKItemModel(
    val index: Int,
    val id: Int = 0,
    val name: String? = "",
    val appearance: Appearance
)
