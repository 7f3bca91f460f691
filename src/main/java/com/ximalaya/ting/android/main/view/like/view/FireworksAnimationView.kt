/*
 * Draws one bitmap taken from the provider and animates it growing from the top-left corner to
 * full size while it fades out, all within 500 ms. Call setEmoji() before showAnimation(), because
 * showAnimation() reads the bitmap's size once at the start; without a bitmap both sizes stay 0
 * and nothing is drawn. ObjectAnimator writes emojiWith and emojiHeight, onDraw scales the bitmap
 * into that rectangle, and the registered listener is told when the set ends.
 */
package com.ximalaya.ting.android.main.view.like.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.ximalaya.ting.android.main.view.like.factory.BitmapProvider

/**
 *     desc   : 点赞烟花表情动画 View
 */
class FireworksAnimationView @JvmOverloads constructor(
    context: Context,
    private val provider: BitmapProvider.Provider?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mThumbImage: Bitmap? = null //动画图

    /**
     * These stay public vars because ObjectAnimator finds setEmojiWith/setEmojiHeight by the names
     * "emojiWith" and "emojiHeight", so renaming a property silently stops its animation.
     */
    var emojiWith = 0
    var emojiHeight = 0

    private var mAnimatorListener: AnimatorListener? = null //动画监听器
    private var mBitmapPaint: Paint? = null // 画笔

    init {
        mBitmapPaint = Paint()
        mBitmapPaint?.isAntiAlias = true // 抗锯齿
    }

    companion object {
        /**
         * Duration in milliseconds, shared by all three animators so they finish together.
         */
        const val DURATION = 500
    }

    /**
     * 初始化
     */
    private fun init() {
        // 从 表情集合里随机返回一个
        mThumbImage = provider?.getRandomFireworksBitmap()

    }

    /**
     * 显示动画
     */
    fun showAnimation() {
        //图片宽高
        val finalWidth = mThumbImage?.width ?: 0
        val finalHeight = mThumbImage?.height ?: 0
        // There are 14 keyframes spaced evenly in time, so the width reaches full size at 10/13 of
        // the run, about 385 ms, and then holds; for a width of 100 the values are 0, 10, …, 100,
        // 100, 100, 100.
        val widthValues = intArrayOf(
            0,
            (0.1 * finalWidth).toInt(),
            (0.2 * finalWidth).toInt(),
            (0.3 * finalWidth).toInt(),
            (0.4 * finalWidth).toInt(),
            (0.5 * finalWidth).toInt(),
            (0.6 * finalWidth).toInt(),
            (0.7 * finalWidth).toInt(),
            (0.8 * finalWidth).toInt(),
            (0.9 * finalWidth).toInt(),
            (1.0 * finalWidth).toInt(),
            (1.0 * finalWidth).toInt(),
            (1.0 * finalWidth).toInt(),
            (1.0 * finalWidth).toInt()
        )
        // 宽度变化 // with  0  -> with
        val wAnim = ObjectAnimator.ofInt(this, "emojiWith", *widthValues).setDuration(DURATION.toLong())
        //高度变化
        val hAnim = ObjectAnimator.ofInt(
            this, "emojiHeight",
            0,
            (0.1 * finalHeight).toInt(),
            (0.2 * finalHeight).toInt(),
            (0.3 * finalHeight).toInt(),
            (0.4 * finalHeight).toInt(),
            (0.5 * finalHeight).toInt(),
            (0.6 * finalHeight).toInt(),
            (0.7 * finalHeight).toInt(),
            (0.8 * finalHeight).toInt(),
            (0.9 * finalHeight).toInt(),
            (1.0 * finalHeight).toInt(),
            (1.0 * finalHeight).toInt(),
            (1.0 * finalHeight).toInt(),
            (1.0 * finalHeight).toInt()
        )
            .setDuration(DURATION.toLong())
        // invalidate() only schedules a redraw, so the height set in the same frame is also drawn.
        wAnim.addUpdateListener { animation -> invalidate() }

        // Of the 10 keyframes, alpha stays 1 until 3/9 of the run, about 167 ms, then drops to 0
        // at the end.
        val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f, 1f, 1f, 0.9f, 0.8f, 0.8f, 0.7f, 0.6f, 0f)
            .setDuration(DURATION.toLong())

        val set = AnimatorSet()
        set.play(wAnim).with(hAnim).with(alphaAnim)
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            // Android also calls onAnimationEnd after a cancel, so the listener hears about both
            // cases.
            override fun onAnimationEnd(animation: Animator) {
                if (mAnimatorListener != null) {
                    mAnimatorListener?.onAnimationEmojiEnd()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //绘制表情
        drawEmojiImage(canvas)
    }

    /**
     * 绘制 表情
     */
    private fun drawEmojiImage(canvas: Canvas) {
        var dst: Rect? = null
        if (mThumbImage != null) {
            dst = Rect()
            dst.left = 0
            dst.top = 0
            dst.right = emojiWith
            dst.bottom = emojiHeight
            // A null source rectangle scales the whole bitmap into dst.
            canvas.drawBitmap(mThumbImage!!, null, dst, mBitmapPaint)
        }
    }

    /**
     * 设置动画监听器
     */
    fun setAnimatorListener(animatorListener: AnimatorListener?) {
        mAnimatorListener = animatorListener
    }


    /**
     * 动画监听器
     */
    interface AnimatorListener {
        /**
         * 动画结束
         */
        fun onAnimationEmojiEnd()
    }

    /**
     * Picks a new random bitmap, so calling it again changes the image.
     */
    fun setEmoji() {
        //初始化
        init()
    }

}
