/*
 * Keeps a weak reference to the current play page and moves one-shot launch parameters from
 * TempDataManager into the play fragment's arguments Bundle. Values are first stored in
 * TempDataManager; setContinuePlay here stores the continue-play ones, while the iting keys are
 * only read here. handlePlayPageParameters then copies each stored key into the bundle and removes
 * it, so one fragment creation uses each value once. Because the reference is weak, a closed page
 * can be collected without anyone clearing it.
 */
package com.ximalaya.ting.android.host.fragment.play

import android.os.Bundle
import com.ximalaya.ting.android.host.manager.TempDataManager
import com.ximalaya.ting.android.host.manager.play.IPlayFragmentFactory
import com.ximalaya.ting.android.host.manager.play.MainPlayFragmentFactory
import com.ximalaya.ting.android.opensdk.model.track.Track
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

object XPlayPageRef {
    /**
     * Weak, so a page closed without a call to setXPlayPage(null) is not held here, and get() then
     * returns null.
     */
    private var xPlayRef: WeakReference<XPlayPage>? = null

    @JvmStatic
    fun get(): XPlayPage? = xPlayRef?.get()

    fun setXPlayPage(playPage: XPlayPage?) {
        if (playPage == null) {
            xPlayRef = null
        } else {
            xPlayRef = WeakReference(playPage)
        }
    }


    /**
     * 记录点击继续播放的声音及其专辑
     *
     * @param track 当前声音
     */
    @JvmStatic
    fun setContinuePlay(track: Track?) {
        // A null track records nothing, and a track without an album records album id 0.
        track?.let { setContinuePlay(it.dataId, it.album?.albumId ?: 0L) }
    }

    @JvmStatic
    fun setContinuePlay(trackId: Long, albumId: Long) {
        // The boolean marks that a record exists; handlePlayPageParameters checks it before it
        // copies the two ids.
        TempDataManager.getInstance().saveBoolean("key_is_click_continus_play", true)
        TempDataManager.getInstance().saveLong("key_is_click_continus_play_track", trackId)
        TempDataManager.getInstance().saveLong("key_is_click_continus_play_album", albumId)
    }

    @JvmStatic
    fun handlePlayPageParameters(factory: IPlayFragmentFactory?, bundle: Bundle?) {
        // Only the main play fragment factory uses these values. For any other factory, or a null
        // bundle, the stored values stay for a later call.
        if (factory !is MainPlayFragmentFactory) {
            return
        }
        if (bundle == null) {
            return
        }
        if (TempDataManager.getInstance().containsBooleanKey("key_iting_play_fragment_to_audio")) {
            bundle.putBoolean("key_iting_play_fragment_to_audio", TempDataManager.getInstance().getBoolean("key_iting_play_fragment_to_audio"))
            TempDataManager.getInstance().removeBoolean("key_iting_play_fragment_to_audio")
        }
        if (TempDataManager.getInstance().containsStringKey("key_iting_play_fragment_scheme")) {
            bundle.putString("key_iting_play_fragment_scheme", TempDataManager.getInstance().getString("key_iting_play_fragment_scheme"))
            TempDataManager.getInstance().removeString("key_iting_play_fragment_scheme")
        }

        // The ids are copied and cleared only under the boolean marker, so they move together as
        // one continue-play record.
        if (TempDataManager.getInstance().containsBooleanKey("key_is_click_continus_play")) {
            bundle.putBoolean("key_is_click_continus_play", TempDataManager.getInstance().getBoolean("key_is_click_continus_play"))
            bundle.putLong("key_is_click_continus_play_track", TempDataManager.getInstance().getLong("key_is_click_continus_play_track"))
            bundle.putLong("key_is_click_continus_play_album", TempDataManager.getInstance().getLong("key_is_click_continus_play_album"))
            TempDataManager.getInstance().removeLong("key_is_click_continus_play_track")
            TempDataManager.getInstance().removeLong("key_is_click_continus_play_album")
            TempDataManager.getInstance().removeBoolean("key_is_click_continus_play")
        }
    }
}
