/*
 * Converts the combined play-page response between JSON and PlayPageTabAndSoundInfo through the
 * tabList, middleTabList and playpage keys. Each part goes to its own adapter: the tab and
 * sound-info adapters are built directly, while RawXPlayPageTab uses whatever adapter Gson
 * resolves. Reading keeps the model's default for any part that is absent or null. Writing a
 * non-null value emits all three keys.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PlayPageTabAndSoundInfoTypeAdapter(private val gson: Gson) :
    TypeAdapter<PlayPageTabAndSoundInfo>() {

    /**
     * Created on first use, then reused for every later read and write through this adapter
     * instance.
     */
    private val playPageTabTypeAdapter: TypeAdapter<PlayPageTab> by lazy {
        PlayPageTabTypeAdapter(gson)
    }
    private val rawXPlayPageTabTypeAdapter: TypeAdapter<RawXPlayPageTab> by lazy {
        gson.getAdapter(RawXPlayPageTab::class.java)
    }
    private val playingSoundInfoTypeAdapter: TypeAdapter<PlayingSoundInfo> by lazy {
        PlayingSoundInfoTypeAdapter(gson)
    }

    /**
     * The input must be a JSON object, since beginObject throws otherwise, a JSON null included.
     * Keys may come in any order, and unknown keys are skipped.
     */
    override fun read(reader: JsonReader): PlayPageTabAndSoundInfo {
        reader.beginObject()
        var tabList: MutableList<PlayPageTab>? = null
        var xtabList: MutableList<RawXPlayPageTab>? = null
        var playingSoundInfo: PlayingSoundInfo? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "tabList" -> {
                    when (reader.peek()) {
                        JsonToken.BEGIN_ARRAY -> {
                            tabList = mutableListOf()
                            reader.beginArray()
                            // Only object elements become tabs; null elements are consumed and
                            // dropped and other values are skipped, so [{...}, null, 5] yields a
                            // one-item list.
                            while (reader.hasNext()) {
                                when (reader.peek()) {
                                    JsonToken.BEGIN_OBJECT -> tabList.add(
                                        playPageTabTypeAdapter.read(
                                            reader
                                        )
                                    )
                                    JsonToken.NULL -> reader.nextNull()
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endArray()
                        }
                        // A null or non-array value leaves tabList null, so the model's default is
                        // kept below.
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "middleTabList" -> {
                    when (reader.peek()) {
                        JsonToken.BEGIN_ARRAY -> {
                            // Handled the same way as tabList, but elements are read by Gson's
                            // adapter for RawXPlayPageTab.
                            xtabList = mutableListOf()
                            reader.beginArray()
                            while (reader.hasNext()) {
                                when (reader.peek()) {
                                    JsonToken.BEGIN_OBJECT -> xtabList.add(
                                        rawXPlayPageTabTypeAdapter.read(
                                            reader
                                        )
                                    )
                                    JsonToken.NULL -> reader.nextNull()
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endArray()
                        }
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                "playpage" -> {
                    when (reader.peek()) {
                        // Any value other than an object leaves playingSoundInfo null.
                        JsonToken.BEGIN_OBJECT -> playingSoundInfo =
                            playingSoundInfoTypeAdapter.read(reader)
                        JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }
                else -> {
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The Elvis operator keeps each field's initial value when its key was missing or null,
        // while an empty array still replaces it with an empty list.
        return PlayPageTabAndSoundInfo().also {
            it.tabList = tabList ?: it.tabList
            it.xtabList = xtabList ?: it.xtabList
            it.soundInfo = playingSoundInfo ?: it.soundInfo
        }
    }

    override fun write(writer: JsonWriter, value: PlayPageTabAndSoundInfo?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.apply {
            beginObject()
            name("tabList")
            beginArray()
            // A null list is written as an empty array, so after a round trip it reads back as an
            // empty list rather than the default.
            value.tabList?.forEach { tab ->
                playPageTabTypeAdapter.write(this, tab)
            }
            endArray()
            name("middleTabList")
            beginArray()
            value.xtabList?.forEach { raw ->
                rawXPlayPageTabTypeAdapter.write(this, raw)
            }
            endArray()
            name("playpage")
            // soundInfo is passed as is, null included, so its adapter decides how a missing value
            // is written.
            playingSoundInfoTypeAdapter.write(this, value.soundInfo)
            endObject()
        }
    }
}
