/*
 * Describes one album in a short-video feed. Gson fills it from the JSON keys named in
 * @SerializedName, and Android can pass it between components as a Parcelable. The parcel
 * constructor and writeToParcel must handle the same fields in the same order. albumRankList and
 * recommendVideos are not in that stream, so a copy rebuilt from a parcel has them null.
 */
package com.ximalaya.ting.android.host.model.album

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AlbumShortVideo() : Parcelable {

    @SerializedName("albumRankList")
    var albumRankList: AlbumRankList? = null

    @SerializedName("recommendVideos")
    var recommendVideos: List<RecommendVideo>? = null
    @SerializedName("albumId")
    var albumId: Long = 0L
    @SerializedName("title")
    var title: String? = null
    @SerializedName("intro")
    var intro: String? = null
    /**
     * The JSON key playsCount maps onto the property playsCounts.
     */
    @SerializedName("playsCount")
    var playsCounts: Int = 0
    @SerializedName("score")
    var score: Float = 0F
    @SerializedName("scoresCount")
    var scoresCount: Int = 0
    @SerializedName("moreIting")
    var moreIting: String? = null
    @SerializedName("uid")
    var uid: Long = 0L
    /**
     * Reads in exactly the order writeToParcel writes: long, string, string, int, float, int,
     * string, long. Changing either side alone shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        albumId = parcel.readLong()
        title = parcel.readString()
        intro = parcel.readString()
        playsCounts = parcel.readInt()
        score = parcel.readFloat()
        scoresCount = parcel.readInt()
        moreIting = parcel.readString()
        uid = parcel.readLong()
    }

    /**
     * When dest is null, nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(albumId)
        dest?.writeString(title)
        dest?.writeString(intro)
        dest?.writeInt(playsCounts)
        dest?.writeFloat(score)
        dest?.writeInt(scoresCount)
        dest?.writeString(moreIting)
        dest?.writeLong(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this named companion to rebuild instances; newArray returns an array of nulls
     * of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<AlbumShortVideo> {
        override fun createFromParcel(parcel: Parcel): AlbumShortVideo {
            return AlbumShortVideo(parcel)
        }

        override fun newArray(size: Int): Array<AlbumShortVideo?> {
            return arrayOfNulls(size)
        }
    }
}
