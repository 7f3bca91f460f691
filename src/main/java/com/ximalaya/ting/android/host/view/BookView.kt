/*
 * Draws a book in perspective: a cover bitmap turned about a vertical axis, an optional
 * folding-line overlay drawn over it, and a spine strip to its right. The bitmaps come from XML
 * attributes or resource defaults, and the cover can later be replaced by a URL download or a
 * direct bitmap. onSizeChanged fixes the pivot mPoint from the view size and spine proportions,
 * then updateMatrix builds the two drawing matrices from it. fitBookSize also reads mPoint and
 * height, so it only gives a useful result once the view has a size. onDraw just paints the three
 * bitmaps with those matrices.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.BitmapUtils
import com.ximalaya.ting.android.host.R

class BookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mCoverBitmap: Bitmap? = null
    private var mFoldingLineBitmap: Bitmap? = null
    /**
     * Decoded on first use; it is the cover before any image is set and whenever
     * setBookCoverBitmap gets null.
     */
    private val defaultBitmap by lazy { BitmapFactory.decodeResource(resources, R.drawable.host_book_album) }
    private var mSideBitmap: Bitmap? = null
    /**
     * Rotation in degrees for the cover; resetPoint also passes it to dp2px to leave room for the
     * turned edge.
     */
    private var mAngle = 10 //书角度
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mCamera = Camera()
    private var mMatrix = Matrix()
    private var mMatrixSide = Matrix()
    private var mRotateAngle = 0
    private var mShowFoldingLine = true
    /**
     * Pivot of the cover rotation and left edge of the spine; it stays at zero until resetPoint
     * runs with a nonzero view size.
     */
    private val mPoint = PointF()

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookView, defStyleAttr, 0)
            val coverDrawable = typedArray.getDrawable(R.styleable.BookView_host_bookCoverDrawable)
            if (coverDrawable != null) {
                mCoverBitmap = BitmapUtils.getBitmap(coverDrawable, coverDrawable.intrinsicWidth, coverDrawable.intrinsicHeight)
            }
            val lineDrawable = typedArray.getDrawable(R.styleable.BookView_host_bookFoldingLine)
            if (lineDrawable != null) {
                mFoldingLineBitmap = BitmapUtils.getBitmap(lineDrawable, lineDrawable.intrinsicWidth, lineDrawable.intrinsicHeight)
            }
            val sideDrawable = typedArray.getDrawable(R.styleable.BookView_host_bookSideDrawable)
            if (sideDrawable != null) {
                mSideBitmap = BitmapUtils.getBitmap(sideDrawable, sideDrawable.intrinsicWidth, sideDrawable.intrinsicHeight)
            }
            mAngle = typedArray.getInt(R.styleable.BookView_host_bookAngle, mAngle)

            mShowFoldingLine = typedArray.getBoolean(R.styleable.BookView_host_bookFoldingLineShow, mShowFoldingLine)
            typedArray.recycle()
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Resource fallbacks for when the XML gives no spine or folding-line drawable.
        if (mSideBitmap == null) {
            mSideBitmap = BitmapFactory.decodeResource(resources, R.drawable.host_ic_channel_book_side)
        }
        if (mFoldingLineBitmap == null) {
            mFoldingLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.host_ic_channel_book_cover)
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The pivot has to be set before fitBookSize and updateMatrix, since both read it.
        resetPoint()

        // Only the default cover is fitted here; a cover from XML keeps its intrinsic size until
        // setBookCoverBitmap is called.
        if (mCoverBitmap == null) {
            mCoverBitmap = defaultBitmap
            mCoverBitmap?.let { fitBookSize(it) }
        }

        updateMatrix(h)
    }

    /**
     * Computes the pivot once: x is the width left after the spine (scaled to the view height) and
     * half the angle margin, and y is mid-height. Example: width 300, height 200 and a 20x100
     * spine that scales to 40 wide; if dp2px returns 20 for mAngle, then x = 300 - 40 - 10 = 250
     * and y = 100. Later calls keep these values because both coordinates are now nonzero.
     */
    fun resetPoint() {
        if (width <= 0 || height <= 0) {
            return
        }

        if(mPoint.x == 0f || mPoint.y == 0f) {
            mSideBitmap?.let {
                mPoint.x = width * 1.0f -
                        height * 1.0f / it.height * it.width -
                        BaseUtil.dp2px(BaseApplication.mAppInstance, mAngle) / 2f
                mPoint.y = height * 1.0f / 2

            }

        }
    }

    /**
     * Only stores the angle; the matrices change on the next updateMatrix call, from onSizeChanged
     * or setBookCoverBitmap.
     */
    fun setAngle(angle: Int) {
        this.mAngle = angle
    }

    private fun updateMatrix(h: Int) {
        if (mCoverBitmap == null) {
            return
        }

        mMatrix.reset()
        //矩阵更新
        run {
            mCoverBitmap?.let {
                mCamera.run {
                    save()
                    // Camera rotates about the origin, so the pre and post translations below move
                    // the rotation centre to mPoint and the cover turns about the vertical line
                    // through the pivot.
                    rotateY(-mAngle.toFloat())
                    getMatrix(mMatrix)
                    restore()
                }

                //封面矩阵
                mMatrix.preTranslate(-mPoint.x, -mPoint.y)
                mMatrix.postTranslate(mPoint.x, mPoint.y)
            }
        }

        mMatrixSide.reset()
        //矩阵更新
        run {
            mSideBitmap?.let {
                // The spine is scaled to the full view height, keeping its aspect ratio, and
                // placed one pixel left of the pivot so it overlaps the cover edge.
                val scale = h * 1.0f / it.height
                mMatrixSide.run {
                    postScale(scale, scale)
                    postTranslate(mPoint.x - 1, 0f)
                }
            }

        }
    }

    /**
     * Shows the default cover at once, then swaps in the downloaded bitmap when the callback
     * delivers it.
     */
    fun setBookCover(imageUrl: String) {
        setBookCoverBitmap(null)
        ImageManager.from(context).downloadBitmap(imageUrl) { _, bitmap ->
            setBookCoverBitmap(bitmap)
        }
    }

    /**
     * Calls are ignored below KitKat or while the view is not visible; the posted block reads
     * height and mPoint only when it runs.
     */
    fun setBookCoverBitmap(image: Bitmap?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }

        if (visibility != View.VISIBLE) {
            return
        }

        val realBitmap = if (image == null) defaultBitmap else image

        post {
            fitBookSize(realBitmap)
            updateMatrix(height)
            postInvalidate()
        }
    }

    /**
     * Runs the folding line through extractBitmap at pivot width by view height, then makes the
     * cover a rounded, centre-cropped copy of bitmap at that folding line's size, so both share
     * one size under the same matrix. The cover from extractBitmap is kept only when there is no
     * folding line.
     */
    private fun fitBookSize(bitmap: Bitmap) {
        mFoldingLineBitmap = BitmapUtils.extractBitmap(mFoldingLineBitmap, mPoint.x.toInt(), height)

        mCoverBitmap = BitmapUtils.extractBitmap(bitmap, mPoint.x.toInt(), height)
        mFoldingLineBitmap?.let {
            mCoverBitmap = centerCropRoundCornerBitmap(
                bitmap,
                BaseUtil.dp2px(BaseApplication.mAppInstance, 5).toFloat(),
                it.width,
                it.height
            )
        }
    }

    /**
     * Paint order matters: the folding line shares the cover matrix and is drawn over it, and the
     * spine is drawn last with its own matrix.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            mCoverBitmap?.let {
                canvas.drawBitmap(it, mMatrix, mPaint)
            }
            if (mShowFoldingLine) mFoldingLineBitmap?.let {
                canvas.drawBitmap(it, mMatrix, mPaint)
            }



            mSideBitmap?.let {
                canvas.drawBitmap(it, mMatrixSide, mPaint)
            }

        }
    }


    /**
     * 裁剪出圆角的矩形图片
     */
    private fun centerCropRoundCornerBitmap(bitmap: Bitmap?, roundPX: Float, width: Int, height: Int): Bitmap? {
        var bitmap = bitmap
        bitmap?.let {
            val w = it.width
            val h = it.height

            // An anti-aliased rounded rectangle is drawn first as a mask; with SRC_IN the bitmap
            // then shows only where the mask is opaque, giving rounded corners.
            val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint()
            val rect = Rect(0, 0, width, height)
            val rectF = RectF(rect)
            paint.isAntiAlias = true

            canvas.run {
                drawARGB(0, 0, 0, 0)
                drawRoundRect(rectF, roundPX, roundPX, paint)

                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                val matrix = Matrix()
                val realW = w * 1.0f
                val realH = h * 1.0f
                val scale: Float
                // Scales by the axis that fills the target and centres the overflow on the other
                // axis. Example: a 400x200 source into 100x100 has ratio 2 > 1, so scale is 0.5
                // and the pre-scale shift is (200 - 400) / 2 = -100, which becomes -50 after
                // scaling and keeps the middle 200 source pixels.
                if (realW / realH > width * 1.0f / height) {
                    scale = height * 1.0f / realH
                    matrix.postTranslate(((width * 1.0f / scale) - realW) / 2, 0f)  //居中裁剪
                    matrix.postScale(scale, scale)
                } else {
                    scale = width * 1.0f / realW
                    matrix.postTranslate(0f, (height * 1.0f / scale - realH) / 2) //居中裁剪
                    matrix.postScale(scale, scale)
                }
                drawBitmap(it, matrix, paint)
            }


            bitmap = output
        }
        // A null input comes back as null.
        return bitmap
    }
}
