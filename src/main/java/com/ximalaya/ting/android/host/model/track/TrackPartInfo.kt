/*
 * Data class of a track part's id, content, start time and click flag.
 */
package com.ximalaya.ting.android.host.model.track

data class TrackPartInfo(
    var trackPartId: String = "",
    var trackPartContent: String = "",
    var startTime: Int = 0,
    var isSearchModuleItemClicked: Boolean = false
)
