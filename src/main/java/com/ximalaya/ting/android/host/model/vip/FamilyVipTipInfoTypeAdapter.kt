/*
 * Gson adapter that turns a JSON object with guidance, icon, url and showInvitation keys into a
 * FamilyVipTipInfo and back. Reading collects each field into a local variable and accepts either
 * "guidance" or "text" for the text. It skips unknown keys and any value of the wrong type, then
 * fills a fresh instance, taking a default instance's value for anything that was absent, null or
 * mistyped. Writing emits the same four keys and always puts the text under "guidance".
 */
package com.ximalaya.ting.android.host.model.vip

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class FamilyVipTipInfoTypeAdapter(private val gson: Gson) : TypeAdapter<FamilyVipTipInfo?>() {
    @Throws(IOException::class)
    override fun read(`in`: JsonReader): FamilyVipTipInfo {
        var guidance: String?
        var icon: String?
        var url: String?
        var showInvitation: Boolean?
        guidance = null
        icon = guidance
        url = icon
        showInvitation = null
        `in`.beginObject()
        while (`in`.hasNext()) {
            val accessName = `in`.nextName()
            if (accessName == null) {
                `in`.skipValue()
                continue
            }
            // Both "guidance" and "text" fill the text; if both appear, the later key wins, so
            // {"text":"a","guidance":"b"} gives b.
            when (accessName) {
                "guidance", "text" -> {
                    // Only a string is taken; a null is consumed and any other token skipped, so a
                    // number or object here leaves guidance unchanged.
                    val peek = `in`.peek()
                    if (peek == JsonToken.STRING) {
                        guidance = `in`.nextString()
                    } else if (peek == JsonToken.NULL) {
                        `in`.nextNull()
                    } else {
                        `in`.skipValue()
                    }
                }
                "icon" -> {
                    val peek = `in`.peek()
                    if (peek == JsonToken.STRING) {
                        icon = `in`.nextString()
                    } else if (peek == JsonToken.NULL) {
                        `in`.nextNull()
                    } else {
                        `in`.skipValue()
                    }
                }
                "url" -> {
                    val peek = `in`.peek()
                    if (peek == JsonToken.STRING) {
                        url = `in`.nextString()
                    } else if (peek == JsonToken.NULL) {
                        `in`.nextNull()
                    } else {
                        `in`.skipValue()
                    }
                }
                "showInvitation" -> {
                    val peek = `in`.peek()
                    // Only a real JSON boolean counts; a string such as "true" is skipped and the
                    // default is used.
                    if (peek == JsonToken.BOOLEAN) {
                        showInvitation = `in`.nextBoolean()
                    } else if (peek == JsonToken.NULL) {
                        `in`.nextNull()
                    } else {
                        `in`.skipValue()
                    }
                }
                else -> {
                    `in`.skipValue()
                }
            }
        }
        `in`.endObject()


        // Fallbacks come from a new default instance, so a missing field keeps the class's own
        // default rather than becoming null.
        val defaultValue = FamilyVipTipInfo()
        return FamilyVipTipInfo().apply {
            text = guidance ?: defaultValue.text
            this.icon = icon ?: defaultValue.icon
            this.url = url ?: defaultValue.url
            this.showInvitation = showInvitation ?: defaultValue.showInvitation
        }
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, familyVipTipInfo: FamilyVipTipInfo?) {
        // A null object is written as a JSON null instead of an empty object.
        if (familyVipTipInfo == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        // The text always goes under "guidance", never under "text".
        out.name("guidance")
        out.value(familyVipTipInfo.text)
        out.name("icon")
        out.value(familyVipTipInfo.icon)
        out.name("url")
        out.value(familyVipTipInfo.url)
        out.name("showInvitation")
        out.value(familyVipTipInfo.showInvitation)
        out.endObject()
    }
}
