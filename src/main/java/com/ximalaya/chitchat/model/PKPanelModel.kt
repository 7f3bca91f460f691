/*
 * Immutable vote panel: title, vote id and display items, all defaulted.
 */
package com.ximalaya.chitchat.model

data class PKPanelModel (
    val title: String? = "",
    val voteId: Int = 0,
    val items: List<PKItemModel> = emptyList()
)
