/*
 * Cycles an ImageSwitcher through image URLs, sliding each new image in from the right while the
 * old one leaves to the left. It builds its own center-crop child ImageViews and shows the first
 * URL at once. Each 2000 ms tick shows the bitmap preloaded by preLoadNexImage, if one is ready,
 * and then starts the next download. If no bitmap is ready, the current image stays and the tick
 * simply reposts. Hiding or detaching the view pauses the cycle, and it resumes only if it was
 * running before.
 */
package com.ximalaya.ting.android.host.view.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.R

class SlideImageSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageSwitcher(context, attrs) {

    private var mNextImageIndex = 0
    private var mNextImageBitmap: Bitmap? = null
    private var mImageUrls: List<String>? = null
    private var mLoadImageFailedCount = 0
    private var mIsRunning = false

    private var mWasRunningWhenDetached = false
    private var mWasRunningWhenNotShown = false

    init {
        init()
    }

    private fun init() {
        // ImageSwitcher calls this factory for each of the two children it alternates between;
        // each starts on the default album image.
        setFactory {
            val imageView = ImageView(context)
            imageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            imageView.setImageResource(R.drawable.host_default_album)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView
        }
        outAnimation = createOutAnimation()
        inAnimation = createInAnimation()
    }

    private fun createOutAnimation(): Animation {
        // The outgoing view moves from x 0 to slightly more than one parent width to the left; the
        // incoming view moves in from the same distance on the right.
        val animation: Animation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1.03f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
        animation.duration = 500L
        animation.interpolator = AccelerateDecelerateInterpolator()
        return animation
    }

    private fun createInAnimation(): Animation {
        val animation: Animation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.03f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
        animation.duration = 500L
        animation.interpolator = AccelerateDecelerateInterpolator()
        return animation
    }

    fun start() {
        val mImageUrls = mImageUrls
        // Removing first keeps repeated start calls from stacking tick chains; with fewer than two
        // URLs, nothing is posted.
        removeCallbacks(mDisplayNextTask)
        mIsRunning = true
        if (mImageUrls != null && mImageUrls.size > 1) {
            postDelayed(mDisplayNextTask, SWITCH_INTERVAL)
        }
    }

    fun stop() {
        removeCallbacks(mDisplayNextTask)
        mIsRunning = false
    }

    /**
     * Always resets position and preload, even when the new list equals the old one.
     */
    fun setImageUrls(imageUrls: List<String>?) {
        mImageUrls = imageUrls
        val currentView = currentView
        if (currentView is ImageView) {
            // getOrNull gives null for a null or empty list.
            ImageManager.from(context).displayImage(currentView, imageUrls?.getOrNull(0), R.drawable.host_default_album, widthOrParamsWidth, heightOrParamsHeight)
        }
        mLoadImageFailedCount = 0
        mNextImageIndex = 0
        mNextImageBitmap = null
        // Index 0 is already shown, so the first preload targets index 1.
        preLoadNexImage()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also reflects ancestors, so hiding any parent pauses the cycle.
        if (isShown) {
            if (mWasRunningWhenNotShown) {
                start()
            }
            mWasRunningWhenNotShown = false
        } else if (mIsRunning) {
            mWasRunningWhenNotShown = true
            stop()
        }
    }

    /**
     * Records the running state before stopping, so re-attaching restarts only a cycle that was
     * live.
     */
    override fun onDetachedFromWindow() {
        if (mIsRunning) {
            mWasRunningWhenDetached = true
            stop()
        }
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mWasRunningWhenDetached) {
            start()
            mWasRunningWhenDetached = false
        }
    }

    /**
     * Falls back to layout params before layout; negative MATCH_PARENT or WRAP_CONTENT values fail
     * the positive check below, so no target size is set.
     */
    private val widthOrParamsWidth: Int
        get() {
            if (width > 0) {
                return width
            }
            return layoutParams?.width ?: 0
        }

    private val heightOrParamsHeight: Int
        get() {
            if (height > 0) {
                return height
            }
            return layoutParams?.height ?: 0
        }

    /**
     * Downloads the URL after mNextImageIndex, with wraparound, into mNextImageBitmap.
     */
    private fun preLoadNexImage() {
        val imageUris = mImageUrls
        val size = imageUris?.size ?: 0
        if (imageUris.isNullOrEmpty() || size == 1) {
            return
        }

        // Checked before the increment, so once failures reach the list size, the index stays on
        // the last slot tried and nothing more is loaded until setImageUrls resets the count.
        if (mLoadImageFailedCount >= size) {
            return
        }

        mNextImageIndex++
        if (mNextImageIndex >= size) {
            mNextImageIndex = 0
        }
        val curIndex = mNextImageIndex
        val imageUrl = imageUris.getOrNull(curIndex)
        // A blank URL counts as a failure and is skipped by recursion; the check above bounds the
        // depth.
        if (imageUrl.isNullOrEmpty()) {
            mLoadImageFailedCount++
            preLoadNexImage()
            return
        }
        val options = ImageManager.Options()
        val imageWidth = widthOrParamsWidth
        val imageHeight = heightOrParamsHeight
        val limitSize = imageWidth > 0 && imageHeight > 0
        if (limitSize) {
            options.targetWidth = imageWidth
            options.targetHeight = imageHeight
        }
        ImageManager.from(context).downloadBitmap(imageUrl, options) { _: String?, bitmap: Bitmap? ->
            if (curIndex == mNextImageIndex && imageUris === mImageUrls) {
                if (bitmap != null) {
                    mNextImageBitmap = bitmap
                } else {
                    mLoadImageFailedCount++
                    preLoadNexImage()
                }
            }
        }
    }

    /**
     * Kept in a field so removeCallbacks can match the posted instance.
     */
    private val mDisplayNextTask = Runnable { displayNext() }
    private fun displayNext() {
        // Switching happens only when a bitmap is ready; otherwise the current image stays until a
        // later tick finds one.
        val nextImageBitmap = mNextImageBitmap
        if (nextImageBitmap != null) {
            setImageDrawable(BitmapDrawable(resources, nextImageBitmap))
            mNextImageBitmap = null
            // A successful switch restores the full failure budget before the next preload.
            mLoadImageFailedCount = 0
            preLoadNexImage()
        }
        // Reposts even when nothing was shown, so a late download is picked up on a following
        // tick.
        postDelayed(mDisplayNextTask, SWITCH_INTERVAL)
    }

    private companion object {
        @Deprecated("")
        private const val SWITCH_INTERVAL: Long = 2000
    }
}
