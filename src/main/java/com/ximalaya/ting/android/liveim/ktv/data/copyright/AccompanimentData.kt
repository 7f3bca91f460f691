/*
 * Holds a song's accompaniment data (has_original, is_accompany, tokens with their ttl values, a
 * list of SongResource, song_id and duration) and makes it Parcelable so Android can pass it
 * between components. writeToParcel writes each field in declaration order, and Creator reads them
 * back in the same order. The writes and reads must stay aligned one for one, or every later field
 * is read from the wrong bytes.
 */
package com.ximalaya.ting.android.liveim.ktv.data.copyright

import android.os.Parcel
import android.os.Parcelable

data class AccompanimentData(
    val has_original: Int = -1,
    val is_accompany: Int = -1,
    val krc_token: String = "",
    val krc_token_ttl: Int = -1,
    val resources: List<SongResource>,
    val resources_size: Int = -1,
    val song_id: String = "",
    val duration:Int = -1,
    val token_ttl: Int = -1,
    val share_token_ttl: Int = -1,
) :Parcelable{
    override fun describeContents() = 0

    /**
     * The list is written as its count followed by each element, so the reader knows how many
     * SongResource entries to read. resources_size is written as its own value and is not taken
     * from the list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(has_original)
            writeInt(is_accompany)
            writeString(krc_token)
            writeInt(krc_token_ttl)
            writeInt(resources.size)
            resources.forEach { it.writeToParcel(parcel,0) }
            writeInt(resources_size)
            writeString(song_id)
            writeInt(duration)
            writeInt(token_ttl)
            writeInt(share_token_ttl)
        }
    }

    class Creator :Parcelable.Creator<AccompanimentData>{
        override fun createFromParcel(parcel: Parcel): AccompanimentData {
            with(parcel){
                return AccompanimentData(
                    readInt(),
                    readInt(),
                    readString()!!,
                    readInt(),
                    with(readInt()) {
                        // The count read first sets the list's capacity and the loop length. For
                        // example, a count of 2 reads two SongResource entries before
                        // resources_size is read.
                        val list = ArrayList<SongResource>(this)
                        repeat(this) {
                            list.add(SongResource.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    readInt(),
                    readString()!!,
                    readInt(),
                    readInt(),
                    readInt()
                )
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<AccompanimentData>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccompanimentData> = Creator()
    }
}
