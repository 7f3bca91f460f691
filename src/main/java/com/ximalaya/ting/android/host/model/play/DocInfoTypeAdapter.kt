/*
 * Converts PlayingSoundInfo.DocInfo to and from JSON for Gson under the keys docType, docUrl,
 * timbreUrlMap and feedback. read walks the object key by key and keeps a value only when its
 * token has the expected JSON type; it consumes nulls and skips mistyped or unknown values. It
 * then copies what it kept over the defaults of a freshly built DocInfo. write emits the same four
 * keys in a fixed order, and both directions share one lazily fetched Gson adapter for the string
 * map.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DocInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.DocInfo>() {

    /**
     * Fetched from the injected Gson on first use and then reused by both read and write, so the
     * lookup happens at most once per adapter instance.
     */
    private val mMutableMapStringStringTypeAdapter: TypeAdapter<Map<String, String>> by lazy {
        gson.getAdapter(object : TypeToken<Map<String, String>>() {})
    }

    override fun read(reader: JsonReader): PlayingSoundInfo.DocInfo {
        var docType: Int? = null
        var docUrl: String? = null
        var timbreUrlMap: Map<String, String>? = null
        var feedback: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "docType" -> {
                    // Only an unquoted number is taken: "docType":"2" peeks as STRING and is
                    // skipped, leaving the default, while a fractional or out-of-int-range number
                    // makes nextInt throw NumberFormatException.
                    if (reader.peek() == JsonToken.NUMBER) {
                        docType = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "docUrl" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        docUrl = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "timbreUrlMap" -> {
                    if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                        // The map adapter consumes the whole nested object, so the loop resumes at
                        // the next name.
                        timbreUrlMap = mMutableMapStringStringTypeAdapter.read(reader)
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "feedback" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        feedback = reader.nextInt()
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
        // The first instance only supplies defaults, and any field absent, null or mistyped in the
        // JSON keeps that default. When a key repeats, the last usable value wins, because a later
        // null is consumed without assignment: {"feedback":1,"feedback":null} yields feedback 1.
        return PlayingSoundInfo.DocInfo().let {
            PlayingSoundInfo.DocInfo().apply {
                this.docType = docType ?: it.docType
                this.docUrl = docUrl ?: it.docUrl
                this.timbreUrlMap = timbreUrlMap ?: it.timbreUrlMap
                this.feedback = feedback ?: it.feedback
            }
        }
    }

    override fun write(writer: JsonWriter, value: PlayingSoundInfo.DocInfo?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("docType")
        writer.value(value.docType)
        writer.name("docUrl")
        writer.value(value.docUrl)
        writer.name("timbreUrlMap")
        mMutableMapStringStringTypeAdapter.write(writer, value.timbreUrlMap)
        writer.name("feedback")
        writer.value(value.feedback)
        writer.endObject()
    }
}
