/*
 * Converts PlayingSoundInfo.EBookInfo to and from JSON for Gson, field by field, under twenty-one
 * fixed keys. read streams through one object and stores each recognized key into a nullable local
 * only when the token matches that field's JSON type: number for ids and counts, string for text,
 * boolean for paidReading. Nulls are consumed and anything else is skipped, in both cases without
 * assigning. After the closing brace, read builds an EBookInfo whose fields take the parsed values
 * or, where none was kept, the defaults of a freshly constructed instance. write emits the same
 * key names that read looks for.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Holds no state beyond the Gson passed in; read and write work only on locals and their
 * arguments, so one instance can serve repeated calls.
 */
class EBookInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.EBookInfo>() {

    /**
     * Expects the reader at the start of an object, since beginObject throws if the next token is
     * anything else, JSON null included. Returns a new EBookInfo on every call, never null.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.EBookInfo {
        // Each local stays null until its key arrives with a value of the right type, so null here
        // can mean absent, JSON null or mistyped, and the merge at the end treats all three alike.
        var albumId: Long? = null
        var bookId: Long? = null
        var bookName: String? = null
        var authorName: String? = null
        var bookTip: String? = null
        var bookWxCover: String? = null
        var landingUrl: String? = null
        var key: String? = null
        var newChapterUrl: String? = null
        var landingBtn: String? = null
        var newChapterBtn: String? = null
        var landingTitle: String? = null
        var bookDesc: String? = null
        var wordCount: Int? = null
        var readCount: Int? = null
        var chapterCount: Int? = null
        var finishStatus: Int? = null
        var firstCategoryName: String? = null
        var categoryName: String? = null
        var recLevel: Int? = null
        var paidReading: Boolean? = null
        reader.beginObject()
        // Keys may come in any order, because the when dispatches on the name and every branch
        // consumes exactly one value, so the next iteration always starts at a name.
        while (reader.hasNext()) {
            // Names not listed fall to the else branch, where skipValue consumes the whole value,
            // nested objects and arrays included, so unrecognized fields do not stop the loop.
            when (reader.nextName()) {
                "albumId" -> {
                    // Ids are read with nextLong, while counts and levels use nextInt. A value
                    // such as 3000000000 fits albumId but would make nextInt throw
                    // NumberFormatException under wordCount, as would a fraction like 12.5.
                    if (reader.peek() == JsonToken.NUMBER) {
                        albumId = reader.nextLong()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "bookId" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        bookId = reader.nextLong()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "bookName" -> {
                    // Text fields accept only STRING tokens, so "bookName":123 peeks as NUMBER and
                    // is skipped, keeping the default rather than turning the number into text.
                    if (reader.peek() == JsonToken.STRING) {
                        bookName = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "authorName" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        authorName = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "bookTip" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        bookTip = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "bookWxCover" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        bookWxCover = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "landingUrl" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        landingUrl = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "key" -> {
                    // When a key repeats, the last well-typed value wins. A later null or mistyped
                    // value is consumed without touching what was stored, so
                    // {"key":"a","key":null} keeps "a".
                    if (reader.peek() == JsonToken.STRING) {
                        key = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "newChapterUrl" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        newChapterUrl = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "landingBtn" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        landingBtn = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "newChapterBtn" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        newChapterBtn = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "landingTitle" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        landingTitle = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "bookDesc" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        bookDesc = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "wordCount" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        wordCount = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "readCount" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        readCount = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "chapterCount" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        chapterCount = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "finishStatus" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        finishStatus = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "firstCategoryName" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        firstCategoryName = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "categoryName" -> {
                    if (reader.peek() == JsonToken.STRING) {
                        categoryName = reader.nextString()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "recLevel" -> {
                    if (reader.peek() == JsonToken.NUMBER) {
                        recLevel = reader.nextInt()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "paidReading" -> {
                    // paidReading requires a JSON boolean; the string "true" or the number 1 is
                    // skipped, and the field keeps its default.
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        paidReading = reader.nextBoolean()
                    } else if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                else -> reader.skipValue()
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for whatever
        // encloses it.
        reader.endObject()
        // The outer instance is built only to read defaults from. The inner one is returned, with
        // each field set to its parsed local or, when that local is still null, to the outer
        // instance's value for the same field. For example, JSON {"bookId":5} gives bookId 5 and
        // every other field as a new EBookInfo has it.
        return PlayingSoundInfo.EBookInfo().let {
            PlayingSoundInfo.EBookInfo().apply {
                this.albumId = albumId ?: it.albumId
                this.bookId = bookId ?: it.bookId
                this.bookName = bookName ?: it.bookName
                this.authorName = authorName ?: it.authorName
                this.bookTip = bookTip ?: it.bookTip
                this.bookWxCover = bookWxCover ?: it.bookWxCover
                this.landingUrl = landingUrl ?: it.landingUrl
                this.key = key ?: it.key
                this.newChapterUrl = newChapterUrl ?: it.newChapterUrl
                this.landingBtn = landingBtn ?: it.landingBtn
                this.newChapterBtn = newChapterBtn ?: it.newChapterBtn
                this.landingTitle = landingTitle ?: it.landingTitle
                this.bookDesc = bookDesc ?: it.bookDesc
                this.wordCount = wordCount ?: it.wordCount
                this.readCount = readCount ?: it.readCount
                this.chapterCount = chapterCount ?: it.chapterCount
                this.finishStatus = finishStatus ?: it.finishStatus
                this.firstCategoryName = firstCategoryName ?: it.firstCategoryName
                this.categoryName = categoryName ?: it.categoryName
                this.recLevel = recLevel ?: it.recLevel
                this.paidReading = paidReading ?: it.paidReading
            }
        }
    }

    /**
     * A null value becomes JSON null and nothing else is written. Otherwise one object is opened
     * and closed around the named fields below.
     */
    override fun write(writer: JsonWriter, value: PlayingSoundInfo.EBookInfo?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // Each name matches a key that read handles, and read accepts keys in any order, so the
        // order here affects only the text produced, not parsing.
        writer.beginObject()
        writer.name("albumId")
        writer.value(value.albumId)
        writer.name("bookId")
        writer.value(value.bookId)
        writer.name("bookName")
        writer.value(value.bookName)
        writer.name("authorName")
        writer.value(value.authorName)
        writer.name("bookTip")
        writer.value(value.bookTip)
        writer.name("bookWxCover")
        writer.value(value.bookWxCover)
        writer.name("landingUrl")
        writer.value(value.landingUrl)
        writer.name("key")
        writer.value(value.key)
        writer.name("newChapterUrl")
        writer.value(value.newChapterUrl)
        writer.name("landingBtn")
        writer.value(value.landingBtn)
        writer.name("newChapterBtn")
        writer.value(value.newChapterBtn)
        writer.name("landingTitle")
        writer.value(value.landingTitle)
        writer.name("bookDesc")
        writer.value(value.bookDesc)
        writer.name("wordCount")
        writer.value(value.wordCount)
        writer.name("readCount")
        writer.value(value.readCount)
        writer.name("chapterCount")
        writer.value(value.chapterCount)
        writer.name("finishStatus")
        writer.value(value.finishStatus)
        writer.name("firstCategoryName")
        writer.value(value.firstCategoryName)
        writer.name("categoryName")
        writer.value(value.categoryName)
        writer.name("recLevel")
        writer.value(value.recLevel)
        writer.name("paidReading")
        writer.value(value.paidReading)
        // Closes the object opened above; beginObject and endObject must stay paired, or the
        // writer rejects the nesting with an exception.
        writer.endObject()
    }
}
