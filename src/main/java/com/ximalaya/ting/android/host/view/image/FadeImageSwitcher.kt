/*
 * Cycles an ImageSwitcher through a list of image URLs with a cross-fade. It shows the first URL
 * at once and downloads the next bitmap ahead of time. setImageUrls resets the indices and starts
 * the first preload. start posts mDisplayNextTask; each tick shows the preloaded bitmap, or the
 * default image if none is ready, reports the index, preloads the following image and reposts
 * itself. Hiding or detaching the view pauses the cycle, and it resumes only if it was running
 * before.
 */
package com.ximalaya.ting.android.host.view.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageSwitcher
import android.widget.ImageView
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.R

class FadeImageSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageSwitcher(context, attrs) {

    /**
     * Index of the slot being preloaded, which becomes the shown slot on the next tick;
     * mCurShowingIndex lags one tick behind it.
     */
    private var mNextImageIndex = 0
    private var mCurShowingIndex = 0
    private var mNextImageBitmap: Bitmap? = null
    private var mImageUrls: List<String>? = null
    /**
     * Counts failed preloads since the last shown bitmap or list change; once it reaches the list
     * size, preloading stops.
     */
    private var mLoadImageFailedCount = 0

    //默认展示的图片和动画完成的回调
    private var mDefaultImageResId = R.drawable.host_default_album
    private var mDisplayListener: IDisplayListener? = null
    private var mIsRunning = false

    private var mSwitchInterval = SWITCH_INTERVAL
    private var mFadeAnimationDuration = FADE_ANIMATION_INTERVAL

    /**
     * Set only when a pause came from detach or hiding, so the matching callback restarts the
     * cycle and never starts one that was stopped on purpose.
     */
    private var mWasRunningWhenDetached = false
    private var mWasRunningWhenNotShown = false

    init {
        init()
    }

    private fun init() {
        initAnimation()
    }

    private fun initAnimation() {
        // ImageSwitcher applies these to the outgoing and incoming child. Each animation copies
        // mFadeAnimationDuration when it is built, so a new duration needs new animations.
        outAnimation = createOutAnimation()
        inAnimation = createInAnimation()
    }

    private fun createOutAnimation(): Animation {
        val animation: Animation = AlphaAnimation(1f, 0f)
        animation.duration = mFadeAnimationDuration
        animation.interpolator = AccelerateDecelerateInterpolator()
        return animation
    }

    private fun createInAnimation(): Animation {
        val animation: Animation = AlphaAnimation(0f, 1f)
        animation.duration = mFadeAnimationDuration
        animation.interpolator = AccelerateDecelerateInterpolator()
        return animation
    }

    /**
     * A tick that is already posted keeps its old delay; the new interval applies from the next
     * post.
     */
    fun setSwitchInterval(interval: Long) {
        mSwitchInterval = interval
    }

    fun setFadeAnimationDuration(duration: Long) {
        mFadeAnimationDuration = duration
        initAnimation()
    }

    fun start() {
        val mImageUrls = mImageUrls
        // Removing first keeps a second start call from creating two parallel tick chains.
        removeCallbacks(mDisplayNextTask)
        mIsRunning = true
        // With zero or one URL nothing is posted, although mIsRunning is still set, so setting a
        // longer list later needs another start call.
        if (mImageUrls != null && mImageUrls.size > 1) {
            postDelayed(mDisplayNextTask, mSwitchInterval)
        }
    }

    fun stop() {
        removeCallbacks(mDisplayNextTask)
        mIsRunning = false
    }

    /**
     * @return true代表图片列表变了
     */
    fun setImageUrls(imageUrls: List<String>?): Boolean {
        // List equality is structural, so a new list with the same URLs in the same order returns
        // false and keeps the current position.
        val diff = imageUrls != mImageUrls
        if (!diff) return false

        mImageUrls = imageUrls
        val currentView = currentView
        if (currentView is ImageView) {
            // getOrNull passes null when the list is null or empty.
            ImageManager.from(context).displayImage(currentView, imageUrls?.getOrNull(0), mDefaultImageResId, widthOrParamsWidth, heightOrParamsHeight)
        }
        mLoadImageFailedCount = 0
        mNextImageBitmap = null
        mNextImageIndex = 0
        mCurShowingIndex = 0
        // preLoadNexImage increments before loading, so the first preload targets index 1.
        preLoadNexImage()
        return true
    }

    fun setDefaultImageResId(imageResId: Int) {
        mDefaultImageResId = imageResId
    }

    fun setDisplayListener(displayListener: IDisplayListener?) {
        mDisplayListener = displayListener
    }

    fun getCurShowingIndex(): Int {
        return mCurShowingIndex
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also checks ancestors, so hiding a parent pauses the cycle too.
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
     * Before layout, width is 0, so layout params are used; MATCH_PARENT and WRAP_CONTENT are
     * negative, and preLoadNexImage treats them as unknown.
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
     * Advances mNextImageIndex with wraparound and downloads that URL; with 3 URLs the index goes
     * 0, 1, 2, 0.
     */
    private fun preLoadNexImage() {
        val imageUris = mImageUrls
        val size = imageUris?.size ?: 0
        if (imageUris.isNullOrEmpty() || size == 1) {
            return
        }

        // The index moves before the failure check, so even after preloading stops, each tick
        // still advances the reported index.
        mNextImageIndex++
        if (mNextImageIndex >= size) {
            mNextImageIndex = 0
        }
        // Caps retries at one per URL; without it, a list of all-blank URLs would recurse forever.
        if (mLoadImageFailedCount >= size) {
            return
        }

        val curIndex = mNextImageIndex
        val imageUrl = imageUris.getOrNull(curIndex)
        // A blank URL counts as a failure and is skipped by recursing to the next slot.
        if (imageUrl.isNullOrEmpty()) {
            mLoadImageFailedCount++
            preLoadNexImage()
            return
        }
        val options = ImageManager.Options()
        val imageWidth = widthOrParamsWidth
        val imageHeight = heightOrParamsHeight
        // The target size is set only when both sides are positive; otherwise the bitmap is
        // downloaded without a target size.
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
     * Kept in a field so removeCallbacks matches the same Runnable instance that was posted.
     */
    private val mDisplayNextTask = Runnable { displayNext() }
    private fun displayNext() {
        val imageUrls = mImageUrls
        // With 0 or 1 URL the task keeps polling, so a tick chain that is already running picks up
        // a longer list.
        if (imageUrls == null || imageUrls.size <= 1) {
            postDelayed(mDisplayNextTask, mSwitchInterval)
            return
        }
        val nextImageBitmap = mNextImageBitmap
        // If the bitmap is not ready, the default image is shown for that slot instead. The
        // pending download is then ignored, because preLoadNexImage moves the index on.
        if (nextImageBitmap != null) {
            setImageDrawable(BitmapDrawable(resources, nextImageBitmap))
            mDisplayListener?.onDisplay(mNextImageIndex)
            mNextImageBitmap = null
            // A shown bitmap restarts the failure budget for the next round.
            mLoadImageFailedCount = 0
        } else {
            setImageResource(mDefaultImageResId)
            mDisplayListener?.onDisplay(mNextImageIndex)
        }
        mCurShowingIndex = mNextImageIndex
        preLoadNexImage()
        postDelayed(mDisplayNextTask, mSwitchInterval)
    }

    /**
     * Default fade of 500 ms and switch interval of 2000 ms, used until the setters change them.
     */
    private companion object {
        @Deprecated("")
        private const val FADE_ANIMATION_INTERVAL: Long = 500
        @Deprecated("")
        private const val SWITCH_INTERVAL: Long = 2000
    }

    /**
     * Receives the index just switched to, also when the default image was shown in its place.
     */
    interface IDisplayListener {
        fun onDisplay(curIndex: Int)
    }
}
