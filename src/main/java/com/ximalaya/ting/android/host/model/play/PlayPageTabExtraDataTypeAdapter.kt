/*
 * Converts PlayPageTab.PlayPageTabExtraData to and from a JSON object with the keys bookId,
 * chapterId, type and textUrl. read collects each recognised value into a nullable local and skips
 * everything else. It then builds a fresh instance in which any key that was absent, null or of
 * the wrong token kind keeps the value a default-constructed instance holds. write emits all four
 * keys in a fixed order, or a bare JSON null for a null object. PlayPageTabTypeAdapter calls both
 * methods for its nested tabExtra field, so read must leave the reader just past the closing
 * brace.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 手写的 Gson TypeAdapter，逐个字段解析；字段缺失、为 null 或类型不符时取默认值。
 */
class PlayPageTabExtraDataTypeAdapter(private val gson: Gson) : TypeAdapter<PlayPageTab.PlayPageTabExtraData>() {

    /**
     * Locals start as null so that a key not seen can be told apart from a real value. A later
     * duplicate key overwrites an earlier one, but a later null does not:
     * {"bookId":5,"bookId":null} yields 5.
     */
    override fun read(reader: JsonReader): PlayPageTab.PlayPageTabExtraData {
        var bookId: Long? = null
        var chapterId: Long? = null
        var type: Int? = null
        var textUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {

                "bookId" -> {
                    when {
                        // Only an unquoted number is accepted. With {"bookId":"12"}, peek returns
                        // STRING, the value is skipped and bookId falls back to the default. peek
                        // does not consume, so calling it twice in one branch is harmless.
                        reader.peek() === JsonToken.NUMBER -> {
                            bookId = reader.nextLong()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "chapterId" -> {
                    when {
                        reader.peek() === JsonToken.NUMBER -> {
                            chapterId = reader.nextLong()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "type" -> {
                    when {
                        reader.peek() === JsonToken.NUMBER -> {
                            // nextInt throws NumberFormatException for a number such as 2.5 or one
                            // beyond Int range, and that ends the whole read.
                            type = reader.nextInt()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "textUrl" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            textUrl = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                else -> {
                    // Skipping the value of an unknown key, even a whole nested object or array,
                    // keeps the reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A separate default-constructed instance supplies the fallbacks, so the model's own
        // initialisers decide the defaults.
        val defaultValue = PlayPageTab.PlayPageTabExtraData()

        return PlayPageTab.PlayPageTabExtraData().apply {
            this.bookId = bookId ?: defaultValue.bookId
            this.chapterId = chapterId ?: defaultValue.chapterId
            this.type = type ?: defaultValue.type
            this.textUrl = textUrl ?: defaultValue.textUrl
        }
    }

    override fun write(writer: JsonWriter, playPageTabExtraData: PlayPageTab.PlayPageTabExtraData?) {
        if (playPageTabExtraData == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()

        with(playPageTabExtraData) {
            writer.name("bookId")
            writer.value(bookId)
            writer.name("chapterId")
            writer.value(chapterId)
            writer.name("type")
            writer.value(type)
            writer.name("textUrl")
            writer.value(textUrl)
        }

        writer.endObject()
    }

}
