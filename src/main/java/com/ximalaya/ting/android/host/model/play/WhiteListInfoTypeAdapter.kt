/*
 * Reads and writes PlayingSoundInfo.WhiteListInfo, four boolean flags, with Gson's streaming API.
 * read accepts each flag only when its token is BOOLEAN and ignores unknown keys. Any flag it does
 * not take keeps the value a freshly constructed WhiteListInfo holds. write emits the four flags
 * in a fixed order.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class WhiteListInfoTypeAdapter(private val gson: Gson) :
    TypeAdapter<PlayingSoundInfo.WhiteListInfo>() {
    /**
     * The reader must sit at the start of an object, since beginObject throws on anything else.
     * When a key repeats, the last boolean seen wins, and a later null leaves it as it was.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.WhiteListInfo {
        var virtualAnchorVideoAlbum: Boolean? = null
        var priorPlayVideoAlbum: Boolean? = null
        var closeScreenVideoAlbum: Boolean? = null
        var videoPageH5Album: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "virtualAnchorVideoAlbum" -> {
                    // A quoted "true" is a STRING token and is skipped, so the flag keeps its
                    // default instead of the whole parse failing.
                    val token = reader.peek()
                    if (token == JsonToken.BOOLEAN) {
                        virtualAnchorVideoAlbum = reader.nextBoolean()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "priorPlayVideoAlbum" -> {
                    val token = reader.peek()
                    if (token == JsonToken.BOOLEAN) {
                        priorPlayVideoAlbum = reader.nextBoolean()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "closeScreenVideoAlbum" -> {
                    val token = reader.peek()
                    if (token == JsonToken.BOOLEAN) {
                        closeScreenVideoAlbum = reader.nextBoolean()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "videoPageH5Album" -> {
                    val token = reader.peek()
                    if (token == JsonToken.BOOLEAN) {
                        videoPageH5Album = reader.nextBoolean()
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // A null local means the input was missing, null or mistyped, and each one falls back to
        // the matching field of this default instance.
        val defaultValue = PlayingSoundInfo.WhiteListInfo()
        return PlayingSoundInfo.WhiteListInfo().apply {
            this.virtualAnchorVideoAlbum = virtualAnchorVideoAlbum ?: defaultValue.virtualAnchorVideoAlbum
            this.priorPlayVideoAlbum = priorPlayVideoAlbum ?: defaultValue.priorPlayVideoAlbum
            this.closeScreenVideoAlbum = closeScreenVideoAlbum ?: defaultValue.closeScreenVideoAlbum
            this.videoPageH5Album = videoPageH5Album ?: defaultValue.videoPageH5Album
        }
    }

    /**
     * A null model is written as JSON null; otherwise the four keys are written with the names
     * read looks for, so the output parses back through read.
     */
    override fun write(writer: JsonWriter, obj: PlayingSoundInfo.WhiteListInfo?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("virtualAnchorVideoAlbum")
        writer.value(obj.virtualAnchorVideoAlbum)

        writer.name("priorPlayVideoAlbum")
        writer.value(obj.priorPlayVideoAlbum)

        writer.name("closeScreenVideoAlbum")
        writer.value(obj.closeScreenVideoAlbum)

        writer.name("videoPageH5Album")
        writer.value(obj.videoPageH5Album)

        writer.endObject()
    }
}
