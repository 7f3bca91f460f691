/*
 * Groups recommended albums under one tag name; the tag starts unselected.
 */
package com.ximalaya.ting.android.host.model.mylisten

data class TagCategoryAlbum (
    var albumList: List<SubscribeRecommendAlbum> = emptyList(),
    var selected: Boolean = false,
    val tagName: String = ""
)
