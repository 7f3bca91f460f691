/*
 * Holds one daily track record that mixes track fields with album fields, each defaulting to
 * empty, zero or false. The record can turn into the host's TrackM, which also fills that track's
 * nested album, or into a standalone AlbumM built from the same album fields.
 */
package com.ximalaya.ting.android.host.model.mylisten

import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.model.track.TrackM

data class EveryDayTrackResult(val coverSmall: String = "",
                               val duration: Int = 0,
                               val paidType: Int = 0,
                               val coverMiddle: String = "",
                               val createdAt: String = "",
                               val trackId: Long = 0,
                               val albumId: Long = 0,
                               val albumTitle: String = "",
                               val timeline: Long = 0,
                               val coverLarge: String = "",
                               val title: String = "",
                               val albumCoverPath: String = "",
                               val subTitle: String = "",
                               val canRecommend: Boolean = false
) {
    fun toTrack(): TrackM {
        val track = TrackM()
        track.setCoverUrlSmall(coverSmall)
        track.setCoverUrlMiddle(coverMiddle)
        track.setDataId(trackId)
        track.setDuration(duration)
        track.setPaidType(paidType)
        track.setTimeline(timeline)
        track.setTrackTitle(title)
        // The album fields are written onto the object returned by getAlbumM(), and the album's
        // middle cover comes from albumCoverPath rather than from any of the track covers.
        track.getAlbumM().setSubTitle(subTitle)
        track.getAlbumM().setId(albumId)
        track.getAlbumM().setAlbumTitle(albumTitle)
        track.getAlbumM().setCoverUrlMiddle(albumCoverPath)

        return track
    }

    fun toAlBumM(): AlbumM {
        val album = AlbumM()
        album.setSubTitle(subTitle)
        album.setId(albumId)
        album.setAlbumTitle(albumTitle)
        album.setCoverUrlMiddle(albumCoverPath)
        // Here timeline doubles as the album's update time; duration, paidType and the track
        // covers are left off the album.
        album.setUpdatedAt(timeline)
        return album
    }
}
