/*
 * One page of AlbumShortVideo results mapped from JSON: the list, a hasMore flag and pageId.
 */
package com.ximalaya.ting.android.host.model.album

import com.google.gson.annotations.SerializedName

class AlbumShortVideoModel {
    @SerializedName("hasMore")
    var hasMore: Boolean = false
    @SerializedName("list")
    var list: Array<AlbumShortVideo>? = null
    @SerializedName("pageId")
    var pageId: Int = 0

}
