/*
 * Vote data that splits into a display panel plus per-item vote counts, and checks its own
 * completeness.
 */
package com.ximalaya.chitchat.model

import com.ximalaya.ting.android.myclub.data.VoteItemNum

data class VoteInfo(
    val items: List<VoteItem?> = emptyList(),
    val title: String? = null,
    val voteId: Int = 0
) {
    /**
     * Builds panel items and counts as parallel lists in the same order, returning read-only
     * copies; items [A, null, B] give panel indexes 0 and 2.
     */
    fun convertPanelData(): Pair<PKPanelModel, List<VoteItemNum>> {
        val viewItems = arrayListOf<PKItemModel>()
        val itemsNum = arrayListOf<VoteItemNum>()
        items.forEachIndexed { index, item ->
            // null entries are skipped but still consume an index
            if (item != null) {
                val viewItem = PKItemModel(index, item.id, item.name, item.appearance)
                viewItems.add(viewItem)
                itemsNum.add(VoteItemNum(item.id, item.num))
            }
        }
        return PKPanelModel(title, voteId, viewItems.toList()) to itemsNum.toList()
    }

    /**
     * Valid only with a non-empty title, positive vote id, at least one item and a non-empty name
     * on each; a null item fails as unnamed.
     */
    fun isValid() = !title.isNullOrEmpty() && voteId > 0 && items.isNotEmpty() && !items.any { it?.name.isNullOrEmpty() }
}
