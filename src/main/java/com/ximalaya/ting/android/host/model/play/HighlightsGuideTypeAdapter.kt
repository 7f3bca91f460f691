/*
 * Converts HighlightsGuide to and from JSON with Gson's streaming API, covering its background and
 * guide strings. write always emits both keys. read scans the object in any key order, keeps only
 * string values and skips everything else. It then copies the parsed values onto a new instance,
 * and absent fields keep their constructor defaults.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class HighlightsGuideTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.HighlightsGuide>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: PlayingSoundInfo.HighlightsGuide?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("background")
        writer.value(value.background)
        writer.name("guide")
        writer.value(value.guide)
        writer.endObject()
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): PlayingSoundInfo.HighlightsGuide {
        var background: String? = null
        var guide: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "background" -> {
                    val t = reader.peek()
                    // If a key appears twice, the later string wins. A later null does not clear
                    // an earlier string, because nextNull leaves the variable unchanged.
                    if (t == JsonToken.STRING) background = reader.nextString()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "guide" -> {
                    val t = reader.peek()
                    if (t == JsonToken.STRING) guide = reader.nextString()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // defaultObject only supplies fallbacks. reflectObject is the instance that is returned.
        val defaultObject = PlayingSoundInfo.HighlightsGuide()
        val reflectObject = PlayingSoundInfo.HighlightsGuide()
        reflectObject.background = background ?: defaultObject.background
        reflectObject.guide = guide ?: defaultObject.guide

        return reflectObject
    }
}
