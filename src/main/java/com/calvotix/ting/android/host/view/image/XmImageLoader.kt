/*
 * Wraps Fresco's image pipeline for cache upkeep and for fetching decoded bitmaps outside any
 * view. Both load methods build an ImageRequest, fetch the decoded image and subscribe with the
 * UI-thread immediate executor. The callback therefore runs on the main thread with a mutable
 * ARGB_8888 copy of the bitmap, or with null on failure. asyncLoadByResize first runs the url
 * through ImageUrlFormat.formatAvatar and adds resize options.
 */
package com.calvotix.ting.android.host.view.image

import android.graphics.Bitmap
import android.net.Uri

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

object XmImageLoader {

    @JvmStatic
    fun clearCache() {
        // Only the disk caches are cleared; decoded images held in memory stay until
        // clearMemoryCache is called.
        Fresco.getImagePipeline().clearDiskCaches()
    }

    @JvmStatic
    fun clearMemoryCache() {
        Fresco.getImagePipeline().clearMemoryCaches()
    }

    @JvmStatic
    fun getCacheSize(): Long {
        val usedDiskCacheSize = Fresco.getImagePipeline().getUsedDiskCacheSize()
        // A negative size from the pipeline is reported as 0, so callers always get a non-negative
        // byte count.
        if (usedDiskCacheSize < 0) return 0
        return usedDiskCacheSize
    }

    @JvmStatic
    fun asyncLoad(
        url: String,
        callback: ((Bitmap?) -> Unit)? = null
    ) {
        val imageRequest = ImageRequest.fromUri(url)
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // The pipeline releases its bitmap after this callback returns, so the caller gets
                // a copy it can keep and change. Bitmap.copy can itself return null, which reaches
                // the callback just like a failure.
                callback?.invoke(bitmap?.copy(Bitmap.Config.ARGB_8888, true))
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                callback?.invoke(null)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    @JvmStatic
    fun asyncLoadByResize(
        url: String,
        targetWidth: Int,
        targetHeight: Int,
        callback: ((Bitmap?) -> Unit)? = null
    ) {

        // Relative avatar paths get the template applied here, while asyncLoad uses its url
        // unchanged.
        val formatAvatar = ImageUrlFormat.formatAvatar(url)
        val imageRequestBuilder =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(formatAvatar))
        // ResizeOptions is a decoding hint, so the delivered bitmap can differ from the exact
        // target width and height.
        imageRequestBuilder.setResizeOptions(
            ResizeOptions(
                targetWidth,
                targetHeight
            )
        )

        val imageRequest = imageRequestBuilder.build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                callback?.invoke(bitmap?.copy(Bitmap.Config.ARGB_8888, true))
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                callback?.invoke(null)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

}
