/*
 * Converts PlayingSoundInfo to and from JSON for Gson, handling each member by hand rather than
 * through reflection. The Gson instance passed in supplies adapters for the nested types, either
 * through getAdapter or by building the dedicated adapter classes with it; each is created lazily
 * on first use and then reused. read walks the object's members in whatever order they arrive and
 * keeps each recognised value in a local. It skips unknown keys and values of an unexpected JSON
 * type, then copies the locals onto a new instance, using a fresh instance's value wherever
 * nothing was read. write emits the members in a fixed order under the same JSON key names that
 * read accepts, so renaming a key means changing both methods.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.calvotix.ting.android.host.model.album.VipPriorListenResOfPlay
import com.ximalaya.ting.android.host.model.community.CommunityInfo
import com.ximalaya.ting.android.host.model.community.SocialQuestion
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.AlbumInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.AuthorizeInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.DocExtInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.DocInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.EBookInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.GrouponInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.InteractiveInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.NewUserVipResourceInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.OtherInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.TrackInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.UserInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.VerticalVipResource
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.VipResourceBtnInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo.WhiteListInfo
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo

/**
 * Its only state is the Gson instance and the lazily built nested adapters, so one instance can
 * serve any number of read and write calls; the nested adapters read and write through the same
 * JsonReader or JsonWriter that this adapter is using.
 */
class PlayingSoundInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo>() {

    /**
     * by lazy defers building each nested adapter until its key is first met, so constructing this
     * adapter costs nothing for members a payload never carries; Kotlin's default lazy mode is
     * synchronized, so concurrent first uses still build only one instance.
     */
    private val trackInfoTypeAdapter: TypeAdapter<TrackInfo> by lazy {
        TrackInfoTypeAdapter(gson)
    }
    private val authorizeInfoTypeAdapter: TypeAdapter<AuthorizeInfo> by lazy {
        AuthorizeInfoTypeAdapter(gson)
    }
    private val userInfoTypeAdapter: TypeAdapter<UserInfo> by lazy {
        UserInfoTypeAdapter(gson)
    }
    /**
     * The type argument is nullable here, unlike its neighbours; read stores the result in a
     * nullable local either way, and write passes obj.albumInfo straight to it.
     */
    private val albumInfoTypeAdapter: TypeAdapter<AlbumInfo?> by lazy {
        AlbumInfoTypeAdapter(gson)
    }
    private val vipResourceBtnInfoTypeAdapter: TypeAdapter<VipResourceBtnInfo> by lazy {
        VipResourceBtnInfoTypeAdapter(gson)
    }
    /**
     * One adapter serves two JSON keys, "yellowZone" and "guidanceBar", because both members share
     * the YellowZoneModel type.
     */
    private val yellowZoneModelTypeAdapter: TypeAdapter<YellowZoneModel> by lazy {
        gson.getAdapter(YellowZoneModel::class.java)
    }
    /**
     * An anonymous TypeToken subclass keeps the full generic type, map of string to list of
     * RawResourceElement, which a plain class literal would erase; Gson needs that type to pick
     * element adapters for the nested lists.
     */
    private val mutableMapStringMutableListRawResourceElementTypeAdapter: TypeAdapter<MutableMap<String, MutableList<RawResourceElement>>> by lazy {
        gson.getAdapter(object : TypeToken<MutableMap<String, MutableList<RawResourceElement>>>() {})
    }
    private val playPageAbResultTypeAdapter: TypeAdapter<PlayPageAbResult> by lazy {
        gson.getAdapter(PlayPageAbResult::class.java)
    }
    private val commonGuidanceInfoTypeAdapter: TypeAdapter<CommonGuidanceInfo> by lazy {
        gson.getAdapter(CommonGuidanceInfo::class.java)
    }
    private val yellowZoneAsyModelTypeAdapter: TypeAdapter<YellowZoneAsyModel> by lazy {
        gson.getAdapter(YellowZoneAsyModel::class.java)
    }
    private val newUserVipResourceInfoTypeAdapter: TypeAdapter<NewUserVipResourceInfo> by lazy {
        NewUserVipResourceInfoTypeAdapter(gson)
    }
    /**
     * The outer VipPriorListenResOfPlay and its nested VipPriorListenBtnRes are fed from two
     * separate keys, "vipFirstText" and "vipFirstResourceBtns", so each needs its own adapter.
     */
    private val vipPriorListenResOfPlayTypeAdapter: TypeAdapter<VipPriorListenResOfPlay> by lazy {
        gson.getAdapter(VipPriorListenResOfPlay::class.java)
    }
    private val vipPriorListenBtnResTypeAdapter: TypeAdapter<VipPriorListenResOfPlay.VipPriorListenBtnRes> by lazy {
        gson.getAdapter(VipPriorListenResOfPlay.VipPriorListenBtnRes::class.java)
    }
    private val otherInfoTypeAdapter: TypeAdapter<OtherInfo> by lazy {
        OtherInfoTypeAdapter(gson)
    }
    private val communityInfoTypeAdapter: TypeAdapter<CommunityInfo> by lazy {
        gson.getAdapter(CommunityInfo::class.java)
    }
    private val socialQuestionTypeAdapter: TypeAdapter<SocialQuestion> by lazy {
        gson.getAdapter(SocialQuestion::class.java)
    }
    private val albumFreeToPaidInfoTypeAdapter: TypeAdapter<AlbumFreeToPaidInfo> by lazy {
        gson.getAdapter(AlbumFreeToPaidInfo::class.java)
    }
    private val eBookInfoTypeAdapter: TypeAdapter<EBookInfo> by lazy {
        EBookInfoTypeAdapter(gson)
    }
    private val grouponInfoTypeAdapter: TypeAdapter<GrouponInfo> by lazy {
        GrouponInfoTypeAdapter(gson)
    }
    private val playCheckInModelTypeAdapter: TypeAdapter<PlayCheckInModel> by lazy {
        gson.getAdapter(PlayCheckInModel::class.java)
    }
    private val interactiveInfoTypeAdapter: TypeAdapter<InteractiveInfo> by lazy {
        InteractiveInfoTypeAdapter(gson)
    }
    private val playTimeLimitFreeInfoTypeAdapter: TypeAdapter<PlayTimeLimitFreeInfo> by lazy {
        gson.getAdapter(PlayTimeLimitFreeInfo::class.java)
    }
    private val playPromotionGuideInfoTypeAdapter: TypeAdapter<PlayPromotionGuideInfo> by lazy {
        PlayPromotionGuideInfoTypeAdapter(gson)
    }
    private val docInfoTypeAdapter: TypeAdapter<DocInfo> by lazy {
        DocInfoTypeAdapter(gson)
    }
    private val docExtInfoTypeAdapter: TypeAdapter<DocExtInfo> by lazy {
        DocExtInfoTypeAdapter(gson)
    }
    private val whiteListInfoTypeAdapter: TypeAdapter<WhiteListInfo> by lazy {
        WhiteListInfoTypeAdapter(gson)
    }
    private val verticalVipResourceTypeAdapter: TypeAdapter<VerticalVipResource> by lazy {
        VerticalVipResourceTypeAdapter(gson)
    }
    /**
     * PlayUrlInfo comes from another package but is resolved through the same Gson instance, so
     * any adapter registered on that instance for it applies here too.
     */
    private val playUrlInfoTypeAdapter: TypeAdapter<PlayUrlInfo> by lazy {
        gson.getAdapter(PlayUrlInfo::class.java)
    }
    private val trackQualityInfoTypeAdapter: TypeAdapter<TrackQualityInfo> by lazy {
        TrackQualityInfoTypeAdapter(gson)
    }
    private val playTimelineCardTypeAdapter: TypeAdapter<PlayTimelineCard> by lazy {
        gson.getAdapter(PlayTimelineCard::class.java)
    }
    private val playPageShowNotesModelTypeAdapter: TypeAdapter<PlayPageShowNotesModel> by lazy {
        gson.getAdapter(PlayPageShowNotesModel::class.java)
    }
    private val playPageFloatLayerInfoTypeAdapter: TypeAdapter<PlayPageFloatLayerInfo> by lazy {
        gson.getAdapter(PlayPageFloatLayerInfo::class.java)
    }
    private val playPageBusinessInfoTypeAdapter: TypeAdapter<PlayPageBusinessInfo> by lazy {
        gson.getAdapter(PlayPageBusinessInfo::class.java)
    }

    /**
     * Builds the result in two phases: first every recognised member is parsed into a local of the
     * same name, then all locals are merged onto a new PlayingSoundInfo. No property is set while
     * parsing, so an exception part way through leaves no half-filled object behind.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo {
        // The reader must sit at the start of a JSON object; beginObject throws
        // IllegalStateException for anything else, including a JSON null at this position.
        reader.beginObject()

        // Every local starts as null, which means "not read". A JSON null, a wrong-typed value and
        // a missing key all leave it that way, and the merge below treats all three alike.
        var trackInfo: TrackInfo? = null
        var authorizeInfo: AuthorizeInfo? = null
        var userInfo: UserInfo? = null
        var albumInfo: AlbumInfo? = null
        var recAlbumsPanelTitle: String? = null
        var recTracksPanelTitle: String? = null
        var vipResourceBtns: MutableList<VipResourceBtnInfo>? = null
        var yellowZoneInfo: YellowZoneModel? = null
        var guidanceBarInfo: YellowZoneModel? = null
        var resourceMap: MutableMap<String, MutableList<RawResourceElement>>? = null
        var playPageAbTestResult: PlayPageAbResult? = null
        var commonGuidanceInfos: MutableList<CommonGuidanceInfo>? = null
        var yellowZoneAsyModel: YellowZoneAsyModel? = null
        var newUserVipResourceInfo: NewUserVipResourceInfo? = null
        var vipPriorListenRes: VipPriorListenResOfPlay? = null
        var vipPriorListenBtnRes: MutableList<VipPriorListenResOfPlay.VipPriorListenBtnRes>? = null
        var otherInfo: OtherInfo? = null
        var communityInfo: CommunityInfo? = null
        var socialQuestion: SocialQuestion? = null
        var albumFreeToPaidInfo: AlbumFreeToPaidInfo? = null
        var ebookInfo: EBookInfo? = null
        var grouponInfo: GrouponInfo? = null
        var playCheckInModel: PlayCheckInModel? = null
        var interactiveInfo: InteractiveInfo? = null
        var playTimeLimitFreeInfo: PlayTimeLimitFreeInfo? = null
        var promotionGuideInfo: PlayPromotionGuideInfo? = null
        var docInfo: DocInfo? = null
        var docExtInfo: DocExtInfo? = null
        var videoPlayType: String? = null
        var hangingBarPriority: MutableList<String>? = null
        var whiteListInfo: WhiteListInfo? = null
        var xmRequestId: String? = null
        // Numeric and boolean members use boxed nullable types so "absent" can be told apart from
        // 0 or false until the merge.
        var trackDraftCount: Int? = null
        var shortContentCount: Int? = null
        var verticalVipResource: VerticalVipResource? = null
        var playUrlInfoList: MutableList<PlayUrlInfo>? = null
        var trackQualities: MutableList<TrackQualityInfo>? = null
        var talkCards: MutableList<PlayTimelineCard>? = null
        var showNotes: MutableList<PlayPageShowNotesModel>? = null
        var playPageFloatLayerInfo: PlayPageFloatLayerInfo? = null
        var isCreatedSelfAlbum: Boolean? = null
        var playDuration: Int? = null
        var hasAlbumRealFinished: Boolean? = null
        var showCaption: Boolean? = null
        var showAiDocument: Boolean? = null
        var businessInfoMap: PlayPageBusinessInfo? = null
        var requestId: String? = null
        var isLocalCache: Boolean? = null

        // Members can arrive in any order. If a key repeats, a later non-null value of the right
        // type overwrites the earlier one. A later null or wrong-typed value does not, because
        // those branches never assign: {"requestId":"a","requestId":null} leaves "a".
        while (reader.hasNext()) {
            // Keys are matched exactly and case-sensitively; "TrackInfo" would fall through to the
            // skip branch at the end.
            when (reader.nextName()) {
                "trackInfo" -> {
                    // Each member follows the same three-way pattern. A value of the expected
                    // token type is parsed, null is consumed with nextNull, and anything else is
                    // skipped. A server sending a different shape therefore yields the default
                    // value rather than an exception.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        // The nested adapter consumes the whole object, braces included, leaving
                        // the reader at the next member name.
                        trackInfo = trackInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        // The null token must still be consumed; without nextNull the next
                        // nextName call would find a value where a name is expected and throw.
                        reader.nextNull()
                    } else {
                        // skipValue discards the whole value, however deeply nested: "trackInfo":
                        // [1, {"a": 2}] is dropped entirely and trackInfo stays null.
                        reader.skipValue()
                    }
                }
                "authorizeInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        authorizeInfo = authorizeInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "userInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        userInfo = userInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "albumInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        albumInfo = albumInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "recAlbumsPanelTitle" -> {
                    val peeked = reader.peek()
                    // Only a quoted string is accepted. An unquoted number such as 12 peeks as
                    // NUMBER and is skipped rather than converted, so the title falls back to the
                    // default.
                    if (peeked == JsonToken.STRING) {
                        recAlbumsPanelTitle = reader.nextString()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "recTracksPanelTitle" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.STRING) {
                        recTracksPanelTitle = reader.nextString()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "vipResourceBtns" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_ARRAY) {
                        // The list is created only when an array is present, so an empty array
                        // gives an empty list rather than null, and the default is not used for
                        // it. A repeated key starts a fresh list, replacing the earlier one rather
                        // than appending to it.
                        vipResourceBtns = mutableListOf<VipResourceBtnInfo>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            // This inner peeked shadows the outer one and classifies each array
                            // element separately from the array itself.
                            val peeked = reader.peek()
                            if (peeked == JsonToken.BEGIN_OBJECT) {
                                // Each object element goes through the nested adapter and is
                                // appended in array order.
                                val tmpVal = vipResourceBtnInfoTypeAdapter.read(reader)
                                vipResourceBtns.add(tmpVal)
                            } else if (peeked == JsonToken.NULL) {
                                // Null elements and elements of other types are dropped rather
                                // than stored. [null, {...}, 5] yields a list holding one element.
                                reader.nextNull()
                            } else {
                                reader.skipValue()
                            }
                        }
                        // endArray is reached only after hasNext returns false, so every element
                        // has been consumed or skipped by then.
                        reader.endArray()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "yellowZone" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        // The same adapter instance reads this member and "guidanceBar" below; the
                        // two results are stored in different properties.
                        yellowZoneInfo = yellowZoneModelTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "guidanceBar" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        // "guidanceBar" fills guidanceBarInfo through the YellowZoneModel adapter,
                        // the same type as "yellowZone".
                        guidanceBarInfo = yellowZoneModelTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "resourceMap" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        // The whole map, keys and nested lists, is parsed in one call by the
                        // Gson-supplied adapter. Unlike the hand-written arrays here, null entries
                        // are not filtered out on this path.
                        resourceMap = mutableMapStringMutableListRawResourceElementTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "playPageAbTestResult" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        playPageAbTestResult = playPageAbResultTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "commonGuidanceInfos" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_ARRAY) {
                        // Array handling matches vipResourceBtns: a fresh list is built on each
                        // occurrence, and null or non-object elements are dropped.
                        commonGuidanceInfos = mutableListOf<CommonGuidanceInfo>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val peeked = reader.peek()
                            if (peeked == JsonToken.BEGIN_OBJECT) {
                                val tmpVal = commonGuidanceInfoTypeAdapter.read(reader)
                                commonGuidanceInfos.add(tmpVal)
                            } else if (peeked == JsonToken.NULL) {
                                reader.nextNull()
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endArray()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "yellowZoneAsyModel" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        yellowZoneAsyModel = yellowZoneAsyModelTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "newUserVipResourceBtn" -> {
                    // The JSON key "newUserVipResourceBtn" differs from the property name
                    // newUserVipResourceInfo; write uses the same key, so the pair must change
                    // together.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        newUserVipResourceInfo = newUserVipResourceInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "vipFirstText" -> {
                    // The key "vipFirstText" fills vipPriorListenRes; the JSON name and the
                    // property name differ.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        vipPriorListenRes = vipPriorListenResOfPlayTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "vipFirstResourceBtns" -> {
                    // The key "vipFirstResourceBtns" fills the vipPriorListenBtnRes list; the JSON
                    // name and the property name differ.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_ARRAY) {
                        vipPriorListenBtnRes = mutableListOf<VipPriorListenResOfPlay.VipPriorListenBtnRes>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val peeked = reader.peek()
                            if (peeked == JsonToken.BEGIN_OBJECT) {
                                val tmpVal = vipPriorListenBtnResTypeAdapter.read(reader)
                                vipPriorListenBtnRes.add(tmpVal)
                            } else if (peeked == JsonToken.NULL) {
                                reader.nextNull()
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endArray()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "otherInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        otherInfo = otherInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "communityInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        communityInfo = communityInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "socialQuestion" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        socialQuestion = socialQuestionTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "freeToPaidInfo" -> {
                    // The key "freeToPaidInfo" maps to the property albumFreeToPaidInfo.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        albumFreeToPaidInfo = albumFreeToPaidInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "ebookInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        ebookInfo = eBookInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "grouponInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        grouponInfo = grouponInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "checkInInfo" -> {
                    // The key "checkInInfo" maps to playCheckInModel.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        playCheckInModel = playCheckInModelTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "interactiveInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        interactiveInfo = interactiveInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "freeListenGuidanceInfo" -> {
                    // The key "freeListenGuidanceInfo" maps to playTimeLimitFreeInfo.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        playTimeLimitFreeInfo = playTimeLimitFreeInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "promotionGuideInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        promotionGuideInfo = playPromotionGuideInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "docInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        docInfo = docInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "docExtInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        docExtInfo = docExtInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "videoPlayType" -> {
                    val peeked = reader.peek()
                    // Accepted only as a JSON string; a number or boolean here is skipped and the
                    // default kept.
                    if (peeked == JsonToken.STRING) {
                        videoPlayType = reader.nextString()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "hangingBarPriority" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_ARRAY) {
                        // Only string elements are kept, in array order: ["a", 1, null, "b"]
                        // becomes [a, b].
                        hangingBarPriority = mutableListOf<String>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val peeked = reader.peek()
                            if (peeked == JsonToken.STRING) {
                                val tmpVal = reader.nextString()
                                hangingBarPriority.add(tmpVal)
                            } else if (peeked == JsonToken.NULL) {
                                reader.nextNull()
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endArray()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "whiteListInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        whiteListInfo = whiteListInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "xmRequestId" -> {
                    // xmRequestId and requestId are separate keys with separate properties;
                    // neither fills the other when one is missing.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.STRING) {
                        xmRequestId = reader.nextString()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "trackDraftCount" -> {
                    val peeked = reader.peek()
                    // Only an unquoted number is accepted; a quoted "5" peeks as STRING and is
                    // skipped. nextInt returns 3 for 3.0 but throws NumberFormatException for 3.5
                    // or for a value outside the Int range such as 3000000000, which aborts the
                    // whole read.
                    if (peeked == JsonToken.NUMBER) {
                        trackDraftCount = reader.nextInt()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "shortContentCount" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.NUMBER) {
                        // Same number rules as trackDraftCount: integral values only; a fraction
                        // or an Int overflow throws rather than being skipped.
                        shortContentCount = reader.nextInt()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "verticalVipResource" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        verticalVipResource = verticalVipResourceTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "playUrlInfoList" -> {
                    val peeked = reader.peek()
                    // The elements go through the adapter that Gson supplies for PlayUrlInfo. As
                    // elsewhere, null or non-object elements are left out of the list.
                    if (peeked == JsonToken.BEGIN_ARRAY) {
                        playUrlInfoList = mutableListOf<PlayUrlInfo>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val peeked = reader.peek()
                            if (peeked == JsonToken.BEGIN_OBJECT) {
                                val tmpVal = playUrlInfoTypeAdapter.read(reader)
                                playUrlInfoList.add(tmpVal)
                            } else if (peeked == JsonToken.NULL) {
                                reader.nextNull()
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endArray()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "trackQualities" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_ARRAY) {
                        trackQualities = mutableListOf<TrackQualityInfo>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val peeked = reader.peek()
                            if (peeked == JsonToken.BEGIN_OBJECT) {
                                val tmpVal = trackQualityInfoTypeAdapter.read(reader)
                                trackQualities.add(tmpVal)
                            } else if (peeked == JsonToken.NULL) {
                                reader.nextNull()
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endArray()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "talkBindings" -> {
                    // The key "talkBindings" fills the property talkCards; write emits the same
                    // key.
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_ARRAY) {
                        talkCards = mutableListOf<PlayTimelineCard>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val peeked = reader.peek()
                            if (peeked == JsonToken.BEGIN_OBJECT) {
                                val tmpVal = playTimelineCardTypeAdapter.read(reader)
                                talkCards.add(tmpVal)
                            } else if (peeked == JsonToken.NULL) {
                                reader.nextNull()
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endArray()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "showNotes" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_ARRAY) {
                        showNotes = mutableListOf<PlayPageShowNotesModel>()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            val peeked = reader.peek()
                            if (peeked == JsonToken.BEGIN_OBJECT) {
                                val tmpVal = playPageShowNotesModelTypeAdapter.read(reader)
                                showNotes.add(tmpVal)
                            } else if (peeked == JsonToken.NULL) {
                                reader.nextNull()
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endArray()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "playPageFloatLayerInfo" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        playPageFloatLayerInfo = playPageFloatLayerInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isCreatedSelfAlbum" -> {
                    val peeked = reader.peek()
                    // Only a real JSON boolean counts. The string "true" or the number 1 is
                    // skipped and the default kept.
                    if (peeked == JsonToken.BOOLEAN) {
                        isCreatedSelfAlbum = reader.nextBoolean()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "playDuration" -> {
                    val peeked = reader.peek()
                    // Integral numbers only, with the same NumberFormatException rule as the
                    // counts above.
                    if (peeked == JsonToken.NUMBER) {
                        playDuration = reader.nextInt()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "hasAlbumRealFinished" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BOOLEAN) {
                        hasAlbumRealFinished = reader.nextBoolean()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "showCaption" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BOOLEAN) {
                        showCaption = reader.nextBoolean()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "showAiDocument" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BOOLEAN) {
                        showAiDocument = reader.nextBoolean()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "businessInfoMap" -> {
                    val peeked = reader.peek()
                    // Despite the "Map" in its name, this member is read as a single
                    // PlayPageBusinessInfo object through Gson, so a JSON object is required.
                    if (peeked == JsonToken.BEGIN_OBJECT) {
                        businessInfoMap = playPageBusinessInfoTypeAdapter.read(reader)
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "requestId" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.STRING) {
                        requestId = reader.nextString()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isLocalCache" -> {
                    val peeked = reader.peek()
                    if (peeked == JsonToken.BOOLEAN) {
                        // This flag comes from the JSON like any other member, so a payload
                        // written earlier by write carries its stored value back in.
                        isLocalCache = reader.nextBoolean()
                    } else if (peeked == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> {
                    // Unrecognised keys are skipped together with their whole value, so new server
                    // fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        // Closes the object opened at the start; the reader is left after its closing brace for
        // whatever the caller reads next.
        reader.endObject()

        // Fields missing from the JSON keep the values of a freshly constructed instance.
        val defaultObj = PlayingSoundInfo()
        // Every property is assigned, so the new instance's own initial values are replaced either
        // by parsed data or by defaultObj's.
        return PlayingSoundInfo().apply {
            // A JSON null or wrong-typed value falls back here just like a missing key:
            // "trackInfo": null yields defaultObj.trackInfo, not null, unless that default is
            // itself null.
            this.trackInfo = trackInfo ?: defaultObj.trackInfo
            this.authorizeInfo = authorizeInfo ?: defaultObj.authorizeInfo
            this.userInfo = userInfo ?: defaultObj.userInfo
            this.albumInfo = albumInfo ?: defaultObj.albumInfo
            this.recAlbumsPanelTitle = recAlbumsPanelTitle ?: defaultObj.recAlbumsPanelTitle
            this.recTracksPanelTitle = recTracksPanelTitle ?: defaultObj.recTracksPanelTitle
            // A parsed empty list is non-null, so [] keeps an empty list rather than the default;
            // only a missing, null or non-array value uses defaultObj.vipResourceBtns.
            this.vipResourceBtns = vipResourceBtns ?: defaultObj.vipResourceBtns
            this.yellowZoneInfo = yellowZoneInfo ?: defaultObj.yellowZoneInfo
            this.guidanceBarInfo = guidanceBarInfo ?: defaultObj.guidanceBarInfo
            this.resourceMap = resourceMap ?: defaultObj.resourceMap
            this.playPageAbTestResult = playPageAbTestResult ?: defaultObj.playPageAbTestResult
            this.commonGuidanceInfos = commonGuidanceInfos ?: defaultObj.commonGuidanceInfos
            this.yellowZoneAsyModel = yellowZoneAsyModel ?: defaultObj.yellowZoneAsyModel
            this.newUserVipResourceInfo = newUserVipResourceInfo ?: defaultObj.newUserVipResourceInfo
            this.vipPriorListenRes = vipPriorListenRes ?: defaultObj.vipPriorListenRes
            this.vipPriorListenBtnRes = vipPriorListenBtnRes ?: defaultObj.vipPriorListenBtnRes
            this.otherInfo = otherInfo ?: defaultObj.otherInfo
            this.communityInfo = communityInfo ?: defaultObj.communityInfo
            this.socialQuestion = socialQuestion ?: defaultObj.socialQuestion
            this.albumFreeToPaidInfo = albumFreeToPaidInfo ?: defaultObj.albumFreeToPaidInfo
            this.ebookInfo = ebookInfo ?: defaultObj.ebookInfo
            this.grouponInfo = grouponInfo ?: defaultObj.grouponInfo
            this.playCheckInModel = playCheckInModel ?: defaultObj.playCheckInModel
            this.interactiveInfo = interactiveInfo ?: defaultObj.interactiveInfo
            this.playTimeLimitFreeInfo = playTimeLimitFreeInfo ?: defaultObj.playTimeLimitFreeInfo
            this.promotionGuideInfo = promotionGuideInfo ?: defaultObj.promotionGuideInfo
            this.docInfo = docInfo ?: defaultObj.docInfo
            this.docExtInfo = docExtInfo ?: defaultObj.docExtInfo
            this.videoPlayType = videoPlayType ?: defaultObj.videoPlayType
            this.hangingBarPriority = hangingBarPriority ?: defaultObj.hangingBarPriority
            this.whiteListInfo = whiteListInfo ?: defaultObj.whiteListInfo
            this.xmRequestId = xmRequestId ?: defaultObj.xmRequestId
            // 0 read from JSON is non-null and kept; only a missing or skipped number falls back
            // to the default count.
            this.trackDraftCount = trackDraftCount ?: defaultObj.trackDraftCount
            this.shortContentCount = shortContentCount ?: defaultObj.shortContentCount
            this.verticalVipResource = verticalVipResource ?: defaultObj.verticalVipResource
            this.playUrlInfoList = playUrlInfoList ?: defaultObj.playUrlInfoList
            this.trackQualities = trackQualities ?: defaultObj.trackQualities
            this.talkCards = talkCards ?: defaultObj.talkCards
            this.showNotes = showNotes ?: defaultObj.showNotes
            this.playPageFloatLayerInfo = playPageFloatLayerInfo ?: defaultObj.playPageFloatLayerInfo
            this.isCreatedSelfAlbum = isCreatedSelfAlbum ?: defaultObj.isCreatedSelfAlbum
            this.playDuration = playDuration ?: defaultObj.playDuration
            this.hasAlbumRealFinished = hasAlbumRealFinished ?: defaultObj.hasAlbumRealFinished
            this.showCaption = showCaption ?: defaultObj.showCaption
            this.showAiDocument = showAiDocument ?: defaultObj.showAiDocument
            this.businessInfoMap = businessInfoMap ?: defaultObj.businessInfoMap
            this.requestId = requestId ?: defaultObj.requestId
            this.isLocalCache = isLocalCache ?: defaultObj.isLocalCache
        }
    }

    /**
     * Writes the members in a fixed order that need not match the input order, since read accepts
     * any order.
     */
    override fun write(writer: JsonWriter, obj: PlayingSoundInfo?) {
        // A null instance becomes a bare JSON null rather than an empty object.
        if (obj == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        // Each name written here must equal the key read looks for, or a round trip silently loses
        // the member.
        writer.name("trackInfo")
        // Property values go to the nested adapters as they are, null included; what a null
        // becomes is up to that adapter.
        trackInfoTypeAdapter.write(writer, obj.trackInfo)
        writer.name("authorizeInfo")
        authorizeInfoTypeAdapter.write(writer, obj.authorizeInfo)
        writer.name("userInfo")
        userInfoTypeAdapter.write(writer, obj.userInfo)
        writer.name("albumInfo")
        albumInfoTypeAdapter.write(writer, obj.albumInfo)
        writer.name("recAlbumsPanelTitle")
        // JsonWriter.value with a null String writes a null. Inside an object, whether that null
        // is emitted or dropped together with its name follows the writer's serializeNulls
        // setting.
        writer.value(obj.recAlbumsPanelTitle)
        writer.name("recTracksPanelTitle")
        writer.value(obj.recTracksPanelTitle)
        writer.name("vipResourceBtns")
        // The array brackets are written even when the list is null, so a null list is emitted as
        // [] and reads back as an empty list rather than the default.
        writer.beginArray()
        obj.vipResourceBtns?.forEach {
            vipResourceBtnInfoTypeAdapter.write(writer, it)
        }
        writer.endArray()
        writer.name("yellowZone")
        yellowZoneModelTypeAdapter.write(writer, obj.yellowZoneInfo)
        writer.name("guidanceBar")
        // Written through the same YellowZoneModel adapter as "yellowZone", under the key read
        // expects for guidanceBarInfo.
        yellowZoneModelTypeAdapter.write(writer, obj.guidanceBarInfo)
        writer.name("resourceMap")
        mutableMapStringMutableListRawResourceElementTypeAdapter.write(writer, obj.resourceMap)
        writer.name("playPageAbTestResult")
        playPageAbResultTypeAdapter.write(writer, obj.playPageAbTestResult)
        writer.name("commonGuidanceInfos")
        writer.beginArray()
        obj.commonGuidanceInfos?.forEach {
            commonGuidanceInfoTypeAdapter.write(writer, it)
        }
        writer.endArray()
        writer.name("yellowZoneAsyModel")
        yellowZoneAsyModelTypeAdapter.write(writer, obj.yellowZoneAsyModel)
        writer.name("newUserVipResourceBtn")
        // Emitted under "newUserVipResourceBtn" to match read, not under the property name.
        newUserVipResourceInfoTypeAdapter.write(writer, obj.newUserVipResourceInfo)
        writer.name("vipFirstText")
        vipPriorListenResOfPlayTypeAdapter.write(writer, obj.vipPriorListenRes)
        writer.name("vipFirstResourceBtns")
        writer.beginArray()
        obj.vipPriorListenBtnRes?.forEach {
            vipPriorListenBtnResTypeAdapter.write(writer, it)
        }
        writer.endArray()
        writer.name("otherInfo")
        otherInfoTypeAdapter.write(writer, obj.otherInfo)
        writer.name("communityInfo")
        communityInfoTypeAdapter.write(writer, obj.communityInfo)
        writer.name("socialQuestion")
        socialQuestionTypeAdapter.write(writer, obj.socialQuestion)
        writer.name("freeToPaidInfo")
        albumFreeToPaidInfoTypeAdapter.write(writer, obj.albumFreeToPaidInfo)
        writer.name("ebookInfo")
        eBookInfoTypeAdapter.write(writer, obj.ebookInfo)
        writer.name("grouponInfo")
        grouponInfoTypeAdapter.write(writer, obj.grouponInfo)
        writer.name("checkInInfo")
        playCheckInModelTypeAdapter.write(writer, obj.playCheckInModel)
        writer.name("interactiveInfo")
        interactiveInfoTypeAdapter.write(writer, obj.interactiveInfo)
        writer.name("freeListenGuidanceInfo")
        playTimeLimitFreeInfoTypeAdapter.write(writer, obj.playTimeLimitFreeInfo)
        writer.name("promotionGuideInfo")
        playPromotionGuideInfoTypeAdapter.write(writer, obj.promotionGuideInfo)
        writer.name("docInfo")
        docInfoTypeAdapter.write(writer, obj.docInfo)
        writer.name("docExtInfo")
        docExtInfoTypeAdapter.write(writer, obj.docExtInfo)
        writer.name("videoPlayType")
        writer.value(obj.videoPlayType)
        writer.name("hangingBarPriority")
        writer.beginArray()
        // Each string goes in as is; a null element becomes a JSON null inside the array, which
        // read then drops.
        obj.hangingBarPriority?.forEach {
            writer.value(it)
        }
        writer.endArray()
        writer.name("whiteListInfo")
        whiteListInfoTypeAdapter.write(writer, obj.whiteListInfo)
        writer.name("xmRequestId")
        writer.value(obj.xmRequestId)
        writer.name("trackDraftCount")
        // The nullable Int uses the value(Number) overload, which writes null for a missing count
        // instead of 0.
        writer.value(obj.trackDraftCount)
        writer.name("shortContentCount")
        writer.value(obj.shortContentCount)
        writer.name("verticalVipResource")
        verticalVipResourceTypeAdapter.write(writer, obj.verticalVipResource)
        writer.name("playUrlInfoList")
        writer.beginArray()
        obj.playUrlInfoList?.forEach {
            playUrlInfoTypeAdapter.write(writer, it)
        }
        writer.endArray()
        writer.name("trackQualities")
        writer.beginArray()
        obj.trackQualities?.forEach {
            trackQualityInfoTypeAdapter.write(writer, it)
        }
        writer.endArray()
        writer.name("talkBindings")
        // Emitted under "talkBindings", the key read maps back to talkCards.
        writer.beginArray()
        obj.talkCards?.forEach {
            playTimelineCardTypeAdapter.write(writer, it)
        }
        writer.endArray()
        writer.name("showNotes")
        writer.beginArray()
        obj.showNotes?.forEach {
            playPageShowNotesModelTypeAdapter.write(writer, it)
        }
        writer.endArray()
        writer.name("playPageFloatLayerInfo")
        playPageFloatLayerInfoTypeAdapter.write(writer, obj.playPageFloatLayerInfo)
        writer.name("isCreatedSelfAlbum")
        // The nullable Boolean uses the boxed value(Boolean) overload, so an unset flag is written
        // as null, not false.
        writer.value(obj.isCreatedSelfAlbum)
        writer.name("playDuration")
        writer.value(obj.playDuration)
        writer.name("hasAlbumRealFinished")
        writer.value(obj.hasAlbumRealFinished)
        writer.name("showCaption")
        writer.value(obj.showCaption)
        writer.name("showAiDocument")
        writer.value(obj.showAiDocument)
        writer.name("businessInfoMap")
        playPageBusinessInfoTypeAdapter.write(writer, obj.businessInfoMap)
        writer.name("requestId")
        // Written after businessInfoMap and before isLocalCache; the position has no effect on
        // reading.
        writer.value(obj.requestId)
        writer.name("isLocalCache")
        writer.value(obj.isLocalCache)
        // Closes the object; every beginArray above is paired with endArray, so the writer's
        // nesting is balanced at this point.
        writer.endObject()
    }
}
