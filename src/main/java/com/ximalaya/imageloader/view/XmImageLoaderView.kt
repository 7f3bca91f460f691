/*
 * A rounded-corner SimpleDraweeView that builds a Fresco request from a string parsed by
 * ImageUriParser, with auto-rotation and optional downscaling, and reports the outcome to an
 * optional EventListener. It also edits the hierarchy's RoundingParams and maps ImageView scale
 * types onto Fresco ones. The ImageView super constructor can call setScaleType before this
 * class's fields are ready. That call is therefore stored in pendingScaleType and applied from
 * init, where scaleTypeInitialized turns true.
 */
package com.ximalaya.imageloader.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.ximalaya.imageloader.ImageUriParser

/**
 * 基础的圆角SimpleDraweeView
 */
open class XmImageLoaderView(context: Context, attrs: AttributeSet?, defStyle: Int) : SimpleDraweeView(context, attrs, defStyle) {
    /**
     * When this is null, every callback is skipped without error.
     */
    var eventListener: EventListener? = null
    /**
     * During the super constructor this is still false, so setScaleType only records the value.
     */
    private var scaleTypeInitialized = false
    /**
     * Being lateinit with no initializer, a value written during the super constructor is not
     * overwritten when this class's fields initialize.
     */
    private lateinit var pendingScaleType: ImageView.ScaleType

    companion object {
        /**
         * Any size that is not above zero means no resize; this constant is just the value loadUrl
         * passes.
         */
        private const val RESIZE_UNSPECIFIED = -1
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        setLegacyVisibilityHandlingEnabled(true)
        scaleTypeInitialized = true
        // a scale type set while the super constructor was running is applied now
        if (::pendingScaleType.isInitialized) {
            setScaleType(pendingScaleType)
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // The drawable's visibility follows this view's own visibility flag, not the aggregated
        // isVisible argument.
        drawable?.setVisible(visibility == VISIBLE, false)
    }

    fun setActualImageScaleType(scaleType: ScalingUtils.ScaleType) {
        hierarchy.setActualImageScaleType(scaleType)
    }

    override fun setImageResource(@DrawableRes drawableResId: Int) {
        // Resource ids go through the same pipeline as a res URI, so listener callbacks get this
        // string as their url.
        loadUrl("res:///$drawableResId")
    }

    fun setPlaceHolder(@DrawableRes drawableResId: Int) {
        // The placeholder is always centre-cropped, whatever scale type the actual image uses.
        hierarchy.setPlaceholderImage(drawableResId, ScalingUtils.ScaleType.CENTER_CROP)
    }

    open fun loadUrl(url: String?) {
        loadResized(url, RESIZE_UNSPECIFIED, RESIZE_UNSPECIFIED)
    }

    open fun loadResized(url: String?, resizeWidth: Int, resizeHeight: Int) {
        try {
            val requestBuilder = ImageRequestBuilder.newBuilderWithSource(ImageUriParser.parse(url)).setRotationOptions(RotationOptions.autoRotate())
            // Both sizes must be positive: loadResized(url, 200, 0) loads at full size.
            if (resizeWidth > 0 && resizeHeight > 0) {
                requestBuilder.setResizeOptions(ResizeOptions(resizeWidth, resizeHeight))
            }
            val draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(requestBuilder.build()).setControllerListener(
                    object : BaseControllerListener<ImageInfo>() {
                        override fun onFailure(id: String?, throwable: Throwable?) {
                            super.onFailure(id, throwable)
                            // The callback receives the original url string, not the controller
                            // id.
                            eventListener?.onFailure(url)
                        }

                        // Left empty, so intermediate images trigger no callback.
                        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                        }

                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            // Animated or other non-static results give no onSuccess call.
                            if (imageInfo is CloseableStaticBitmap) {
                                eventListener?.onSuccess(url, imageInfo.underlyingBitmap)
                            }
                        }
                    }).setOldController(controller).build()
            // Any exception thrown while building the request is caught here and reported through
            // onFailure.
            setController(draweeController)
        } catch (e: Exception) {
            // When the exception comes before setController, the previous controller stays
            // attached.
            eventListener?.onFailure(url)
        }

    }

    open fun release() {

    }


    fun setCornerRadii(topLeft: Float,
                       topRight: Float,
                       bottomRight: Float,
                       bottomLeft: Float) {

        // A fresh RoundingParams replaces any existing one, dropping border and circle settings.
        val roundingParams = RoundingParams()
        //为圆角设定4个不同的半径
        roundingParams.setCornersRadii(
                topLeft,
                topRight,
                bottomRight,
                bottomLeft
        )
        hierarchy.setRoundingParams(roundingParams)
    }


    fun setRadiusBorder(@ColorInt color: Int? = null, width: Float? = null, asCircle: Boolean = false) {
        // The color, width and asCircle arguments are used only when building new params; existing
        // params are set again as they are.
        var roundingParams: RoundingParams? = hierarchy.roundingParams
        if (roundingParams == null) {
            roundingParams = RoundingParams()
            color?.let {
                roundingParams.setBorderColor(it)
            }
            roundingParams.setRoundAsCircle(asCircle)
            width?.let {
                roundingParams.setBorderWidth(it)
            }
        }
        hierarchy.setRoundingParams(roundingParams)
    }

    var radius: Float = 0f
        set(value) {
            field = value
            // A value of zero or less clears all rounding, including borders and radii set by the
            // other methods.
            if (value > 0) {
                // Existing params are kept as they are, so the new value only takes effect when
                // none were set before.
                var roundingParams: RoundingParams? = hierarchy.roundingParams
                if (roundingParams == null) {
                    roundingParams = RoundingParams.fromCornersRadius(value)
                    roundingParams.setCornersRadius(value)
                }
                hierarchy.setRoundingParams(roundingParams)
            } else {
                hierarchy.setRoundingParams(null)
            }
        }

    /**
     * Only these four types are mapped; FIT_XY, MATRIX, FIT_START, FIT_END and null leave the
     * hierarchy unchanged.
     */
    final override fun setScaleType(scaleType: ImageView.ScaleType?) {
        if (!scaleTypeInitialized) {
            // A null passed during construction is not stored, so init applies nothing.
            scaleType?.let { pendingScaleType = it }
            return
        }
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP -> hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            ImageView.ScaleType.CENTER_INSIDE -> hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
            ImageView.ScaleType.FIT_CENTER -> hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            ImageView.ScaleType.CENTER -> hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER)
            else -> {}
        }
    }

    /**
     * In the shown code, onSuccess and onFailure get the url string from loadResized, while
     * LargePhotoDraweeView passes its controller id in the same parameter.
     */
    interface EventListener {
        fun onStart(url: String? = "")
        fun onSuccess(url: String? = "", bitmap: Bitmap)
        fun onFailure(url: String? = "")
    }

}
