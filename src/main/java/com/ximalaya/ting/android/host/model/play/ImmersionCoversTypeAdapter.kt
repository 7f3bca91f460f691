/*
 * Streams ImmersionCovers to and from JSON with Gson, covering two URL strings and four integer
 * fields for cover type and timing. write emits all six keys in a fixed order. read accepts the
 * keys in any order and takes each value only when its token kind (string or number) matches,
 * skipping everything else. Finally it lays the parsed values over a freshly constructed instance,
 * so missing fields keep the constructor's defaults.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class ImmersionCoversTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.ImmersionCovers>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: PlayingSoundInfo.ImmersionCovers?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("coverUrl")
        writer.value(value.coverUrl)
        writer.name("videoPreviewUrl")
        writer.value(value.videoPreviewUrl)
        writer.name("coverType")
        // The Int fields are written as JSON numbers, so they come back through the NUMBER branch
        // in read.
        writer.value(value.coverType)
        writer.name("startTime")
        writer.value(value.startTime)
        writer.name("endTime")
        writer.value(value.endTime)
        writer.name("displayTime")
        writer.value(value.displayTime)
        writer.endObject()
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): PlayingSoundInfo.ImmersionCovers {
        var coverUrl: String? = null
        var videoPreviewUrl: String? = null
        var coverType: Int? = null
        var startTime: Int? = null
        var endTime: Int? = null
        var displayTime: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "coverUrl" -> {
                    val t = reader.peek()
                    if (t == JsonToken.STRING) coverUrl = reader.nextString()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "videoPreviewUrl" -> {
                    val t = reader.peek()
                    if (t == JsonToken.STRING) videoPreviewUrl = reader.nextString()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "coverType" -> {
                    val t = reader.peek()
                    // A quoted number such as "2" is a STRING token, so it is skipped and
                    // coverType keeps its default. A fractional value such as 2.5 makes nextInt
                    // throw.
                    if (t == JsonToken.NUMBER) coverType = reader.nextInt()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "startTime" -> {
                    val t = reader.peek()
                    // startTime, endTime and displayTime are taken as given, and nothing here
                    // checks that startTime is less than endTime.
                    if (t == JsonToken.NUMBER) startTime = reader.nextInt()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "endTime" -> {
                    val t = reader.peek()
                    if (t == JsonToken.NUMBER) endTime = reader.nextInt()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "displayTime" -> {
                    val t = reader.peek()
                    if (t == JsonToken.NUMBER) displayTime = reader.nextInt()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                else -> reader.skipValue()
            }
        }
        // endObject succeeds only because the loop has consumed every value, including the
        // unmatched ones passed to skipValue.
        reader.endObject()
        val defaultObject = PlayingSoundInfo.ImmersionCovers()
        val reflectObject = PlayingSoundInfo.ImmersionCovers()
        reflectObject.coverUrl = coverUrl ?: defaultObject.coverUrl
        reflectObject.videoPreviewUrl = videoPreviewUrl ?: defaultObject.videoPreviewUrl
        // For example, the input {"coverType":null} leaves the local coverType null, so the
        // default from a new instance is used.
        reflectObject.coverType = coverType ?: defaultObject.coverType
        reflectObject.startTime = startTime ?: defaultObject.startTime
        reflectObject.endTime = endTime ?: defaultObject.endTime
        reflectObject.displayTime = displayTime ?: defaultObject.displayTime

        return reflectObject
    }
}
