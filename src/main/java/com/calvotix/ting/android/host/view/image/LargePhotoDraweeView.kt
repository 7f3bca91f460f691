/*
 * Shows a zoomable photo loaded through Fresco. The drawee matrix stays off until an image is on
 * screen, and the view is sized from the loaded image. setPhotoUri builds a controller whose
 * listener turns the matrix off on failure. When an intermediate or final image is set, it turns
 * the matrix on and calls update with the image's width and height. Only the final result or
 * failure is reported to eventListener.
 */
package com.calvotix.ting.android.host.view.image

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.ImageInfo

import me.relex.photodraweeview.PhotoDraweeView

class LargePhotoDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : PhotoDraweeView(context, attrs, defStyle) {
    var eventListener: XmImageLoaderView.EventListener? = null

    override fun setPhotoUri(uri: Uri?, context: Context?) {
        // The matrix stays off until one of the listener callbacks below turns it on.
        setEnableDraweeMatrix(false)
        val controller = Fresco.newDraweeControllerBuilder()
            .setCallerContext(context)
            .setUri(uri)
            .setOldController(controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFailure(id: String, throwable: Throwable) {
                    super.onFailure(id, throwable)
                    eventListener?.onFailure(id)
                    setEnableDraweeMatrix(false)
                }

                override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    // onSuccess fires only when the ImageInfo is a CloseableBitmap. Other final
                    // images still turn the matrix on but send no success event.
                    if (imageInfo is CloseableBitmap) {
                        eventListener?.onSuccess(id, imageInfo.underlyingBitmap)
                    }
                    setEnableDraweeMatrix(true)
                    // With null ImageInfo the matrix is turned on but update is not called, so the
                    // earlier size stays.
                    if (imageInfo != null) {
                        update(imageInfo.width, imageInfo.height)
                    }
                }

                override fun onIntermediateImageFailed(id: String, throwable: Throwable) {
                    super.onIntermediateImageFailed(id, throwable)
                    setEnableDraweeMatrix(false)
                }

                override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
                    super.onIntermediateImageSet(id, imageInfo)
                    setEnableDraweeMatrix(true)
                    if (imageInfo != null) {
                        update(imageInfo.width, imageInfo.height)
                    }
                }
            })
            .build()
        setController(controller)
    }
}
