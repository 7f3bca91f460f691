/*
 * Holds two optional tracking strings, recSrc and recTrack, for a feed album.
 */
package com.ximalaya.ting.android.host.model.accessibility

data class AccessibilityFeedAlbumUbt(
    var recSrc: String? = null,
    var recTrack: String? = null
)
