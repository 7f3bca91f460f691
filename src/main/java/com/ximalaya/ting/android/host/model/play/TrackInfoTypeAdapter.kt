package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes PlayingSoundInfo.TrackInfo field by field through Gson's reflective adapter.
 * The reflective adapter comes from a plain Gson, because the given gson hands TrackInfo back to
 * this adapter through PlayPageTabAndSoundInfoGsonTypeAdapterFactory. A JSON null reads as null.
 */
class TrackInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.TrackInfo>() {

    private val reflectiveAdapter: TypeAdapter<PlayingSoundInfo.TrackInfo> by lazy {
        Gson().getAdapter(PlayingSoundInfo.TrackInfo::class.java)
    }

    override fun read(reader: JsonReader): PlayingSoundInfo.TrackInfo? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return reflectiveAdapter.read(reader)
    }

    override fun write(writer: JsonWriter, obj: PlayingSoundInfo.TrackInfo?) {
        reflectiveAdapter.write(writer, obj)
    }
}
