/*
 * Holds one member's display data for a room member list: titles, identity, club and community
 * info, mute and speaking state, role, and extras such as a pinned link, view counts, a badge,
 * tips and a game seat index. Setting roleType also recomputes viewType, which chooses a big or
 * small list item. The Parcel constructor and writeToParcel must keep the same field order. copy()
 * fills a new instance from McRoomModelManager field by field, so nested objects are shared, not
 * duplicated. Equality and hashing use userId alone.
 */
package com.calvotix.ting.android.host.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.calvotix.ting.android.host.constant.Constants
import com.ximalaya.ting.android.myclub.live.room.McRoomModelManager
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo
import kotlinx.parcelize.Parcelize

open class UserMultiModel() : Parcelable {
    var title: String = ""
    var secondTitle: String = ""
    var thirdTitle: String = ""
    var userId: Long = 0
    var nickname: String = ""
    var realname: String = ""
    var avatar: String? = ""

    /** 俱乐部信息 */
    var clubId: Long = 0
    var clubName: String = ""
    var clubRoleType: Int = 0
    var clubAvatar: String = ""

    var muteType: Boolean = false
    var isSpeaking: Boolean = false

    /** 角色类型  1 主播：房主、管理员 2 嘉宾：上麦成员 3 普通听众：没上麦 4 游客：一般指未登陆**/
    var roleType: Int = 0
        set(value) {
            field = value
            // Roles 1 and 2 map to the big item and roles 3, 4 and 6 to the small one; any other
            // value, such as 0 or 5, falls back to big. For example, roleType = 6 gives
            // ITEM_TYPE_SMALL_USER.
            viewType = if (value == 1 || value == 2) {
                ITEM_TYPE_BIG_USER
            } else if (value == 3 || value == 4 || value == 6) {
                ITEM_TYPE_SMALL_USER
            } else {
                ITEM_TYPE_BIG_USER
            }
        }
    /**
     * The initializer of roleType does not run its setter, so a new instance keeps this default
     * until roleType is assigned; a later direct assignment to viewType overrides whatever the
     * setter picked.
     */
    var viewType: Long = ITEM_TYPE_BIG_USER

    /** 是否存为轨迹主播  false：未存为轨迹   true： 是存为轨迹  */
    var saveTrack: Boolean = false

    /** 置顶信息  */
    var pinnedLink: PinnedLink? = null

    /** 观看信息  */
    var userCount: UserCount? = null

    /** 链接侧边栏点击展开状态  */
    var isActivated: Boolean = false

    /** 投票选项id，在投票列表口中，非必传   */
    var voteItemId: Int = 0

    var plateType: Int = 0
    var plateName: String? = ""

    var score: Long = 0

    /**
     * This is an instance value, not a constant, and isPlusType compares plusType against it.
     */
    val PLUS_TYPE_STATUS = 1

    var plusType: Int = 0

    var wearingBadge: BadgeInfo? = null

    var communityId: Long = 0
    var communityName: String = ""
    var communityAvatar: String = ""
    var communityRoleType: Int = 0

    var tipEnable: Boolean = false
        set(value) {
            // Only true is stored, so once tipEnable is true it can't be switched back; assigning
            // false to a fresh instance leaves it false.
            if (value) {
                field = true
            }
        }

    var totalTipAmount:Double? = null

    /*游戏房*/
    var localSeatsIndex: Int = -1

    /**
     * Reads fields in exactly the order writeToParcel writes them. Strings go through a template,
     * so a null read back becomes the text "null". avatar, the club and community fields and
     * totalTipAmount aren't written, so they keep their defaults here.
     */
    constructor(parcel: Parcel) : this() {
        title = "${parcel.readString()}"
        secondTitle = "${parcel.readString()}"
        thirdTitle = "${parcel.readString()}"
        userId = parcel.readLong()
        nickname = "${parcel.readString()}"
        realname = "${parcel.readString()}"
        muteType = parcel.readInt() != 0
        isSpeaking = parcel.readInt() != 0
        // Goes through the roleType setter, so viewType is rebuilt from the role rather than read
        // from the parcel.
        roleType = parcel.readInt()
        saveTrack = parcel.readInt() != 0
        pinnedLink = parcel.readParcelable(PinnedLink::class.java.classLoader)
        userCount = parcel.readParcelable(UserCount::class.java.classLoader)
        isActivated = parcel.readInt() != 0
        voteItemId = parcel.readInt()
        plateType = parcel.readInt()
        plateName = parcel.readString()
        score = parcel.readLong()
        plusType = parcel.readInt()
        wearingBadge = parcel.readParcelable(BadgeInfo::class.java.classLoader)
        tipEnable = parcel.readInt() != 0
        localSeatsIndex = parcel.readInt()
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(secondTitle)
        parcel.writeString(thirdTitle)
        parcel.writeLong(userId)
        parcel.writeString(nickname)
        parcel.writeString(realname)
        parcel.writeInt(if (muteType) 1 else 0)
        parcel.writeInt(if (isSpeaking) 1 else 0)
        parcel.writeInt(roleType)
        parcel.writeInt(if (saveTrack) 1 else 0)
        parcel.writeParcelable(pinnedLink, flags)
        parcel.writeParcelable(userCount, flags)
        parcel.writeInt(if (isActivated) 1 else 0)
        parcel.writeInt(voteItemId)
        parcel.writeInt(plateType)
        parcel.writeString(plateName)
        parcel.writeLong(score)
        parcel.writeInt(plusType)
        parcel.writeParcelable(wearingBadge, flags)
        parcel.writeInt(if (tipEnable) 1 else 0)
        parcel.writeInt(localSeatsIndex)
    }

    /**
     * Role codes follow the roleType comment: 1 host, 2 speaker, 3 listener, 4 visitor.
     */
    fun isHost() = roleType == 1
    fun isAudience() = roleType == 4
    fun isFollowAudience() = roleType == 3
    fun isSpeaker() = roleType == 2
    fun isPlusType() = plusType == PLUS_TYPE_STATUS

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any UserMultiModel, subclasses included, with the same userId counts as equal, whatever its
     * other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        return other is UserMultiModel && userId == other.userId
    }

    override fun toString(): String {
        return "UserMultiModel(viewType='$viewType'," +
            "title='$title', secondTitle='$secondTitle', userId=$userId," +
            " nickname='$nickname', muteType=$muteType," +
            " isSpeaking=$isSpeaking, roleType=$roleType," +
            " saveTrack=$saveTrack)"
    }

    /**
     * viewType is assigned after roleType, so the copied viewType replaces the one the setter
     * derived. Because of the tipEnable setter, only true carries over. realname, isActivated,
     * voteItemId and score are not set here.
     */
    fun copy(): UserMultiModel {
        return McRoomModelManager.createUserMultiModelCommon().apply {
            title = this@UserMultiModel.title
            secondTitle = this@UserMultiModel.secondTitle
            thirdTitle = this@UserMultiModel.thirdTitle
            userId = this@UserMultiModel.userId
            nickname = this@UserMultiModel.nickname
            avatar = this@UserMultiModel.avatar
            roleType = this@UserMultiModel.roleType
            muteType = this@UserMultiModel.muteType
            isSpeaking = this@UserMultiModel.isSpeaking
            clubId = this@UserMultiModel.clubId
            clubName = this@UserMultiModel.clubName
            clubRoleType = this@UserMultiModel.clubRoleType
            clubAvatar = this@UserMultiModel.clubAvatar
            viewType = this@UserMultiModel.viewType
            saveTrack = this@UserMultiModel.saveTrack
            pinnedLink = this@UserMultiModel.pinnedLink
            userCount = this@UserMultiModel.userCount

            communityId = this@UserMultiModel.communityId
            communityName = this@UserMultiModel.communityName
            communityAvatar = this@UserMultiModel.communityAvatar
            communityRoleType = this@UserMultiModel.communityRoleType

            plusType = this@UserMultiModel.plusType
            wearingBadge = this@UserMultiModel.wearingBadge

            tipEnable = this@UserMultiModel.tipEnable
            totalTipAmount = this@UserMultiModel.totalTipAmount

            localSeatsIndex = this@UserMultiModel.localSeatsIndex
            plateType = this@UserMultiModel.plateType
            plateName = this@UserMultiModel.plateName
        }
    }

    override fun hashCode(): Int {
        // Matches equals, which compares userId alone.
        return userId.hashCode()
    }

    /**
     * 获取经过处理的用户昵称
     */
    val simplifiedNickname: String
        get() {
            // An empty nickname yields a fixed label when userId exceeds Constants.ASSISTANT_ID,
            // and an empty string otherwise. A nickname of only spaces passes this check, trims to
            // "" and is returned as "".
            if (TextUtils.isEmpty(nickname)) {
                return if (userId > Constants.ASSISTANT_ID) "图文小助手" else ""
            }
            val trimNickname = nickname.trim()
            // 如果全英文, 则做特殊处理
            if (isAllEnglishWord(trimNickname)) {
                var simplifiedNickName = trimNickname
                val indexOfSpace = simplifiedNickName.indexOf(' ', ignoreCase = true)
                // After the trim, a space can't be at index 0, so this keeps the text before the
                // first inner space.
                if (indexOfSpace > 0) {
                    simplifiedNickName = simplifiedNickName.substring(0, indexOfSpace)
                }
                return simplifiedNickName
            }
            // Mixed or non-English names lose every whitespace character, so "张 三" becomes "张三".
            return trimNickname.replace("\\s".toRegex(), "")
        }

    /**
     * 判断是否是全的英文字段，连接分隔符当成一个英文
     */
    private fun isAllEnglishWord(text: String): Boolean {
        // An empty string passes, since no character fails the check.
        for (element in text) {
            if (!isDividerSymbol(element) && !isEnglishChar(element)) {
                return false
            }
        }
        return true
    }

    fun getTotalTipAmount_2(): Double {
        // Treats an unset tip total as zero.
        return totalTipAmount ?: 0.00
    }

    /**
     * 是否是分隔符
     */
    private fun isDividerSymbol(ch: Char): Boolean {
        // Space, dot, middle dot and hyphen count as part of an English name.
        return ch == ' ' || ch == '.' || ch == '·' || ch == '-'
    }

    private fun isEnglishChar(ch: Char): Boolean {
        // Only ASCII letters match, so accented Latin letters make a name non-English.
        return (ch in 'a'..'z') || (ch in 'A'..'Z')
    }

    /**
     * Serves as the Parcelable CREATOR. The ITEM_TYPE values are negative longs used as viewType
     * values; in this class only the big and small user types are assigned.
     */
    companion object CREATOR : Parcelable.Creator<UserMultiModel> {
        const val ITEM_TYPE_TITLE = -1000L // 在麦位
        const val ITEM_TYPE_SECOND_TITLE = -2000L // 听众
        const val ITEM_TYPE_THIRD_TITLE = -3000L // 游客
        const val ITEM_TYPE_BIG_USER = -4000L // 麦上人员
        const val ITEM_TYPE_SMALL_USER = -5000L // 听众或游客
        const val ITEM_TYPE_PLINK = -6000L // 置顶链接
        override fun createFromParcel(parcel: Parcel): UserMultiModel {
            return UserMultiModel(parcel)
        }

        override fun newArray(size: Int): Array<UserMultiModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Parcels its fields in the order id, image, link, shareUserId, shareUserName, status, title.
     * Null strings come back as "null", the same as in the outer class.
     */
    class PinnedLink() : Parcelable {
        var id: Long = 0
        var image: String = ""
        var link: String = ""
        var shareUserId: Long = 0
        var shareUserName: String = ""
        /**
         * Defaults to -1 until it is set or read from a parcel.
         */
        var status: Int = -1
        var title: String = ""

        constructor(parcel: Parcel) : this() {
            id = parcel.readLong()
            image = "${parcel.readString()}"
            link = "${parcel.readString()}"
            shareUserId = parcel.readLong()
            shareUserName = "${parcel.readString()}"
            status = parcel.readInt()
            title = "${parcel.readString()}"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(image)
            parcel.writeString(link)
            parcel.writeLong(shareUserId)
            parcel.writeString(shareUserName)
            parcel.writeInt(status)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PinnedLink> {
            override fun createFromParcel(parcel: Parcel): PinnedLink {
                return PinnedLink(parcel)
            }

            override fun newArray(size: Int): Array<PinnedLink?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Parcelize
    data class UserCount(
        /**累计浏览次数**/
        var totalPv: Int = 0,
        /**当前在线人数 uv**/
        var onlineUv: Int = 0,
        /** 喜马拉雅直播 查看更多跳转协议**/
        val xmlyChannnelMore: String? = null,
        val posters: List<Poster>? = null,
    ) : Parcelable {
        /**
         * delayInMill has no default, so every Poster must be given one explicitly.
         */
        @Parcelize
        data class Poster(
            val image: String? = "",
            val link: String? = "", // 喜马拉雅协议
            val delayInMill: Long // 延迟显示时间
        ) : Parcelable
    }
}
