/*
 * Carries the outcome of one vote and makes it Parcelable by hand. writeToParcel writes the nine
 * fields in declaration order, and the nested Creator reads them back in that same order through
 * the CREATOR field, so both sequences must change together.
 */
package com.ximalaya.ting.android.host.model.play

import android.os.Parcel
import android.os.Parcelable

/**
 *  "data": {
        "sequentialVoteId": 1234,                   #投票 id
        "sequentialVoteItemId": 1234,               #投票项 id
        "sequentialVoteItemName": "葬送的芙莉莲",               #投票项名称
        "sequentialVoteItemUserNum": 123,           #投票项用户数
        "sequentialVoteTotalUserNum": 1234,         #投票总用户数
        "resultGuideWords": "猜你也喜欢",        #投票引导语
        "text": "恭喜用户 A 成功创建投票",  #恭喜文案
        "pic": "可爱小兔图片"                   #封面图
    }
 */
data class SequentialVoteResult(
        val sequentialVoteId: Long,
        val title: String? = null,
        val sequentialVoteItemId: Long,
        val sequentialVoteItemName: String? = null,
        val sequentialVoteItemUserNum: Long,
        val sequentialVoteTotalUserNum: Long,
        val resultGuideWords: String? = null,
        val text: String? = null,
        val pic: String? = null
) : Parcelable {

    /**
     * Ids and counts are not checked; a null or empty item name alone makes the result invalid.
     */
    fun isValid(): Boolean = !sequentialVoteItemName.isNullOrEmpty()

    /**
     * Longs go through writeLong and nullable strings through writeString, so a null title or pic
     * comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(sequentialVoteId)
            writeString(title)
            writeLong(sequentialVoteItemId)
            writeString(sequentialVoteItemName)
            writeLong(sequentialVoteItemUserNum)
            writeLong(sequentialVoteTotalUserNum)
            writeString(resultGuideWords)
            writeString(text)
            writeString(pic)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<SequentialVoteResult> {
        /**
         * Reads follow constructor order, which matches the write order; for example, the second
         * readString lands in sequentialVoteItemName.
         */
        override fun createFromParcel(parcel: Parcel): SequentialVoteResult = SequentialVoteResult(
                parcel.readLong(), parcel.readString(), parcel.readLong(), parcel.readString(),
                parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString(),
                parcel.readString())

        override fun newArray(size: Int): Array<SequentialVoteResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SequentialVoteResult> = Creator()
    }
}
