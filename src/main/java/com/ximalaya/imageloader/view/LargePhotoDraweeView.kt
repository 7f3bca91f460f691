/*
 * Shows a zoomable photo loaded by Fresco from a URI, keeping the drawee zoom matrix off until an
 * image has been set. setPhotoUri builds a controller that reuses the current one, and its
 * listener drives both the matrix state and the optional eventListener. Once an intermediate or
 * final image arrives, the matrix is enabled and update receives that image's width and height; a
 * final failure turns the matrix off again. Success is reported only for static bitmaps.
 */
package com.ximalaya.imageloader.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.ImageInfo

import me.relex.photodraweeview.PhotoDraweeView

class LargePhotoDraweeView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet,
                                                        defStyle: Int = 0) : PhotoDraweeView(context, attrs, defStyle) {
    var eventListener: XmImageLoaderView.EventListener? = null
    fun release() {

    }

    override fun setPhotoUri(uri: Uri?, context: Context?) {
        // The matrix stays off while the new URI loads; only the listener below turns it back on.
        setEnableDraweeMatrix(false)
        // Passing the current controller as the old one lets Fresco reuse it instead of creating a
        // new one on each call.
        val draweeController = Fresco.newDraweeControllerBuilder().setCallerContext(context).setUri(uri).setOldController(controller).setControllerListener(object : BaseControllerListener<ImageInfo>() {
            override fun onFailure(id: String, throwable: Throwable) {
                super.onFailure(id, throwable)
                eventListener?.onFailure(id)
                // A final failure disables the matrix even if an earlier intermediate image had
                // enabled it.
                setEnableDraweeMatrix(false)
            }

            override fun onIntermediateImageFailed(id: String, throwable: Throwable) {
                super.onIntermediateImageFailed(id, throwable)
                setEnableDraweeMatrix(false)
            }

            override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                super.onFinalImageSet(id, imageInfo, animatable)
                // Animated images produce no onSuccess, but they still enable the matrix and call
                // update.
                if (imageInfo is CloseableStaticBitmap) {
                    eventListener?.onSuccess(id, imageInfo.underlyingBitmap)
                }
                setEnableDraweeMatrix(true)
                // This is skipped when imageInfo is null, so the matrix is enabled without any
                // size update.
                imageInfo?.run {
                    update(width, height)
                }

            }

            override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
                super.onIntermediateImageSet(id, imageInfo)
                setEnableDraweeMatrix(true)
                imageInfo?.run {
                    update(width, height)
                }
            }
        }).build()
        setController(draweeController)
    }
}
