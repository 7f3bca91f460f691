/*
 * A recommended video that Gson fills by the serialized field names and that Android can pass
 * between components as a Parcelable. writeToParcel writes the fields in one fixed order, the
 * parcel constructor reads them back in that same order, and CREATOR builds instances through that
 * constructor.
 */
package com.ximalaya.ting.android.host.model.album

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RecommendVideo() : Parcelable{

    @SerializedName("title")
    var title: String? = null
    @SerializedName("intro")
    var intro: String? = null
    @SerializedName("coverPath")
    var coverPath: String? = null
    @SerializedName("videoPath")
    var videoPath: String? = null
    @SerializedName("albumId")
    var albumId: Long = 0
    @SerializedName("trackId")
    var trackId: Long = 0
    @SerializedName("feedId")
    var feedId: Long = 0
    var isPlaying: Boolean = false

    /**
     * Every read must follow the write order exactly, or later fields are read from the wrong
     * offsets.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        intro = parcel.readString()
        coverPath = parcel.readString()
        videoPath = parcel.readString()
        albumId = parcel.readLong()
        trackId = parcel.readLong()
        feedId = parcel.readLong()
        // Any nonzero byte reads back as true.
        isPlaying = parcel.readByte() != 0.toByte()

    }

    /**
     * When dest is null nothing is written; isPlaying goes out as byte 1 or 0.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(title)
        dest?.writeString(intro)
        dest?.writeString(coverPath)
        dest?.writeString(videoPath)
        dest?.writeLong(albumId)
        dest?.writeLong(trackId)
        dest?.writeLong(feedId)
        dest?.writeByte((if (isPlaying) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a field named CREATOR; newArray returns null slots for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<RecommendVideo> {
        override fun createFromParcel(parcel: Parcel): RecommendVideo {
            return RecommendVideo(parcel)
        }

        override fun newArray(size: Int): Array<RecommendVideo?> {
            return arrayOfNulls(size)
        }
    }

}
