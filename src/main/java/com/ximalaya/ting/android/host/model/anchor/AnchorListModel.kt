/*
 * One page of anchors; currentPageId is -1 until a page is set, and list may be null.
 */
package com.ximalaya.ting.android.host.model.anchor

data class AnchorListModel(
    var currentPageId: Int = -1,
    var maxPageId: Int = 0,
    var totalSize: Int = 0,
    var list: List<Anchor>? = null
)
