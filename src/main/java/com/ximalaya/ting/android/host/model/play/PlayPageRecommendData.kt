/*
 * Carries the recommendation panels for a playing item: album and track panel titles with their
 * lists, album tags, and a styleName that picks the layout.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.model.album.TagResult

data class PlayPageRecommendData(

    var recAlbumsPanelTitle: String? = null,

    var associationAlbumsInfo: List<PlayingSoundInfo.AssociationAlbumsInfo>? = null,

    var recTracksPanelTitle: String? = null,

    var associationTracks: PlayingSoundInfo.AssociationTracks? = null,

    var albumTags: List<TagResult>? = null,

    var styleName: String = "single",

    ) {

    /**
     * Allowed styleName values; the field defaults to the same text as STYLE_TYPE_SINGLE.
     */
    companion object {
        const val STYLE_TYPE_SINGLE = "single"
        const val STYLE_TYPE_GRID = "grid"
        const val STYLE_TYPE_VERTICAL = "vertical"
    }
}
