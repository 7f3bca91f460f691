/*
 * Converts the user-info part of a playing-sound payload between JSON and
 * PlayingSoundInfo.UserInfo using Gson's streaming reader and writer. read walks one JSON object
 * key by key. It keeps each recognised value in a nullable local only when its token type matches
 * the expected kind, and it consumes nulls, mistyped values and unknown keys without storing them.
 * After the object closes, it builds a UserInfo and fills every field it did not capture from a
 * freshly constructed default instance. write emits the same eighteen key names that read
 * recognises, always in one fixed order.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Keeps no state between calls, because each read holds its partial values in locals, so one
 * instance can serve any number of reads.
 */
class UserInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.UserInfo>() {

    /**
     * Requires the reader to be positioned at an object start, since beginObject throws
     * IllegalStateException for any other token, a JSON null included; on return the reader sits
     * just past this object's closing brace.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.UserInfo {
        reader.beginObject()
        // Each local stays null until a value of the expected token type is read, which is how the
        // assembly step after the loop tells a captured value from a missing one.
        var albums: Int? = null
        var followers: Int? = null
        var isVerified: Boolean? = null
        var nickname: String? = null
        var personDescribe: String? = null
        var personalSignature: String? = null
        var ptitle: String? = null
        var smallLogo: String? = null
        var tracks: Int? = null
        var uid: Long? = null
        var isOpenAskAndAnswer: Boolean? = null
        var askAndAnswerBrief: String? = null
        var answerCount: Int? = null
        var skilledTopic: String? = null
        var askPrice: String? = null
        var anchorGrade: Int? = null
        var verifyType: Int? = null
        var vLogoType: Int? = null

        // Keys may arrive in any order; a repeated key overwrites the earlier capture, but a later
        // null does not clear it, so {"tracks":5,"tracks":null} ends with tracks = 5.
        while (reader.hasNext()) {
            // Any key not matched below falls to the final else branch and is skipped whole,
            // nested objects and arrays included.
            when (reader.nextName()) {
                "albums" -> {
                    // Every branch follows the same three-way rule: a null is consumed with
                    // nextNull, a value of the wrong kind is consumed with skipValue, and only a
                    // matching token is stored. In each case exactly one value is consumed, so the
                    // next nextName call stays aligned with the stream.
                    if (reader.peek() != JsonToken.NULL) {
                        // A NUMBER token that is fractional or outside the Int range still reaches
                        // nextInt, which then throws NumberFormatException, as with "albums": 3.5.
                        if (reader.peek() == JsonToken.NUMBER) {
                            albums = reader.nextInt()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "followers" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.NUMBER) {
                            followers = reader.nextInt()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "isVerified" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            isVerified = reader.nextBoolean()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "nickname" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        // Only quoted strings are taken here, because an unquoted number or
                        // boolean peeks as a different token and is skipped, so "nickname": 123
                        // leaves the default in place.
                        if (reader.peek() == JsonToken.STRING) {
                            nickname = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "personDescribe" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            personDescribe = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "personalSignature" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            personalSignature = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "ptitle" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            ptitle = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "smallLogo" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            smallLogo = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "tracks" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.NUMBER) {
                            tracks = reader.nextInt()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "uid" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.NUMBER) {
                            // uid is the only field read with nextLong, so it accepts integral
                            // values beyond the Int range that would make nextInt throw for the
                            // other numeric keys.
                            uid = reader.nextLong()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "isOpenAskAndAnswer" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.BOOLEAN) {
                            isOpenAskAndAnswer = reader.nextBoolean()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "askAndAnswerBrief" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            askAndAnswerBrief = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "answerCount" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.NUMBER) {
                            answerCount = reader.nextInt()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "skilledTopic" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.STRING) {
                            skilledTopic = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "askPrice" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        // askPrice is matched as a string, so a bare number such as "askPrice":
                        // 9.9 is skipped and the default kept, while the quoted "9.9" is stored.
                        if (reader.peek() == JsonToken.STRING) {
                            askPrice = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "anchorGrade" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.NUMBER) {
                            anchorGrade = reader.nextInt()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "verifyType" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.NUMBER) {
                            verifyType = reader.nextInt()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                "vLogoType" -> {
                    if (reader.peek() != JsonToken.NULL) {
                        if (reader.peek() == JsonToken.NUMBER) {
                            vLogoType = reader.nextInt()
                        } else {
                            reader.skipValue()
                        }
                    } else {
                        reader.nextNull()
                    }
                }
                else -> reader.skipValue()
            }
        }
        // Must come after the loop has consumed every member, so that the caller's next token read
        // starts after this object.
        reader.endObject()
        // A separate default-constructed instance supplies the fallback for each local still null;
        // for example {"uid":42,"albums":"12"} yields uid = 42, while albums, sent as a string,
        // keeps whatever the no-argument constructor sets.
        val defaultValue = PlayingSoundInfo.UserInfo()
        return PlayingSoundInfo.UserInfo().apply {
            this.albums = albums ?: defaultValue.albums
            this.followers = followers ?: defaultValue.followers
            this.isVerified = isVerified ?: defaultValue.isVerified
            this.nickname = nickname ?: defaultValue.nickname
            this.personDescribe = personDescribe ?: defaultValue.personDescribe
            this.personalSignature = personalSignature ?: defaultValue.personalSignature
            this.ptitle = ptitle ?: defaultValue.ptitle
            this.smallLogo = smallLogo ?: defaultValue.smallLogo
            this.tracks = tracks ?: defaultValue.tracks
            this.uid = uid ?: defaultValue.uid
            this.isOpenAskAndAnswer = isOpenAskAndAnswer ?: defaultValue.isOpenAskAndAnswer
            this.askAndAnswerBrief = askAndAnswerBrief ?: defaultValue.askAndAnswerBrief
            this.answerCount = answerCount ?: defaultValue.answerCount
            this.skilledTopic = skilledTopic ?: defaultValue.skilledTopic
            this.askPrice = askPrice ?: defaultValue.askPrice
            this.anchorGrade = anchorGrade ?: defaultValue.anchorGrade
            this.verifyType = verifyType ?: defaultValue.verifyType
            this.vLogoType = vLogoType ?: defaultValue.vLogoType
        }
    }

    /**
     * Writes JSON null for a null object; otherwise it writes an object holding all eighteen keys
     * in a fixed order, whether or not each value was ever set.
     */
    override fun write(writer: JsonWriter, obj: PlayingSoundInfo.UserInfo?) {
        if (obj == null) {
            writer.nullValue()
            return
        }
        // The key names written here have to stay identical to the ones matched in read, or the
        // data written will be skipped as unknown keys when read back.
        writer.beginObject()
        writer.name("albums")
        writer.value(obj.albums)
        writer.name("followers")
        writer.value(obj.followers)
        writer.name("isVerified")
        writer.value(obj.isVerified)
        writer.name("nickname")
        // For a null string property, JsonWriter.value(String) writes null, so the key still
        // appears unless the writer is configured not to serialize nulls.
        writer.value(obj.nickname)
        writer.name("personDescribe")
        writer.value(obj.personDescribe)
        writer.name("personalSignature")
        writer.value(obj.personalSignature)
        writer.name("ptitle")
        writer.value(obj.ptitle)
        writer.name("smallLogo")
        writer.value(obj.smallLogo)
        writer.name("tracks")
        writer.value(obj.tracks)
        writer.name("uid")
        writer.value(obj.uid)
        writer.name("isOpenAskAndAnswer")
        writer.value(obj.isOpenAskAndAnswer)
        writer.name("askAndAnswerBrief")
        writer.value(obj.askAndAnswerBrief)
        writer.name("answerCount")
        writer.value(obj.answerCount)
        writer.name("skilledTopic")
        writer.value(obj.skilledTopic)
        writer.name("askPrice")
        writer.value(obj.askPrice)
        writer.name("anchorGrade")
        writer.value(obj.anchorGrade)
        writer.name("verifyType")
        writer.value(obj.verifyType)
        writer.name("vLogoType")
        writer.value(obj.vLogoType)
        writer.endObject()
    }
}
