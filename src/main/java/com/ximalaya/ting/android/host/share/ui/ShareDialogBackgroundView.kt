package com.ximalaya.ting.android.host.share.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.ColorUtils

/**
 * Background of the full-screen share panels: a solid color until the cover is loaded, then the
 * blurred cover under a layer of its dominant color.
 */
class ShareDialogBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val mMaskView = View(context)

    init {
        addView(mImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(mMaskView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setDefaultColor(color: Int) {
        setBackgroundColor(color)
    }

    fun setImageAndColor(bitmap: Bitmap?, color: Int) {
        setBackgroundColor(color)
        mImageView.setImageBitmap(bitmap)
        // The color layer keeps the text over the cover readable.
        mMaskView.setBackgroundColor(ColorUtils.setAlphaComponent(color, MASK_ALPHA))
    }

    private companion object {
        const val MASK_ALPHA = 0xCC
    }
}
