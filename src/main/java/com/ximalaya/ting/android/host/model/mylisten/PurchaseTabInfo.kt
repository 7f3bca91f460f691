/*
 * Models a purchase tab as a title, a link and a list of titled pools, each holding recommended
 * albums that can be converted to AlbumM.
 */
package com.ximalaya.ting.android.host.model.mylisten

import com.ximalaya.ting.android.host.model.album.AlbumM

data class PurchaseTabInfo(
    val title: String = "",
    val link: String = "",
    val itemList: List<AlbumContentPool> = emptyList(),
) {
    data class AlbumContentPool(
        val title: String = "",
        val items: MutableList<RecomemndAlbum> = mutableListOf(),
    )

    data class RecomemndAlbum(
        val albumId: Long,
        val coverLarge: String = "",
        val coverMiddle: String = "",
        val coverSmall: String = "",
        val intro: String = "",
        val isPaid: Boolean = false,
        val playTimes: Long,
        val title: String = ""
    ) {
        fun toAlbumM(): AlbumM {
            // Copies only the id, the middle cover and the title, so the other covers, the intro,
            // the paid flag and the play count stay unset on the AlbumM.
            val album = AlbumM()
            album.id = albumId
            album.coverUrlMiddle = coverMiddle
            album.albumTitle = title
            return album
        }
    }
}
