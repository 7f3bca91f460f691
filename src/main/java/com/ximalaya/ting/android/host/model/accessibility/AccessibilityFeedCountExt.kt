/*
 * Holds the track count reported for a feed album.
 */
package com.ximalaya.ting.android.host.model.accessibility

data class AccessibilityFeedCountExt(
    var tracks: Int
)
