/*
 * Converts PlayingSoundInfo.AuthorizeInfo to and from JSON for Gson with hand-written code instead
 * of reflection. write emits either a JSON null or an object with twelve fixed keys in a fixed
 * order. read walks an object key by key and keeps a value only when its JSON token type fits the
 * field. It then builds a fresh AuthorizeInfo, and any field it did not read keeps the default of
 * a newly constructed instance. The key names in write and read match, so what write produces
 * reads back field for field.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Holds no state besides the Gson passed in, so each read builds its result only from the reader's
 * tokens.
 */
class AuthorizeInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.AuthorizeInfo>() {

    override fun write(jsonWriter: JsonWriter, obj: PlayingSoundInfo.AuthorizeInfo?) {
        // A null object becomes a JSON null in place of an object, and nothing else is written for
        // it.
        if (obj == null) {
            jsonWriter.nullValue()
            return
        }
        // 首先写开始对象符号
        jsonWriter.beginObject()
        // 写每个成员变量的名称和值
        jsonWriter.name("isTrackAuthorized").value(obj.isTrackAuthorized)
        // Every key is written even when its value equals the default, so the output always
        // carries the same names; read accepts them in any order.
        jsonWriter.name("isAlbumAuthorized").value(obj.isAlbumAuthorized)
        jsonWriter.name("hasWiretapped").value(obj.hasWiretapped)
        jsonWriter.name("remainTime").value(obj.remainTime)
        jsonWriter.name("newProductFreeRemainTime").value(obj.newProductFreeRemainTime)
        jsonWriter.name("isXimiTrack").value(obj.isXimiTrack)
        jsonWriter.name("ximiFirstStatus").value(obj.ximiFirstStatus)
        jsonWriter.name("ximiAuthorized").value(obj.ximiAuthorized)
        jsonWriter.name("ximiUrl").value(obj.ximiUrl)
        jsonWriter.name("ximiVoiceAlertUrl").value(obj.ximiVoiceAlertUrl)
        jsonWriter.name("ximiPaidAlbumType").value(obj.ximiPaidAlbumType)
        jsonWriter.name("isXimiUhqAuthorized").value(obj.isXimiUhqAuthorized)
        // 写结束对象符号
        jsonWriter.endObject()
    }

    /**
     * The next token must start an object, because beginObject throws IllegalStateException for
     * anything else, including a JSON null. Keys may come in any order and may repeat.
     */
    override fun read(jsonReader: JsonReader): PlayingSoundInfo.AuthorizeInfo? {
        // 首先读开始对象符号
        jsonReader.beginObject()
        // 用于存储从JSON读取的属性值
        var isTrackAuthorized: Boolean? = null
        // Each local stays null until a value of the matching type is read. Null here therefore
        // means absent, null or wrong type, and later selects the default.
        var isAlbumAuthorized: Boolean? = null
        var hasWiretapped: Boolean? = null
        var remainTime: Long? = null
        var newProductFreeRemainTime: Long? = null
        var isXimiTrack: Boolean? = null
        var ximiFirstStatus: Int? = null
        var ximiAuthorized: Boolean? = null
        var ximiUrl: String? = null
        var ximiVoiceAlertUrl: String? = null
        var ximiPaidAlbumType: Int? = null
        var isXimiUhqAuthorized: Boolean? = null
        // 循环读取JSON对象的属性
        while (jsonReader.hasNext()) {
            // 获取属性名称
            val name = jsonReader.nextName()
            // A repeated key overwrites the earlier value only if its new token has the right
            // type. After a later null or mismatch, the earlier value stays.
            when (name) {
                // 根据属性名称和类型，尝试从JSON读取相应的属性值
                "isTrackAuthorized" -> {
                    // Only a real JSON boolean is accepted: {"isTrackAuthorized":"true"} peeks as
                    // STRING, is skipped, and the field falls back to the default.
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        isTrackAuthorized = jsonReader.nextBoolean()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        // 如果类型不匹配，可以跳过这个属性值
                        jsonReader.skipValue()
                    }
                }
                "isAlbumAuthorized" -> {
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        isAlbumAuthorized = jsonReader.nextBoolean()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "hasWiretapped" -> {
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        hasWiretapped = jsonReader.nextBoolean()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "remainTime" -> {
                    // nextLong accepts integral numbers. A fractional value such as 1.5 is still a
                    // NUMBER token, so it is not skipped and nextLong throws
                    // NumberFormatException.
                    if (jsonReader.peek() == JsonToken.NUMBER) {
                        remainTime = jsonReader.nextLong()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "newProductFreeRemainTime" -> {
                    if (jsonReader.peek() == JsonToken.NUMBER) {
                        newProductFreeRemainTime = jsonReader.nextLong()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "isXimiTrack" -> {
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        isXimiTrack = jsonReader.nextBoolean()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "ximiFirstStatus" -> {
                    if (jsonReader.peek() == JsonToken.NUMBER) {
                        // nextInt throws NumberFormatException when the number does not fit an
                        // Int, for example 3000000000.
                        ximiFirstStatus = jsonReader.nextInt()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "ximiAuthorized" -> {
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        ximiAuthorized = jsonReader.nextBoolean()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "ximiUrl" -> {
                    // Strings are taken as they are. A bare number given for ximiUrl peeks as
                    // NUMBER and is skipped.
                    if (jsonReader.peek() == JsonToken.STRING) {
                        ximiUrl = jsonReader.nextString()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "ximiVoiceAlertUrl" -> {
                    if (jsonReader.peek() == JsonToken.STRING) {
                        ximiVoiceAlertUrl = jsonReader.nextString()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "ximiPaidAlbumType" -> {
                    if (jsonReader.peek() == JsonToken.NUMBER) {
                        ximiPaidAlbumType = jsonReader.nextInt()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                "isXimiUhqAuthorized" -> {
                    if (jsonReader.peek() == JsonToken.BOOLEAN) {
                        isXimiUhqAuthorized = jsonReader.nextBoolean()
                    } else if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull()
                    } else {
                        jsonReader.skipValue()
                    }
                }
                else -> {
                    // 如果属性名称不匹配，可以跳过这个属性值
                    jsonReader.skipValue()
                }
            }
        }
        // 读结束对象符号
        jsonReader.endObject()
        // 返回创建的对象，如果某些属性没有值，使用默认对象的值
        val obj = PlayingSoundInfo.AuthorizeInfo()
        // obj is a separate default instance used only as a source of fallback values. Each field
        // of the returned object gets either the parsed value or that default. Example:
        // {"remainTime":30} yields remainTime 30, and every other field equals a new
        // AuthorizeInfo's value.
        return PlayingSoundInfo.AuthorizeInfo().apply {
            // 使用默认对象的值来填充没有值的属性
            this.isTrackAuthorized = isTrackAuthorized ?: obj.isTrackAuthorized
            this.isAlbumAuthorized = isAlbumAuthorized ?: obj.isAlbumAuthorized
            this.hasWiretapped = hasWiretapped ?: obj.hasWiretapped
            this.remainTime = remainTime ?: obj.remainTime
            this.newProductFreeRemainTime =
                newProductFreeRemainTime ?: obj.newProductFreeRemainTime
            this.isXimiTrack = isXimiTrack ?: obj.isXimiTrack
            this.ximiFirstStatus = ximiFirstStatus ?: obj.ximiFirstStatus
            this.ximiAuthorized = ximiAuthorized ?: obj.ximiAuthorized
            this.ximiUrl = ximiUrl ?: obj.ximiUrl
            this.ximiVoiceAlertUrl = ximiVoiceAlertUrl ?: obj.ximiVoiceAlertUrl
            this.ximiPaidAlbumType = ximiPaidAlbumType ?: obj.ximiPaidAlbumType
            // These twelve assignments mirror the twelve keys in write. A field added to
            // AuthorizeInfo needs a key in write, a case in read and a line here, or it keeps its
            // default after a round trip.
            this.isXimiUhqAuthorized = isXimiUhqAuthorized ?: obj.isXimiUhqAuthorized
        }
    }
}
