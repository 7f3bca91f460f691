/*
 * Shows one image full-screen inside a dialog built from ContentBuilder. init uses the raw cover
 * address when getRawCoverUrl returns one and otherwise largeUrl, passing either through
 * maybeWebp. A load failure on the raw address retries with largeUrl, and any tap on the image
 * dismisses the dialog.
 */
package com.calvotix.ting.android.host.fragment.user

import android.graphics.Bitmap
import android.view.View

import com.calvotix.ting.android.host.view.image.LargePhotoDraweeView
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.image.maybeWebp
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.ting.android.host.R

open class LargeImagePreviewBuilder(var smallUrl: String?, var largeUrl: String?) : ContentBuilder() {

    private lateinit var mIvLargeImage: LargePhotoDraweeView
    override fun getLayoutRes() = R.layout.host_fra_large_image

    override fun init(view: View) {
        // Without a large address there is nothing to show, so the dialog closes before any view
        // is bound and mIvLargeImage stays uninitialised.
        if(largeUrl.isNullOrEmpty()) {
            dialog.dismiss()
            return
        }
        dialog.setImmersionStatusBar(false)
        mIvLargeImage = view.findViewById(R.id.iv_large_image)
        val coverUrl: String? = largeUrl
        val rawCoverUrl = getRawCoverUrl(coverUrl)
        mIvLargeImage.eventListener = (object : XmImageLoaderView.EventListener{
            override fun onStart(url: String?) {

            }

            override fun onFailure(url: String?) {
                if(url.isNullOrEmpty())
                    return
                // 原图加载失败时退回到 largeUrl
                if(rawCoverUrl == url&& largeUrl != url) {
                    mIvLargeImage.setPhotoUri(largeUrl.maybeWebp())
                }
            }

            override fun onSuccess(url: String?, bitmap: Bitmap) {

            }
        })
        // Edge swipes stay with the photo view instead of being handed to the parent.
        mIvLargeImage.setAllowParentInterceptOnEdge(false)
        mIvLargeImage.setPhotoUri((rawCoverUrl.takeIf { it.isNotEmpty() }?: largeUrl).maybeWebp())
        mIvLargeImage.setOnViewTapListener { view, x, y ->
            dialog.dismissAllowingStateLoss()
        }
    }

    // 原图地址获取未启用，返回空串时直接使用 largeUrl
    private fun getRawCoverUrl(smallCoverUrl: String?): String {
        return ""
    }

    override fun updateContent(type: Int, data: Any?) {
    }
}
