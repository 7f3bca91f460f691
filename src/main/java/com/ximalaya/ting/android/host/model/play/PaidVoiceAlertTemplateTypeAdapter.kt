/*
 * Converts a PaidVoiceAlertTemplate to and from a flat JSON object with templateId, templateName
 * and templateUrl. read consumes the object in a single pass, storing templateId only from a
 * numeric token and the other two only from strings. Nulls are consumed, mismatched or unknown
 * values skipped, and the collected values are copied onto a new instance with a freshly
 * constructed one as the fallback. write mirrors the three keys in the same order, or emits JSON
 * null for a null object.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PaidVoiceAlertTemplateTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.PaidVoiceAlertTemplate>() {
    override fun read(reader: JsonReader): PlayingSoundInfo.PaidVoiceAlertTemplate {
        var templateId:Int? = null
        var templateName:String? = null
        var templateUrl:String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "templateId" -> {
                    val jsonToken = reader.peek()
                    // nextInt on a NUMBER token succeeds for 7 or 7.0 but throws for 7.5 or a
                    // value past Int range, which aborts the read rather than falling back.
                    if (jsonToken === JsonToken.NUMBER) {
                        templateId = reader.nextInt()
                    } else if (jsonToken === JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "templateName" -> {
                    val jsonToken = reader.peek()
                    if (jsonToken === JsonToken.STRING) {
                        templateName = reader.nextString()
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
                    // skipValue consumes the full value, so a nested object under an unknown key
                    // does not desynchronise the loop.
                    reader.skipValue() 
                }
            }
        }
        // Must run after the loop so the reader sits past the closing brace for the caller's next
        // token.
        reader.endObject()
        val defaultObj = PlayingSoundInfo.PaidVoiceAlertTemplate()
        val realObj = PlayingSoundInfo.PaidVoiceAlertTemplate()
        realObj.templateId = templateId ?: defaultObj.templateId
        realObj.templateName = templateName ?: defaultObj.templateName 
        realObj.templateUrl = templateUrl ?: defaultObj.templateUrl 
        return realObj
    }

    override fun write(writer: JsonWriter, value: PlayingSoundInfo.PaidVoiceAlertTemplate?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("templateId")
        writer.value(value.templateId)
        writer.name("templateName")
        writer.value(value.templateName)
        writer.name("templateUrl")
        writer.value(value.templateUrl)
        writer.endObject() 
    }
}
