/*
 * Holds one album entry of an accessibility feed, where Gson fills albumId from the JSON key refId
 * and each nested part may be null.
 */
package com.ximalaya.ting.android.host.model.accessibility

import com.google.gson.annotations.SerializedName

data class AccessibilityFeedAlbum(
    @SerializedName("refId")
    var albumId: Long,
    var title: String? = null,
    var anchor: AccessibilityFeedAuthor? = null,
    var status: AccessibilityFeedAlbumStatus? = null,
    var countExt: AccessibilityFeedCountExt? = null,
    var ubt: AccessibilityFeedAlbumUbt? = null,
    var extraInfo: AccessibilityFeedAlbumExtraInfo? = null
)
