/*
 * Reads and writes GrouponInfo as JSON through Gson's streaming API, covering status, btnUrl,
 * initPrice and promotionId. On read, a field is accepted only when its token kind matches what is
 * expected: numbers for status and promotionId, strings for btnUrl and initPrice. Mismatched,
 * null, missing and unknown entries are skipped, and the result starts from the constructor
 * defaults, so only well-typed values override them.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class GrouponInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.GrouponInfo>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: PlayingSoundInfo.GrouponInfo?) {
        // A null object becomes JSON null.
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        writer.name("status")
        writer.value(value.status)
        writer.name("btnUrl")
        writer.value(value.btnUrl)
        writer.name("initPrice")
        // initPrice is written as a string. read accepts only a STRING token for it, so an input
        // with a numeric price such as 9.9 is skipped.
        writer.value(value.initPrice)
        writer.name("promotionId")
        writer.value(value.promotionId)
        writer.endObject()
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): PlayingSoundInfo.GrouponInfo {
        var status: Int? = null
        var btnUrl: String? = null
        var initPrice: String? = null
        var promotionId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "status" -> {
                    val t = reader.peek()
                    // nextInt throws NumberFormatException for a fractional or out-of-range
                    // number, such as 1.5 or 3000000000, and that exception is not caught here.
                    if (t == JsonToken.NUMBER) status = reader.nextInt()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "btnUrl" -> {
                    val t = reader.peek()
                    if (t == JsonToken.STRING) btnUrl = reader.nextString()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "initPrice" -> {
                    val t = reader.peek()
                    if (t == JsonToken.STRING) initPrice = reader.nextString()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                "promotionId" -> {
                    val t = reader.peek()
                    // Reading with nextLong keeps ids above the Int range, such as 3000000000.
                    if (t == JsonToken.NUMBER) promotionId = reader.nextLong()
                    else if (t == JsonToken.NULL) reader.nextNull() else reader.skipValue()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        val defaultObject = PlayingSoundInfo.GrouponInfo()
        val reflectObject = PlayingSoundInfo.GrouponInfo()
        reflectObject.status = status ?: defaultObject.status
        reflectObject.btnUrl = btnUrl ?: defaultObject.btnUrl
        reflectObject.initPrice = initPrice ?: defaultObject.initPrice
        reflectObject.promotionId = promotionId ?: defaultObject.promotionId

        return reflectObject
    }
}
