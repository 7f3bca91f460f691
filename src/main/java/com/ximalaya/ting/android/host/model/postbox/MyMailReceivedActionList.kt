/*
 * One page of received actions with its page numbers; list may be null.
 */
package com.ximalaya.ting.android.host.model.postbox

data class MyMailReceivedActionList(
        val list: MutableList<MyMailReceivedAction>? = null,
        val maxPageId: Int,
        val pageId: Int
) {
}
