package com.ximalaya.chitchat.bottomsheetpack.util

import android.view.View

/** Property form of [isVisible] for nullable-chain reads such as `view?.isVisible`. */
val View.isVisible: Boolean
    @JvmName("isVisibleProperty")
    get() = visibility == View.VISIBLE
