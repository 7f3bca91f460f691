/*
 * Turns a list of integer tag types into styled labels in a TextView. Tag text and colours come
 * from the config center's "toc"/"track_tag_config" JSON, or from the built-in DEFAULT_CONFIG_STR
 * when that is absent. They are loaded once into a map from type to TagConfig and a map from
 * decorType to TagDecorConfig. setTagsToView calls init, resolves each type through both maps and
 * appends a TrackTagSpan over a tinted background drawable.
 */
package com.ximalaya.ting.android.host.util.ui

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.widget.TextView

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.view.TrackTagSpan
import com.ximalaya.ting.android.xmutil.Logger

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

object TrackItemTagUtil {

    private const val TAG = "TrackItemTagUtil"
    /**
     * Set before loading and reset only when no JSON is found, so a config lacking either array is
     * still marked loaded and is not retried.
     */
    private val initConfig = AtomicBoolean(false)
    /**
     * 4dp in pixels, computed once; setTagsToView adds it twice to the text width when sizing each
     * span.
     */
    private val DP4 = BaseUtil.dp2px(BaseApplication.mAppInstance, 4)
    private val DEFAULT_DECOR_CONFIG = TagDecorConfig("default", "#999999", "FF", "#999999", "14")
    /**
     * Both maps are filled only by initConfigData; a later entry with the same key replaces an
     * earlier one.
     */
    private val tagDecorConfigMap = linkedMapOf<String, TagDecorConfig>()
    private val tagConfigMap = linkedMapOf<Int, TagConfig>()

    fun init() {
        if (initConfig.get()) {
            return
        }
        initConfigData()
    }

    private fun debugLog(msg: String) {
        Logger.d(TAG, msg)
    }

    private fun initConfigData() {
        debugLog("initConfigData")
        initConfig.set(true)
        var configJson = ConfigureCenter.getInstance().getJson("toc", "track_tag_config")
        // DEFAULT_CONFIG_STR is a non-empty constant, so this fallback runs whenever the config
        // center returns no JSON.
        if (configJson == null && DEFAULT_CONFIG_STR.isNotEmpty()) {
            try {
                configJson = JSONObject(DEFAULT_CONFIG_STR)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (configJson == null) {
            debugLog("initConfigData:configJson:null")
            initConfig.set(false)
            return
        }
        val decorConfigs = configJson.optJSONArray("decoration")
        val tagConfigs = configJson.optJSONArray("labelList")
        // If either array is missing, the maps stay unfilled while initConfig stays true.
        if (decorConfigs == null || tagConfigs == null) {
            debugLog("initConfigData:decorConfigs:null or tagConfigs:null")
            return
        }
        val length1 = decorConfigs.length()
        for (index in 0 until length1) {
            val item: Any = decorConfigs[index]
            if (item is JSONObject) {
                val tagDecorConfig = TagDecorConfig.parse(item)
                tagDecorConfig?.let {
                    tagDecorConfigMap[it.decorType] = it
                }
            }
        }
        val length2 = tagConfigs.length()
        for (index in 0 until length2) {
            val item: Any = tagConfigs[index]
            if (item is JSONObject) {
                val tagConfig = TagConfig.parse(item)
                tagConfig?.let {
                    tagConfigMap[it.type] = it
                }
            }
        }
        debugLog("initConfigData:decorConfigs:${tagDecorConfigMap.size} or tagConfigs:${tagConfigMap.size}")
    }

    /**
     * Combines an RGB string with a hex alpha: "14" parses to 20 out of 255 and "FF" to 255, while
     * an empty or unparsable alpha keeps 255 before ColorUtil.changeColorAlpha applies it.
     */
    private fun covertColor(rgb: String, alpha: String): Int {
        val color = McColorUtils.parseColor(rgb)
        var intAlpha = 255
        if (alpha.isNotEmpty()) {
            try {
                // alpha is configured as a hex string, e.g. "FF" or "14"
                intAlpha = alpha.toInt(16)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return ColorUtil.changeColorAlpha(color, intAlpha)
    }

    /**
     * Returns true only when at least one tag was set as the text; if no type is known, the text
     * stays as it was but the 10sp size is already applied.
     */
    fun setTagsToView(textView: TextView?, tagList: List<Int>?): Boolean {
        init()
        if (textView == null) {
            return false
        }
        if (tagList == null) {
            return false
        }
        // Applied before reading the paint so measureText below measures tag text at this size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        val paint = textView.paint ?: return false
        val context = textView.context ?: return false
        val ssb = SpannableStringBuilder()
        for (type in tagList) {
            // Types missing from the config are dropped, and a repeated type shows its tag again.
            val tagConfig: TagConfig = tagConfigMap[type] ?: continue
            val tagDecorConfig: TagDecorConfig = tagDecorConfigMap[tagConfig.decorType]
                    ?: DEFAULT_DECOR_CONFIG
            // If the background drawable cannot be loaded, that tag is skipped.
            val drawable: Drawable? = try {
                context.resources.getDrawable(R.drawable.host_tag_bg)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                null
            }
            if (drawable != null) {
                // mutate gives this tag its own drawable state, so the colour filter does not tint
                // other users of the same resource.
                drawable.mutate()
                drawable.setColorFilter(covertColor(tagDecorConfig.backgroundColor, tagDecorConfig.backgroundColorAlpha), PorterDuff.Mode.SRC_IN)
                val text = tagConfig.text
                ssb.append(text)
                // The span covers just the appended text; its width is the text width plus DP4 on
                // each side, so 30 px of text with DP4 at 8 px gives 46 px.
                ssb.setSpan(
                        TrackTagSpan(context, text, DP4, drawable, DP4 * 2 + paint.measureText(text).toInt(), 10, covertColor(tagDecorConfig.textColor, tagDecorConfig.textColorAlpha)),
                        ssb.length - text.length,
                        ssb.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Two spaces separate adjacent tags and stay outside every span.
                ssb.append("  ")
            }
        }
        if (ssb.isNotEmpty()) {
            textView.text = ssb
            return true
        }
        return false
    }

    /**
     * Built-in fallback with two decoration types and labels for types 1 to 13, each pointing at
     * one of those decorations.
     */
    private const val DEFAULT_CONFIG_STR = """{
    "decoration": [
      {
        "decorType": "highLight",
        "textColor": "#FF4444",
        "textColorAlpha": "FF",
        "backgroundColor": "#FF4444",
        "backgroundColorAlpha": "14"
      },
      {
        "decorType": "normal",
        "textColor": "#999999",
        "textColorAlpha": "FF",
        "backgroundColor": "#999999",
        "backgroundColorAlpha": "14"
      }
    ],
    "labelList": [
      {
        "type": 1,
        "text": "发刊词",
        "decorType": "normal"
      },
      {
        "type": 2,
        "text": "推荐语",
        "decorType": "normal"
      },
      {
        "type": 3,
        "text": "预告",
        "decorType": "normal"
      },
      {
        "type": 4,
        "text": "加餐",
        "decorType": "normal"
      },
      {
        "type": 5,
        "text": "互动答疑",
        "decorType": "normal"
      },
      {
        "type": 6,
        "text": "彩蛋",
        "decorType": "normal"
      },
      {
        "type": 7,
        "text": "转采",
        "decorType": "normal"
      },
      {
        "type": 8,
        "text": "XiMi",
        "decorType": "normal"
      },
      {
        "type": 9,
        "text": "VIP",
        "decorType": "normal"
      },
      {
        "type": 10,
        "text": "付费",
        "decorType": "normal"
      },
      {
        "type": 11,
        "text": "视频",
        "decorType": "normal"
      },
      {
        "type": 12,
        "text": "置顶",
        "decorType": "highLight"
      },
      {
        "type": 13,
        "text": "直播",
        "decorType": "highLight"
      }
    ]
  }"""

}
