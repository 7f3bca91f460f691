/*
 * Scales dimensions by a single ratio derived from the screen width. The ratio is 1 at or below
 * 375dp and 1.364 above 500dp, with linear interpolation in between, so wider screens get
 * proportionally larger sizes. The ratio is computed once during object initialization, and both
 * overloads just multiply by it.
 */
package com.ximalaya.ting.android.host.socialModule.util

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil

object AutoResizeUtil {

    private val SCREEN_WIDTH: Int = BaseUtil.getScreenWidth(ToolUtil.getCtx())

    private val DIMENSION_500_DP: Float =
        BaseUtil.dp2pxReturnFloat(ToolUtil.getCtx(), 500.toFloat())
    private val DIMENSION_428_DP: Float =
        BaseUtil.dp2pxReturnFloat(ToolUtil.getCtx(), 428.toFloat())
    private val DIMENSION_375_DP: Float =
        BaseUtil.dp2pxReturnFloat(ToolUtil.getCtx(), 375.toFloat())
    private val RADIO_ABOVE_428 = 1.364f
    private val RADIO_ABOVE_375 = 1.155f

    private val mResizeRadio: Float

    /**
     * The ratio is continuous at each boundary; for example, 464dp gives 1.155 + 0.209 × 36/72 ≈
     * 1.26.
     */
    init {
        mResizeRadio = if (SCREEN_WIDTH > DIMENSION_500_DP) {
            RADIO_ABOVE_428
        } else if (SCREEN_WIDTH > DIMENSION_428_DP) {
            RADIO_ABOVE_375 + (RADIO_ABOVE_428 - RADIO_ABOVE_375) * (SCREEN_WIDTH - DIMENSION_428_DP) / (DIMENSION_500_DP - DIMENSION_428_DP)
        } else if (SCREEN_WIDTH > DIMENSION_375_DP) {
            1f + (RADIO_ABOVE_375 - 1f) * (SCREEN_WIDTH - DIMENSION_375_DP) / (DIMENSION_428_DP - DIMENSION_375_DP)
        } else {
            1f
        }
    }


    fun autoResizeDimension(dimension: Int): Int {
        // The product is truncated toward zero, so 10 at a ratio of 1.26 gives 12.
        return (mResizeRadio * dimension).toInt()
    }

    fun autoResizeDimension(dimension: Float): Float {
        return mResizeRadio * dimension
    }
}
