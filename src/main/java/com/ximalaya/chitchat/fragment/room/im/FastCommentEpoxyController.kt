/*
 * Builds one numbered row per quick-comment string, with ids keyed by list position, and forwards
 * each row's click, as index and text, to the callback.
 */
package com.ximalaya.chitchat.fragment.room.im

import com.airbnb.epoxy.EpoxyController
import com.ximalaya.chitchat.fragment.room.im.emodels.FastCommentEModel_

class FastCommentEpoxyController(
    private val fastComments: List<String>,
    private val onFastCommentClick: (Int, String) -> Unit
) : EpoxyController() {
    override fun buildModels() {
        fastComments.forEachIndexed { index, it ->
            FastCommentEModel_()
                .id("fastComment:$index")
                .index(index + 1)
                .fastComment(it)
                .onFastCommentClick {
                    index, text ->
                    onFastCommentClick.invoke(index, text)
                }
                .addTo(this)
        }
    }
}
