/*
 * Hand-written Gson adapter that turns a flat JSON object into a NewUserVipResourceInfo and back.
 * read walks the object once, keeping text and url only when they arrive as strings, consuming
 * nulls and skipping any other value or key. The results are copied onto a new instance, with a
 * second freshly built instance supplying the fallback for each field left unset.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class NewUserVipResourceInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.NewUserVipResourceInfo>() {
    override fun read(reader: JsonReader): PlayingSoundInfo.NewUserVipResourceInfo {
        var text:String? = null
        var url:String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "text" -> {
                    val jsonToken = reader.peek()
                    // A null or non-string value leaves text unset, so {"text":null} yields the
                    // same result as omitting the key.
                    if (jsonToken === JsonToken.STRING) {
                        text = reader.nextString()
                    } else if (jsonToken === JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "url" -> {
                    val jsonToken = reader.peek()
                    if (jsonToken === JsonToken.STRING) {
                        url = reader.nextString()
                    } else if (jsonToken === JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> {
                    reader.skipValue() 
                }
            }
        }
        reader.endObject()
        val defaultObj = PlayingSoundInfo.NewUserVipResourceInfo()
        val realObj = PlayingSoundInfo.NewUserVipResourceInfo()
        // The fallback comes from a fresh default instance, so a missing key gets the
        // constructor's value instead of null.
        realObj.text = text ?: defaultObj.text
        realObj.url = url ?: defaultObj.url 
        return realObj
    }

    override fun write(writer: JsonWriter, value: PlayingSoundInfo.NewUserVipResourceInfo?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("text")
        writer.value(value.text)
        writer.name("url")
        writer.value(value.url)
        writer.endObject() 
    }
}
