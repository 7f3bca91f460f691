/*
 * Gson TypeAdapter that reads and writes DocExtInfo as an object with only missingReason and
 * missingReasonType. Reading skips unknown keys and values of the wrong token type. It then builds
 * a fresh instance where any field not supplied falls back to the value in a default-constructed
 * DocExtInfo.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DocExtInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.DocExtInfo>() {

    override fun read(reader: JsonReader): PlayingSoundInfo.DocExtInfo? {
        val docExtInfo = PlayingSoundInfo.DocExtInfo()
        // A null local means the key was absent, JSON null, or the wrong type, and copyDocExtInfo
        // then keeps the default.
        var missingReason: String? = null
        var missingReasonType: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()

            when (fieldName) {
                "missingReason" -> {
                    // Peeking before consuming lets a non-string value, such as a number, be
                    // skipped instead of making nextString throw.
                    val peek = reader.peek()
                    if (peek == JsonToken.STRING) {
                        missingReason = reader.nextString()
                    } else if (peek == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }

                "missingReasonType" -> {
                    val peek = reader.peek()
                    if (peek == JsonToken.NUMBER) {
                        missingReasonType = reader.nextInt()
                    } else if (peek == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }

                else -> {
                    // Skipping the value of an unknown key keeps the reader positioned at the next
                    // name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return copyDocExtInfo(docExtInfo, missingReason, missingReasonType)
    }

    /**
     * A null instance becomes JSON null. Otherwise both keys are written every time.
     */
    override fun write(writer: JsonWriter, docExtInfo: PlayingSoundInfo.DocExtInfo?) {
        if (docExtInfo == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()

        writer.name("missingReason")
        writer.value(docExtInfo.missingReason)

        writer.name("missingReasonType")
        writer.value(docExtInfo.missingReasonType)

        writer.endObject()
    }

    private fun copyDocExtInfo(
        source: PlayingSoundInfo.DocExtInfo,
        missingReason: String?,
        missingReasonType: Int?
    ): PlayingSoundInfo.DocExtInfo {
        val newDocExtInfo = PlayingSoundInfo.DocExtInfo()
        // For example, {"missingReasonType":3} gives missingReasonType 3, and missingReason is
        // taken from the default-constructed source.
        newDocExtInfo.missingReason = missingReason ?: source.missingReason
        newDocExtInfo.missingReasonType = missingReasonType ?: source.missingReasonType
        return newDocExtInfo
    }

}
