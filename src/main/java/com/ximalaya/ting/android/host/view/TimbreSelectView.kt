/*
 * Builds a horizontal row of two-line text tabs, one per timbre option, and passes a tapped tab's
 * option to mTimebreOptionSelectListener. iniUi replaces the row's children and registers a state
 * listener with TimbreSelectStateManager; removeListener is the matching unregister call, and
 * notifyOtherListenerStateChanged passes straight through to the same manager. Tabs are styled
 * either from resources or from a tint colour, and onThemeColorChange restyles tabs that already
 * exist.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.play.TimbreSelectStateManager
import com.ximalaya.ting.android.host.model.play.TimbreSelectOption
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.ui.DrawableUtil

/**
 * 音色选择View 点击音色切换的item tab
 */
class TimbreSelectView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Holds the last list passed to iniUi that had at least one element; an early return in iniUi
     * leaves it unchanged.
     */
    var mOptions: List<TimbreSelectOption>? = null
    /**
     * The click lambda reads this at click time, so it can be set after the tabs are built; while
     * it is null, clicks do nothing.
     */
    var mTimebreOptionSelectListener: ITimbreOptionSelectListener? = null
    private val mContext: Context = context

    init {
        orientation = HORIZONTAL
    }

    interface ITimbreOptionSelectListener {
        fun onOptionSelected(option: TimbreSelectOption)
    }

    /**
     * 初始化音色选择UI
     * @param options  音色的选择 item
     * @param itemWidth 每个item的宽度
     * @param tintColor 不为空时按该颜色设置文字和背景样式
     */
    fun iniUi(
        options: List<TimbreSelectOption>?,
        listener: TimbreSelectStateManager.ITimbreStateListener,
        itemWidth: Int,
        tintColor: Int? = null
    ) {
        // Null or empty options leave the current children, visibility and listener registration
        // as they were.
        if (options.isNullOrEmpty()) {
            return
        }
        mOptions = options
        visibility = VISIBLE
        // Clearing first keeps repeated calls from stacking tabs; the children end up in the same
        // order as options.
        removeAllViews()
        options.forEach { option ->
            addView(createItemTextView(option, itemWidth, tintColor))
        }
        // Each successful call registers the listener, so callers pair it with removeListener.
        TimbreSelectStateManager.addListener(listener)
    }

    fun removeListener(listener: TimbreSelectStateManager.ITimbreStateListener) {
        TimbreSelectStateManager.removeListener(listener)
    }

    fun  notifyOtherListenerStateChanged(
        listener: TimbreSelectStateManager.ITimbreStateListener,
        trackId: Long
    ) {
        TimbreSelectStateManager.notifyOtherListenerStateChanged(listener,trackId)
    }

    fun createItemTextView(
        option: TimbreSelectOption,
        itemWidth: Int,
        tintColor: Int?
    ): TextView {
        // Each tab has a fixed width plus 4dp on each side, so three tabs of 100px take 300px plus
        // 24dp across.
        val lp = LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT).apply {
            marginStart = BaseUtil.dp2px(BaseApplication.mAppInstance, 4f)
            marginEnd = BaseUtil.dp2px(BaseApplication.mAppInstance, 4f)
        }
        return TextView(mContext).apply {
            text = option.name
            setLineSpacing(0f, 1.2f)
            textSize = 12f
            mContext?.let {
                // A non-null tintColor overrides the resource text colour.
                val textColor = if (tintColor != null) {
                    tintColor
                } else {
                    ContextCompat.getColor(it, R.color.host_color_listTitleColor)
                }
                setTextColor(textColor)
            }
            if (tintColor != null) {
                // The first colour is given alpha 102 (255*0.4 truncated) and the tint colour
                // alpha 51 (255*0.2); the same values are reused in onThemeColorChange.
                background = DrawableUtil.newGradientDrawable(
                    ColorUtil.changeColorAlpha(-1, (255 * 0.4f).toInt()),
                    BaseUtil.dp2px(BaseApplication.mAppInstance, 4f), 1,
                    ColorUtil.changeColorAlpha(tintColor, (255 * 0.2f).toInt())
                )
            } else {
                setBackgroundResource(R.drawable.host_bg_rect_stroke_dddddd_444444_radius_4)
            }
            gravity = Gravity.CENTER
            // Two fixed lines keep every tab the same height; longer names are cut with an
            // ellipsis at the end.
            setLines(2)
            setPadding(
                0,
                BaseUtil.dp2px(BaseApplication.mAppInstance, 4f), 0,
                BaseUtil.dp2px(BaseApplication.mAppInstance, 4f)
            )
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = lp
            // Each tab captures its own option, so a click reports the option that tab was built
            // from.
            setOnClickListener {
                mTimebreOptionSelectListener?.onOptionSelected(option)
            }
        }
    }

    /**
     * 当前页面在使用主题色
     */
    fun onThemeColorChange(color: Int) {
        // Gives every TextView child the same look as the tinted branch of createItemTextView, so
        // tabs built without a tint switch to the themed style; other children are skipped.
        val childCount = childCount
        for (index in 0..childCount) {
            val child = getChildAt(index)
            if (child is TextView) {
                child.setTextColor(color)
                child.background =  DrawableUtil.newGradientDrawable(
                    ColorUtil.changeColorAlpha(-1, (255 * 0.4f).toInt()),
                    BaseUtil.dp2px(BaseApplication.mAppInstance, 4), 1,
                    ColorUtil.changeColorAlpha(color, (255 * 0.2f).toInt())
                )
            }
        }
    }
}
