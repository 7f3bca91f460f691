/*
 * Runs a UI block after the fragment's pending animation, checking canUpdateUi before scheduling
 * and again when it fires, since state may change meanwhile.
 */
@file:JvmName("FragmentExtension")
@file:JvmMultifileClass

package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk
import com.ximalaya.ting.android.host.fragment.BaseFragment2

inline fun BaseFragment2.updateUiAfterAnimation(crossinline block: () -> Unit) {
    if (!canUpdateUi()) return
    doAfterAnimation(object  : IHandleOk{
        override fun onReady() {
            if (canUpdateUi()){
                block()
            }
        }
    })
}
