/*
 * Converts FloatingTipInfo to and from JSON with Gson's streaming API, covering its two string
 * fields, trackTipsText and icon. write always emits both keys. read accepts them in any order,
 * ignores unknown keys, and uses the class's constructor default for any field that is missing,
 * null or not a string.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class FloatingTipInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayPromotionGuideInfo.FloatingTipInfo>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: PlayPromotionGuideInfo.FloatingTipInfo?) {
        // A null object is written as JSON null, not as an empty object.
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("trackTipsText")
        writer.value(value.trackTipsText)
        writer.name("icon")
        writer.value(value.icon)
        writer.endObject()
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): PlayPromotionGuideInfo.FloatingTipInfo {
        var trackTipsText: String? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "trackTipsText" -> {
                    val t = reader.peek()
                    // A value of the wrong type, such as "trackTipsText": 5, is skipped so the
                    // reader stays aligned, and the local value stays null.
                    if (t == JsonToken.STRING) trackTipsText = reader.nextString()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "icon" -> {
                    val t = reader.peek()
                    if (t == JsonToken.STRING) icon = reader.nextString()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A fresh instance supplies the fallbacks, so a field missing from the JSON keeps whatever
        // value the no-arg constructor gives it.
        val defaultObject = PlayPromotionGuideInfo.FloatingTipInfo()
        val reflectObject = PlayPromotionGuideInfo.FloatingTipInfo()
        reflectObject.trackTipsText = trackTipsText ?: defaultObject.trackTipsText
        reflectObject.icon = icon ?: defaultObject.icon

        return reflectObject
    }
}
