/*
 * Extension properties turn dp/sp numbers into pixels, and resource ids or color strings into
 * drawables and color ints. They all resolve through BaseApplication.mAppInstance, so they need no
 * view or activity context. Java sees them as static methods of a class named ResourceExt.
 */
@file:JvmName("ResourceExt")
@file:JvmMultifileClass

package com.calvotix.ting.android.host.util.extension

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils

/**
 * dp and sp return whole pixels; dpFloat keeps the fraction.
 */
val Float.dp : Int get() =BaseUtil.dp2px(BaseApplication.mAppInstance,this)
val Float.sp : Int get() =BaseUtil.sp2px(BaseApplication.mAppInstance,this)

val Int.dp : Int get() =BaseUtil.dp2px(BaseApplication.mAppInstance,this)
val Int.sp : Int get() =BaseUtil.sp2px(BaseApplication.mAppInstance,this)

val Float.dpFloat : Float get() =BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance,this)
val Int.dpFloat : Float get() =BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance,this)


val Int.drawable: Drawable?
    get() {
        return ContextCompat.getDrawable(BaseApplication.mAppInstance,this)
    }

val Int.color : Int
    get() {
        return ContextCompat.getColor(BaseApplication.mAppInstance,this)
    }

val String.color : Int
    get() {
        return McColorUtils.parseColor(this)
    }
