@file:JvmName("DialogFragmentUtil")
@file:JvmMultifileClass

package com.ximalaya.ting.android.host.util

import android.annotation.SuppressLint
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment

@SuppressLint("BdDialogConflict")
fun startFragmentForDialog(
    dialog: BaseDialogFragment<*>,
    subFragment: Fragment
){

}

 fun BaseDialogFragment<*>.shrinkDismiss(rootView: View){

 }

 fun fitStatusBar(dialogWindow:Window,isNeedFit:Boolean, isDark:Boolean = false){

 }
