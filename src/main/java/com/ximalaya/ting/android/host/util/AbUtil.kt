/*
 * Reads two A/B switches from ABTest, each by comparing the experiment's string value with a fixed
 * expected value and supplying a default when no value exists.
 */
package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmabtest.ABTest

object AbUtil {

    /**
     * 是否是听读觉ab分组，独立面板
     */
    @JvmStatic
    fun isIndependentPanelTimbre(): Boolean {
        return "independent_panel" == ABTest.getString(
            "playpage_intelligent_reading_function",
            "original_logic"
        )
    }

    /**
     * 图文模式分组，默认取值为"1"
     */
    @JvmStatic
    fun hasImageAndTextMode(): Boolean {
        // In debug builds, a positive int system property forces the mode off whatever the
        // experiment returns.
        if (ConstantsOpenSdk.isDebug) {
            if (BaseUtil.getIntSystemProperties("debug.has.image.text.mode") > 0) {
                return false
            }
        }
        // The default is "1", so the mode is on unless the experiment returns some other value.
        return "1" == ABTest.getString("image_and_text_mode", "1")
    }
}
