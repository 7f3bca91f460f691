/*
 * Holds paid-album, offline-visibility, permission-expiry and album/track status values, and moves
 * them through Android Parcels: writeToParcel writes the six fields in a fixed order, and the
 * nested Creator, exposed through the CREATOR field, reads them back in that same order to rebuild
 * the object.
 */
package com.ximalaya.ting.android.host.model.play

import android.os.Parcel
import android.os.Parcelable

data class ExtraInfo(
    var isPaidAlbum: Boolean = false, //是否是付费专辑或声音
    var offlineVisibleType: Int = -1,
    var permissionExpireTime: Long = 0,
    var albumStatus: Int = 0,
    var albumOfflineType: Int = -1,
    var trackStatus: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0, and createFromParcel treats any nonzero int as true.
        // The order of these writes must match the read order in createFromParcel exactly.
        out.writeInt(if (isPaidAlbum) 1 else 0)
        out.writeInt(offlineVisibleType)
        out.writeLong(permissionExpireTime)
        out.writeInt(albumStatus)
        out.writeInt(albumOfflineType)
        out.writeInt(trackStatus)
    }

    class Creator : Parcelable.Creator<ExtraInfo> {
        override fun createFromParcel(parcel: Parcel): ExtraInfo {
            return ExtraInfo(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ExtraInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraInfo> = Creator()
    }
}
