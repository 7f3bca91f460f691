/*
 * Share model that carries a possibly null bitmap to save or share.
 */
package com.ximalaya.ting.android.host.manager.share.model

import android.graphics.Bitmap

import com.ximalaya.ting.android.shareservice.ShareModel

data class PictureShareModel(
    val bitmap: Bitmap?
) : ShareModel()
