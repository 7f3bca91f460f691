/*
 * Holds three verification flags and an optional qualifications string, and can be written to and
 * read back from an Android Parcel.
 */
package com.ximalaya.ting.android.host.model.user

import android.os.Parcel
import android.os.Parcelable

// 资质认证状态
data class QualificationVerifyState(
    val financeVerified: Boolean,
    val healthVerified: Boolean,
    val judicialVerified: Boolean,
    val qualifications: String?
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    ) {
    }

    /**
     * Each flag is written as a single byte, 1 or 0, and qualifications may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (financeVerified) 1 else 0)
        parcel.writeByte(if (healthVerified) 1 else 0)
        parcel.writeByte(if (judicialVerified) 1 else 0)
        parcel.writeString(qualifications)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field with this name to rebuild instances
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<QualificationVerifyState> {
        override fun createFromParcel(parcel: Parcel): QualificationVerifyState {
            return QualificationVerifyState(parcel)
        }

        override fun newArray(size: Int): Array<QualificationVerifyState?> {
            return arrayOfNulls(size)
        }
    }
}
