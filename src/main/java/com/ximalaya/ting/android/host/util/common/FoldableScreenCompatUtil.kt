/*
 * Tracks the process-wide screen width and density and passes width changes to registered
 * listeners. startListen seeds the stored width and density, then registers componentCallbacks
 * with the application context. Each configuration change then clears the BaseUtil size cache,
 * runs onConfigurationChanged and compares density. Listeners are held by string key behind weak
 * references, so the map never keeps a listener alive. isBigWidthScreen and screenAdapterScale
 * read the width state that onConfigurationChanged updates.
 */
package com.ximalaya.ting.android.host.util.common

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Process

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.xmutil.Logger

import java.lang.ref.WeakReference

import kotlin.system.exitProcess

object FoldableScreenCompatUtil {
    /**
     * Adding under an existing key replaces the older listener. Entries whose listener has been
     * collected stay here until removeListener or release, and are skipped when notifying.
     */
    private val callbacks by lazy {
        mutableMapOf<String, WeakReference<IScreenConfigChangedListener>>()
    }

    /**
     * Holds -1 until startListen runs. Callbacks are registered only there, so the first density
     * comparison uses a real value.
     */
    var lastDensityDpi = -1

    /**
     * 设备宽度dp
     */
    var lastScreenWidthDp = BaseUtil.getScreenWidthForDp(ToolUtil.getCtx())
    /**
     * Pixel width from BaseUtil, refreshed only when a change is detected.
     */
    var lastScreenWith = BaseUtil.getScreenWidth(ToolUtil.getCtx())
    const val DesignScreenWidthDp = 375
    /**
     * Current dp width divided by DesignScreenWidthDp. It stays 1.0 until the first detected
     * change; for example, 750 dp gives 750 / 375 = 2.0.
     */
    var screenAdapterScale = 1.0f

    /**
     * Re-reads the dp width before registering, so the first comparison is made against the
     * current value rather than the one captured at object init.
     */
    fun startListen() {
        lastScreenWidthDp = BaseUtil.getScreenWidthForDp(ToolUtil.getCtx())
        ToolUtil.getCtx().registerComponentCallbacks(componentCallbacks)
        lastDensityDpi = ToolUtil.getCtx().resources.displayMetrics.densityDpi
    }

    fun addListener(key: String, listener: IScreenConfigChangedListener) {
        callbacks[key] = WeakReference(listener)
    }

    fun removeListener(key: String) {
        callbacks.remove(key)
    }

    fun release() {
        callbacks.clear()
    }

    fun isBigWidthScreen(): Boolean {
        // The comparison is strict, so exactly 620 dp does not count as big.
        return lastScreenWidthDp > 620
    }

    /**
     * Both stored widths and the scale are updated before any listener runs, so listeners reading
     * them see the new values.
     */
    fun onConfigurationChanged(config: Configuration) {
        Logger.d(
            "cf_test——onConfigurationChanged",
            "mainActivity____onConfigurationChanged"
        )
        // 用于部分手机，屏幕CSS像素尺寸没变，但是内部分辨率变化的情况
        if (config.screenWidthDp != lastScreenWidthDp || lastScreenWith != BaseUtil.getScreenWidth(
                ToolUtil.getCtx()
            )
        ) {
            lastScreenWith = BaseUtil.getScreenWidth(ToolUtil.getCtx())
            Logger.d(
                "cf_test——onConfigurationChanged",
                "mainActivity____onConfigurationChanged——————notify"
            )
            lastScreenWidthDp = config.screenWidthDp
            screenAdapterScale = lastScreenWidthDp * 1.0f / DesignScreenWidthDp
            callbacks.values.forEach {
                Logger.d(
                    "cf_test——onConfigurationChanged",
                    "${it.get()}"
                )
                // A collected listener yields null and is skipped without logging an error.
                it.get()?.onScreenWidthChanged(config)
            }

        }
    }

    var componentCallbacks: ComponentCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // Runs before onConfigurationChanged, whose pixel-width check reads
            // BaseUtil.getScreenWidth.
            BaseUtil.clearScreenSizeCache()
            this@FoldableScreenCompatUtil.onConfigurationChanged(newConfig)
            XDCSCollectUtil.statErrorToXDCS(
                "onConfigurationChanged",
                "densityDpi:___${newConfig.densityDpi}_____fontScale:___${newConfig.fontScale}"
            )
            Logger.d(
                "cf_test——onConfigurationChanged",
                "ComponentCallbacks____onConfigurationChanged——————$lastDensityDpi" +
                        "_____${newConfig.densityDpi}${newConfig.fontScale}"
            )
            // On a density change, if the BaseUtil fold-screen check passes, the process ends
            // here. Otherwise the new density is stored below, and later changes compare against
            // it.
            if (newConfig.densityDpi != lastDensityDpi) {
                if (BaseUtil.isHonorFoldScreen(ToolUtil.getCtx())) {
                    Logger.d(
                        "cf_test——onConfigurationChanged",
                        "ComponentCallbacks____onConfigurationChanged——————killProcess"
                    )
                    Process.killProcess(Process.myPid())
                    exitProcess(0)
                }
            }
            lastDensityDpi = newConfig.densityDpi

        }

        override fun onLowMemory() {

        }
    }


}
