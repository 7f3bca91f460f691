/*
 * Wraps a Fresco drawee view so callers can load an image from a URL string, optionally downsized,
 * and be told of success or failure through a listener. load builds an image request that
 * auto-rotates at render time, wraps it in a controller that takes over the current one, and
 * installs it. The controller's listener forwards the decoded bitmap or the failure to
 * eventListener. radius and setRadiusBorder both edit the hierarchy's existing RoundingParams,
 * while setCornersRadii replaces them. Scale types passed in before initialisation are held in
 * targetScale and applied by the second init block.
 */
package com.calvotix.ting.android.host.view.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder

@Suppress("ConstantConditionIf")
open class XmImageLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle) {

    /**
     * Read when a load finishes, not when it starts, so a listener swapped in mid-load receives
     * that load's result.
     */
    var eventListener: EventListener? = null

    init {
        setLegacyVisibilityHandlingEnabled(true)
    }

    /**
     * Stays false while the superclass constructor runs, because Kotlin property initialisers and
     * init blocks execute only after it returns; setScaleType checks it to decide whether to
     * defer.
     */
    private var mInitialised = false
    /**
     * Assigned only when setScaleType receives a non-null value before initialisation, so the
     * isInitialized check guards the read in the init block.
     */
    private lateinit var targetScale: ScaleType

    // A scale type set by the super constructor is deferred until the view is initialised
    init {
        mInitialised = true
        if (::targetScale.isInitialized) {
            scaleType = targetScale
        }
    }

    override fun setImageResource(res: Int) {
        load("res:///$res")
    }

    /**
     * A positive value keeps any existing params, including border and circle settings, and only
     * changes the corners; zero or a negative value clears all rounding, border included.
     */
    var radius: Float = 0f
        set(value) {
            field = value
            if (value > 0) {
                val roundingParams: RoundingParams = hierarchy.roundingParams
                    ?: RoundingParams.fromCornersRadius(value)
                roundingParams.setCornersRadius(value)
                hierarchy.roundingParams = roundingParams
            } else {
                hierarchy.roundingParams = null
            }
        }

    /**
     * 设置圆形边框
     * @param color
     * @param width
     * @param asCircle 是否为圆形
     */
    fun setRadiusBorder(color: Int? = null, width: Float? = null, asCircle: Boolean = false) {
        // Starts from the current params so an earlier radius survives; a null color or width
        // keeps the previous value, but asCircle is always written, so a call with default
        // arguments turns circle rounding off.
        var roundingParams: RoundingParams? = hierarchy.roundingParams
        if (roundingParams == null) {
            roundingParams = RoundingParams()
        }
        if (color != null) {
            roundingParams.borderColor = color
        }
        roundingParams.roundAsCircle = asCircle
        if (width != null) {
            roundingParams.borderWidth = width
        }
        hierarchy.roundingParams = roundingParams
    }

    fun setCornersRadii(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        // Fresh params drop any border or circle settings applied earlier.
        val params = RoundingParams()
        params.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
        hierarchy.roundingParams = params
    }

    @SuppressLint("WrongConstant")
    final override fun setScaleType(scaleType: ScaleType?) {
        // Before the init blocks run the value is only stored; a null is ignored so targetScale
        // stays uninitialised.
        if (!mInitialised) {
            scaleType?.let { targetScale = it }
            return
        }
        // Only these four ImageView types are mapped; others such as FIT_XY leave the hierarchy's
        // current scale type unchanged.
        when (scaleType) {
            ScaleType.CENTER_CROP -> hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
            ScaleType.CENTER_INSIDE -> hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
            ScaleType.FIT_CENTER -> hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            ScaleType.CENTER -> hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER
            else -> {}
        }
    }

    fun setActualImageScaleType(scaleType: ScalingUtils.ScaleType) {
        hierarchy.setActualImageScaleType(scaleType)
    }

    /**
     * @param res
     * @param scaleType
     */
    @JvmOverloads
    fun setPlaceHolder(res: Int, scaleType: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP) {
        hierarchy.setPlaceholderImage(res, scaleType)
    }

    /**
     * @param res
     */
    fun setPlaceHolder(res: Drawable) {
        hierarchy.setPlaceholderImage(res, ScalingUtils.ScaleType.CENTER_CROP)
    }

    fun setFailPlaceHolder(res: Int, scaleType: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP) {
        hierarchy.setFailureImage(res, scaleType)
    }

    open fun load(url: String?) {
        // -1 for both sizes means the request is not resized.
        load(url, -1, -1)

    }

    open fun load(url: String?, resizeWidth: Int, resizeHeight: Int) {

        try {
            val requestBuilder =
                ImageRequestBuilder.newBuilderWithSource(url.maybeWebp()).setRotationOptions(
                    RotationOptions.autoRotateAtRenderTime()
                )
            // Both sizes must be positive, so 200 by 0 loads at full size.
            if (resizeWidth > 0 && resizeHeight > 0) {
                requestBuilder.setResizeOptions(ResizeOptions(resizeWidth, resizeHeight))
            }
            val request = requestBuilder.build()
            val builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request) as PipelineDraweeControllerBuilder
            val controller = builder.setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                }

                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    // Only bitmap results reach onSuccess; other ImageInfo types finish with no
                    // listener call.
                    if (imageInfo is CloseableBitmap) {
                        eventListener?.onSuccess(url, imageInfo.underlyingBitmap)
                    }
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    // Reports the url string as passed to load, before maybeWebp is applied.
                    eventListener?.onFailure(url)
                }
            })
                .setOldController(this.controller).build()
            setController(controller)
        } catch (e: Exception) {
        }

    }


    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Uses the view's own visibility flag rather than the aggregated value, so under a hidden
        // parent a VISIBLE view still marks its drawable visible.
        drawable?.setVisible(visibility == VISIBLE, false)
    }

    interface EventListener {
        /**
         * Default arguments let callers leave out the url.
         */
        fun onStart(url: String? = "")
        fun onSuccess(url: String? = "", bitmap: Bitmap)
        fun onFailure(url: String? = "")
    }

}
