/*
 * Holds a followed-album payload and turns the recSource values of albums into JSON counts. Both
 * methods build a RecTrace and serialize it with GsonUtils.
 */
package com.ximalaya.ting.android.host.model.album

import com.ximalaya.ting.android.host.util.GsonUtils

data class FollowAlbumData(
    val albums: List<AlbumM>? = null,
    val baseAlbum: AlbumM? = null,
    val recAlbumsPanelTitle: String? = ""
) {
    /**
     * Counts the list passed in, not the albums property it shadows, so a null or default argument
     * gives all zeros; sources "1","1","3" give RecTrace(2,0,1), and albums with other recSource
     * values are not counted.
     */
    fun getAlbumsRec(albums: List<AlbumM>? = null): String = GsonUtils.toJson(
        RecTrace(
            albums
                ?.filter { it.recSource == "1" }
                ?.size ?: 0,
            albums
                ?.filter { it.recSource == "2" }
                ?.size ?: 0,
            albums
                ?.filter { it.recSource == "3" }
                ?.size ?: 0
        )
    )

    /**
     * For one album at most one field is 1, and all three are 0 when recSource is none of "1", "2"
     * or "3".
     */
    fun getAlbumRec(albumM: AlbumM): String = GsonUtils.toJson(
        RecTrace(
            if (albumM.recSource == "1") {
                1
            } else {
                0
            },
            if (albumM.recSource == "2") {
                1
            } else {
                0
            },
            if (albumM.recSource == "3") {
                1
            } else {
                0
            }
        )
    )
}
