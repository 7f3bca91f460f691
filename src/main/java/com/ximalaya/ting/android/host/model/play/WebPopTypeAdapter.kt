/*
 * Reads and writes PlayingSoundInfo.WebPop with Gson's streaming API. read walks the object key by
 * key, takes six known keys only when their token type matches, and skips the rest. Any key it
 * does not take falls back to what a freshly constructed WebPop holds. write emits the same six
 * keys in a fixed order.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class WebPopTypeAdapter(private val gson: Gson) :
    TypeAdapter<PlayingSoundInfo.WebPop>() {

    /**
     * Expects the reader at the start of an object, and beginObject throws otherwise, even for a
     * bare JSON null. Duplicate keys overwrite each other, but a later null does not clear an
     * earlier value: {"popId":"a","popId":null} yields "a".
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.WebPop {
        var popId: String? = null
        var url: String? = null
        var title: String? = null
        var hasCloseBtn: Boolean? = null
        var popMode: Int? = null
        var interval: Long? = null


        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "popId" -> {
                    // Peeking first keeps a mistyped value from throwing: a number here is
                    // skipped, so popId stays unset.
                    val token = reader.peek()
                    if (token == JsonToken.STRING) {
                        popId = reader.nextString()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "url" -> {
                    val token = reader.peek()
                    if (token == JsonToken.STRING) {
                        url = reader.nextString()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "title" -> {
                    val token = reader.peek()
                    if (token == JsonToken.STRING) {
                        title = reader.nextString()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "hasCloseBtn" -> {
                    val token = reader.peek()
                    if (token == JsonToken.BOOLEAN) {
                        hasCloseBtn = reader.nextBoolean()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "popMode" -> {
                    val token = reader.peek()
                    if (token == JsonToken.NUMBER) {
                        // Only a NUMBER token is accepted, so "3" as a string is skipped. nextInt
                        // still throws if the number is fractional or beyond Int range, such as
                        // 1.5.
                        popMode = reader.nextInt()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "interval" -> {
                    val token = reader.peek()
                    if (token == JsonToken.NUMBER) {
                        interval = reader.nextLong()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        // Consumes the closing brace so the enclosing reader can continue with the next value.
        reader.endObject()

        // A separate default instance supplies the fallbacks, so a field that is missing, null or
        // of the wrong type in the JSON ends with the model's own initial value.
        val defaultValue = PlayingSoundInfo.WebPop()
        return PlayingSoundInfo.WebPop().apply {

            this.popId = popId ?: defaultValue.popId
            this.url = url ?: defaultValue.url
            this.title = title ?: defaultValue.title
            this.hasCloseBtn = hasCloseBtn ?: defaultValue.hasCloseBtn
            this.popMode = popMode ?: defaultValue.popMode
            this.interval = interval ?: defaultValue.interval

        }
    }

    /**
     * A null model is written as JSON null; otherwise all six keys are written under the same
     * names that read accepts.
     */
    override fun write(writer: JsonWriter, obj: PlayingSoundInfo.WebPop?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("popId")
        writer.value(obj.popId)

        writer.name("url")
        writer.value(obj.url)

        writer.name("title")
        writer.value(obj.title)

        writer.name("hasCloseBtn")
        writer.value(obj.hasCloseBtn)

        writer.name("popMode")
        writer.value(obj.popMode)

        writer.name("interval")
        writer.value(obj.interval)

        writer.endObject()
    }
}
