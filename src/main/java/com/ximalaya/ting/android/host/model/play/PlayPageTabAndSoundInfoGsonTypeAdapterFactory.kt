/*
 * Gives Gson hand-written adapters for the play-page response model and its nested types, in place
 * of reflective ones. When Gson asks for a type, create checks it against a fixed list of classes
 * in order. It then builds the matching adapter around the same Gson, so nested adapters can look
 * up others through it. Any type outside the list gets null, which tells Gson to try its next
 * factory.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class PlayPageTabAndSoundInfoGsonTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        // rawType drops generic arguments, so matching is by class alone.
        val rawType = typeToken.rawType

        // Matching uses isAssignableFrom, so a subclass of a listed type also gets that type's
        // adapter, and the first matching branch wins.
        val typeAdapter = when {
            PlayPageTabAndSoundInfo::class.java.isAssignableFrom(rawType) -> PlayPageTabAndSoundInfoTypeAdapter(
                gson
            )
            PlayingSoundInfo::class.java.isAssignableFrom(rawType) -> PlayingSoundInfoTypeAdapter(gson)
            PlayPageTab::class.java.isAssignableFrom(rawType) -> PlayPageTabTypeAdapter(gson)
            PlayPageTab.PlayPageTabExtraData::class.java.isAssignableFrom(rawType) -> PlayPageTabExtraDataTypeAdapter(
                gson
            )
            PlayPromotionGuideInfo::class.java.isAssignableFrom(rawType) -> PlayPromotionGuideInfoTypeAdapter(
                gson
            )
            PlayPromotionGuideInfo.FloatingTipInfo::class.java.isAssignableFrom(rawType) -> FloatingTipInfoTypeAdapter(
                gson
            )
            PlayingSoundInfo.UserInfo::class.java.isAssignableFrom(rawType) -> UserInfoTypeAdapter(gson)
            PlayingSoundInfo.AlbumBrand::class.java.isAssignableFrom(rawType) -> AlbumBrandTypeAdapter(gson)
            PlayingSoundInfo.DocInfo::class.java.isAssignableFrom(rawType) -> DocInfoTypeAdapter(gson)
            PlayingSoundInfo.AlbumInfo::class.java.isAssignableFrom(rawType) -> AlbumInfoTypeAdapter(gson)
            PlayingSoundInfo.OtherInfo::class.java.isAssignableFrom(rawType) -> OtherInfoTypeAdapter(gson)
            PlayingSoundInfo.TrackInfo::class.java.isAssignableFrom(rawType) -> TrackInfoTypeAdapter(gson)
            PlayingSoundInfo.AuthorizeInfo::class.java.isAssignableFrom(rawType) -> AuthorizeInfoTypeAdapter(
                gson
            )
            PlayingSoundInfo.PriceType::class.java.isAssignableFrom(rawType) -> PriceTypeTypeAdapter(gson)
            TrackQualityInfo::class.java.isAssignableFrom(rawType) -> TrackQualityInfoTypeAdapter(gson)
            else -> null
        } as TypeAdapter<T>?

        return typeAdapter
    }
}
