/*
 * Models a chat room's details as a mutable bean that Gson can fill and that Android Parcels can
 * carry, and derives content access from its payment fields. hasPermission builds on
 * isPaidOrXimiOnly, which reads isPaid and paidType, and then checks fulfillInfo; the three
 * IRoomDetail getters return id, createUid and mStatus. Nested data classes model decoration,
 * pinned links, schedules and their parts, and each writes its own fields in a fixed sequence that
 * its CREATOR reads back, marking a nullable nested object with an int flag and a list with a flag
 * plus a size. ChitRoomDetail itself has a Parcel constructor, readFromParcel and writeToParcel,
 * each with its own field sequence, and CREATOR.createFromParcel runs the constructor and then
 * readFromParcel on one Parcel.
 */
package com.ximalaya.chitchat.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.model.user.HostAudience
import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail
import com.ximalaya.ting.android.myclub.data.IChitchatRoomConfig

/**
 * Every property has an initializer, so an instance from the no-argument constructor is usable
 * without any JSON or Parcel input; nullable properties such as audiences, decoration, opUser and
 * fulfillInfo start as null.
 */
class ChitRoomDetail : IRoomDetail {

    /**
     * Returned by getRoomId; it is the first value written by writeToParcel and the first value
     * read by both the Parcel constructor and readFromParcel.
     */
    var id: Long = 0
    var roomType: Int = 0

    var roomDescription: String? = ""

    //规则
    var roomRuleConfig: String = ""
    /**
     * Holds 10 until Gson or a parcel read assigns it; each of the three parcel paths carries it
     * as an int.
     */
    var praiseQuota: Int = 10
    var praiseManualConfig: String = ""
    var saveTrack: Boolean = false
    /**
     * Neither writeToParcel nor either read path touches this field, so an instance built by
     * CREATOR keeps the initial true whatever the source held.
     */
    var showRoomData: Boolean = true

    //申请战队连麦和上下麦开关
    var raiseEnable: Boolean? = false
    var raiseType: Int = 0


    var scheduleIntro: String? = ""
    var scheduleId: Long = 0
    var topic: String = ""
    var subTopic: String = ""


    //开关-打赏,包括m,收入显示
    var tipEnable: Boolean? = false

    //创建者
    var createUid: Long = 0
    var createName: String = ""
    var createAvatar: String = ""


    //日程发起者
    var scheduleCreateUid: Long = 0
    var scheduleCreateName: String = ""
    var scheduleCreateAvatar: String = ""

    /**
     * Returned unchanged by getStatus for IRoomDetail; nothing in this class interprets its
     * values.
     */
    var mStatus: Int = 0
    var joinCount: Int = 0
    var speakersCount: Int = 0

    //房间流
    var streamId: String = ""
    var playFlvUrl: String = ""
    var playFlvUrlV2: String = ""
    var appKey: String = ""
    var appId: String = ""

    //club信息
    var clubName: String = ""
    var clubAvatar: String = ""
    var chatMsgEnable: Boolean = false
    var clubId: Long = 0
    var clubRoleType: Int = 0
    var clubMemberVisible: Boolean = false

    //community
    var communityName: String = ""
    var communityAvatar: String = ""
    var communityId: Long = 0
    var communityRoleType: Int = 0

    /**
     * Parceled with writeTypedList and createTypedArrayList through Audience.CREATOR; a null list
     * is written as a -1 count and comes back as null, an empty list comes back empty.
     */
    var audiences: List<Audience>? = null

    var warnInfo: String = ""
    var playerConfig: IChitchatRoomConfig.PlayerConfig? = null
    var roomUserListQueryType: Int = 1//1:排除多房间观众. 2:查询哪个房间的用户列表传哪个房间id
    var roomCover: String? = null
    var captionsOpen: Boolean = false
    var voteInfoVo: VoteInfo? = null
    var badgeUids: List<Long>? = null
    var totalPraise: Int = 0
    var badgeLogo: String = ""
    var decoration: Decoration? = null
    var decorationType: Int = 0
    var pinnedLink: UserMultiModel.PinnedLink? = null
    var pinnedLinkModifyEnable: Boolean = false // 是否能修改置顶链接
    var xmlyChannnelMore: String? = null
    /**
     * Nullable so that writeValue and readValue can carry a missing value; it starts at 0, not
     * null.
     */
    var roomPV: Int? = 0
    /**
     * Both eventType and inviteUid start at -1; writeToParcel and readFromParcel carry them, but
     * the Parcel constructor does not read them, so they hold -1 after that step.
     */
    var eventType: Int = -1

    var inviteUid: Long = -1

    //是否支持粉丝验证
    var raiseVerifiedEnable: Boolean = false
    var logoUrlFormat: String? = null
    var barrageEnable: Boolean = false

    //责编信息
    var opUser: OpUser? = null

    //是否付费
    @SerializedName(alternate = ["paid"], value = "isPaid")
    var isPaid: Boolean = false
    var paymentPolicy: String? = null
    var trialTime: Long = 0L
    var subErrTitle: String? = null
    var productItemInfo: ProductItemInfo? = null
    /**
     * hasPermission opens a paid room only when this is non-null and its isAuthorized is true; a
     * null fulfillInfo counts the same as isAuthorized false, so a room with paidType 2 and no
     * fulfillInfo is refused.
     */
    var fulfillInfo: FulfillInfo? = null
    var filterMusic: Boolean = false
    /**
     * isPaidOrXimiOnly treats 1 (PAID_TYPE_TICKET) and 2 (PAID_TYPE_XIMI) as paid; 0, the initial
     * value, and any other number leave the decision to isPaid.
     */
    var paidType: Int = 0

    //外部购买
    var externalPurchaseUrl: String? = null

    var totalTipAmount: Double = 0.0

    /**
     * Gson can use this no-argument constructor, so keys missing from the JSON keep these values;
     * roomCover becomes an empty string here instead of its declared null.
     */
    constructor() {
        roomCover = ""
        raiseEnable = false
    }

    /**
     * Runs this() first so every field has its default, then reads in its own fixed sequence;
     * strings for non-null properties fall back to an empty string when the parcel holds null,
     * while nullable ones such as scheduleIntro, roomCover and paymentPolicy keep null. The
     * community fields, eventType, inviteUid and showRoomData are not read here and keep their
     * defaults.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        roomType = parcel.readInt()
        roomRuleConfig = parcel.readString() ?: ""
        praiseQuota = parcel.readInt()
        praiseManualConfig = parcel.readString() ?: ""
        // Most booleans in this constructor come from one byte, and any nonzero byte counts as
        // true; for example a stored 2 reads as true.
        saveTrack = parcel.readByte().toInt() != 0
        raiseType = parcel.readInt()
        // readValue restores the boxed Boolean including null, so raiseEnable and tipEnable can
        // come back null here; readFromParcel later assigns them from readInt() == 1, which never
        // yields null.
        raiseEnable = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        scheduleIntro = parcel.readString()
        scheduleId = parcel.readLong()
        topic = parcel.readString() ?: ""
        subTopic = parcel.readString() ?: ""
        tipEnable = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        createUid = parcel.readLong()
        createName = parcel.readString() ?: ""
        createAvatar = parcel.readString() ?: ""
        scheduleCreateUid = parcel.readLong()
        scheduleCreateName = parcel.readString() ?: ""
        scheduleCreateAvatar = parcel.readString() ?: ""
        mStatus = parcel.readInt()
        joinCount = parcel.readInt()
        speakersCount = parcel.readInt()
        streamId = parcel.readString() ?: ""
        playFlvUrl = parcel.readString() ?: ""
        playFlvUrlV2 = parcel.readString() ?: ""
        appKey = parcel.readString() ?: ""
        appId = parcel.readString() ?: ""
        chatMsgEnable = parcel.readByte() != 0.toByte()
        clubId = parcel.readLong()
        clubName = parcel.readString() ?: ""
        clubAvatar = parcel.readString() ?: ""
        clubRoleType = parcel.readInt()
        clubMemberVisible = parcel.readByte() != 0.toByte()
        audiences = parcel.createTypedArrayList(ChitRoomDetail.Audience.CREATOR)
        captionsOpen = parcel.readByte() != 0.toByte()
        totalPraise = parcel.readInt()

        // readParcelable first reads the class name that writeParcelable stored, then uses the
        // given loader to find that class's CREATOR; a null entry yields null.
        decoration = parcel.readParcelable(Decoration::class.java.classLoader)
        decorationType = parcel.readInt()
        pinnedLink = parcel.readParcelable(PinnedLink::class.java.classLoader)
        badgeLogo = parcel.readString() ?: ""
        pinnedLinkModifyEnable = parcel.readByte() != 0.toByte()

        xmlyChannnelMore = parcel.readString()
        roomPV = parcel.readValue(Int::class.java.classLoader) as? Int
        raiseVerifiedEnable = parcel.readByte() != 0.toByte()
        logoUrlFormat = parcel.readString()
        roomUserListQueryType = parcel.readInt()
        roomCover = parcel.readString()
        barrageEnable = parcel.readByte() != 0.toByte()
        opUser = parcel.readParcelable(OpUser::class.java.classLoader)
        isPaid = parcel.readByte() != 0.toByte()
        paymentPolicy = parcel.readString()
        trialTime = parcel.readLong()
        subErrTitle = parcel.readString()
        productItemInfo = parcel.readParcelable(ProductItemInfo::class.java.classLoader)
        fulfillInfo = parcel.readParcelable(ChitRoomDetail.FulfillInfo::class.java.classLoader)
        filterMusic = parcel.readByte() != 0.toByte()
        paidType = parcel.readInt()
        roomDescription = parcel.readString()
        externalPurchaseUrl = parcel.readString()
        totalTipAmount = parcel.readDouble()
        warnInfo = parcel.readString() ?: ""
    }

    /**
     * 是否能查看内容
     */
    fun hasPermission(): Boolean {
        //根据isPaid判断是否付费房间
        return !isPaidOrXimiOnly() || fulfillInfo?.isAuthorized == true
    }

    /**
     * 是否付费或心蝌房间
     */
    fun isPaidOrXimiOnly(): Boolean {
        // isPaid, which Gson fills from either the "isPaid" or the "paid" JSON key, decides alone
        // when true; paidType is checked only when isPaid is false.
        if (isPaid) {
            return true
        }
        // Example: isPaid false and paidType 2 returns true, so hasPermission then depends on
        // fulfillInfo; isPaid false and paidType 0 returns false, and hasPermission returns true
        // without reading fulfillInfo.
        return paidType == 1 || paidType == 2
    }


    /**
     * The three IRoomDetail getters return stored fields unchanged; getHostUid answers with
     * createUid, not scheduleCreateUid.
     */
    override fun getRoomId(): Long {
        return id
    }

    override fun getHostUid(): Long {
        return createUid
    }

    override fun getStatus(): Int {
        return mStatus
    }

    /**
     * Naming the companion CREATOR gives the class the Parcelable.Creator that the Parcelable
     * contract requires; it also holds the two paidType values that isPaidOrXimiOnly compares
     * against as literals.
     */
    companion object CREATOR : Parcelable.Creator<ChitRoomDetail> {
        /**
         * 心蝌
         */
        const val PAID_TYPE_XIMI = 2

        /**
         * 充值
         */
        const val PAID_TYPE_TICKET = 1

        /**
         * Builds the object with the Parcel constructor, which reads its sequence from source, and
         * then calls readFromParcel on the same source; a Parcel has a single read position, so
         * readFromParcel starts where the constructor stopped, not at the beginning.
         */
        override fun createFromParcel(source: Parcel): ChitRoomDetail {
            return ChitRoomDetail(source).apply {
                this.readFromParcel(source)
            }
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator requires
         * for typed array reads; every nested creator below does the same.
         */
        override fun newArray(size: Int): Array<ChitRoomDetail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Written as image, link and delayInMill (string, string, long) and read back in that
     * sequence; a null image or link survives because writeString and readString carry null.
     */
    data class Poster(
        val image: String? = "",
        val link: String? = "",
        val delayInMill: Long
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(image)
            parcel.writeString(link)
            parcel.writeLong(delayInMill)
        }

        companion object CREATOR : Parcelable.Creator<Poster> {
            override fun createFromParcel(parcel: Parcel): Poster {
                return Poster(parcel.readString(), parcel.readString(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<Poster?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * fullscreen is a nullable Boolean, so it travels as a presence flag followed by the value
     * only when present.
     */
    data class Background(
        val image: String? = "",
        val fullscreen: Boolean? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(image)
            // Example: fullscreen null writes one int 0, false writes 1 then 0, true writes 1 then
            // 1. The let block returns Unit rather than null, so the elvis branch runs only when
            // fullscreen is null.
            fullscreen.takeIf { it != null }?.let {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            } ?: parcel.writeInt(0)
        }

        companion object CREATOR : Parcelable.Creator<Background> {
            /**
             * The flag is read first and only a nonzero flag triggers the second readInt, so a
             * null value consumes one int and a present value consumes two, the same counts
             * writeToParcel emitted.
             */
            override fun createFromParcel(parcel: Parcel): Background {
                return Background(
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 })
            }

            override fun newArray(size: Int): Array<Background?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Groups an optional background, poster list and comment shortcut list; each can be null and
     * each null is kept through a parcel.
     */
    data class Decoration(
        val background: Background? = null,
        val posters: List<Poster>? = null,
        val commentTextShortcuts: List<String>? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Background is written inline through its own writeToParcel rather than
            // writeParcelable, so no class name is stored and the reader must call
            // Background.createFromParcel directly.
            background.takeIf { it != null }?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)

            // Posters go as flag 1, the count, then each poster's fields with no per-item flag.
            // Example: two posters write 1, 2 and then both posters' fields; an empty list writes
            // 1, 0 and comes back empty, while null writes a single 0 and comes back null.
            posters.takeIf { it != null }?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { poster ->
                    poster.writeToParcel(parcel, flags)
                }
            } ?: parcel.writeInt(0)
            // writeStringList stores a null list as a -1 count, which createStringArrayList turns
            // back into null.
            parcel.writeStringList(commentTextShortcuts)
        }

        companion object CREATOR : Parcelable.Creator<Decoration> {
            /**
             * Kotlin evaluates call arguments left to right, so the read sequence is the order of
             * the arguments below, which mirrors writeToParcel: background flag and fields, poster
             * flag, count and posters, then the string list.
             */
            override fun createFromParcel(parcel: Parcel): Decoration {
                return Decoration(
                    parcel.readInt().takeIf { it != 0 }?.let { Background.createFromParcel(parcel) },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { size ->
                        ArrayList<Poster>(size).apply {
                            // Preallocates with the read count and calls Poster.createFromParcel
                            // that many times; a negative count makes the ArrayList constructor
                            // throw IllegalArgumentException.
                            for (i in 0 until size) {
                                add(Poster.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<Decoration?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Every write goes through dest?., so a null dest makes the whole call do nothing. Values are
     * stored by position with no keys, so a reader must use the matching read call in the same
     * sequence; adding, removing or moving one write shifts every value after it.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(id)
        dest?.writeInt(roomType)
        dest?.writeString(roomDescription)
        dest?.writeString(roomRuleConfig)
        dest?.writeInt(praiseQuota)
        dest?.writeString(praiseManualConfig)
        dest?.writeByte((if (saveTrack) 1 else 0).toByte())
        dest?.writeInt(raiseType)
        dest?.writeValue(raiseEnable)
        dest?.writeValue(tipEnable)
        dest?.writeString(scheduleIntro)
        dest?.writeLong(scheduleId)
        dest?.writeString(topic)
        dest?.writeString(subTopic)
        dest?.writeLong(createUid)
        dest?.writeString(createName)
        dest?.writeString(createAvatar)
        dest?.writeLong(scheduleCreateUid)
        dest?.writeString(scheduleCreateName)
        dest?.writeString(scheduleCreateAvatar)
        dest?.writeInt(mStatus)
        dest?.writeInt(joinCount)
        dest?.writeInt(speakersCount)
        dest?.writeString(streamId)
        dest?.writeString(playFlvUrl)
        dest?.writeString(playFlvUrlV2)
        dest?.writeString(appKey)
        dest?.writeString(appId)
        dest?.writeByte((if (chatMsgEnable) 1 else 0).toByte())

        dest?.writeLong(clubId)
        dest?.writeString(clubName)
        dest?.writeString(clubAvatar)
        dest?.writeInt(clubRoleType)
        dest?.writeLong(communityId)
        dest?.writeString(communityName)
        dest?.writeString(communityAvatar)
        dest?.writeInt(communityRoleType)
        dest?.writeByte((if (clubMemberVisible) 1 else 0).toByte())

        // Writes the list count and then each element through its writeToParcel; a null list
        // writes -1.
        dest?.writeTypedList(audiences)
        dest?.writeInt(if (clubMemberVisible) 1 else 0)
        dest?.writeByte((if (captionsOpen) 1 else 0).toByte())
        dest?.writeInt(totalPraise)
        dest?.writeDouble(totalTipAmount)
        dest?.writeString(warnInfo)
        // writeParcelable stores the object's class name ahead of its fields, so the reader has to
        // use readParcelable with a loader that can find that class.
        dest?.writeParcelable(pinnedLink, flags)
        dest?.writeInt(if (pinnedLinkModifyEnable) 1 else 0)

        dest?.writeInt(paidType)
        dest?.writeString(externalPurchaseUrl)
        dest?.writeParcelable(productItemInfo, flags)
        dest?.writeLong(scheduleId)

        dest?.writeByte((if (isPaid) 1 else 0).toByte())
        dest?.writeInt(roomUserListQueryType)
        dest?.writeString(logoUrlFormat)
        dest?.writeByte((if (filterMusic) 1 else 0).toByte())
        dest?.writeParcelable(fulfillInfo, flags)
        dest?.writeString(roomCover)
        dest?.writeByte((if (barrageEnable) 1 else 0).toByte())
        dest?.writeParcelable(decoration, flags)
        dest?.writeInt(decorationType)
        dest?.writeByte((if (chatMsgEnable) 1 else 0).toByte())


        // From here a second run writes pinnedLink, pinnedLinkModifyEnable (now as a byte),
        // logoUrlFormat, roomUserListQueryType, roomCover, barrageEnable, isPaid, productItemInfo,
        // fulfillInfo, filterMusic, paidType, roomDescription and externalPurchaseUrl again, so
        // each of these occupies two positions in the stream.
        dest?.writeParcelable(pinnedLink, flags)
        dest?.writeString(badgeLogo)
        dest?.writeByte((if (pinnedLinkModifyEnable) 1 else 0).toByte())
        dest?.writeString(xmlyChannnelMore)
        // writeValue tags roomPV with its type, so readValue can bring back either an Int or null.
        dest?.writeValue(roomPV)
        dest?.writeInt(eventType)
        dest?.writeLong(inviteUid)
        dest?.writeByte((if (raiseVerifiedEnable) 1 else 0).toByte())
        dest?.writeString(logoUrlFormat)
        dest?.writeInt(roomUserListQueryType)
        dest?.writeString(roomCover)
        dest?.writeByte((if (barrageEnable) 1 else 0).toByte())
        dest?.writeParcelable(opUser, flags)
        dest?.writeByte((if (isPaid) 1 else 0).toByte())
        dest?.writeString(paymentPolicy)
        dest?.writeLong(trialTime)
        dest?.writeString(subErrTitle)
        dest?.writeParcelable(productItemInfo, flags)
        dest?.writeParcelable(fulfillInfo, flags)
        dest?.writeByte((if (filterMusic) 1 else 0).toByte())
        dest?.writeInt(paidType)
        dest?.writeString(roomDescription)
        dest?.writeString(externalPurchaseUrl)
    }

    /**
     * Overwrites fields in place, starting at the source's current read position rather than its
     * beginning; when reached through createFromParcel, that position is wherever the Parcel
     * constructor stopped.
     */
    fun readFromParcel(source: Parcel) {
        id = source.readLong()
        roomType = source.readInt()
        // Each readString()!! throws NullPointerException if its slot holds a null string; for
        // example a null roomDescription here fails the whole read.
        roomDescription = source.readString()!!
        roomRuleConfig = source.readString()!!
        praiseQuota = source.readInt()
        praiseManualConfig = source.readString()!!
        // Booleans read with readInt() == 1 are true only for exactly 1, so a stored 2 reads as
        // false, while the readByte() != 0 checks further down accept any nonzero byte.
        saveTrack = source.readInt() == 1
        raiseType = source.readInt()
        raiseEnable = source.readInt() == 1
        tipEnable = source.readInt() == 1
        topic = source.readString()!!
        subTopic = source.readString()!!
        createUid = source.readLong()
        createName = source.readString()!!
        createAvatar = source.readString()!!
        mStatus = source.readInt()
        joinCount = source.readInt()
        streamId = source.readString()!!
        playFlvUrl = source.readString()!!
        playFlvUrlV2 = source.readString()!!
        appKey = source.readString()!!
        appId = source.readString()!!

        clubId = source.readLong()
        clubName = source.readString()!!
        clubAvatar = source.readString()!!
        clubRoleType = source.readInt()
        communityId = source.readLong()
        communityName = source.readString()!!
        communityAvatar = source.readString()!!
        communityRoleType = source.readInt()
        // createTypedArrayList returns null for a -1 count and otherwise builds each Audience with
        // Audience.CREATOR.
        audiences = source.createTypedArrayList(ChitRoomDetail.Audience.CREATOR)
        clubMemberVisible = source.readInt() == 1
        captionsOpen = source.readInt() == 1
        totalPraise = source.readInt()
        totalTipAmount = source.readDouble()
        warnInfo = source.readString()!!
        // Reads with the loader of UserMultiModel.PinnedLink, the type this property declares.
        pinnedLink = source.readParcelable(UserMultiModel.PinnedLink::class.java.classLoader)
        pinnedLinkModifyEnable = source.readInt() == 1
        paidType = source.readInt()
        externalPurchaseUrl = source.readString()
        productItemInfo = source.readParcelable(ProductItemInfo::class.java.classLoader)
        scheduleId = source.readLong()

        isPaid = source.readByte() != 0.toByte()
        roomUserListQueryType = source.readInt()
        logoUrlFormat = source.readString()
        filterMusic = source.readByte() != 0.toByte()
        fulfillInfo = source.readParcelable(ChitRoomDetail.FulfillInfo::class.java.classLoader)
        roomCover = source.readString()
        barrageEnable = source.readByte() != 0.toByte()
        decoration = source.readParcelable(Decoration::class.java.classLoader)
        decorationType = source.readInt()
        chatMsgEnable = source.readByte() != 0.toByte()

        // From here a second run assigns logoUrlFormat, roomUserListQueryType, roomCover,
        // barrageEnable, isPaid, productItemInfo, fulfillInfo, filterMusic, paidType,
        // roomDescription and externalPurchaseUrl again; the values read in this run replace those
        // read above.
        xmlyChannnelMore = source.readString()
        roomPV = source.readValue(Int::class.java.classLoader) as? Int
        eventType = source.readInt()
        inviteUid = source.readLong()
        raiseVerifiedEnable = source.readByte() != 0.toByte()
        logoUrlFormat = source.readString()
        roomUserListQueryType = source.readInt()
        roomCover = source.readString()
        barrageEnable = source.readByte() != 0.toByte()
        opUser = source.readParcelable(OpUser::class.java.classLoader)
        isPaid = source.readByte() != 0.toByte()
        paymentPolicy = source.readString()
        trialTime = source.readLong()
        subErrTitle = source.readString()
        productItemInfo = source.readParcelable(ProductItemInfo::class.java.classLoader)
        fulfillInfo = source.readParcelable(ChitRoomDetail.FulfillInfo::class.java.classLoader)
        filterMusic = source.readByte() != 0.toByte()
        paidType = source.readInt()
        roomDescription = source.readString()
        externalPurchaseUrl = source.readString()

    }

    /**
     * Returns 0 because none of the flattened values is a file descriptor; every nested Parcelable
     * here returns 0 as well.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adds only a CREATOR; its fields and its parcel layout come entirely from HostAudience.
     */
    class Audience : HostAudience() {

        companion object CREATOR : Parcelable.Creator<Audience> {

            /**
             * Starts from a default Audience and lets the inherited readFromParcel fill it, so the
             * read sequence is whatever HostAudience defines for writing.
             */
            override fun createFromParcel(source: Parcel): Audience {
                return Audience().apply {
                    this.readFromParcel(source)
                }
            }

            override fun newArray(size: Int): Array<Audience?> {
                return arrayOfNulls(size)
            }

        }

    }

    //责编
    data class OpUser(
        val activated: Boolean,
        val avatar: String,
        val followerCount: Long,
        val mute: Boolean,
        val nickname: String?,
        val realName: String?,
        val robotType: Int,
        val uid: Long,
        val userType: Int,
        val voteItem: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Booleans go as int 1 or 0; avatar is written as a plain string while nickname and
         * realName may be null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (activated) 1 else 0)
            parcel.writeString(avatar)
            parcel.writeLong(followerCount)
            parcel.writeInt(if (mute) 1 else 0)
            parcel.writeString(nickname)
            parcel.writeString(realName)
            parcel.writeInt(robotType)
            parcel.writeLong(uid)
            parcel.writeInt(userType)
            parcel.writeInt(voteItem)
        }

        companion object CREATOR : Parcelable.Creator<OpUser> {
            /**
             * Reads in the written sequence; readString()!! for avatar throws NullPointerException
             * if that slot holds null, which writeString produces when avatar itself is null at
             * runtime.
             */
            override fun createFromParcel(parcel: Parcel): OpUser {
                return OpUser(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<OpUser?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * isAuthorized is a var and can be changed in place; hasPermission reads it at call time, so a
     * change takes effect on the next call without replacing fulfillInfo.
     */
    data class FulfillInfo(var isAuthorized: Boolean, val isPurchased: Boolean) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Two ints, isAuthorized first, each 1 or 0; createFromParcel treats any nonzero int as
         * true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isAuthorized) 1 else 0)
            parcel.writeInt(if (isPurchased) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<FulfillInfo> {
            override fun createFromParcel(parcel: Parcel): FulfillInfo {
                return FulfillInfo(parcel.readInt() != 0, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<FulfillInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Written as itemId (long) then price (double) and read back in that sequence.
     */
    data class ProductItemInfo(
        val itemId: Long,
        val price: Double
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(itemId)
            parcel.writeDouble(price)
        }

        companion object CREATOR : Parcelable.Creator<ProductItemInfo> {
            override fun createFromParcel(parcel: Parcel): ProductItemInfo {
                return ProductItemInfo(parcel.readLong(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<ProductItemInfo?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * The three nullable nested objects albumInfo, profileInfo and scheduleInfo are each written
     * inline behind a 1 or 0 flag, so a pinned link carries only the sections that are present.
     */
    data class PinnedLink(
        val albumInfo: AlbumInfo? = null,
        val id: Long,
        val type: Int,
        val linkType: Int,
        val image: String? = "",
        val link: String? = "",
        val profileInfo: ProfileInfo? = null,
        val scheduleInfo: ScheduleInfo? = null,
        val schema: String? = "",
        val shareUserId: Long,
        val shareUserName: String? = "",
        val status: Int,
        val supportNativeView: Boolean,
        val title: String? = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Example: with only scheduleInfo set, the stream holds 0 for the album, then id,
            // type, linkType, image and link, 0 for the profile, then 1 followed by the
            // ScheduleInfo fields, then the remaining scalars.
            albumInfo.takeIf { it != null }?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
            parcel.writeLong(id)
            parcel.writeInt(type)
            parcel.writeInt(linkType)
            parcel.writeString(image)
            parcel.writeString(link)
            profileInfo.takeIf { it != null }?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
            scheduleInfo.takeIf { it != null }?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
            parcel.writeString(schema)
            parcel.writeLong(shareUserId)
            parcel.writeString(shareUserName)
            parcel.writeInt(status)
            parcel.writeInt(if (supportNativeView) 1 else 0)
            parcel.writeString(title)
        }

        companion object CREATOR : Parcelable.Creator<PinnedLink> {
            /**
             * Reads exactly the writeToParcel sequence; each nested creator is called directly
             * because no class name was written for the inline objects.
             */
            override fun createFromParcel(parcel: Parcel): PinnedLink {
                return PinnedLink(
                    parcel.readInt().takeIf { it != 0 }
                        ?.let { AlbumInfo.createFromParcel(parcel) },
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }
                        ?.let { ProfileInfo.createFromParcel(parcel) },
                    parcel.readInt().takeIf { it != 0 }
                        ?.let { ScheduleInfo.createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<PinnedLink?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Flat record written in declaration order, with subscribed as int 1 or 0 and the four strings
     * allowed to be null.
     */
    data class AlbumInfo(
        val albumId: Long,
        val coverLarge: String? = "",
        val coverMiddle: String? = "",
        val coverSmall: String? = "",
        val desc: String? = "",
        val playsCount: Long,
        val subscribed: Boolean,
        val subscribesCount: Long,
        val title: String? = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(albumId)
            parcel.writeString(coverLarge)
            parcel.writeString(coverMiddle)
            parcel.writeString(coverSmall)
            parcel.writeString(desc)
            parcel.writeLong(playsCount)
            parcel.writeInt(if (subscribed) 1 else 0)
            parcel.writeLong(subscribesCount)
            parcel.writeString(title)
        }

        companion object CREATOR : Parcelable.Creator<AlbumInfo> {
            override fun createFromParcel(parcel: Parcel): AlbumInfo {
                return AlbumInfo(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<AlbumInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Flat record written in declaration order; following goes as int 1 or 0, and uid and
     * trackCount close the record as two longs.
     */
    data class ProfileInfo(
        val followerCount: Long,
        val following: Boolean,
        val followingCount: Long,
        val logoPicLarge: String? = "",
        val logoPicMiddle: String? = "",
        val logoPicSmall: String? = "",
        val personalSignature: String? = "",
        val realName: String? = "",
        val uid: Long,
        val trackCount: Long
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(followerCount)
            parcel.writeInt(if (following) 1 else 0)
            parcel.writeLong(followingCount)
            parcel.writeString(logoPicLarge)
            parcel.writeString(logoPicMiddle)
            parcel.writeString(logoPicSmall)
            parcel.writeString(personalSignature)
            parcel.writeString(realName)
            parcel.writeLong(uid)
            parcel.writeLong(trackCount)
        }

        companion object CREATOR : Parcelable.Creator<ProfileInfo> {
            override fun createFromParcel(parcel: Parcel): ProfileInfo {
                return ProfileInfo(
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong())
            }

            override fun newArray(size: Int): Array<ProfileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Thirty fields written in declaration order: clubInfo and invitationInfo go inline behind a 1
     * or 0 flag, guests as a flag, a count and inline Guest records, booleans as int 1 or 0, and
     * the remaining values as plain ints, longs and strings.
     */
    data class ScheduleInfo(
        val auditResult: Int,
        val chatMsgEnable: Boolean,
        val clubExclusive: Boolean,
        val clubInfo: ClubInfo? = null,
        val communityId: Long,
        val creatorRealName: String? = "",
        val creatorUid: Long,
        val deleteUid: Long,
        val deleted: Boolean,
        val description: String? = "",
        val guests: List<Guest>? = null,
        val hasUserSignedUp: Boolean,
        val hidden: Boolean,
        val id: Long,
        val invitationInfo: InvitationInfo? = null,
        val inviteEnable: Boolean,
        val lastUpdateTime: Long,
        val recommendEnabled: Boolean,
        val recordEnabled: Boolean,
        val remainedScheduleSignUpCount: Long,
        val roomId: Long,
        val roomPushEnable: Boolean,
        val scheduleSignUpAble: Boolean,
        val signUpEnabled: Boolean,
        val startTime: Long,
        val status: Int,
        val subscribed: Boolean,
        val subscribedCount: Long,
        val title: String? = "",
        val userSignUpStatus: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(auditResult)
            parcel.writeInt(if (chatMsgEnable) 1 else 0)
            parcel.writeInt(if (clubExclusive) 1 else 0)
            clubInfo.takeIf { it != null }?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
            parcel.writeLong(communityId)
            parcel.writeString(creatorRealName)
            parcel.writeLong(creatorUid)
            parcel.writeLong(deleteUid)
            parcel.writeInt(if (deleted) 1 else 0)
            parcel.writeString(description)
            // Same scheme as Decoration's posters: null writes a single 0, an empty list writes 1
            // and 0, and a non-empty list writes 1, its size and each guest's fields.
            guests.takeIf { it != null }?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { guest ->
                    guest.writeToParcel(parcel, flags)
                }
            } ?: parcel.writeInt(0)
            parcel.writeInt(if (hasUserSignedUp) 1 else 0)
            parcel.writeInt(if (hidden) 1 else 0)
            parcel.writeLong(id)
            invitationInfo.takeIf { it != null }?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
            parcel.writeInt(if (inviteEnable) 1 else 0)
            parcel.writeLong(lastUpdateTime)
            parcel.writeInt(if (recommendEnabled) 1 else 0)
            parcel.writeInt(if (recordEnabled) 1 else 0)
            parcel.writeLong(remainedScheduleSignUpCount)
            parcel.writeLong(roomId)
            parcel.writeInt(if (roomPushEnable) 1 else 0)
            parcel.writeInt(if (scheduleSignUpAble) 1 else 0)
            parcel.writeInt(if (signUpEnabled) 1 else 0)
            parcel.writeLong(startTime)
            parcel.writeInt(status)
            parcel.writeInt(if (subscribed) 1 else 0)
            parcel.writeLong(subscribedCount)
            parcel.writeString(title)
            parcel.writeInt(userSignUpStatus)
        }

        companion object CREATOR : Parcelable.Creator<ScheduleInfo> {
            /**
             * Values are matched by position and width, so each read call must use the same type
             * as its write; reading a long slot such as communityId with readInt would misalign
             * every later field.
             */
            override fun createFromParcel(parcel: Parcel): ScheduleInfo {
                return ScheduleInfo(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt().takeIf { it != 0 }
                        ?.let { ClubInfo.createFromParcel(parcel) },
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { size ->
                        ArrayList<Guest>(size).apply {
                            for (i in 0 until size) {
                                add(Guest.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readInt().takeIf { it != 0 }
                        ?.let { InvitationInfo.createFromParcel(parcel) },
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<ScheduleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * uid is an Int here and travels with writeInt and readInt, whereas the uids in the other
     * classes of this file are Longs.
     */
    data class Guest(
        val logoPic: String? = "",
        val nickname: String? = "",
        val realName: String? = "",
        val uid: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(logoPic)
            parcel.writeString(nickname)
            parcel.writeString(realName)
            parcel.writeInt(uid)
        }

        companion object CREATOR : Parcelable.Creator<Guest> {
            override fun createFromParcel(parcel: Parcel): Guest {
                return Guest(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<Guest?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * clubId, invitedNum, inviterId and remainNum are Ints and the four strings may be null; all
     * eight are read back in declaration order.
     */
    data class InvitationInfo(
        val clubId: Int,
        val invitedNum: Int,
        val inviterAvatar: String? = "",
        val inviterId: Int,
        val inviterRealName: String? = "",
        val logoPic: String? = "",
        val name: String? = "",
        val remainNum: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(clubId)
            parcel.writeInt(invitedNum)
            parcel.writeString(inviterAvatar)
            parcel.writeInt(inviterId)
            parcel.writeString(inviterRealName)
            parcel.writeString(logoPic)
            parcel.writeString(name)
            parcel.writeInt(remainNum)
        }

        companion object CREATOR : Parcelable.Creator<InvitationInfo> {
            override fun createFromParcel(parcel: Parcel): InvitationInfo {
                return InvitationInfo(parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<InvitationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Five fields written in declaration order, clubId, remainNum and roleType as ints and both
     * strings allowed to be null.
     */
    data class ClubInfo(
        val clubId: Int,
        val logoPic: String? = "",
        val name: String? = "",
        val remainNum: Int,
        val roleType: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(clubId)
            parcel.writeString(logoPic)
            parcel.writeString(name)
            parcel.writeInt(remainNum)
            parcel.writeInt(roleType)
        }

        companion object CREATOR : Parcelable.Creator<ClubInfo> {
            override fun createFromParcel(parcel: Parcel): ClubInfo {
                return ClubInfo(parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<ClubInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
