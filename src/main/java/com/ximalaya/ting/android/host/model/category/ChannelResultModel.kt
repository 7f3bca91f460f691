/*
 * Holds one channel record for Gson to fill from JSON, reading hasFollowed from either the key
 * hasFollowed or followed; subChannels nests records of the same shape, and fields the JSON omits
 * keep their defaults, such as -1 for both index fields.
 */
package com.ximalaya.ting.android.host.model.category

import com.google.gson.annotations.SerializedName

data class ChannelResultModel(
    var channelName: String = "",

    var followerCount: Int = 0,

    var newCount: Int = 0,

    var trackCount: Int = 0,

    var coverSmall: String = "",

    var coverMiddle: String = "",

    var coverLarge: String = "",

    @SerializedName(value = "hasFollowed", alternate = ["followed"])
    var hasFollowed: Boolean = false,

    var channelId: Long = 0,

    var type: Int = 0,

    var iting: String = "",

    var relationMetadataValueId: Long = 0,

    var subChannels: MutableList<ChannelResultModel>? = null,

    var needMarginTop: Boolean = false,

    var nextIsTitle: Boolean = false,

    var indexOfList: Int = -1,

    var indexOfTitleList: Int = -1,

    var isSelected: Boolean = false,
) {

    companion object {
        /**
         * Set to -1 so it differs from the type 0 that every new record starts with.
         */
        const val TYPE_BANNER = -1
    }
}
