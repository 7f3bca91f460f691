/*
 * Stores a page type and six Long cost values, and moves them through a Parcel. writeToParcel
 * emits one Int, then six Longs in declaration order, and the private factory function below reads
 * them back by position.
 */
package com.ximalaya.ting.android.host.model.newuser

import android.os.Parcel
import android.os.Parcelable

data class InterestCardStartTime(
    var pageType: Int = 0,
    var startCostTime: Long = 0,
    var activityCreateCostTime: Long = 0,
    var onCreateToStartLogicCostTime: Long = 0,
    var lotteryNetCostTime: Long = 0,
    var interestCardNetCostTime: Long = 0,
    var interestCardLoadCostTime: Long = 0
) : Parcelable {

    /**
     * This order is the contract with the reader below, so adding or moving a field means changing
     * both places together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageType)
        parcel.writeLong(startCostTime)
        parcel.writeLong(activityCreateCostTime)
        parcel.writeLong(onCreateToStartLogicCostTime)
        parcel.writeLong(lotteryNetCostTime)
        parcel.writeLong(interestCardNetCostTime)
        parcel.writeLong(interestCardLoadCostTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InterestCardStartTime> {
        override fun createFromParcel(parcel: Parcel): InterestCardStartTime {
            return InterestCardStartTime(parcel)
        }

        override fun newArray(size: Int): Array<InterestCardStartTime?> {
            return arrayOfNulls(size)
        }
    }

}

/**
 * Arguments are positional, so each readLong lands in its matching property only while this order
 * equals the write order.
 */
private fun InterestCardStartTime(parcel: Parcel): InterestCardStartTime {
    return InterestCardStartTime(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    )
}
