/*
 * Holds a song's accompaniment flag, names, id, duration, token lifetimes and a list of
 * SongResource entries, and hand-writes its Parcelable form. writeToParcel emits eight scalar
 * fields, then the list length and each resource via SongResource.writeToParcel.
 * Creator.createFromParcel reads everything back in the same order and hands each element to
 * SongResource.CREATOR. Any change to field order or types must be made on both sides.
 */
package com.ximalaya.ting.android.liveim.ktv.data.copyright

import android.os.Parcel
import android.os.Parcelable

data class SongVoiceData(
        val is_accompany: Int = -1,
        val song_name: String = "",
        val singer_name: String = "",
        val song_id: String = "",
        val duration: Int = -1,
        val share_token_ttl: Int = -1,
        val token_ttl: Int = -1,
        val resources_size: Int = -1,
        val resources: List<SongResource>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(is_accompany)
        parcel.writeString(song_name)
        parcel.writeString(singer_name)
        parcel.writeString(song_id)
        parcel.writeInt(duration)
        parcel.writeInt(share_token_ttl)
        parcel.writeInt(token_ttl)
        // resources_size is an ordinary stored field, separate from the real list length written
        // next, and nothing keeps the two equal.
        parcel.writeInt(resources_size)
        // element count followed by each resource
        parcel.writeInt(resources.size)
        resources.forEach { data ->
            data.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SongVoiceData> = Creator()
    }

    class Creator : Parcelable.Creator<SongVoiceData> {
        override fun createFromParcel(parcel: Parcel): SongVoiceData {
            val is_accompany = parcel.readInt()
            val song_name = parcel.readString() ?: ""
            val singer_name = parcel.readString() ?: ""
            val song_id = parcel.readString() ?: ""
            val duration = parcel.readInt()
            val share_token_ttl = parcel.readInt()
            val token_ttl = parcel.readInt()
            val resources_size = parcel.readInt()
            // size is the count written just before the elements. For example, 2 makes the loop
            // read two SongResource records, and 0 gives an empty list.
            var size = parcel.readInt()
            val resources = ArrayList<SongResource>(size)
            while (size != 0) {
                // Each element consumes exactly the int and three strings that SongResource wrote,
                // which leaves the parcel positioned at the next element.
                resources.add(SongResource.CREATOR.createFromParcel(parcel))
                size--
            }
            return SongVoiceData(
                    is_accompany,
                    song_name,
                    singer_name,
                    song_id,
                    duration,
                    share_token_ttl,
                    token_ttl,
                    resources_size,
                    resources
            )
        }

        override fun newArray(size: Int): Array<SongVoiceData?> {
            return arrayOfNulls(size)
        }
    }
}
