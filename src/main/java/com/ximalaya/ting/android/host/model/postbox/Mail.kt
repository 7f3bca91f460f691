/*
 * Describes a posted message and makes it Parcelable by hand. writeToParcel writes every field in
 * constructor order, and createFromParcel reads them back positionally in that same order, so the
 * two methods must always change together. Booleans travel as ints, and the optional guestAction
 * is preceded by a presence flag.
 */
package com.ximalaya.ting.android.host.model.postbox

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Mail(
    /** 留言id */
    val id: Long = 0,
    /** 留言所属的最末级的声音id */
    val recordId: Long = 0,
    /** 留言内容 */
    val content: String? = null,
    /** 留言发表者uid */
    val uid: Long = 0,
    /** 是否匿名 */
    val anonymous: Boolean = false,
    /** 留言发表者昵称 */
    val nickname: String? = null,
    /** 留言发表者头像 */
    val smallHeader: String? = null,
    /** 留言发表时间毫秒数 */
    val createdAt: Long = 0,
    /** 是否自己已赞 */
    var liked: Boolean = false,
    /** 点赞数 */
    var likes: Int = 0,
    /** 评论数 */
    var replyCount: Int = 0,
    /** 可见性 */
    var status: Int = 1,
    /** 留言评论任务信息 */
    val guestAction: MailGuestAction? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the positional reads in createFromParcel exactly. Adding or
     * reordering a field on only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(recordId)
        parcel.writeString(content)
        parcel.writeLong(uid)
        // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (anonymous) 1 else 0)
        parcel.writeString(nickname)
        parcel.writeString(smallHeader)
        parcel.writeLong(createdAt)
        parcel.writeInt(if (liked) 1 else 0)
        parcel.writeInt(likes)
        parcel.writeInt(replyCount)
        parcel.writeInt(status)
        // Presence flag: 0 means null, while 1 means the nested guestAction fields follow in this
        // same parcel.
        if (null == guestAction) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            guestAction.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Mail> {
        override fun createFromParcel(parcel: Parcel): Mail {
            // The arguments map to constructor parameters by position. The final one reads the
            // presence flag first and only then parses a MailGuestAction from the same parcel.
            return Mail(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                if (0 == parcel.readInt()) null else MailGuestAction.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<Mail?> {
            return arrayOfNulls(size)
        }
    }
}
