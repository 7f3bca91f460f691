/*
 * Converts PlayingSoundInfo.VerticalVipResource to and from a three-key JSON object with Gson's
 * streaming reader and writer. read stores freeType only from a NUMBER token and stores text and
 * url only from STRING tokens, consuming nulls, mistyped values and unknown keys without storing
 * them. It then fills anything not captured from a default-constructed instance. write emits
 * freeType, text and url in that order, or JSON null for a null object.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class VerticalVipResourceTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.VerticalVipResource>() {

    override fun read(reader: JsonReader): PlayingSoundInfo.VerticalVipResource {
        reader.beginObject()
        var freeType: Int? = null
        var text: String? = null
        var url: String? = null

        while (reader.hasNext()) {
            when (reader.nextName()) {
                "freeType" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.NUMBER) {
                            // A fractional or out-of-Int-range number makes nextInt throw
                            // NumberFormatException, while a quoted "2" is skipped and freeType
                            // keeps its default.
                            freeType = reader.nextInt()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "text" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            text = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "url" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            url = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Serves as the fallback source, so {"text":"Join"} gives text = "Join" while freeType and
        // url keep the constructor's values.
        val defaultValue = PlayingSoundInfo.VerticalVipResource()
        return PlayingSoundInfo.VerticalVipResource().apply {
            this.freeType = freeType ?: defaultValue.freeType
            this.text = text ?: defaultValue.text
            this.url = url ?: defaultValue.url
        }
    }

    override fun write(writer: JsonWriter, obj: PlayingSoundInfo.VerticalVipResource?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("freeType")
        writer.value(obj.freeType)
        writer.name("text")
        writer.value(obj.text)
        writer.name("url")
        writer.value(obj.url)
        writer.endObject()
    }
}
