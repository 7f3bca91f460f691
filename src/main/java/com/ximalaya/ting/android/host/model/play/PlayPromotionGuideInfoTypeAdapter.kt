/*
 * Converts PlayPromotionGuideInfo to and from a flat JSON object of 17 keys, two of which hold
 * nested objects. read walks the object once and stores each accepted value in a nullable local;
 * values of the wrong token kind and unknown keys are skipped. After the closing brace it copies
 * the locals into a new instance, taking every unset field from a default-constructed
 * PlayPromotionGuideInfo. paoPaoTipsInfo goes through a FloatingTipInfoTypeAdapter and
 * businessLogo through the adapter Gson resolves for PlayBusinessLogo, both created lazily. write
 * emits the same 17 keys in its own order, which read does not depend on.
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
class PlayPromotionGuideInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayPromotionGuideInfo>() {

    /**
     * 当字段为BEAN时，使用此种方式实现。
     */
    private val floatingTipInfoTypeAdapter: TypeAdapter<PlayPromotionGuideInfo.FloatingTipInfo> by lazy {
        // Built on first use and reused for every paoPaoTipsInfo value this instance reads or
        // writes.
        FloatingTipInfoTypeAdapter(gson)
    }

    /**
     * 当字段为BEAN时，使用此种方式实现。
     */
    private val playBusinessLogoTypeAdapter: TypeAdapter<PlayBusinessLogo> by lazy {
        // This adapter comes from the Gson instance itself, so whatever adapter that Gson resolves
        // for PlayBusinessLogo handles the nested object, unlike the tip field, which has a fixed
        // adapter class.
        gson.getAdapter(PlayBusinessLogo::class.java)
    }

    /**
     * Each local stays null until its key appears with a value of the expected kind. A later
     * duplicate overwrites an earlier one, but a later null leaves the earlier value in place.
     */
    override fun read(reader: JsonReader): PlayPromotionGuideInfo {
        var type: Int? = null
        var countDownText: String? = null
        var showPrice: Boolean? = null
        var guidance: String? = null
        var explainText: String? = null
        var buttonText: String? = null
        var buttonActionId: Int? = null
        var buttonActionUrl: String? = null
        var playFinishedVoiceUrl: String? = null
        var expireTime: Long? = null
        // countdownText and countDownText are separate keys because JSON names match
        // case-sensitively. Each fills its own property, so {"countdownText":"a"} leaves
        // countDownText at its default.
        var countdownText: String? = null
        var paoPaoTipsInfo: PlayPromotionGuideInfo.FloatingTipInfo? = null
        var businessLogo: PlayBusinessLogo? = null
        var dataAnalysis: String? = null
        var newGuidanceText: String? = null
        var localStartTimeOnDataGot: Long? = null
        var localTimeStampOnDataGot: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Only the name decides which branch runs, so keys may arrive in any order.
            when (reader.nextName()) {

                "type" -> {
                    when {
                        reader.peek() === JsonToken.NUMBER -> {
                            type = reader.nextInt()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "countDownText" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            countDownText = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "showPrice" -> {
                    when {
                        // showPrice accepts only a JSON boolean. A quoted "true" or the number 1
                        // is skipped, and the default applies.
                        reader.peek() === JsonToken.BOOLEAN -> {
                            showPrice = reader.nextBoolean()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "guidance" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            guidance = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "explainText" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            explainText = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "buttonText" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            buttonText = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "buttonActionId" -> {
                    when {
                        reader.peek() === JsonToken.NUMBER -> {
                            // nextInt throws for a fractional value such as 1.5 or one beyond Int
                            // range, which aborts the whole read rather than falling back.
                            buttonActionId = reader.nextInt()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "buttonActionUrl" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            buttonActionUrl = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "playFinishedVoiceUrl" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            playFinishedVoiceUrl = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "expireTime" -> {
                    when {
                        reader.peek() === JsonToken.NUMBER -> {
                            // expireTime is read with nextLong, so a value beyond Int range such
                            // as 10000000000 fits here, whereas the Int keys would throw on it.
                            expireTime = reader.nextLong()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "countdownText" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            countdownText = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "paoPaoTipsInfo" -> {
                    when {
                        reader.peek() === JsonToken.BEGIN_OBJECT -> {
                            // The tip adapter must consume the full nested object so that the loop
                            // resumes at the next name of this object.
                            paoPaoTipsInfo = floatingTipInfoTypeAdapter.read(reader)
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "dataAnalysis" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            dataAnalysis = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "businessLogo" -> {
                    when {
                        reader.peek() === JsonToken.BEGIN_OBJECT -> {
                            // The Gson adapter only ever sees a value that starts an object. Any
                            // other token kind is skipped instead of being handed to it.
                            businessLogo = playBusinessLogoTypeAdapter.read(reader)
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "newGuidanceText" -> {
                    when {
                        reader.peek() === JsonToken.STRING -> {
                            newGuidanceText = reader.nextString()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "localStartTimeOnDataGot" -> {
                    // These two keys are taken from the JSON like every other key, and write emits
                    // them too, so an object written and read back keeps them.
                    when {
                        reader.peek() === JsonToken.NUMBER -> {
                            localStartTimeOnDataGot = reader.nextLong()
                        }
                        reader.peek() === JsonToken.NULL -> reader.nextNull()
                        else -> reader.skipValue()
                    }
                }

                "localTimeStampOnDataGot" -> {
                    when {
                        reader.peek() === JsonToken.NUMBER -> {
                            localTimeStampOnDataGot = reader.nextLong()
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
        // Consuming the closing brace lets a caller that nests this object continue with its own
        // next name.
        reader.endObject()

        // A key present with a valid value always wins over the fallback from this instance, even
        // when the value is an empty string or 0.
        val defaultValue = PlayPromotionGuideInfo()

        return PlayPromotionGuideInfo().apply {
            this.type = type ?: defaultValue.type
            this.countDownText = countDownText ?: defaultValue.countDownText
            this.showPrice = showPrice ?: defaultValue.showPrice
            this.guidance = guidance ?: defaultValue.guidance
            this.explainText = explainText ?: defaultValue.explainText
            this.buttonText = buttonText ?: defaultValue.buttonText
            this.buttonActionId = buttonActionId ?: defaultValue.buttonActionId
            this.buttonActionUrl = buttonActionUrl ?: defaultValue.buttonActionUrl
            this.playFinishedVoiceUrl = playFinishedVoiceUrl ?: defaultValue.playFinishedVoiceUrl
            this.expireTime = expireTime ?: defaultValue.expireTime
            this.countdownText = countdownText ?: defaultValue.countdownText
            // Nested objects also fall back, so paoPaoTipsInfo and businessLogo are whatever the
            // constructor gives when the JSON lacks them, holds null or holds a non-object.
            this.paoPaoTipsInfo = paoPaoTipsInfo ?: defaultValue.paoPaoTipsInfo
            this.dataAnalysis = dataAnalysis ?: defaultValue.dataAnalysis
            this.businessLogo = businessLogo ?: defaultValue.businessLogo
            this.newGuidanceText = newGuidanceText ?: defaultValue.newGuidanceText
            this.localStartTimeOnDataGot = localStartTimeOnDataGot ?: defaultValue.localStartTimeOnDataGot
            this.localTimeStampOnDataGot = localTimeStampOnDataGot ?: defaultValue.localTimeStampOnDataGot
        }
    }

    /**
     * A null argument writes just JSON null. Otherwise all 17 keys are written, each followed by
     * its value.
     */
    override fun write(writer: JsonWriter, playPromotionGuideInfo: PlayPromotionGuideInfo?) {
        if (playPromotionGuideInfo == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()

        with(playPromotionGuideInfo) {
            // This order starts with countDownText rather than type, which is harmless because
            // reading matches keys by name.
            writer.name("countDownText")
            writer.value(countDownText)

            writer.name("type")
            writer.value(type)

            writer.name("showPrice")
            writer.value(showPrice)

            writer.name("guidance")
            writer.value(guidance)

            writer.name("explainText")
            writer.value(explainText)

            writer.name("buttonText")
            writer.value(buttonText)

            writer.name("buttonActionId")
            writer.value(buttonActionId)

            writer.name("buttonActionUrl")
            writer.value(buttonActionUrl)

            writer.name("playFinishedVoiceUrl")
            writer.value(playFinishedVoiceUrl)

            writer.name("expireTime")
            writer.value(expireTime)

            writer.name("countdownText")
            writer.value(countdownText)

            writer.name("paoPaoTipsInfo")
            // The nested objects are written by the same adapters that read them, so both
            // directions share one format for these fields.
            floatingTipInfoTypeAdapter.write(writer, paoPaoTipsInfo)

            writer.name("dataAnalysis")
            writer.value(dataAnalysis)

            writer.name("businessLogo")
            playBusinessLogoTypeAdapter.write(writer, businessLogo)

            writer.name("newGuidanceText")
            writer.value(newGuidanceText)

            writer.name("localStartTimeOnDataGot")
            writer.value(localStartTimeOnDataGot)

            writer.name("localTimeStampOnDataGot")
            writer.value(localTimeStampOnDataGot)
        }

        writer.endObject()
    }

}
