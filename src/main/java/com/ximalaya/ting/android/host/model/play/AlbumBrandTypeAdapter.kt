/*
 * Gson adapter for PlayingSoundInfo.AlbumBrand that handles only logoUrl. Reading skips every
 * other key and any logoUrl that is not a string, then falls back to a freshly built AlbumBrand's
 * logoUrl; writing emits a one-key object or JSON null.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class AlbumBrandTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.AlbumBrand>() {

    /**
     * Expects an object; a top-level null or array makes beginObject throw.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.AlbumBrand {
        reader.beginObject()
        var logoUrl: String? = null
        while (reader.hasNext()) {
            if (reader.nextName() == "logoUrl") {
                // A number such as 5 is skipped rather than converted, leaving logoUrl null.
                when (reader.peek()) {
                    JsonToken.STRING -> logoUrl = reader.nextString()
                    JsonToken.NULL -> reader.nextNull()
                    else -> reader.skipValue()
                }
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
        val defaultBrand = PlayingSoundInfo.AlbumBrand()
        val albumBrand = PlayingSoundInfo.AlbumBrand()
        albumBrand.logoUrl = logoUrl ?: defaultBrand.logoUrl
        return albumBrand
    }

    override fun write(writer: JsonWriter, albumBrand: PlayingSoundInfo.AlbumBrand?) {
        if (albumBrand == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("logoUrl")
        writer.value(albumBrand.logoUrl)
        writer.endObject()
    }

}
