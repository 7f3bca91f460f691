/*
 * Shows an album cover as a row: a rounded cover image, then a fixed decorative image after it in
 * the layout's default horizontal direction. Callers chain setCoverSize and setCornerSize, then
 * call show. Those setters only store dp values, and show is what applies them to the cover view.
 * show first displays the default resource, then asks ImageManager to load the url. A loaded
 * bitmap replaces the default; a failed load puts back the plain default resource. Before display,
 * every bitmap is stretched to the exact pixel size, given rounded corners and wrapped in an
 * XmScrewDrawable.
 */
package com.ximalaya.ting.android.host.view.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.view.drawable.RoundCornerDrawable
import com.ximalaya.ting.android.host.view.drawable.XmScrewDrawable

/**
 * 定制专辑Cover
 */

public class XmTingCoverView : LinearLayout {

    /**
     * Corner radius in dp. It is read once when ivCover is built and again on each show call, so
     * setCornerSize changes nothing until the next show.
     */
    private var cornerSize = 4f // 默认

    /**
     * Target width and height in dp, used for the layout size, the loader request and the bitmap
     * scaling in generateXmScrewDrawable.
     */
    private var coverWidthDp = 56f

    private var coverHeightDp = 60f

    /**
     * Field initializers run before any constructor body, so this view always starts with the
     * default 4dp corner.
     */
    private val ivCover = RoundImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_START
        setCornerRadius(BaseUtil.dp2px(BaseApplication.mAppInstance, cornerSize))
    }

    /**
     * All three constructors do the same work: add ivCover at the default dp size, then a second
     * ImageView with a fixed resource after it.
     */
    constructor(context: Context) : super(context) {
        gravity = Gravity.NO_GRAVITY
        addView(ivCover, BaseUtil.dp2px(BaseApplication.mAppInstance, coverWidthDp), BaseUtil.dp2px(BaseApplication.mAppInstance, coverHeightDp))
        addView(ImageView(context).apply {
            setImageResource(R.drawable.host_img_tindan_cover_right)
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.NO_GRAVITY
        addView(ivCover, BaseUtil.dp2px(BaseApplication.mAppInstance, coverWidthDp), BaseUtil.dp2px(BaseApplication.mAppInstance, coverHeightDp))
        addView(ImageView(context).apply {
            setImageResource(R.drawable.host_img_tindan_cover_right)
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.NO_GRAVITY
        addView(ivCover, BaseUtil.dp2px(BaseApplication.mAppInstance, coverWidthDp), BaseUtil.dp2px(BaseApplication.mAppInstance, coverHeightDp))
        addView(ImageView(context).apply {
            setImageResource(R.drawable.host_img_tindan_cover_right)
        })
    }

    /**
     * Only stores the sizes and returns this for chaining; call show afterwards for them to take
     * effect.
     */
    fun setCoverSize(wDp: Float, hDp: Float): XmTingCoverView {
        coverWidthDp = wDp
        coverHeightDp = hDp
        return this
    }

    fun setCornerSize(sizeDp: Float): XmTingCoverView {
        cornerSize = sizeDp
        return this
    }

    /**
     * JvmOverloads lets Java callers use show(), show(url) or show(url, resId).
     */
    @JvmOverloads
    fun show(url: String = "", defaultResId: Int = R.drawable.host_default_album) {
        ivCover.apply {

            //设置ImageView大小
            layoutParams = layoutParams.apply {
                // Reassigning layoutParams goes through setLayoutParams, which requests a new
                // layout so the new size is applied.
                width = BaseUtil.dp2px(BaseApplication.mAppInstance, coverWidthDp)
                height = BaseUtil.dp2px(BaseApplication.mAppInstance, coverHeightDp)
            }

            //设置圆角
            ivCover.setCornerRadius(BaseUtil.dp2px(BaseApplication.mAppInstance, cornerSize))

            //加载图片
            setImageDrawable(generateXmScrewDrawable(
                    BitmapFactory.decodeResource(resources, defaultResId)))
            // Sizes are passed as dp truncated to Int, so 56.5 becomes 56. A null bitmap falls
            // back to the raw default resource, without the screw wrapping.
            ImageManager.from(context).displayImageNotIncludeDownloadCacheSizeInDp(ivCover,
                    url, 0, coverWidthDp.toInt(), coverHeightDp.toInt()) { _, loadedBitmap ->
                if (loadedBitmap == null) {
                    ivCover.setImageResource(defaultResId)
                } else {
                    ivCover.setImageDrawable(generateXmScrewDrawable(loadedBitmap))
                }
            }
        }
    }

    val imageView: RoundImageView
        get() = ivCover

    /**
     * Returns null for a null or empty bitmap, or when createBitmap throws; callers then set a
     * null drawable.
     */
    private fun generateXmScrewDrawable(bmp: Bitmap?): XmScrewDrawable? {
        if (bmp == null || bmp.width<=0 || bmp.height<=0) {
            return null
        }

        //这里先进行缩放图片
        var newB: Bitmap? = null

        val tw = BaseUtil.dp2px(BaseApplication.mAppInstance, coverWidthDp)
        val th = BaseUtil.dp2px(BaseApplication.mAppInstance, coverHeightDp)

        // 得到图片的宽，高
        val width = bmp.width
        val height = bmp.height
        // 计算缩放比例
        val scaleWidth = tw.toFloat() / width
        val scaleHeight = th.toFloat() / height
        //取得想要缩放的matrix参数
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        //得到新的图片
        try {
            newB = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }


        // The corner radius here is a fixed 4f, not cornerSize, and the target height th is passed
        // to the wrapper.
        return XmScrewDrawable(RoundCornerDrawable(newB, context, 4f), th, 24f / 896)
    }
}
