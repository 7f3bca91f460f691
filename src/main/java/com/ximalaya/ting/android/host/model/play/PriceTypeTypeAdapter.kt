/*
 * Reads and writes PlayingSoundInfo.PriceType for Gson by hand. read walks one JSON object and
 * accepts each of ten known keys only when its token has the expected type, consuming or skipping
 * everything else. It collects values into nullable locals. Once the object ends, a
 * default-constructed PriceType supplies every field that stayed null, whether the key was absent,
 * JSON null or mistyped. write emits the same ten key names in a fixed order, so its output uses
 * the keys read looks for.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PriceTypeTypeAdapter(private val gson: Gson) :
    TypeAdapter<PlayingSoundInfo.PriceType>() {
    
    
    override fun read(reader: JsonReader): PlayingSoundInfo.PriceType {
        // Each local stays null until its key appears with the right token type; null here later
        // means take the default value.
        var trackId: Long? = null
        var price: Double? = null
        var originalPrice: String? = null
        var vipPrice: Double? = null
        var vipOriginalPrice: String? = null
        var discountedPrice: Double? = null
        var originalDiscountedPrice: String? = null
        var IsVipFree: Boolean? = null
        var priceTypeId: Int? = null
        var priceUnit: String? = null
        // JsonReader.beginObject throws IllegalStateException when the value is not an object,
        // such as an array or a bare null, so read never returns null.
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched exactly; any other key reaches the else branch and its whole value,
            // nested or not, is skipped. A repeated key overwrites the earlier value, but a
            // repeated null does not clear it.
            when (reader.nextName()) {
                "trackId" -> {
                    // Peeking first keeps a mistyped value from being read: "trackId":"12" peeks
                    // as STRING and is skipped, leaving trackId null. A fractional value such as
                    // 12.5 still peeks as NUMBER, and nextLong then throws NumberFormatException.
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.NUMBER) {
                        trackId = reader.nextLong()
                    } else if(nextTokenType == JsonToken.NULL) {
                        // The null must be consumed with nextNull so the reader moves on to the
                        // next name; the local stays null.
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "price" -> {
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.NUMBER) {
                        // price, vipPrice and discountedPrice accept any JSON number, integral or
                        // fractional, as a Double.
                        price = reader.nextDouble()
                    } else if(nextTokenType == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "vipPrice" -> {
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.NUMBER) {
                        vipPrice = reader.nextDouble()
                    } else if(nextTokenType == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "discountedPrice" -> {
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.NUMBER) {
                        discountedPrice = reader.nextDouble()
                    } else if(nextTokenType == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "displayPrice" -> {
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.STRING) {
                        // The displayPrice key is held in originalPrice and later assigned to
                        // displayPrice; only a JSON string counts, so "displayPrice":9.9 is
                        // skipped.
                        originalPrice = reader.nextString()
                    } else if(nextTokenType == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "dispalyVipPrice" -> {
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.STRING) {
                        vipOriginalPrice = reader.nextString()
                    } else if(nextTokenType == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "displayDiscountedPrice" -> {
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.STRING) {
                        originalDiscountedPrice = reader.nextString()
                    } else if(nextTokenType == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "isVipFree" -> {
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.BOOLEAN) {
                        // Only a real JSON boolean counts; a string "true" or the number 1 is
                        // skipped, and isVipFree keeps its default.
                        IsVipFree = reader.nextBoolean()
                    } else if(nextTokenType == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                "priceTypeId" -> {
                    val nextTokenType = reader.peek()
                    if (nextTokenType == JsonToken.NUMBER) {
                        // nextInt throws NumberFormatException for a number that is fractional or
                        // outside the Int range, such as 3000000000.
                        priceTypeId = reader.nextInt()
                    } else if(nextTokenType == JsonToken.NULL) {
                        reader.nextNull()
                    } else {
                        reader.skipValue()
                    }
                }
                    "priceUnit" -> {
                        val nextTokenType = reader.peek()
                        if (nextTokenType == JsonToken.STRING) {
                            priceUnit=reader.nextString()
                        } else if(nextTokenType == JsonToken.NULL) {
                            reader.nextNull()
                        } else {
                            reader.skipValue()
                        }
                    }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A separate default instance supplies the fallbacks, so the field defaults are defined
        // only in PriceType itself.
        val defaultValue = PlayingSoundInfo.PriceType()
        return PlayingSoundInfo.PriceType().apply {
            this.trackId = trackId ?: defaultValue.trackId
            this.price = price ?: defaultValue.price
            this.displayPrice = originalPrice ?: defaultValue.displayPrice
            this.vipPrice = vipPrice ?: defaultValue.vipPrice
            this.dispalyVipPrice = vipOriginalPrice ?: defaultValue.dispalyVipPrice
            this.discountedPrice = discountedPrice ?: defaultValue.discountedPrice
            this.displayDiscountedPrice =
                originalDiscountedPrice ?: defaultValue.displayDiscountedPrice
            // For input {"price":9.9,"isVipFree":null}, the result has price 9.9, and isVipFree
            // keeps the PriceType default.
            this.isVipFree = IsVipFree ?: defaultValue.isVipFree
            this.priceTypeId = priceTypeId ?: defaultValue.priceTypeId
            this.priceUnit = priceUnit ?: defaultValue.priceUnit
        }
    }
    
    override fun write(writer: JsonWriter, priceType: PlayingSoundInfo.PriceType?) {
        // A null PriceType is written as JSON null instead of an object.
        if (priceType == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        // Keys are written under the same names read matches, including dispalyVipPrice, so read
        // recognizes every key written here.
        writer.name("trackId").value(priceType.trackId)
        writer.name("price").value(priceType.price)
        writer.name("displayPrice").value(priceType.displayPrice)
        writer.name("vipPrice").value(priceType.vipPrice)
        writer.name("dispalyVipPrice").value(priceType.dispalyVipPrice)
        writer.name("discountedPrice").value(priceType.discountedPrice)
        writer.name("displayDiscountedPrice").value(priceType.displayDiscountedPrice)
        writer.name("isVipFree").value(priceType.isVipFree)
        writer.name("priceTypeId").value(priceType.priceTypeId)
        writer.name("priceUnit").value(priceType.priceUnit)
        writer.endObject()
    }
}
