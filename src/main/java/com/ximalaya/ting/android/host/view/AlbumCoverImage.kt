/*
 * Draws an ImageView's picture and then, unless closeMaskMode is set, draws one shared mask bitmap
 * over its whole bounds with DST_IN, so the picture keeps only the pixels where the mask is
 * opaque. The hardware layer gives that blend an offscreen target holding just this view's pixels.
 * onSizeChanged keeps the destination rect in step with the view size for onDraw.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.common.ToolUtil

/**
 * Description: 显示专辑皮套效果
 *
 */
class AlbumCoverImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ImageView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Loaded once for the class from the application context and shared by every instance;
         * when the drawable lookup returns null, no mask is drawn.
         */
        val sMaskBitmap: Bitmap? =
            ContextCompat.getDrawable(ToolUtil.getCtx(), R.drawable.host_icon_album_clothes)
                ?.toBitmap()
    }

    private val mPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    private var mRect: Rect = Rect()
    private var mHeight = 0
    private var mWidth = 0

    /** 关闭该模式可以获得更好的性能 */
    var closeMaskMode = false

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * With closeMaskMode on, mRect is not updated, so the mode must be off before the first layout
     * for the mask to cover the view.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = if (closeMaskMode) {
        super.onSizeChanged(w, h, oldw, oldh)
    } else {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = width
        mHeight = height
        mRect = Rect(0, 0, mWidth, mHeight)
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (closeMaskMode) return
        sMaskBitmap?.let { canvas?.drawBitmap(it, null, mRect, mPaint) }
    }

    private var mLastColor = 0
}
