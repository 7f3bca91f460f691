/*
 * Reads and writes a PaidVoiceAlertTemplateResult as a flat JSON object holding an integer
 * templateId and a string templateUrl. read scans each key once, accepting templateId only as a
 * JSON number and templateUrl only as a string, consumes nulls and skips everything else. It then
 * fills a new instance, taking each missing field from a separately constructed default instance.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PaidVoiceAlertTemplateResultTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.PaidVoiceAlertTemplateResult>() {
    override fun read(reader: JsonReader): PlayingSoundInfo.PaidVoiceAlertTemplateResult {
        var templateId:Int? = null
        var templateUrl:String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "templateId" -> {
                    val jsonToken = reader.peek()
                    // Only a NUMBER token is read, so a quoted "12" is skipped and keeps the
                    // default; nextInt throws NumberFormatException for a value like 1.5 or one
                    // beyond Int range, failing the whole read.
                    if (jsonToken === JsonToken.NUMBER) {
                        templateId = reader.nextInt()
                    } else if (jsonToken === JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "templateUrl" -> {
                    val jsonToken = reader.peek()
                    if (jsonToken === JsonToken.STRING) {
                        templateUrl = reader.nextString()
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
        val defaultObj = PlayingSoundInfo.PaidVoiceAlertTemplateResult()
        val realObj = PlayingSoundInfo.PaidVoiceAlertTemplateResult()
        // templateId stays null when the key is absent, non-numeric or null, and then the default
        // instance's value is used.
        realObj.templateId = templateId ?: defaultObj.templateId
        realObj.templateUrl = templateUrl ?: defaultObj.templateUrl 
        return realObj
    }

    override fun write(writer: JsonWriter, value: PlayingSoundInfo.PaidVoiceAlertTemplateResult?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("templateId")
        writer.value(value.templateId)
        writer.name("templateUrl")
        writer.value(value.templateUrl)
        writer.endObject() 
    }
}
