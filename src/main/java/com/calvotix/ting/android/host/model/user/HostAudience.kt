/*
 * Carries an audience member's profile, vote, nameplate, score, badge and tip data across Android
 * Parcels. Fields are stored by position, so writeToParcel and readFromParcel must keep the same
 * order. CREATOR makes an empty instance and fills it through readFromParcel. The nullable tip
 * fields do not come back as null: a null tipEnable returns false and a null totalTipAmount
 * returns 0.0.
 */
package com.calvotix.ting.android.host.model.user

import android.os.Parcel
import android.os.Parcelable

import com.ximalaya.ting.android.myclub.model.user.BadgeInfo

/**
 * 主持人观众
 */
open class HostAudience : Parcelable {
    var uid: Long = 0
    var userType = 0
    var nickname = ""
    var realName = ""
    var avatar: String? = ""
    var voteItem = 0
    var plateType = 0
    var nameplate: String? = ""
    var score: Long = 0
    var wearingBadge: BadgeInfo? = null
    var tipEnable: Boolean? = null
    var totalTipAmount: Double? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing when dest is null.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(uid)
        dest?.writeInt(userType)
        dest?.writeString(nickname)
        dest?.writeString(realName)
        dest?.writeString(avatar)
        dest?.writeInt(voteItem)
        dest?.writeInt(plateType)
        dest?.writeString(nameplate)
        dest?.writeLong(score)
        dest?.writeParcelable(wearingBadge, flags)
        // Null and false both write 0, so reading gives false.
        dest?.writeInt(if (tipEnable == true) 1 else 0)
        dest?.writeDouble(totalTipAmount ?: 0.toDouble())
    }

    /**
     * Fills this instance in place and expects the parcel to be at the start of the data that
     * writeToParcel wrote.
     */
    fun readFromParcel(source: Parcel) {
        uid = source.readLong()
        userType = source.readInt()
        // A null string here throws, because nickname and realName are non-null.
        nickname = source.readString()!!
        realName = source.readString()!!
        avatar = source.readString()
        voteItem = source.readInt()
        plateType = source.readInt()
        nameplate = source.readString()
        score = source.readLong()
        // Uses the BadgeInfo class loader to rebuild the badge, and a badge written as null reads
        // back as null.
        wearingBadge = source.readParcelable(BadgeInfo::class.java.classLoader)
        tipEnable = source.readInt() == 1
        totalTipAmount = source.readDouble()
    }

    /**
     * Android finds the creator through the name CREATOR when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<HostAudience> {
        override fun createFromParcel(source: Parcel): HostAudience {
            return HostAudience().apply {
                readFromParcel(source)
            }
        }

        override fun newArray(size: Int): Array<HostAudience?> {
            return arrayOfNulls(size)
        }
    }

}
