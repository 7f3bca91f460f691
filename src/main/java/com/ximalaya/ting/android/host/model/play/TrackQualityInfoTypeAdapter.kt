/*
 * Converts TrackQualityInfo to and from JSON field by field with Gson's streaming reader and
 * writer, rather than by reflection. write emits seventeen keys in a fixed order, and sends
 * canChoose, needVip and needXimiVip out under the wire names hasAuthorized, displayVipIcon and
 * displayXimiIcon. read accepts either spelling of those three keys. It keeps a value only when
 * its token type matches the field, and takes anything absent, null or mistyped from a
 * default-constructed TrackQualityInfo.
 */
package com.ximalaya.ting.android.host.model.play

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class TrackQualityInfoTypeAdapter(private val gson: Gson) :
    TypeAdapter<TrackQualityInfo>() {

    /**
     * A null object becomes a bare JSON null. Otherwise every key is written even when its value
     * is null. The writer's own null setting decides whether such null-valued pairs actually
     * appear.
     */
    override fun write(writer: JsonWriter, obj: TrackQualityInfo?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("qualityLevel")
        writer.value(obj.qualityLevel)
        writer.name("qualityName")
        writer.value(obj.qualityName)
        writer.name("fileSize")
        writer.value(obj.fileSize)
        writer.name("desc")
        writer.value(obj.desc)
        writer.name("hasAuthorized")
        // canChoose is written as "hasAuthorized", needVip as "displayVipIcon" and needXimiVip as
        // "displayXimiIcon". read maps each of these names, and the property names, back to the
        // same field.
        writer.value(obj.canChoose)
        writer.name("displayVipIcon")
        writer.value(obj.needVip)
        writer.name("displayXimiIcon")
        writer.value(obj.needXimiVip)
        writer.name("toastMsg")
        writer.value(obj.toastMsg)
        writer.name("url")
        writer.value(obj.url)
        writer.name("enjoying")
        writer.value(obj.enjoying)
        writer.name("hasQuota")
        writer.value(obj.hasQuota)
        writer.name("expireDate")
        writer.value(obj.expireDate)
        writer.name("localBaseTimeStamp")
        writer.value(obj.localBaseTimeStamp)
        writer.name("tabButtonWords")
        writer.value(obj.tabButtonWords)
        writer.name("tabButtonLink")
        writer.value(obj.tabButtonLink)
        writer.name("vipTips")
        writer.value(obj.vipTips)
        writer.name("isHuaweiSound")
        writer.value(obj.isHuaweiSound)
        writer.endObject()
    }

    /**
     * Each value is peeked before it is consumed, so a value of the wrong type is skipped instead
     * of being coerced or throwing. For example, "fileSize":"12" peeks as STRING, so it falls to
     * skipValue and fileSize keeps its default.
     */
    @SuppressLint("CheckResult")
    @Throws(IOException::class)
    override fun read(reader: JsonReader): TrackQualityInfo {
        // These nullable locals mean "not seen or unusable". They stay null for missing keys,
        // explicit JSON nulls and mistyped values, and the copy step below replaces each null with
        // the default.
        var qualityLevel: Int? = null
        var qualityName: String? = null
        var fileSize: Int? = null
        var desc: String? = null
        var canChoose: Boolean? = null
        var needVip: Boolean? = null
        var needXimiVip: Boolean? = null
        var toastMsg: String? = null
        var url: String? = null
        var enjoying: Boolean? = null
        var hasQuota: Boolean? = null
        var expireDate: Long? = null
        var localBaseTimeStamp: Long? = null
        var tabButtonWords: String? = null
        var tabButtonLink: String? = null
        var vipTips: String? = null
        var isHuaweiSound: Boolean? = null

        // The reader must be positioned at an object start. A top-level array, string or null
        // token makes beginObject throw, so this adapter never returns null.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "qualityLevel" -> when (reader.peek()!!) {
                    // A JSON null must still be consumed with nextNull so the reader moves on to
                    // the next name.
                    JsonToken.NULL -> reader.nextNull()
                    // A number that does not fit an Int, such as 1.5 or 3000000000, is still a
                    // NUMBER token, so nextInt throws and the whole read fails.
                    JsonToken.NUMBER -> qualityLevel = reader.nextInt()
                    else -> reader.skipValue()
                }
                "qualityName" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.STRING -> qualityName = reader.nextString()
                    else -> reader.skipValue()
                }
                "fileSize" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.NUMBER -> fileSize = reader.nextInt()
                    else -> reader.skipValue()
                }
                "desc" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.STRING -> desc = reader.nextString()
                    else -> reader.skipValue()
                }
                "hasAuthorized", "canChoose" -> when (reader.peek()!!) {
                    // Both names write to one local. If an object carries "hasAuthorized":true and
                    // then "canChoose":false, the later pair wins and canChoose ends up false.
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.BOOLEAN -> canChoose = reader.nextBoolean()
                    else -> reader.skipValue()
                }
                "needVip", "displayVipIcon" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.BOOLEAN -> needVip = reader.nextBoolean()
                    else -> reader.skipValue()
                }
                "displayXimiIcon", "needXimiVip" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.BOOLEAN -> needXimiVip = reader.nextBoolean()
                    else -> reader.skipValue()
                } 
                "toastMsg" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.STRING -> toastMsg = reader.nextString()
                    else -> reader.skipValue()
                }
                "url" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.STRING -> url = reader.nextString()
                    else -> reader.skipValue()
                }
                "enjoying" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.BOOLEAN -> enjoying = reader.nextBoolean()
                    else -> reader.skipValue()
                }
                "hasQuota" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.BOOLEAN -> hasQuota = reader.nextBoolean()
                    else -> reader.skipValue()
                }
                "expireDate" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    // expireDate and localBaseTimeStamp are read with nextLong, so they accept the
                    // full Long range. fileSize and qualityLevel accept only the Int range.
                    JsonToken.NUMBER -> expireDate = reader.nextLong()
                    else -> reader.skipValue()
                }
                "localBaseTimeStamp" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.NUMBER -> localBaseTimeStamp = reader.nextLong()
                    else -> reader.skipValue()
                }
                "tabButtonWords" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.STRING -> tabButtonWords = reader.nextString()
                    else -> reader.skipValue()
                }
                "tabButtonLink" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.STRING -> tabButtonLink = reader.nextString()
                    else -> reader.skipValue()
                }
                "vipTips" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.STRING -> vipTips = reader.nextString()
                    else -> reader.skipValue()
                }
                "isHuaweiSound" -> when (reader.peek()!!) {
                    JsonToken.NULL -> reader.nextNull()
                    JsonToken.BOOLEAN -> isHuaweiSound = reader.nextBoolean()
                    else -> reader.skipValue()
                }
                else -> {
                    // Unknown keys are skipped along with their whole value, including nested
                    // objects or arrays. This keeps the reader aligned for the next name.
                    reader.skipValue()
                }
            }
        }
        // The loop ends when hasNext reports the closing brace, and endObject consumes that brace
        // before the reader returns to its caller.
        reader.endObject()

        // This needs TrackQualityInfo to have a no-argument constructor, which means every
        // parameter must have a default, because those defaults fill all unresolved fields.
        val defaultObject = TrackQualityInfo()

        val obj = defaultObject.copy(
            qualityLevel = qualityLevel ?: defaultObject.qualityLevel,
            qualityName = qualityName ?: defaultObject.qualityName,
            fileSize = fileSize ?: defaultObject.fileSize,
            desc = desc ?: defaultObject.desc,
            canChoose = canChoose ?: defaultObject.canChoose,
            needVip = needVip ?: defaultObject.needVip,
            needXimiVip = needXimiVip ?: defaultObject.needXimiVip,
            toastMsg = toastMsg ?: defaultObject.toastMsg,
            url = url ?: defaultObject.url,
            enjoying = enjoying ?: defaultObject.enjoying,
            hasQuota = hasQuota ?: defaultObject.hasQuota,
            expireDate = expireDate ?: defaultObject.expireDate,
            localBaseTimeStamp = localBaseTimeStamp ?: defaultObject.localBaseTimeStamp,
            tabButtonWords = tabButtonWords ?: defaultObject.tabButtonWords,
            tabButtonLink = tabButtonLink ?: defaultObject.tabButtonLink,
            vipTips = vipTips ?: defaultObject.vipTips,
            isHuaweiSound = isHuaweiSound ?: defaultObject.isHuaweiSound
        )
        // An empty object {} produces a value equal to TrackQualityInfo(). A partial object
        // differs from it only in the fields that were read with a matching token type.
        return obj
    }
}
