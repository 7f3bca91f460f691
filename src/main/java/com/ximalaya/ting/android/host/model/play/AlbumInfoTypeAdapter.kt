/*
 * Converts JSON objects to and from PlayingSoundInfo.AlbumInfo for Gson, using hand-written
 * streaming code that handles each field by name. Reading walks the object's keys once and stores
 * each recognised value in a nullable local. Only after the closing brace does it build a fresh
 * AlbumInfo, taking the value from a default-constructed instance for any key that was absent,
 * null or of an unexpected token type. Two nested values, paidVoiceAlertTemplate and albumBrand,
 * go to their own adapters, which are created lazily from the same Gson. Writing emits the same
 * keys in the same order that reading recognises.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * TypeAdapter for [PlayingSoundInfo.AlbumInfo].
 */
class AlbumInfoTypeAdapter(private val gson: Gson) : TypeAdapter<PlayingSoundInfo.AlbumInfo?>() {
    /**
     * Built on first access and then reused for every read and write done by this adapter
     * instance. It receives the same Gson this adapter was given, and lazy's default mode builds
     * it only once even if two threads reach it together. read calls it only when the value under
     * paidVoiceAlertTemplate is an object token, so it is always handed a reader positioned at
     * that object's opening brace.
     */
    private val paidVoiceAlertTemplateTypeAdapter by lazy {
        PaidVoiceAlertTemplateTypeAdapter(gson)
    }

    /**
     * Uses the same lazy, per-instance reuse as the adapter above, for values under albumBrand.
     * write calls it for every non-null AlbumInfo whatever albumBrand holds, while read calls it
     * only when it sees an object token.
     */
    private val albumBrandTypeAdapter by lazy {
        AlbumBrandTypeAdapter(gson)
    }

    /**
     * Consumes exactly one JSON object from reader and returns a new AlbumInfo; it never returns
     * null despite the nullable return type. The precondition is that the next token must start an
     * object, because beginObject is called without peeking first. A JSON null or an array at this
     * position makes JsonReader throw IllegalStateException instead of yielding null. Values are
     * gathered first and applied at the end, so the key order in the input does not matter.
     */
    override fun read(reader: JsonReader): PlayingSoundInfo.AlbumInfo? {
        // Consumes the opening brace; endObject further down must balance it once the loop has
        // drained every name/value pair.
        reader.beginObject()
        // Every local starts as null, meaning no usable value has been seen. A key that is
        // missing, explicitly null, or carries an unexpected token type leaves its local null, and
        // the final assembly cannot tell these three cases apart. The Kotlin type of each local
        // fixes which reader call fills it: nextLong, nextInt, nextDouble, nextDouble narrowed to
        // Float, nextString, nextBoolean, or one of the two nested adapters.
        var albumId: Long? = null
        var categoryId: Long? = null
        var title: String? = null
        var coverOrigin: String? = null
        var coverSmall: String? = null
        var coverLarge: String? = null
        var coverMiddle: String? = null
        var coverWebLarge: String? = null
        var createdAt: Long? = null
        var updatedAt: Long? = null
        var hasPlayletProduct: Boolean? = null
        var uid: Long? = null
        var intro: String? = null
        var tags: String? = null
        var tracks: Long? = null
        var shares: Long? = null
        var hasNew: Boolean? = null
        var isFavorite: Boolean? = null
        var playTimes: Long? = null
        var playsCounts: Long? = null
        var status: Int? = null
        var serializeStatus: Int? = null
        var serialState: Int? = null
        var isPaid: Boolean? = null
        var priceTypeId: Int? = null
        var categoryName: String? = null
        var displayPrice: String? = null
        var displayDiscountedPrice: String? = null
        var price: Double? = null
        var discountedPrice: Double? = null
        var canShareAndStealListen: Boolean? = null
        var canInviteListen: Boolean? = null
        var isAlbumOpenGift: Boolean? = null
        var paidVoiceAlertTemplate: PlayingSoundInfo.PaidVoiceAlertTemplate? = null
        var vipPrice: Double? = null
        var displayVipPrice: String? = null
        var isVipFree: Boolean? = null
        var vipFreeType: Int? = null
        var childVipFreeType: Int? = null
        var superscriptDiscount: Float? = null
        var isAuthorized: Boolean? = null
        var isPodcastAlbum: Boolean? = null
        var canCopy: Int? = null
        var type: Int? = null
        var subscribeCount: Long? = null
        var cpsProductCommission: Double? = null
        var isCpsProductExist: Boolean? = null
        var cpsPromotionRate: Double? = null
        var ageLevel: Int? = null
        var productLogo: String? = null
        var albumBrand: PlayingSoundInfo.AlbumBrand? = null
        var trackPaidType: Int? = null
        var isVipFirst: Boolean? = null
        var monthlyTicketVote: Boolean? = null
        var monthlyTicketCount: Long? = null
        var canReceiveTicketCount: Int? = null
        var isRecordDesc: Boolean? = null
        var score: Float? = null
        var vipCode: Int? = null
        var isAllVideo: Boolean? = null
        var freeListenStatus: Int? = null
        var playletUnlockType: Int? = null

        // hasNext turns false at the object's closing brace, so the loop visits each name/value
        // pair once. Every branch must consume exactly one value, by nextNull, a typed next call,
        // a nested read or skipValue. Otherwise the following nextName would land on a value token
        // and JsonReader would throw IllegalStateException.
        while (reader.hasNext()) {
          // Names are matched exactly and case-sensitively. A key that is not listed falls to the
          // final else branch, and its whole value is skipped, even a nested object or array. A
          // repeated key is handled once per occurrence, and a later typed value overwrites an
          // earlier one: {"albumId":1,"albumId":2} yields 2. A later null or mismatched occurrence
          // does not reset the local, so {"albumId":1,"albumId":null} keeps 1.
          when (reader.nextName()) {
             "albumId" -> {
               // peek inspects the next token without consuming it, which lets this branch pick a
               // reader call that matches the token's type. NULL is consumed by nextNull so the
               // stream advances, and NUMBER goes to nextLong. Anything else, such as the string
               // "123" or an object, is skipped and albumId stays null. A quoted number is
               // therefore dropped here even though nextLong could parse it, because only the
               // NUMBER token is accepted.
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  // nextLong still throws NumberFormatException for a number token that is not an
                  // exact long, for example 12.5 or 1e30. Nothing here catches it, so such a value
                  // aborts the whole read.
                  albumId = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "categoryId" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  categoryId = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "title" -> {
               // String fields accept only a STRING token. A number such as "title": 42 peeks as
               // NUMBER and is skipped, so title falls back to the default instead of becoming the
               // text 42.
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  title = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "coverOrigin" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  coverOrigin = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "coverSmall" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  coverSmall = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "coverLarge" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  coverLarge = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "coverMiddle" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  coverMiddle = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "coverWebLarge" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  coverWebLarge = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "createdAt" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  createdAt = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "updatedAt" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  updatedAt = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "hasPlayletProduct" -> {
               // Boolean fields accept only the literals true and false. The string "true" or the
               // numbers 0 and 1 are skipped, which leaves the local null and the default in
               // place.
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  hasPlayletProduct = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "uid" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  uid = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "intro" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  intro = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "tags" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  tags = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "tracks" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  tracks = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "shares" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  shares = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "hasNew" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  hasNew = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isFavorite" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isFavorite = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "playTimes" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  playTimes = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "playsCounts" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  playsCounts = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "status" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  // nextInt requires the number to fit exactly in an Int. A value of 3 is read,
                  // while 3000000000 or 2.5 makes nextInt throw NumberFormatException, and that
                  // exception propagates out of read.
                  status = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "serializeStatus" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  serializeStatus = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "serialState" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  serialState = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isPaid" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isPaid = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "priceTypeId" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  priceTypeId = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "categoryName" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  categoryName = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "displayPrice" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  displayPrice = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "displayDiscountedPrice" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  displayDiscountedPrice = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "price" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  // nextDouble accepts any number token, integral or not, so 9 becomes 9.0 and 9.9
                  // stays 9.9.
                  price = reader.nextDouble()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "discountedPrice" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  discountedPrice = reader.nextDouble()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "canShareAndStealListen" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  canShareAndStealListen = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "canInviteListen" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  canInviteListen = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isAlbumOpenGift" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isAlbumOpenGift = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "paidVoiceAlertTemplate" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BEGIN_OBJECT -> {
                  // The nested adapter is entered while the object's opening brace is still
                  // unconsumed. It must consume up to and including the matching closing brace so
                  // that this loop resumes at the next key of AlbumInfo. An array or string under
                  // this key is skipped instead, which leaves paidVoiceAlertTemplate to the
                  // default.
                  paidVoiceAlertTemplate = paidVoiceAlertTemplateTypeAdapter.read(reader)
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "vipPrice" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  vipPrice = reader.nextDouble()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "displayVipPrice" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  displayVipPrice = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isVipFree" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isVipFree = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "vipFreeType" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  vipFreeType = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "childVipFreeType" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  childVipFreeType = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "superscriptDiscount" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  // The number is read as a Double and narrowed to Float, which keeps only about
                  // seven significant digits. For example, 0.123456789 becomes roughly
                  // 0.12345679f, and a magnitude beyond the Float range becomes infinity.
                  superscriptDiscount = reader.nextDouble().toFloat()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isAuthorized" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isAuthorized = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isPodcastAlbum" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isPodcastAlbum = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "canCopy" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  canCopy = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "type" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  type = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "subscribeCount" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  subscribeCount = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "cpsProductCommission" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  cpsProductCommission = reader.nextDouble()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isCpsProductExist" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isCpsProductExist = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "cpsPromotionRate" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  cpsPromotionRate = reader.nextDouble()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "ageLevel" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  ageLevel = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "productLogo" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.STRING -> {
                  productLogo = reader.nextString()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "albumBrand" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BEGIN_OBJECT -> {
                  // This follows the same contract as the paidVoiceAlertTemplate branch. The brand
                  // adapter gets the reader at the object's opening brace and must leave it just
                  // after the matching closing brace.
                  albumBrand = albumBrandTypeAdapter.read(reader)
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "trackPaidType" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  trackPaidType = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isVipFirst" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isVipFirst = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "monthlyTicketVote" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  monthlyTicketVote = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "monthlyTicketCount" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  monthlyTicketCount = reader.nextLong()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "canReceiveTicketCount" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  canReceiveTicketCount = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isRecordDesc" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isRecordDesc = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "score" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  // score is narrowed from Double to Float in the same way as superscriptDiscount.
                  // For example, 4.5 is exact in both types, while 4.7 is stored as the nearest
                  // Float.
                  score = reader.nextDouble().toFloat()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "vipCode" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  vipCode = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "isAllVideo" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.BOOLEAN -> {
                  isAllVideo = reader.nextBoolean()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "freeListenStatus" -> {
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  freeListenStatus = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
             "playletUnlockType" -> {
               // Each field is kept in step by hand across four places: a local above, a branch
               // here, an assignment in the apply block, and a name/value pair in write. A key
               // that appears in read but not in write is lost when an object is written and read
               // back.
               when (reader.peek()) {
                JsonToken.NULL -> reader.nextNull()
                JsonToken.NUMBER -> {
                  playletUnlockType = reader.nextInt()
                }
                else -> {
                  reader.skipValue()
                }
              }
            }
            else -> reader.skipValue()
          }
        }
        // Consumes the closing brace of the AlbumInfo object. It leaves the reader positioned for
        // whatever the enclosing parser reads next, such as the following key of a parent object.
        reader.endObject()

        // A default-constructed instance supplies the fallback for every property whose local
        // stayed null. It is built once per read and then discarded. The result below is a second,
        // separate instance, so nothing parsed is ever written into defaultObject.
        val defaultObject = PlayingSoundInfo.AlbumInfo()
        // apply runs the assignments on the new instance and returns it. Each assignment uses the
        // parsed local when it is non-null and the default's property otherwise. For example, the
        // input {"tracks":12} sets tracks to 12 and every other property to what AlbumInfo()
        // holds.
        return PlayingSoundInfo.AlbumInfo().apply {
          this.albumId = albumId ?: defaultObject.albumId
          this.categoryId = categoryId ?: defaultObject.categoryId
          this.title = title ?: defaultObject.title
          this.coverOrigin = coverOrigin ?: defaultObject.coverOrigin
          this.coverSmall = coverSmall ?: defaultObject.coverSmall
          this.coverLarge = coverLarge ?: defaultObject.coverLarge
          this.coverMiddle = coverMiddle ?: defaultObject.coverMiddle
          this.coverWebLarge = coverWebLarge ?: defaultObject.coverWebLarge
          this.createdAt = createdAt ?: defaultObject.createdAt
          this.updatedAt = updatedAt ?: defaultObject.updatedAt
          this.hasPlayletProduct = hasPlayletProduct ?: defaultObject.hasPlayletProduct
          this.uid = uid ?: defaultObject.uid
          this.intro = intro ?: defaultObject.intro
          this.tags = tags ?: defaultObject.tags
          this.tracks = tracks ?: defaultObject.tracks
          this.shares = shares ?: defaultObject.shares
          this.hasNew = hasNew ?: defaultObject.hasNew
          this.isFavorite = isFavorite ?: defaultObject.isFavorite
          this.playTimes = playTimes ?: defaultObject.playTimes
          this.playsCounts = playsCounts ?: defaultObject.playsCounts
          this.status = status ?: defaultObject.status
          this.serializeStatus = serializeStatus ?: defaultObject.serializeStatus
          this.serialState = serialState ?: defaultObject.serialState
          this.isPaid = isPaid ?: defaultObject.isPaid
          this.priceTypeId = priceTypeId ?: defaultObject.priceTypeId
          this.categoryName = categoryName ?: defaultObject.categoryName
          this.displayPrice = displayPrice ?: defaultObject.displayPrice
          this.displayDiscountedPrice = displayDiscountedPrice ?: defaultObject.displayDiscountedPrice
          this.price = price ?: defaultObject.price
          this.discountedPrice = discountedPrice ?: defaultObject.discountedPrice
          this.canShareAndStealListen = canShareAndStealListen ?: defaultObject.canShareAndStealListen
          this.canInviteListen = canInviteListen ?: defaultObject.canInviteListen
          this.isAlbumOpenGift = isAlbumOpenGift ?: defaultObject.isAlbumOpenGift
          this.paidVoiceAlertTemplate = paidVoiceAlertTemplate ?: defaultObject.paidVoiceAlertTemplate
          this.vipPrice = vipPrice ?: defaultObject.vipPrice
          this.displayVipPrice = displayVipPrice ?: defaultObject.displayVipPrice
          this.isVipFree = isVipFree ?: defaultObject.isVipFree
          this.vipFreeType = vipFreeType ?: defaultObject.vipFreeType
          this.childVipFreeType = childVipFreeType ?: defaultObject.childVipFreeType
          this.superscriptDiscount = superscriptDiscount ?: defaultObject.superscriptDiscount
          this.isAuthorized = isAuthorized ?: defaultObject.isAuthorized
          this.isPodcastAlbum = isPodcastAlbum ?: defaultObject.isPodcastAlbum
          this.canCopy = canCopy ?: defaultObject.canCopy
          this.type = type ?: defaultObject.type
          this.subscribeCount = subscribeCount ?: defaultObject.subscribeCount
          this.cpsProductCommission = cpsProductCommission ?: defaultObject.cpsProductCommission
          this.isCpsProductExist = isCpsProductExist ?: defaultObject.isCpsProductExist
          this.cpsPromotionRate = cpsPromotionRate ?: defaultObject.cpsPromotionRate
          this.ageLevel = ageLevel ?: defaultObject.ageLevel
          this.productLogo = productLogo ?: defaultObject.productLogo
          this.albumBrand = albumBrand ?: defaultObject.albumBrand
          this.trackPaidType = trackPaidType ?: defaultObject.trackPaidType
          this.isVipFirst = isVipFirst ?: defaultObject.isVipFirst
          this.monthlyTicketVote = monthlyTicketVote ?: defaultObject.monthlyTicketVote
          this.monthlyTicketCount = monthlyTicketCount ?: defaultObject.monthlyTicketCount
          this.canReceiveTicketCount = canReceiveTicketCount ?: defaultObject.canReceiveTicketCount
          this.isRecordDesc = isRecordDesc ?: defaultObject.isRecordDesc
          this.score = score ?: defaultObject.score
          this.vipCode = vipCode ?: defaultObject.vipCode
          this.isAllVideo = isAllVideo ?: defaultObject.isAllVideo
          this.freeListenStatus = freeListenStatus ?: defaultObject.freeListenStatus
          this.playletUnlockType = playletUnlockType ?: defaultObject.playletUnlockType
        }
    }

    /**
     * Serialises one AlbumInfo as a JSON object, or writes a JSON null when obj is null. Every
     * property is written under the key read looks for, in the same order, whether or not it holds
     * a value. Whether keys with null values actually appear in the output depends on the writer's
     * serializeNulls setting, which JsonWriter applies when a name is followed by a null value.
     */
    override fun write(writer: JsonWriter, obj: PlayingSoundInfo.AlbumInfo?) {
        // The early return after nullValue keeps beginObject from running when there is no object,
        // so the output holds a single null value in this position.
        if (obj == null) {
            writer.nullValue()
            return
        }
        // beginObject here and endObject at the end must stay paired. Each name call in between
        // must be followed by exactly one value, or JsonWriter throws IllegalStateException at the
        // next name or at endObject.
        writer.beginObject()
        // Keys are written in the order read matches them. read accepts any order, so this order
        // only matters for the shape of the output.
        writer.name("albumId")
        writer.value(obj.albumId)
        writer.name("categoryId")
        writer.value(obj.categoryId)
        writer.name("title")
        writer.value(obj.title)
        writer.name("coverOrigin")
        writer.value(obj.coverOrigin)
        writer.name("coverSmall")
        writer.value(obj.coverSmall)
        writer.name("coverLarge")
        writer.value(obj.coverLarge)
        writer.name("coverMiddle")
        writer.value(obj.coverMiddle)
        writer.name("coverWebLarge")
        writer.value(obj.coverWebLarge)
        writer.name("createdAt")
        writer.value(obj.createdAt)
        writer.name("updatedAt")
        writer.value(obj.updatedAt)
        writer.name("hasPlayletProduct")
        writer.value(obj.hasPlayletProduct)
        writer.name("uid")
        writer.value(obj.uid)
        writer.name("intro")
        writer.value(obj.intro)
        writer.name("tags")
        writer.value(obj.tags)
        writer.name("tracks")
        writer.value(obj.tracks)
        writer.name("shares")
        writer.value(obj.shares)
        writer.name("hasNew")
        writer.value(obj.hasNew)
        writer.name("isFavorite")
        writer.value(obj.isFavorite)
        writer.name("playTimes")
        writer.value(obj.playTimes)
        writer.name("playsCounts")
        writer.value(obj.playsCounts)
        writer.name("status")
        writer.value(obj.status)
        writer.name("serializeStatus")
        writer.value(obj.serializeStatus)
        writer.name("serialState")
        writer.value(obj.serialState)
        writer.name("isPaid")
        writer.value(obj.isPaid)
        writer.name("priceTypeId")
        writer.value(obj.priceTypeId)
        writer.name("categoryName")
        writer.value(obj.categoryName)
        writer.name("displayPrice")
        writer.value(obj.displayPrice)
        writer.name("displayDiscountedPrice")
        writer.value(obj.displayDiscountedPrice)
        writer.name("price")
        writer.value(obj.price)
        writer.name("discountedPrice")
        writer.value(obj.discountedPrice)
        writer.name("canShareAndStealListen")
        writer.value(obj.canShareAndStealListen)
        writer.name("canInviteListen")
        writer.value(obj.canInviteListen)
        writer.name("isAlbumOpenGift")
        writer.value(obj.isAlbumOpenGift)
        writer.name("paidVoiceAlertTemplate")
        // The nested adapter supplies the value for the name just emitted. It must therefore write
        // exactly one JSON value into this same writer, so that its output sits inside the
        // AlbumInfo object.
        paidVoiceAlertTemplateTypeAdapter.write(writer,obj.paidVoiceAlertTemplate)
        writer.name("vipPrice")
        writer.value(obj.vipPrice)
        writer.name("displayVipPrice")
        writer.value(obj.displayVipPrice)
        writer.name("isVipFree")
        writer.value(obj.isVipFree)
        writer.name("vipFreeType")
        writer.value(obj.vipFreeType)
        writer.name("childVipFreeType")
        writer.value(obj.childVipFreeType)
        writer.name("superscriptDiscount")
        // superscriptDiscount is written from its stored Float. read takes it back through
        // nextDouble and narrows it to Float again.
        writer.value(obj.superscriptDiscount)
        writer.name("isAuthorized")
        writer.value(obj.isAuthorized)
        writer.name("isPodcastAlbum")
        writer.value(obj.isPodcastAlbum)
        writer.name("canCopy")
        writer.value(obj.canCopy)
        writer.name("type")
        writer.value(obj.type)
        writer.name("subscribeCount")
        writer.value(obj.subscribeCount)
        writer.name("cpsProductCommission")
        writer.value(obj.cpsProductCommission)
        writer.name("isCpsProductExist")
        writer.value(obj.isCpsProductExist)
        writer.name("cpsPromotionRate")
        writer.value(obj.cpsPromotionRate)
        writer.name("ageLevel")
        writer.value(obj.ageLevel)
        writer.name("productLogo")
        writer.value(obj.productLogo)
        writer.name("albumBrand")
        // This has the same single-value contract as paidVoiceAlertTemplate above. write calls the
        // brand adapter whatever obj.albumBrand holds, so that adapter decides how an absent brand
        // is represented.
        albumBrandTypeAdapter.write(writer,obj.albumBrand)
        writer.name("trackPaidType")
        writer.value(obj.trackPaidType)
        writer.name("isVipFirst")
        writer.value(obj.isVipFirst)
        writer.name("monthlyTicketVote")
        writer.value(obj.monthlyTicketVote)
        writer.name("monthlyTicketCount")
        writer.value(obj.monthlyTicketCount)
        writer.name("canReceiveTicketCount")
        writer.value(obj.canReceiveTicketCount)
        writer.name("isRecordDesc")
        writer.value(obj.isRecordDesc)
        writer.name("score")
        writer.value(obj.score)
        writer.name("vipCode")
        writer.value(obj.vipCode)
        writer.name("isAllVideo")
        writer.value(obj.isAllVideo)
        writer.name("freeListenStatus")
        writer.value(obj.freeListenStatus)
        writer.name("playletUnlockType")
        writer.value(obj.playletUnlockType)
        // Closes the object opened by beginObject. After this, the writer is ready for the next
        // value at the enclosing level.
        writer.endObject()
    }
}
