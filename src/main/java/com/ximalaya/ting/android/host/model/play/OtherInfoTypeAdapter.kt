/*
 * Converts PlayingSoundInfo.OtherInfo to and from JSON for Gson, handling each field by hand.
 * write emits one JSON object with fixed key names in a fixed order and hands the nested webPop
 * value to a WebPopTypeAdapter that is built lazily. read walks an object and keeps each known key
 * only when its token has the expected JSON type, skipping everything else. Values read are held
 * in nullable locals until the object ends, then copied into a new OtherInfo; any key that gave
 * nothing falls back to the value in a freshly constructed OtherInfo. The key strings in write and
 * the case labels in read must stay identical for written output to read back.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The Gson instance is not used directly by this class; it is only passed to WebPopTypeAdapter
 * when that adapter is first built.
 */
class OtherInfoTypeAdapter(private val gson: Gson) :
    TypeAdapter<PlayingSoundInfo.OtherInfo>() {

    /**
     * Built on the first access from either write or read, then reused for every later call on
     * this adapter instance; Kotlin's lazy is synchronized by default, so concurrent first uses
     * still create a single instance.
     */
    private val webPopTypeAdapter: TypeAdapter<PlayingSoundInfo.WebPop> by lazy {
        WebPopTypeAdapter(gson)
    }

    /**
     * A null model is written as a JSON null instead of an object, so an absent OtherInfo can be
     * written wherever a value is expected.
     */
    override fun write(writer: JsonWriter, obj: PlayingSoundInfo.OtherInfo?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        // Every key is written on every call, in the same order as read's cases. If a value is
        // null, Gson's JsonWriter either writes the key with null or drops the pair, depending on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("followerNum")
        // followerNum is the only numeric key that read takes with nextLong; every other numeric
        // key is read with nextInt, so a value written under those keys must fit in an int to be
        // read back by this adapter.
        writer.value(obj.followerNum)
        writer.name("isFollowed")
        writer.value(obj.isFollowed)
        writer.name("followedByAnchor")
        writer.value(obj.followedByAnchor)
        writer.name("isLike")
        writer.value(obj.isLike)
        writer.name("likeCount")
        writer.value(obj.likeCount)
        writer.name("invitedOpenAskAndAnswerCount")
        writer.value(obj.invitedOpenAskAndAnswerCount)
        writer.name("isInvitedOpenAskAndAnswerByUser")
        writer.value(obj.isInvitedOpenAskAndAnswerByUser)
        writer.name("isAutoBuy")
        writer.value(obj.isAutoBuy)
        writer.name("isAutoPlay")
        writer.value(obj.isAutoPlay)
        writer.name("riskType")
        writer.value(obj.riskType)
        writer.name("isNoCopyright")
        writer.value(obj.isNoCopyright)
        writer.name("musicRelated")
        writer.value(obj.musicRelated)
        writer.name("isAllowComment")
        writer.value(obj.isAllowComment)
        writer.name("commentCloseTip")
        writer.value(obj.commentCloseTip)
        writer.name("allowCommentType")
        writer.value(obj.allowCommentType)
        writer.name("allowCommentTypeDesc")
        writer.value(obj.allowCommentTypeDesc)
        writer.name("allowShortContentType")
        writer.value(obj.allowShortContentType)
        writer.name("allowShortContentTypeDesc")
        writer.value(obj.allowShortContentTypeDesc)
        writer.name("allowBarrageType")
        writer.value(obj.allowBarrageType)
        writer.name("allowBarrageTypeDesc")
        writer.value(obj.allowBarrageTypeDesc)
        writer.name("isSleeping")
        writer.value(obj.isSleeping)
        writer.name("commentActivity")
        writer.value(obj.commentActivity)
        writer.name("isCollect")
        writer.value(obj.isCollect)
        writer.name("collectNum")
        writer.value(obj.collectNum)
        writer.name("openAiDoc")
        writer.value(obj.openAiDoc)
        writer.name("displayInteractive")
        writer.value(obj.displayInteractive)
        writer.name("pageStyle")
        writer.value(obj.pageStyle)
        writer.name("tabExperienceType")
        writer.value(obj.tabExperienceType)
        writer.name("tabExperienceTypeId")
        writer.value(obj.tabExperienceTypeId)
        writer.name("canPopPayTransLayer")
        writer.value(obj.canPopPayTransLayer)
        writer.name("isActiveUser")
        writer.value(obj.isActiveUser)
        writer.name("expiringSoon")
        writer.value(obj.expiringSoon)
        writer.name("hasAdSkin")
        writer.value(obj.hasAdSkin)
        writer.name("showChildAiTimbre")
        writer.value(obj.showChildAiTimbre)
        writer.name("showTimbreSwitch")
        writer.value(obj.showTimbreSwitch)
        writer.name("screenDisplayModel")
        writer.value(obj.screenDisplayModel)
        writer.name("lowHalfZoneLayerType")
        writer.value(obj.lowHalfZoneLayerType)
        writer.name("showKnowledgeSharePackage")
        writer.value(obj.showKnowledgeSharePackage)
        writer.name("showIntro")
        writer.value(obj.showIntro)
        writer.name("webPop")
        // WebPopTypeAdapter.write must emit exactly one JSON value after the name above, because
        // JsonWriter throws if a second name arrives before a value.
        webPopTypeAdapter.write(writer, obj.webPop)
        writer.name("showReadingEntrance")
        writer.value(obj.showReadingEntrance)
        // Closes the object opened by beginObject; JsonWriter tracks nesting and requires each
        // begin to be paired with an end.
        writer.endObject()
    }

    /**
     * The next token must be an object, because beginObject throws IllegalStateException on any
     * other token, including a JSON null. As a result this method never returns null, unlike
     * write, which accepts a null model.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.OtherInfo {
        // Each local starts as null, meaning no usable value has been seen. A key that appears
        // with the expected token type replaces it, and the merge after the loop turns any
        // remaining null into the model's default.
        var followerNum: Long? = null
        var isFollowed: Boolean? = null
        var followedByAnchor: Boolean? = null
        var isLike: Boolean? = null
        var likeCount: Int? = null
        var invitedOpenAskAndAnswerCount: Int? = null
        var isInvitedOpenAskAndAnswerByUser: Boolean? = null
        var isAutoBuy: Boolean? = null
        var isAutoPlay: Boolean? = null
        var riskType: Int? = null
        var isNoCopyright: Boolean? = null
        var musicRelated: Int? = null
        var isAllowComment: Boolean? = null
        var commentCloseTip: String? = null
        var allowCommentType: Int? = null
        var allowCommentTypeDesc: String? = null
        var allowShortContentType: Int? = null
        var allowShortContentTypeDesc: String? = null
        var allowBarrageType: Int? = null
        var allowBarrageTypeDesc: String? = null
        var isSleeping: Boolean? = null
        var commentActivity: Int? = null
        var isCollect: Boolean? = null
        var collectNum: Int? = null
        var openAiDoc: Boolean? = null
        var displayInteractive: Boolean? = null
        var pageStyle: String? = null
        var tabExperienceType: String? = null
        var tabExperienceTypeId: Int? = null
        var canPopPayTransLayer: Boolean? = null
        var isActiveUser: Boolean? = null
        var expiringSoon: Boolean? = null
        var hasAdSkin: Boolean? = null
        var showChildAiTimbre: Boolean? = null
        var showTimbreSwitch: Boolean? = null
        var screenDisplayModel: String? = null
        var lowHalfZoneLayerType: Int? = null
        var showKnowledgeSharePackage: Boolean? = null
        var showIntro: Boolean? = null
        var webPop: PlayingSoundInfo.WebPop? = null
        var showReadingEntrance: Boolean? = null

        // Each loop turn reads one key and must consume exactly one value for it, through a typed
        // next call, nextNull or skipValue. If a value were left unread, the next nextName call
        // would throw, because the reader would be on a value instead of a name.
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys fall through to skipValue. For duplicate keys, a later value of the
            // right type overwrites an earlier one, but a later null or wrong-typed value leaves
            // the earlier one in place because those branches assign nothing; for example
            // {"isLike":true,"isLike":null} yields isLike = true.
            when (reader.nextName()) {
                "followerNum" -> {
                    // peek looks at the next token without consuming it, so calling it twice in
                    // one if-else chain is harmless. nextLong accepts any whole number in the long
                    // range, such as 3000000000, which nextInt would reject.
                    if (reader.peek() == JsonToken.NUMBER) {
                        followerNum = reader.nextLong()
                    } else if (reader.peek() == JsonToken.NULL) {
                        // A JSON null is consumed so the reader moves past it, and the local stays
                        // null, so the field keeps its default instead of being set to null.
                        reader.nextNull()
                    } else {
                        // Any other token, such as a string, boolean, array or object, is skipped
                        // whole, nested contents included, so a mismatched type under this key
                        // does not stop the parse.
                        reader.skipValue()
                    }
                }
                "isFollowed" -> {
                    // Only a real JSON boolean counts. A quoted "true" or the number 1 peeks as
                    // STRING or NUMBER and goes to skipValue, leaving isFollowed at its default.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isFollowed = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "followedByAnchor" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        followedByAnchor = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isLike" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isLike = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "likeCount" -> {
                    // Quoted numbers are not converted: "likeCount":"12" peeks as STRING and is
                    // skipped. A NUMBER token that is not a whole value within int range, such as
                    // 2.5 or 3000000000, makes nextInt throw NumberFormatException instead of
                    // reaching skipValue.
                    if (reader.peek() == JsonToken.NUMBER) {
                        likeCount = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "invitedOpenAskAndAnswerCount" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        invitedOpenAskAndAnswerCount = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isInvitedOpenAskAndAnswerByUser" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isInvitedOpenAskAndAnswerByUser = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isAutoBuy" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isAutoBuy = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isAutoPlay" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isAutoPlay = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "riskType" -> {
                    // riskType, musicRelated, commentActivity and the other int keys follow the
                    // same NUMBER rule as likeCount. No range or allowed-value check happens here,
                    // so a code such as -1 is stored as received.
                    if (reader.peek() == JsonToken.NUMBER) {
                        riskType = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isNoCopyright" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isNoCopyright = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "musicRelated" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        musicRelated = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isAllowComment" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isAllowComment = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "commentCloseTip" -> {
                    // Only a STRING token is kept. A number such as 5 under commentCloseTip peeks
                    // as NUMBER and is skipped, not turned into text.
                    if (reader.peek() == JsonToken.STRING) {
                        commentCloseTip = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "allowCommentType" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        allowCommentType = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "allowCommentTypeDesc" -> {
                    // Each description string is read independently of the int beside it. Nothing
                    // here checks that allowCommentType and allowCommentTypeDesc agree, so one can
                    // be kept while the other falls back to its default.
                    if (reader.peek() == JsonToken.STRING) {
                        allowCommentTypeDesc = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "allowShortContentType" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        allowShortContentType = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "allowShortContentTypeDesc" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        allowShortContentTypeDesc = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "allowBarrageType" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        allowBarrageType = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "allowBarrageTypeDesc" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        allowBarrageTypeDesc = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isSleeping" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isSleeping = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "commentActivity" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        commentActivity = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isCollect" -> {
                    // isCollect and collectNum are also taken independently; for example,
                    // isCollect true with collectNum 0 is stored exactly as given.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isCollect = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "collectNum" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        collectNum = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "openAiDoc" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        openAiDoc = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "displayInteractive" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        displayInteractive = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "pageStyle" -> {
                    // pageStyle, tabExperienceType and screenDisplayModel are taken as free text.
                    // They are not compared against any set of allowed values, so an unrecognised
                    // value is stored unchanged.
                    if (reader.peek() == JsonToken.STRING) {
                        pageStyle = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "tabExperienceType" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        tabExperienceType = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "tabExperienceTypeId" -> {
                    // tabExperienceTypeId is filtered by the NUMBER token while tabExperienceType
                    // beside it needs a STRING, so a payload can supply one usable value and have
                    // the other skipped.
                    if (reader.peek() == JsonToken.NUMBER) {
                        tabExperienceTypeId = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "canPopPayTransLayer" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        canPopPayTransLayer = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isActiveUser" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        isActiveUser = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "expiringSoon" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        expiringSoon = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "hasAdSkin" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        hasAdSkin = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "showChildAiTimbre" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        showChildAiTimbre = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "showTimbreSwitch" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        showTimbreSwitch = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "screenDisplayModel" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        screenDisplayModel = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "lowHalfZoneLayerType" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        lowHalfZoneLayerType = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "showKnowledgeSharePackage" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        showKnowledgeSharePackage = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "showIntro" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        showIntro = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "webPop" -> {
                    // Only an object is handed to WebPopTypeAdapter, so that adapter always starts
                    // on BEGIN_OBJECT; an array or primitive under webPop is skipped. The nested
                    // read must consume the whole object, including its closing brace, so that
                    // this loop resumes at the next name.
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        webPop = webPopTypeAdapter.read(reader)
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "showReadingEntrance" -> {
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        showReadingEntrance = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        // Once hasNext returns false the reader is at END_OBJECT. Consuming it leaves the reader
        // just past this object, so whatever adapter called read can continue with the next token.
        reader.endObject()

        // Fields that were absent, null or of an unexpected type keep the model's defaults.
        val default = PlayingSoundInfo.OtherInfo()
        // A separate, untouched OtherInfo supplies the fallbacks, so the default for each field is
        // decided by the model's constructor and initializers, not by this adapter. The result
        // object then has every property assigned explicitly.
        val result = PlayingSoundInfo.OtherInfo()
        // The Elvis operator falls back only when the local is null, so a value that was actually
        // read, such as "followerNum":0, is kept as 0 and not replaced by the default.
        result.followerNum = followerNum ?: default.followerNum
        result.isFollowed = isFollowed ?: default.isFollowed
        result.followedByAnchor = followedByAnchor ?: default.followedByAnchor
        // The same applies to booleans: "isLike":false keeps false even if the model's own default
        // were true.
        result.isLike = isLike ?: default.isLike
        result.likeCount = likeCount ?: default.likeCount
        result.invitedOpenAskAndAnswerCount =
            invitedOpenAskAndAnswerCount ?: default.invitedOpenAskAndAnswerCount
        result.isInvitedOpenAskAndAnswerByUser =
            isInvitedOpenAskAndAnswerByUser ?: default.isInvitedOpenAskAndAnswerByUser
        result.isAutoBuy = isAutoBuy ?: default.isAutoBuy
        result.isAutoPlay = isAutoPlay ?: default.isAutoPlay
        result.riskType = riskType ?: default.riskType
        result.isNoCopyright = isNoCopyright ?: default.isNoCopyright
        result.musicRelated = musicRelated ?: default.musicRelated
        result.isAllowComment = isAllowComment ?: default.isAllowComment
        // For text fields the fallback is whatever the default object holds, which may itself be
        // null; no empty or placeholder value is substituted here.
        result.commentCloseTip = commentCloseTip ?: default.commentCloseTip
        result.allowCommentType = allowCommentType ?: default.allowCommentType
        result.allowCommentTypeDesc = allowCommentTypeDesc ?: default.allowCommentTypeDesc
        result.allowShortContentType = allowShortContentType ?: default.allowShortContentType
        result.allowShortContentTypeDesc =
            allowShortContentTypeDesc ?: default.allowShortContentTypeDesc
        result.allowBarrageType = allowBarrageType ?: default.allowBarrageType
        result.allowBarrageTypeDesc = allowBarrageTypeDesc ?: default.allowBarrageTypeDesc
        result.isSleeping = isSleeping ?: default.isSleeping
        result.commentActivity = commentActivity ?: default.commentActivity
        result.isCollect = isCollect ?: default.isCollect
        result.collectNum = collectNum ?: default.collectNum
        result.openAiDoc = openAiDoc ?: default.openAiDoc
        result.displayInteractive = displayInteractive ?: default.displayInteractive
        result.pageStyle = pageStyle ?: default.pageStyle
        result.tabExperienceType = tabExperienceType ?: default.tabExperienceType
        result.tabExperienceTypeId = tabExperienceTypeId ?: default.tabExperienceTypeId
        result.canPopPayTransLayer = canPopPayTransLayer ?: default.canPopPayTransLayer
        result.isActiveUser = isActiveUser ?: default.isActiveUser
        result.expiringSoon = expiringSoon ?: default.expiringSoon
        result.hasAdSkin = hasAdSkin ?: default.hasAdSkin
        result.showChildAiTimbre = showChildAiTimbre ?: default.showChildAiTimbre
        result.showTimbreSwitch = showTimbreSwitch ?: default.showTimbreSwitch
        result.screenDisplayModel = screenDisplayModel ?: default.screenDisplayModel
        result.lowHalfZoneLayerType = lowHalfZoneLayerType ?: default.lowHalfZoneLayerType
        result.showKnowledgeSharePackage = showKnowledgeSharePackage ?: default.showKnowledgeSharePackage
        result.showIntro = showIntro ?: default.showIntro
        // When no webPop object was read, result.webPop gets the very reference held by default,
        // which was created inside this call.
        result.webPop = webPop ?: default.webPop
        result.showReadingEntrance = showReadingEntrance ?: default.showReadingEntrance
        // A new object is returned on every call. An input with none of the known keys, such as
        // {}, returns an OtherInfo that carries the default's value for every property.
        return result
    }
}
