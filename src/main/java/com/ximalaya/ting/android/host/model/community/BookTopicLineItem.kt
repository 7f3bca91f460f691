/*
 * Wraps a read-only list of book topic items as one value.
 */
package com.ximalaya.ting.android.host.model.community

data class BookTopicLineItem(val items: List<DyncFollowModel.BookTopicItem>)
