/*
 * Draws the image clipped to the view's bounds with only one rounded corner. Each onDraw rebuilds
 * the clip path from the current width and height, then lets ImageView draw inside it.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil

class BottomRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {
    private var mPath = Path()
    private var mRectF = RectF()
    // Corner radii pairs: only the bottom-right corner is rounded by 8dp
    private val valueArray = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8f), BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 8f), 0.0f, 0.0f)

    override fun onDraw(canvas: Canvas) {
        mRectF.set(0f, 0f, width.toFloat(), height.toFloat())
        // Reset before adding the rectangle so that shapes from earlier draws do not pile up in
        // the reused path.
        mPath.reset()
        mPath.addRoundRect(mRectF, valueArray, Path.Direction.CW)
        // The clip must be set before super.onDraw; the background is drawn before onDraw, so it
        // stays square.
        canvas.clipPath(mPath)
        super.onDraw(canvas)
    }

}
