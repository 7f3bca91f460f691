/*
 * Converts PlayingSoundInfo.VipResourceBtnInfo to and from JSON with Gson's streaming API, so that
 * missing, null or wrongly typed fields are tolerated. write emits the three string fields as one
 * object. read walks the object key by key and keeps only string values for the three known keys.
 * It then fills a new instance, falling back to a default-constructed one for any field it did not
 * read.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 处理 vipResourceBtnInfo 缺少字段的反序列化
 */
class VipResourceBtnInfoTypeAdapter(private val gson: Gson) :
    TypeAdapter<PlayingSoundInfo.VipResourceBtnInfo>() {

    /**
     * A null input becomes a JSON null. Otherwise all three keys are written, even when their
     * values are null.
     */
    override fun write(writer: JsonWriter, btnInfo: PlayingSoundInfo.VipResourceBtnInfo?) {
        if (btnInfo == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        writer.name("text")
        writer.value(btnInfo.text)
        writer.name("url")
        writer.value(btnInfo.url)
        writer.name("dataAnalysis")
        writer.value(btnInfo.dataAnalysis)
        writer.endObject()
    }

    /**
     * Expects the next token to begin an object; a JSON null here makes beginObject throw instead
     * of returning null.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.VipResourceBtnInfo {
        var text: String? = null
        var url: String? = null
        var dataAnalysis: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when(name) {
                "text" -> {
                    // Only a string token is kept. For example, {"text": 5} skips the number, so
                    // text stays null and the default is used.
                    if (reader.peek() == JsonToken.STRING) {
                        text = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "url" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        url = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "dataAnalysis" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        dataAnalysis = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // The fresh instance supplies the fallbacks, so a key that was absent, null or not a
        // string takes the default set by the class's constructor.
        val defaultBtnInfo = PlayingSoundInfo.VipResourceBtnInfo()
        val finalBtnInfo = PlayingSoundInfo.VipResourceBtnInfo()
        finalBtnInfo.text = text?: defaultBtnInfo.text
        finalBtnInfo.url = url?: defaultBtnInfo.url
        finalBtnInfo.dataAnalysis = dataAnalysis?: defaultBtnInfo.dataAnalysis
        return finalBtnInfo
    }


}
