/*
 * Converts PlayPageTab to and from a JSON object in which the key tab holds the name, id holds the
 * integer type and tabExtra holds a nested object. read accepts only the expected token kind for
 * each key, skips anything else, and then falls back to a default-constructed PlayPageTab for each
 * missing value. The nested object goes to a lazily created PlayPageTabExtraDataTypeAdapter on
 * both read and write, so the two adapters must agree on reader position and key names.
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
class PlayPageTabTypeAdapter(private val gson: Gson) : TypeAdapter<PlayPageTab>() {

    /**
     * 当字段为BEAN时，使用此种方式实现。
     */
    private val playPageTabExtraDataTypeAdapter: TypeAdapter<PlayPageTab.PlayPageTabExtraData> by lazy {
        // Built on first access and reused afterwards by this adapter instance.
        PlayPageTabExtraDataTypeAdapter(gson)
    }

    override fun read(reader: JsonReader): PlayPageTab {
        var name: String? = null
        var type: Int? = null
        var tabExtra: PlayPageTab.PlayPageTabExtraData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {

                "tab" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            name = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "id" -> {
                    when {
                        reader.peek() === JsonToken.NUMBER -> {
                            // The JSON key id fills the Kotlin property type, and write puts it
                            // back under id, so the rename survives a round trip.
                            type = reader.nextInt()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "tabExtra" -> {
                    when {
                        // The nested adapter consumes the whole object, including its closing
                        // brace. A tabExtra that is an array, string or number is skipped and
                        // leaves the default.
                        reader.peek() === JsonToken.BEGIN_OBJECT -> {
                            tabExtra = playPageTabExtraDataTypeAdapter.read(reader)
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                else -> {
                    // 未知字段直接跳过
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val defaultValue = PlayPageTab()

        return PlayPageTab().apply {
            this.name = name ?: defaultValue.name
            this.type = type ?: defaultValue.type
            this.tabExtra = tabExtra ?: defaultValue.tabExtra
        }
    }

    override fun write(writer: JsonWriter, playPageTab: PlayPageTab?) {
        if (playPageTab == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()

        with(playPageTab) {
            writer.name("tab")
            writer.value(name)
            writer.name("id")
            writer.value(type)
            writer.name("tabExtra")
            // On a null tabExtra the nested write emits JSON null, so the name written just above
            // is always followed by a value.
            playPageTabExtraDataTypeAdapter.write(writer, tabExtra)
        }

        writer.endObject()
    }

}
