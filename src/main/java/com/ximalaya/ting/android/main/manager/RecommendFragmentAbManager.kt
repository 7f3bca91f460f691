/*
 * Chooses the recommend page layout mode and stores related page flags in MMKV. mode is computed
 * once per process. In debug builds a system property can force it (4 selects MODE_MIX, 3 selects
 * MODE_A); otherwise it comes from getRecommendFragmentVersion, which returns MODE_MIX.
 * useNewRecommendFragment, style, isSpecialNew and getDisplayMode all derive from mode.
 */
package com.ximalaya.ting.android.main.manager

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

object RecommendFragmentAbManager {
    const val MODE_MIX = "mix1"
    const val MODE_A = "sigle"

    /**
     * Kept only in memory, so it is false again after a restart. It turns true when a saved style
     * switches to "spring24".
     */
    var isFirstUseNewRecommendPage: Boolean = false

    /**
     * Returns MODE_MIX when that is the mode, and an empty string for any other mode.
     */
    fun getDisplayMode(): String {
        return if (MODE_MIX == mode) {
            MODE_MIX
        } else {
            ""
        }
    }

    fun saveIs2024NewRecommendFragment(streamTitleStyle: String) {
        // This check runs before the save, so it compares against the previously stored style. For
        // example, stored "" and incoming "spring24" sets the flag, while stored "spring24" leaves
        // it unchanged.
        if (!is2024NewRecommendFragment() && "spring24" == streamTitleStyle) {
            isFirstUseNewRecommendPage = true
        }
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveString("streamTitleStyle", streamTitleStyle)
    }

    fun saveSceneAnimationPlayed(isHasPlayed: Boolean) {
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveBoolean("key_scene_animation_has_played", isHasPlayed)
    }

    fun isSceneAnimationPlayed(): Boolean {
        return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .getBoolean("key_scene_animation_has_played", false)
    }

    fun is2024NewRecommendFragment(): Boolean {
        return "spring24" == MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .getString("streamTitleStyle", "")
    }

    fun saveClientLocalCache(clientLocalCache: String) {
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveString("clientLocalCache", clientLocalCache)
    }

    fun getClientLocalCache(): String {
        return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .getString("clientLocalCache", "")
    }

    /**
     * Lazy, so the property is read at most once per process. Changing it later has no effect
     * until restart.
     */
    val mode: String by lazy {
        if (ConstantsOpenSdk.isDebug) {
            if (BaseUtil.getIntSystemProperties("debug.ximalaya.recommend.fragment.version") == 4) {
                MODE_MIX
            } else if (BaseUtil.getIntSystemProperties("debug.ximalaya.recommend.fragment.version") == 3) {
                MODE_A
            } else {
                getRecommendFragmentVersion()
            }
        } else {
            getRecommendFragmentVersion()
        }
    }
    val useNewRecommendFragment: Boolean by lazy {
        mode == MODE_MIX
    }

    /**
     * A display label chosen by whether mode is MODE_MIX.
     */
    val style by lazy {
        if (mode == MODE_MIX) "混排" else "单列"
    }

    /**
     * Gives the same answer as useNewRecommendFragment, but compares on each call against the
     * cached mode.
     */
    fun isSpecialNew(): Boolean {
        return mode == MODE_MIX
    }

    fun getRecommendFragmentVersion(): String {
        return MODE_MIX
    }
}
