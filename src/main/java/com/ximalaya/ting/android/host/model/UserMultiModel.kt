/*
 * Holds one user entry for a multi-user list and carries it across Android Parcel boundaries.
 * Setting roleType also recomputes viewType, so roles 3 and 4 give the small-user layout and any
 * other role gives the big one. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and the nested PinnedLink travels in the same parcel through its own
 * CREATOR. Identity rests on userId alone, and equals and hashCode agree on this.
 */
package com.ximalaya.ting.android.host.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.calvotix.ting.android.host.constant.Constants

class UserMultiModel : Parcelable {
    var viewType: Long = ITEM_TYPE_BIG_USER

    var title: String = ""

    var secondTitle: String = ""

    var thirdTitle: String = ""

    var userId: Long = 0

    var nickname: String = ""

    var realname: String = ""

    var muteType: Boolean = false

    // 是否正在说话
    var isSpeaking: Boolean = false

    /**
     * Values 1 to 4 match the isHost, isSpeaker, isFollowAudience and isAudience checks below; the
     * setter maps 3 and 4 to ITEM_TYPE_SMALL_USER and every other value, including 0, to
     * ITEM_TYPE_BIG_USER.
     */
    var roleType: Int = 0
        set(value) {
            field = value
            viewType = if (value == 1 || value == 2) {
                ITEM_TYPE_BIG_USER
            } else if (value == 3 || value == 4) {
                ITEM_TYPE_SMALL_USER
            } else {
                ITEM_TYPE_BIG_USER
            }
        }

    var saveTrack: Boolean = false

    var clubId: Long = 0

    var clubName: String = ""

    var clubRoleType: Int = 0

    var clubAvatar: String = ""

    var avatar: String? = ""

    var pinnedLink: PinnedLink? = null

    constructor()

    /**
     * Reads in the order writeToParcel writes. viewType is not read, but the roleType setter
     * derives it, so a model with roleType 4 comes back with ITEM_TYPE_SMALL_USER.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString() + ""
        secondTitle = parcel.readString() + ""
        thirdTitle = parcel.readString() + ""
        userId = parcel.readLong()
        nickname = parcel.readString() + ""
        realname = parcel.readString() + ""
        muteType = parcel.readInt() != 0
        isSpeaking = parcel.readInt() != 0
        roleType = parcel.readInt()
        saveTrack = parcel.readInt() != 0
        pinnedLink = parcel.readParcelable(PinnedLink::class.java.classLoader)
    }

    /**
     * The copy shares the same PinnedLink object. viewType is assigned after roleType so that a
     * viewType set by hand survives the setter's recomputation.
     */
    fun copy(): UserMultiModel {
        val userMultiModel = UserMultiModel()
        userMultiModel.title = title
        userMultiModel.secondTitle = secondTitle
        userMultiModel.thirdTitle = thirdTitle
        userMultiModel.userId = userId
        userMultiModel.nickname = nickname
        userMultiModel.avatar = avatar
        userMultiModel.roleType = roleType
        userMultiModel.muteType = muteType
        userMultiModel.isSpeaking = isSpeaking
        userMultiModel.clubId = clubId
        userMultiModel.clubName = clubName
        userMultiModel.clubRoleType = clubRoleType
        userMultiModel.clubAvatar = clubAvatar
        userMultiModel.viewType = viewType
        userMultiModel.saveTrack = saveTrack
        userMultiModel.pinnedLink = pinnedLink
        return userMultiModel
    }

    /**
     * With an empty nickname, returns a fixed assistant label for ids above Constants.ASSISTANT_ID
     * and an empty string otherwise. A nickname made only of Latin letters and dividers keeps its
     * first word, so "John Smith" becomes "John". Any other nickname has all whitespace removed,
     * so "张 三" becomes "张三".
     */
    fun getSimplifiedNickname(): String {
        if (TextUtils.isEmpty(nickname)) {
            return if (userId > Constants.ASSISTANT_ID) "图文小助手" else ""
        }
        // A nickname of only spaces passes the empty check and trims to "". It counts as English
        // because none() is true on empty input, so the method returns "".
        return nickname.trim().run {
            if (isAllEnglishWord(this))
                indexOf(' ', ignoreCase = true).let {
                    if (it > 0) substring(0, it) else this
                }
            else replace("\\s".toRegex(), "")
        }
    }

    /**
     * True when every character is an ASCII letter or a divider; a digit or a non-Latin letter
     * makes it false.
     */
    private fun isAllEnglishWord(src: String): Boolean =
        src.none { !(isDividerSymbol(it) || isEnglishChar(it)) }

    private fun isEnglishChar(ch: Char): Boolean =
        (ch in 'a'..'z') || (ch in 'A'..'Z')

    private fun isDividerSymbol(ch: Char): Boolean =
        ch == ' ' || ch == '.' || ch == '·' || ch == '-'

    /**
     * A link attached to the user. Its seven fields are parcelled in a fixed order that the
     * constructor and writeToParcel must keep in step.
     */
    class PinnedLink : Parcelable {

        var id: Long = 0L

        var image: String = ""

        var link: String = ""

        var shareUserId: Long = 0L

        var shareUserName: String = ""

        var status: Int = -1

        var title: String = ""

        constructor()

        constructor(parcel: Parcel) : this() {
            id = parcel.readLong()
            image = parcel.readString() + ""
            link = parcel.readString() + ""
            shareUserId = parcel.readLong()
            shareUserName = parcel.readString() + ""
            status = parcel.readInt()
            title = parcel.readString() + ""
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(image)
            dest.writeString(link)
            dest.writeLong(shareUserId)
            dest.writeString(shareUserName)
            dest.writeInt(status)
            dest.writeString(title)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<PinnedLink> {
            override fun createFromParcel(parcel: Parcel): PinnedLink {
                return PinnedLink(parcel)
            }

            override fun newArray(size: Int): Array<PinnedLink?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Two models are equal whenever their userIds match, even if role, names or mute state differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        return if (other is UserMultiModel && userId == other.userId) {
            true
        } else false
    }

    override fun hashCode(): Int {
        // Matches equals, which compares userId alone.
        return userId.hashCode()
    }

    val isHost: Boolean
        get() = roleType == 1

    val isSpeaker: Boolean
        get() = roleType == 2

    val isFollowAudience: Boolean
        get() = roleType == 3

    val isAudience: Boolean
        get() = roleType == 4

    override fun describeContents(): Int = 0

    /**
     * writeParcelable accepts a null pinnedLink, and the reading constructor then restores it as
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(secondTitle)
        dest.writeString(thirdTitle)
        dest.writeLong(userId)
        dest.writeString(nickname)
        dest.writeString(realname)
        dest.writeInt((if (muteType) 1 else 0))
        dest.writeInt((if (isSpeaking) 1 else 0))
        dest.writeInt(roleType)
        dest.writeInt(if (saveTrack) 1 else 0)
        dest.writeParcelable(pinnedLink, flags)
    }

    override fun toString(): String {
        return "UserMultiModel(viewType='$viewType'" +
                ",title='$title', secondTitle='$secondTitle'" +
                ", userId=$userId, nickname='$nickname'" +
                ", muteType=$muteType, isSpeaking=$isSpeaking, roleType=$roleType, saveTrack=$saveTrack" +
                ")"
    }

    /**
     * Acts as the Parcelable factory and holds the negative viewType constants; the roleType
     * setter only ever picks BIG_USER or SMALL_USER.
     */
    companion object CREATOR : Parcelable.Creator<UserMultiModel> {
        const val ITEM_TYPE_TITLE = -1000L

        const val ITEM_TYPE_SECOND_TITLE = -2000L

        const val ITEM_TYPE_THIRD_TITLE = -3000L

        const val ITEM_TYPE_BIG_USER = -4000L

        const val ITEM_TYPE_SMALL_USER = -5000L

        const val ITEM_TYPE_PLINK = -6000L

        override fun createFromParcel(parcel: Parcel): UserMultiModel {
            return UserMultiModel(parcel)
        }

        override fun newArray(size: Int): Array<UserMultiModel?> {
            return arrayOfNulls(size)
        }
    }

}
