/*
 * Defines the Gson-mapped shape of the home page response: paging flags plus one nullable list per
 * home section, each typed by a nested model class. Gson fills the top-level object and recurses
 * into the nested classes, matching fields by the @SerializedName keys, including any alternate
 * keys. Two track-bearing models expose a lazily built TrackM, cached in a private field on first
 * read, so the player can take the item directly. PodcastCategoriesModel is also Parcelable, so it
 * can be passed between Android components.
 */
package com.ximalaya.ting.android.home.model

import android.os.Parcel
import android.os.Parcelable
import com.calvotix.ting.android.host.model.replay.RoomReplayCard
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.ximalaya.ting.android.host.model.user.UserModel
import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.model.track.TrackM

/**
 *首页接口对应返回体解析
 */
class HomeItemCommonInfo {

    var pageId: Int = 0 //页面ID

    /**
     * Gson builds this class through its no-arg constructor, so the Kotlin initializers run; a
     * response without a pageSize key keeps 20, and likewise pageId stays 0.
     */
    var pageSize: Int = 20

    /**
     * The JSON key is lastPage, while the Kotlin property uses the is- prefix, so the explicit
     * name is what makes the match.
     */
    @SerializedName("lastPage")
    var isLastPage: Boolean = false

    /**
     * Gson accepts either key; if a payload carried both, the value read last overwrites the
     * earlier one.
     */
    @SerializedName(value = ("replayModels"), alternate = ["roomReplayCards"])
    var replayModels: MutableList<RoomReplayCard>? = null //回放
    /**
     * Every section list starts null, so null means the key was missing from the response, which
     * callers can tell apart from an empty list.
     */
    var podcastNewComerRankTracks: MutableList<PodcastTracksModel>? = null//播客新人榜
    var podcastHotRankTracks: MutableList<PodcastTracksModel>? = null//播客热榜
    var guessYouLikeTracks: MutableList<GuessYouLikeTracksModel>? = null//猜你喜欢
    var highlightCards: MutableList<HighlightCardModel>? = null //精彩片段
    var podcastCategories: MutableList<PodcastCategoriesModel>? = null //播客tab
    var recommendedProgramsCards: MutableList<RecommendedProgramsCardModel>? =
        null //口碑节目
    var singleRankTrackItemList: MutableList<SingleRankTrackItemModel>? = null//猜你还想听
    var roomRecords: List<HomeRecommendRoom>? = null//最近聆听
    var albumsListeningList: List<AlbumM>? = null//精品听单
    var banners: MutableList<HomeBannerModel>? = null//顶部banner
    var feedSchedules: List<ScheduleModel>? = null//消息流
    var tracksListeningList: List<TrackM>? = null//精选节目
    var topTags: MutableList<HomeTabsModel>? = null//ab标签
    var subscribedSchedules: MutableList<SubscribedSchedulesModel>? = null



    /**
     * One card in the 精彩片段 section; the string fields default to "" and the numeric fields to 0,
     * so a missing key never leaves them null.
     */
    class HighlightCardModel {
        @SerializedName(value = "creatorRealName")
        var creatorRealName = ""

        @SerializedName(value = "roomId")
        var roomId: Long = 0

        @SerializedName(value = "startTime")
        var startTime: Long = 0

        @SerializedName(value = "title")
        var title: String = ""

        @SerializedName(value = "reason")
        var reason: String = ""

        @SerializedName(value = "bgColor")
        var bgColor: String = ""

        @SerializedName(value = "creatorUid")
        var creatorUid: Long = 0

        @SerializedName(value = "playbackCount")
        var playbackCount: Int = 0

        @SerializedName(value = "chattingCount")
        var chattingCount: Int = 0

        @SerializedName(value = "status")
        var status: Int = 0

        @SerializedName(value = "btnStatus")
        var btnStatus: Int = 0

        @SerializedName(value = "id")
        var id: Long = 0

        @SerializedName(value = "poster")
        var poster: String = ""

        @SerializedName(value = "subscribedCount")
        var subscribedCount: Int = 0

        @SerializedName(value = "roomPv")
        var roomPv: Int = 0

        /**
         * Defaults to true, so room data is shown unless the response sends false explicitly.
         */
        @SerializedName(value = "showRoomData")
        var showRoomData: Boolean = true

        @SerializedName(value = "users")
        var users: MutableList<HighlightCardModelUserModel>? = null

        /**
         * Subclasses UserModel only to redefine equality, so the users list can be compared or
         * de-duplicated by content.
         */
        class HighlightCardModelUserModel : UserModel() {
            override fun equals(other: Any?): Boolean {
                when {
                    this === other -> return true
                    // Because the exact runtime class is compared, a plain UserModel or any
                    // further subclass is never equal to this type.
                    javaClass != other?.javaClass -> return false
                    else -> {
                        other as HighlightCardModelUserModel
                        // Equality rests on four fields only: nickName, realName, smallLogo and
                        // uid; any other UserModel field may differ.
                        if (nickName != other.nickName) return false
                        if (realName != other.realName) return false
                        if (smallLogo != other.smallLogo) return false
                        if (uid != other.uid) return false
                        return true
                    }
                }
            }

            /**
             * Every instance returns the same hash for its class, which stays consistent with
             * equals whatever field values change, at the cost of all instances landing in one
             * hash bucket.
             */
            override fun hashCode(): Int {
                return javaClass.hashCode()
            }
        }
    }

    class PodcastTracksModel {
        @SerializedName(value = "albumId")
        var albumId: Int = 0

        @SerializedName(value = "avatarUrl")
        var avatarUrl: String = ""

        @SerializedName(value = "duration")
        var duration: Int = 0

        @SerializedName(value = "nickname")
        var nickname: String = ""

        @SerializedName(value = "trackId")
        var trackId: Long = 0

        @SerializedName(value = "trackTitle")
        var trackTitle: String = ""

        @SerializedName(value = "trackCoverUrl")
        var trackCoverUrl: String = ""

        @SerializedName(value = "uid")
        var uid: Int = 0
    }

    class GuessYouLikeTracksModel {
        /**
         * The cover can arrive as albumCoverUrl or coverPath; both feed the single cover used by
         * trackM.
         */
        @SerializedName(value = "albumCoverUrl", alternate = ["coverPath"])
        var albumCoverUrl: String = ""

        @SerializedName(value = "albumId")
        var albumId: Int = 0

        @SerializedName(value = "albumTitle")
        var albumTitle: String = ""

        @SerializedName(value = "categoryName")
        var categoryName: String = ""

        /**
         * Several feeds name counters in snake_case or camelCase; the alternates let one model
         * read either.
         */
        @SerializedName(value = "comment_count", alternate = ["commentCount"])
        var commentCount: Int = 0

        @SerializedName(value = "duration")
        var duration: Int = 0

        @SerializedName(value = "isFree")
        var isFree = true

        @SerializedName(value = "isPay")
        var isPay = false

        /**
         * Four spellings map to playCount, for example a payload with only playtimes still fills
         * it.
         */
        @SerializedName(value = "play_count", alternate = ["playCount", "playtimes", "playTimes"])
        var playCount: Int = 0

        @SerializedName(value = "recommendContent")
        var recommendContent: String = ""

        @SerializedName(value = "trackId")
        var trackId: Long = 0

        @SerializedName(value = "trackTitle")
        var trackTitle: String = ""

        @SerializedName(value = "updated_at", alternate = ["updatedAt"])
        var updatedAt: Long = 0

        // Lazily builds a TrackM carrying this item's data for playback
        val trackM: TrackM
            get() {
                // Built once and cached; later edits to trackId, title or cover are not reflected
                // in the returned TrackM.
                if (proxyTrackM == null) {
                    proxyTrackM = TrackM()
                    proxyTrackM!!.dataId = trackId
                    proxyTrackM!!.duration = duration
                    // kind is fixed to "track" and isUpdateStatus to true for every proxy created
                    // here.
                    proxyTrackM!!.kind = "track"
                    proxyTrackM!!.isUpdateStatus = true
                    proxyTrackM!!.trackTitle = trackTitle
                    // The single album cover fills all three cover sizes, so small, middle and
                    // large show the same image.
                    proxyTrackM!!.coverUrlSmall = albumCoverUrl
                    proxyTrackM!!.coverUrlMiddle = albumCoverUrl
                    proxyTrackM!!.coverUrlLarge = albumCoverUrl

                }
                return proxyTrackM!!
            }

        /**
         * The backing cache for trackM; trackM itself has a custom getter and no backing field, so
         * Gson neither reads nor writes it.
         */
        private var proxyTrackM : TrackM? = null
    }

    class SingleRankTrackItemModel {

        @SerializedName(value = "title")
        var title: String = ""

        /**
         * The JSON key is data, while the Kotlin name is trackList.
         */
        @SerializedName(value = "data")
        var trackList: List<TrackM>? = null

        @SerializedName(value = "id")
        var id: Long = 0

    }

    /**
     * As a data class, equals and hashCode are derived from categoryId and categoryName, and the
     * same two values are written to and read from the Parcel.
     */
    data class PodcastCategoriesModel(
        @SerializedName(value = "categoryId")
        var categoryId: Int,
        @SerializedName(value = "categoryName")
        var categoryName: String
    ) : Parcelable {
        /**
         * 0 signals that the parcel carries no file descriptors.
         */
        override fun describeContents() = 0

        /**
         * The write order, Int then String, must match the read order in createFromParcel, or the
         * fields would be read from the wrong parcel positions.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(categoryId)
            parcel.writeString(categoryName)
        }

        class Creator : Parcelable.Creator<PodcastCategoriesModel> {
            /**
             * The !! throws if the parcel holds a null string at that position, so the String
             * written by writeToParcel is what keeps this working.
             */
            override fun createFromParcel(parcel: Parcel) =
                PodcastCategoriesModel(
                    parcel.readInt(),
                    parcel.readString()!!
                )

            /**
             * Returns an array of nulls of the requested size, for Android to fill when
             * unparceling arrays.
             */
            override fun newArray(size: Int) = arrayOfNulls<PodcastCategoriesModel?>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PodcastCategoriesModel> = Creator()
        }
    }

    /**
     * One card in the 口碑节目 section, with nested author, listeners, a highlighted comment and
     * decoration.
     */
    class RecommendedProgramsCardModel {

        @SerializedName(value = "createTime")
        var createTime: Long = 0

        @SerializedName(value = "duration")
        var duration: Int = 0

        @SerializedName(value = "trackId")
        var trackId: Long = 0

        @SerializedName(value = "heardCount")
        var heardCount: Int = 0

        @SerializedName(value = "commentCount")
        var commentCount: Int = 0

        @SerializedName(value = "cardTitle")
        var cardTitle: String = ""

        @SerializedName(value = "albumTitle")
        var albumTitle: String = ""

        /**
         * The key is matched exactly as spelled, creatUser, so it must stay identical to the
         * server field.
         */
        @SerializedName(value = "creatUser")
        var creatUser: User? = null

        @SerializedName(value = "heardUsers")
        var heardUsers: MutableList<User>? = null

        @SerializedName(value = "comment")
        var comment: Comment? = null

        @SerializedName(value = "decoration")
        var decoration: Decoration? = null

        // Lazily builds a TrackM carrying this card's data for playback
        val trackM: TrackM
            get() {
                if (proxyTrackM == null) {
                    proxyTrackM = TrackM()
                    proxyTrackM!!.dataId = trackId
                    proxyTrackM!!.duration = duration
                    proxyTrackM!!.kind = "track"
                    proxyTrackM!!.isUpdateStatus = true
                    // The title comes from cardTitle, not albumTitle.
                    proxyTrackM!!.trackTitle = cardTitle
                    // When decoration is missing, all three cover URLs are set to null rather than
                    // "".
                    proxyTrackM!!.coverUrlSmall = decoration?.image
                    proxyTrackM!!.coverUrlMiddle = decoration?.image
                    proxyTrackM!!.coverUrlLarge = decoration?.image
                }
                return proxyTrackM!!

            }

        private var proxyTrackM : TrackM? = null

        /**
         * Distinct from SubscribedSchedulesModel.User: this one uses uid and realName, that one
         * userId and nickname.
         */
        class User() {

            @SerializedName(value = "uid")
            var uid: Int = 0

            @SerializedName(value = "avatar")
            var avatar: String = ""

            @SerializedName(value = "realName")
            var realName: String = ""

        }

        class Comment {

            @SerializedName(value = "content")
            var content: String = ""

            @SerializedName(value = "user")
            var user: User? = null

        }

        class Decoration {

            @SerializedName(value = "image")
            var image: String = ""

            @SerializedName(value = "fullscreen")
            var fullscreen: Boolean = false
        }
    }

    /**
     * A tab entry; the nullable Ints keep an absent size or icon type as null instead of 0.
     */
    class HomeTabsModel {
        @SerializedName("imgUrl")
        var imgUrl = ""

        @SerializedName("landingUrl")
        var landingUrl = ""

        /**
         * weight is read as a String, unlike width and height, which are nullable Ints.
         */
        @SerializedName("weight")
        var weight = ""

        @SerializedName("height")
        var height : Int? = null

        @SerializedName("iconType")
        var iconType : Int? = null

        /**
         * Possibly several icon URLs, used with iconType; null when the key is absent.
         */
        @SerializedName("iconUrls")
        var iconUrls: MutableList<String>? = null

        @SerializedName("width")
        var width : Int? = null

        @SerializedName("title")
        var title = ""

        @SerializedName("color")
        var color = ""
    }

    /**
     * One subscribed schedule entry, with counts held as Long and a nested list of user badges.
     */
    class SubscribedSchedulesModel {
        @SerializedName("landingUrl")
        var landingUrl = ""

        @SerializedName("isSubscribe")
        var isSubscribe = false

        @SerializedName("topic")
        var topic = ""

        @SerializedName("scheduleId")
        var scheduleId: Long = 0

        @SerializedName("startTime")
        var startTime: Long = 0

        /**
         * The JSON key is roomPV, with capital V, and must match exactly.
         */
        @SerializedName("roomPV")
        var roomPV: Long = 0

        @SerializedName("duration")
        var duration: Long = 0

        /**
         * Nullable, so a missing itemType stays null rather than looking like type 0.
         */
        @SerializedName("itemType")
        var itemType : Int? = null

        @SerializedName("scheduleDescription")
        var scheduleDescription = ""

        @SerializedName("roomSpeakerCount")
        var roomSpeakerCount: Long = 0

        @SerializedName("userCount")
        var userCount: Long = 0

        @SerializedName("users")
        var users: MutableList<User>? = null

        /**
         * A user badge inside a schedule; showMic defaults to false when the key is missing.
         */
        class User() {
            @SerializedName("showMic")
            var showMic = false

            @SerializedName("avatar")
            var avatar = ""

            @SerializedName("userId")
            var userId: Int = 0

            @SerializedName("nickname")
            var nickname = ""
        }
    }
}
