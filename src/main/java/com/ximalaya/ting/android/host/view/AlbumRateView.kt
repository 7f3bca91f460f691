/*
 * Shows an album score in one of two forms: a percentage number when no label is given, or a text
 * label flanked by two decoration images tinted by a colour chosen from score ranges. The ranges
 * come from a JSON config read once per instance at construction, so later config changes are not
 * seen by existing views. updateScoreState is the only public entry; it picks the form on each
 * call and hides the other layout.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.common.RemoteTypefaceManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Description: 专辑评分
 *
 */
class AlbumRateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    private var mLayoutScoreImage: LinearLayout? = null
    private var mLayoutScoreText: LinearLayout? = null
    private var mIvScoreLeft: ImageView? = null
    private var mIvScoreRight: ImageView? = null
    private var mTvScoreLabel: TextView? = null
    private var mTvScoreNum: TextView? = null

    //默认颜色
    private val mDefaultColor = -0xbb9d
    private var mContext: Context = context
    /**
     * Starts as an empty array, so if the config cannot be parsed no range matches and the default
     * colour is used; optJSONArray sets it to null when the key is absent.
     */
    private var mScoreLevelColors: JSONArray? = JSONArray()

    init {
        initView(context)
        getScoreColorFromConfigureCenter()
    }

    private fun initView(context: Context) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.host_view_album_rate, this, true)
        mLayoutScoreImage =
            contentView.findViewById(R.id.host_layout_recommend_score_image)
        mLayoutScoreText =
            contentView.findViewById(R.id.host_layout_recommend_score_text)
        mIvScoreLeft =
            contentView.findViewById(R.id.host_iv_score_decoration_left)
        mIvScoreRight =
            contentView.findViewById(R.id.host_iv_score_decoration_right)
        mTvScoreLabel = contentView.findViewById(R.id.host_tv_score_label)
        mTvScoreNum = contentView.findViewById(R.id.host_tv_score_num)
    }

    /**
     * 更新评分展示样式
     */
    fun updateScoreState(
        recScoreLabel: String = "",
        recScore: Double = 0.0,
        scoreTextColorResourceId: Int = 0
    ) {
        // Truncates toward zero: 0.987 gives 98, and any score below 0.01 gives 0.
        val recScoreInt = (recScore * 100).toInt()
        //无等级图标的情况
        if (TextUtils.isEmpty(recScoreLabel)) {
            if (mLayoutScoreImage != null) {
                mLayoutScoreImage!!.visibility = GONE
            }
            if (mLayoutScoreText != null) {
                // A zero or negative percentage hides the number layout entirely.
                mLayoutScoreText!!.visibility = if (recScoreInt > 0) VISIBLE else GONE
            }

            //分数字体更改为d字形字体
            if (recScoreInt > 0) {
                val sTypeface =
                    Typeface.createFromAsset(mContext.assets, "fonts/xm_mc_d_font.ttf")
                mTvScoreNum?.typeface = sTypeface
                mTvScoreNum?.text = recScoreInt.toString() + "%"
                // The caller must pass a valid colour resource id whenever the percentage is
                // positive, since getColor throws for the default 0.
                mTvScoreNum?.setTextColor(mContext.resources.getColor(scoreTextColorResourceId))
            }
        } else {
            if (mLayoutScoreImage != null) {
                mLayoutScoreImage!!.visibility = VISIBLE
            }
            if (mLayoutScoreText != null) {
                mLayoutScoreText!!.visibility = GONE
            }
            RemoteTypefaceManager.setRemoteTypeface(RemoteTypefaceManager.RemoteTypeface.SourceHanSerifBold, mTvScoreLabel)
            // The colour is chosen from the same truncated percentage, not the raw score.
            val scoreLabelColor = getScoreLabelColor(recScoreInt)
            mIvScoreLeft?.setColorFilter(scoreLabelColor)
            mIvScoreRight?.setColorFilter(scoreLabelColor)
            mTvScoreLabel?.setTextColor(scoreLabelColor)
            mTvScoreLabel?.text = recScoreLabel
        }
    }

    private fun getScoreColorFromConfigureCenter() {
        // Expected shape: an object whose labelColors array holds objects with minValue, maxValue
        // and color. An empty or malformed string makes JSONObject throw, which is caught below.
        val newScoreConfig = ConfigureCenter.getInstance()
            .getString("toc", "album_new_score_config", "")
        try {
            val configJSONObject = JSONObject(newScoreConfig)
            mScoreLevelColors = configJSONObject.optJSONArray("labelColors")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getScoreLabelColor(scoreInt: Int): Int {
        if (mScoreLevelColors == null) return mDefaultColor
        try {
            val length = mScoreLevelColors!!.length()
            // The first entry whose inclusive range contains the score wins, so overlapping ranges
            // resolve by array order. With ranges 0..59 and 60..100, a score of 75 takes the
            // second entry's colour.
            for (j in 0 until length) {
                val scoreLevelColorJSONObject =
                    mScoreLevelColors!!.getJSONObject(j)
                val minScore = scoreLevelColorJSONObject.optInt("minValue", -1)
                // A missing bound reads as -1, so an entry lacking maxValue matches no
                // non-negative score.
                val maxScore = scoreLevelColorJSONObject.optInt("maxValue", -1)
                if ((scoreInt >= minScore) and (scoreInt <= maxScore)) {
                    @ColorInt val scoreColorStr =
                        McColorUtils.parseColor(scoreLevelColorJSONObject.optString("color"))
                    return scoreColorStr
                }
            }
        } catch (e: Exception) {
            // A non-object entry or any exception while parsing a colour ends the search and falls
            // back to the default colour.
            e.printStackTrace()
        }
        return mDefaultColor
    }
}
