/*
 * Maps an integer album score to a label color using the "labelColors" array from the config
 * center entry toc/album_new_score_config. The array is loaded on first use and then cached. Each
 * element gives an inclusive minValue..maxValue range and a color string, and the first range
 * containing the score wins. A fixed fallback color is returned when the config is missing, no
 * range matches, or parsing throws.
 */
package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.util.McColorUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description 专辑评分标签颜色配置
 */
object AlbumRateColorUtil {

    /**
     * Stays null when the config is missing, unparsable or has no labelColors, so every later call
     * reads the config center again.
     */
    private var mScoreLevelColors: JSONArray? = null

    private fun getScoreColorFromConfigureCenter() {
        if (mScoreLevelColors != null) {
            return
        }
        val config = ConfigureCenter.getInstance().getString("toc", "album_new_score_config", "")
        try {
            // A missing or malformed config makes JSONObject throw; the exception is caught and
            // the cache remains null.
            val jsonOjb = JSONObject(config)
            mScoreLevelColors = jsonOjb.optJSONArray("labelColors")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getScoreLabelColor(scoreInt: Int): Int {
        var colorResult = -48029
        if (mScoreLevelColors == null) {
            getScoreColorFromConfigureCenter()
        }
        if (mScoreLevelColors == null) {
            // 配置中心读取配置失败
            return colorResult
        }
        try {
            val length = mScoreLevelColors?.length() ?: 0
            for (i in 0 until length) {
                val levelObj = mScoreLevelColors?.getJSONObject(i)
                // A missing bound defaults to -1, so an entry with neither bound matches only a
                // score of -1.
                val min = levelObj?.optInt("minValue", -1) ?: -1
                val max = levelObj?.optInt("maxValue", -1) ?: -1
                // Both bounds are inclusive. With ranges 0..59 and 60..100, a score of 60 takes
                // the second entry's color.
                if (min <= scoreInt && scoreInt <= max) {
                    val color = levelObj?.optString("color")
                    // If parseColor throws, the exception is caught and the fallback color set
                    // above is returned.
                    colorResult = McColorUtils.parseColor(color)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return colorResult
    }

}
