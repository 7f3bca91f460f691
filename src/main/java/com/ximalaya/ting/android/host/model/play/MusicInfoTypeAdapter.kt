/*
 * Streams a MusicInfo to and from a flat JSON object by hand instead of through reflection. read
 * pulls only the two string keys, tolerating nulls, wrong types and unknown keys. It copies them
 * onto a fresh instance and falls back to a newly constructed instance's values for anything
 * absent; write emits the same two keys.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class MusicInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.MusicInfo>() {
    override fun read(reader: JsonReader): PlayingSoundInfo.MusicInfo {
        var musicName:String? = null
        var musician:String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "musicName" -> {
                    // Only a STRING token is taken; null is consumed and a number, object or array
                    // is skipped, so {"musicName":5} leaves musicName at its default rather than
                    // failing.
                    val jsonToken = reader.peek()
                    if (jsonToken === JsonToken.STRING) {
                        musicName = reader.nextString()
                    } else if (jsonToken === JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "musician" -> {
                    val jsonToken = reader.peek()
                    if (jsonToken === JsonToken.STRING) {
                        musician = reader.nextString()
                    } else if (jsonToken === JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> {
                    // Unknown keys are skipped whole, nested values included, so extra fields in
                    // the JSON never break parsing.
                    reader.skipValue() 
                }
            }
        }
        reader.endObject()
        val defaultObj = PlayingSoundInfo.MusicInfo()
        val realObj = PlayingSoundInfo.MusicInfo()
        realObj.musicName = musicName ?: defaultObj.musicName
        realObj.musician = musician ?: defaultObj.musician 
        return realObj
    }

    override fun write(writer: JsonWriter, value: PlayingSoundInfo.MusicInfo?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("musicName")
        writer.value(value.musicName)
        writer.name("musician")
        writer.value(value.musician)
        writer.endObject() 
    }
}
