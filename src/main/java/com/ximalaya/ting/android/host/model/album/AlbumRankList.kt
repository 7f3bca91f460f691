/*
 * Gson-mapped holder for an album's rank label, read from the key showLabel.
 */
package com.ximalaya.ting.android.host.model.album

import com.google.gson.annotations.SerializedName

class AlbumRankList {
    @SerializedName("showLabel")
    var showLabel: String? = null
}
