package com.ximalaya.ting.android.main.view.like.factory

import android.graphics.Bitmap

/**
 * Source of the bitmaps drawn by the like animations.
 */
class BitmapProvider {

    interface Provider {
        /** One of the firework emoji bitmaps, picked at random; null when there is none. */
        fun getRandomFireworksBitmap(): Bitmap?
    }
}
