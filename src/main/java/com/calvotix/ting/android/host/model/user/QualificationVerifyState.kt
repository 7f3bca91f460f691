/*
 * Holds a host's finance, health and judicial verification flags plus an optional qualifications
 * string, and passes them across Android Parcels. The secondary constructor reads the fields in
 * the same order that writeToParcel writes them, and CREATOR calls it.
 */
package com.calvotix.ting.android.host.model.user

import android.os.Parcel
import android.os.Parcelable

/**
 * @intro ：主持人资质校验的状态信息
 */
data class QualificationVerifyState(
    val financeVerified: Boolean,
    val healthVerified: Boolean,
    val judicialVerified: Boolean,
    val qualifications: String?
) : Parcelable {
    /**
     * Each byte stands for one flag, with any nonzero value meaning true, and qualifications can
     * come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    ) {
    }

    /**
     * Writes each flag as a single byte, 1 or 0, and this order must match the constructor above.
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
     * Android finds the creator through the name CREATOR.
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
