/*
 * Holds one song resource (size, quality, share token, resource id) and makes it Parcelable by
 * hand. writeToParcel writes the four fields in order, and Creator rebuilds an instance by reading
 * them back in that same order.
 */
package com.ximalaya.ting.android.liveim.ktv.data.copyright

import android.os.Parcel
import android.os.Parcelable

data class SongResource(
        val size: Int = -1,
        val quality: String = "",
        val share_token: String = "",
        val resource_id: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        parcel.writeString(quality)
        parcel.writeString(share_token)
        parcel.writeString(resource_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SongResource> = Creator()
    }

    class Creator : Parcelable.Creator<SongResource> {
        override fun createFromParcel(parcel: Parcel): SongResource {
            // Reads must follow writeToParcel's order exactly: one int, then three strings. A null
            // string read becomes empty.
            return SongResource(
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<SongResource?> {
            return arrayOfNulls(size)
        }
    }
}
