/*
 * Pull-to-refresh header for the SmartRefreshLayout library that shows a looping Lottie animation
 * centered in an area 50dp tall. While the user drags, onMoving stops the animation and scrubs it
 * to the fractional part of the drag percent. Once refreshing starts, onStartAnimator plays it in
 * a loop, and onReleased stops it. A single tint is laid over every layer with an SRC_IN filter
 * and is applied again when the composition finishes loading and whenever setAnimColor is called.
 */
package com.ximalaya.ting.android.host.refresh

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.view.LottieAnimationViewCompat
import com.ximalaya.ting.android.host.R

class XMHeaderLayout : SimpleComponent, RefreshHeader {
    private val animationView = LottieAnimationViewCompat(context)
    /**
     * This is the default tint. setAnimColor replaces it and reapplies the filter at once.
     */
    private var animColor = ContextCompat.getColor(context, R.color.host_color_333333_dcdcdc)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        animationView.setImageAssetsFolder("refreshing/")
        animationView.setAnimation("refreshing/loading.json")
        // Applies the current tint as soon as the animation file has loaded.
        animationView.addLottieOnCompositionLoadedListener { invalidateAnimColor() }
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            BaseUtil.dp2px(BaseApplication.mAppInstance, 50f)
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(animationView, layoutParams)
        // Loops without end while playing. Only cancelAnimation in onMoving or onReleased stops
        // it.
        animationView.repeatCount = ValueAnimator.INFINITE
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun setAnimColor(animColor: Int) {
        this.animColor = animColor
        invalidateAnimColor()
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        super.onFinish(refreshLayout, success)
        // The returned value is the delay before the header retracts after a refresh, so 0
        // retracts it at once.
        return 0
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Scrubbing replaces playback: any running loop is stopped so that progress follows the
        // drag.
        animationView.cancelAnimation()
        // percent grows past 1 on over-drag, and % 1 wraps it back into 0..1. For example, 1.25
        // shows the same frame as 0.25.
        animationView.progress = percent % 1
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        super.onStateChanged(refreshLayout, oldState, newState)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        animationView.playAnimation()
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        animationView.cancelAnimation()
    }

    private fun invalidateAnimColor() {
        val porterDuffColorFilter = PorterDuffColorFilter(
            animColor,
            PorterDuff.Mode.SRC_IN
        )
        // The "**" key path matches every layer, so the whole animation takes one color. SRC_IN
        // keeps each shape's alpha and replaces its color.
        animationView.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback<ColorFilter>(porterDuffColorFilter)
        )
        animationView.invalidate()
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }
}
