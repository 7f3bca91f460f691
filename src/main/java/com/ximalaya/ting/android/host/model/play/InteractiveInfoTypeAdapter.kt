/*
 * Converts between JSON and PlayingSoundInfo.InteractiveInfo with Gson's streaming reader and
 * writer, one named key at a time. read walks the object once and stores each recognised key in a
 * nullable local, but only when the token has the expected type. It then builds the result,
 * falling back to a freshly constructed InteractiveInfo's value for every key that was absent,
 * null or of the wrong type. write emits the same eleven key names, so an object written here
 * parses back through read to the same values.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class InteractiveInfoTypeAdapter(private val gson: Gson): TypeAdapter<PlayingSoundInfo.InteractiveInfo>() {

    /**
     * Each local stays null until its key is seen with a value of the right type, so null here
     * means "use the default" rather than a JSON null.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.InteractiveInfo {
        var bStartAt: Long? = null
        var bCountdownSec: Int? = null
        var bPicUrl: String? = null
        var bTitle: String? = null
        var bConfirmBtnText: String? = null
        var bConfirmBtnUrl: String? = null
        var bCloseBtnText: String? = null
        var bDisplayed: Boolean? = null
        var bContinuePlayOnClosed: Boolean? = null
        var bInfinite: Boolean? = null
        var bDispearAt: Long? = null


        // beginObject throws if the next token is not an object start, so a top-level JSON null or
        // array makes read throw instead of returning null.
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched exactly. Unknown keys go to skipValue, which also consumes nested
            // objects and arrays, so extra fields do not disturb parsing. If a key repeats, the
            // last valid value wins.
            when(reader.nextName()) {
                "startAt" -> {
                    // The type guard skips mismatched values instead of throwing: a quoted "123"
                    // peeks as STRING, so bStartAt stays null and the default is used.
                    when (reader.peek()) {
                        JsonToken.NUMBER -> bStartAt = reader.nextLong()
                        // The null token must still be consumed, or the next loop pass would call
                        // nextName on a value token and throw.
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "countdownSec" -> {
                    when (reader.peek()) {
                        // A fractional or out-of-range number such as 1.5 makes nextInt throw, and
                        // nothing here catches it.
                        JsonToken.NUMBER -> bCountdownSec = reader.nextInt()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "picUrl" -> {
                    when (reader.peek()) {
                        JsonToken.STRING -> bPicUrl = reader.nextString()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "title" -> {
                    when (reader.peek()) {
                        JsonToken.STRING -> bTitle = reader.nextString()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "confirmBtnText" -> {
                    when (reader.peek()) {
                        JsonToken.STRING -> bConfirmBtnText = reader.nextString()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "confirmBtnUrl" -> {
                    when (reader.peek()) {
                        JsonToken.STRING -> bConfirmBtnUrl = reader.nextString()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "closeBtnText" -> {
                    when (reader.peek()) {
                        JsonToken.STRING -> bCloseBtnText = reader.nextString()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "displayed" -> {
                    when (reader.peek()) {
                        // Only literal true/false are accepted, so a 1 or a "true" string is
                        // skipped and the default applies.
                        JsonToken.BOOLEAN -> bDisplayed = reader.nextBoolean()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "continuePlayOnClosed" -> {
                    when (reader.peek()) {
                        JsonToken.BOOLEAN -> bContinuePlayOnClosed = reader.nextBoolean()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "infinite" -> {
                    when (reader.peek()) {
                        JsonToken.BOOLEAN -> bInfinite = reader.nextBoolean()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "dispearAt" -> {
                    when (reader.peek()) {
                        JsonToken.NUMBER -> bDispearAt = reader.nextLong()
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        // This is reached only after the loop has consumed every name/value pair, so the closing
        // brace is the next token.
        reader.endObject()

        // A second, untouched instance supplies the fallbacks, so missing keys get whatever
        // InteractiveInfo's constructor sets. For example, {"title":null} yields title =
        // default.title.
        return PlayingSoundInfo.InteractiveInfo().also {
            val default = PlayingSoundInfo.InteractiveInfo()

            it.startAt = bStartAt ?: default.startAt
            it.countdownSec = bCountdownSec ?: default.countdownSec
            it.picUrl = bPicUrl ?: default.picUrl
            it.title = bTitle ?: default.title
            it.confirmBtnText = bConfirmBtnText ?: default.confirmBtnText
            it.confirmBtnUrl = bConfirmBtnUrl ?: default.confirmBtnUrl
            it.closeBtnText = bCloseBtnText ?: default.closeBtnText
            it.displayed = bDisplayed ?: default.displayed
            it.continuePlayOnClosed = bContinuePlayOnClosed ?: default.continuePlayOnClosed
            it.infinite = bInfinite ?: default.infinite
            it.dispearAt = bDispearAt ?: default.dispearAt
        }
    }

    /**
     * Key names and order mirror read, and every field is written even when it equals its default.
     */
    override fun write(writer: JsonWriter, obj: PlayingSoundInfo.InteractiveInfo?) {
        writer.apply {
            if (obj == null) {
                // A null object becomes a JSON null; read only accepts an object token at this
                // position.
                nullValue()
            } else {
                beginObject()
                name("startAt")
                writer.value(obj.startAt)
                name("countdownSec")
                writer.value(obj.countdownSec)
                name("picUrl")
                writer.value(obj.picUrl)
                name("title")
                writer.value(obj.title)
                name("confirmBtnText")
                writer.value(obj.confirmBtnText)
                name("confirmBtnUrl")
                writer.value(obj.confirmBtnUrl)
                name("closeBtnText")
                writer.value(obj.closeBtnText)
                name("displayed")
                writer.value(obj.displayed)
                name("continuePlayOnClosed")
                writer.value(obj.continuePlayOnClosed)
                name("infinite")
                writer.value(obj.infinite)
                name("dispearAt")
                writer.value(obj.dispearAt)
                endObject()
            }
        }

    }
}
