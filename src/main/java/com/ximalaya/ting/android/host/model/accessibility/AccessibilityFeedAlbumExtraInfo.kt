/*
 * Wraps a single purchase flag for a feed album's extra information.
 */
package com.ximalaya.ting.android.host.model.accessibility

data class AccessibilityFeedAlbumExtraInfo(
    //付费立即购买
    var needBuy : Boolean
)
