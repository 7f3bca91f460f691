/*
 * Holds three optional reward results and flattens them into an Android Parcel. writeToParcel and
 * the CREATOR companion must stay in step: each field becomes an int presence flag followed, only
 * when that flag is 1, by the nested object's own parcel data, all in one fixed order.
 */
package com.ximalaya.ting.android.host.model.newuser

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SendResultMap(
    val limitPartFree: LimitPartFree?,
    val newUserLottery: NewUserLottery?,
    val oldLimitPartFree: OldLimitPartFree?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is limitPartFree, newUserLottery, oldLimitPartFree; changing it here without
     * changing createFromParcel makes the reader take the wrong flag and misread the rest of the
     * parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (limitPartFree == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            limitPartFree.writeToParcel(parcel, flags)
        }
        if (newUserLottery == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            newUserLottery.writeToParcel(parcel, flags)
        }
        if (oldLimitPartFree == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            oldLimitPartFree.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SendResultMap> {
        override fun createFromParcel(parcel: Parcel): SendResultMap {
            // Each field is preceded by a presence flag: 0 means null
            return SendResultMap(
                if (parcel.readInt() == 0) null else LimitPartFree.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<NewUserLottery>().createFromParcel(parcel),
                if (parcel.readInt() != 0) parcelableCreator<OldLimitPartFree>().createFromParcel(parcel) else null
            )
        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<SendResultMap?> {
            return arrayOfNulls(size)
        }
    }
}
