/*
 * Inflates a layout resource with this ViewGroup's context and layout params, but leaves attaching
 * the view to the caller.
 */
package com.ximalaya.ting.android.host.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(this.context).inflate(layoutResId, this, false)
}
