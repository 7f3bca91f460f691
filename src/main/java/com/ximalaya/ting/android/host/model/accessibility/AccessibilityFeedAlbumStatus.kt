/*
 * Holds a feed album's finished and paid states as integer codes.
 */
package com.ximalaya.ting.android.host.model.accessibility

data class AccessibilityFeedAlbumStatus(
    var isFinished: Int,
    var isPaid: Int
)
