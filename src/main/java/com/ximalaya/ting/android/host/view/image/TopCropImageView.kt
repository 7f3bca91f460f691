/*
 * Draws one drawable scaled to fill the padded width with its aspect ratio kept, with its top-left
 * corner at the padding origin. Any part taller than the view extends past its bottom edge.
 */
package com.ximalaya.ting.android.host.view.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.host.R
import kotlin.math.roundToInt

class TopCropImageView constructor(private val mContext: Context, attrs: AttributeSet? = null) : View(mContext, attrs) {
    private var mDrawable: Drawable? = null

    init {
        if (attrs != null) {
            // Reads the optional host_image_src attribute; when it is absent, mDrawable stays null
            // and nothing is drawn.
            val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TopCropImageView)
            val drawable = typedArray.getDrawable(R.styleable.TopCropImageView_host_image_src)
            if (drawable != null) {
                mDrawable = drawable
            }
            typedArray.recycle()
        }
    }

    fun setImageResource(imageRes: Int) {
        mDrawable = ContextCompat.getDrawable(mContext, imageRes)
    }

    override fun onDraw(canvas: Canvas) {
        val d = mDrawable ?: return

        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight
        val vw = width - paddingLeft - paddingRight
        // Drawables without an intrinsic size report values of 0 or less and are skipped, which
        // also avoids dividing by zero.
        if (dw <= 0 || dh <= 0 || vw <= 0) {
            return
        }
        // Example: a 100x50 drawable in a 300 px padded width gives sy 3 and bounds 300x150.
        val sy = vw.toFloat() / dw
        d.setBounds(0, 0, vw, (dh * sy).roundToInt())
        // Restoring to the saved count undoes the padding translate, so later drawing on the
        // canvas is not shifted.
        val saveCount = canvas.saveCount
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        d.draw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
