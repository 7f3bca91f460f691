/*
 * Single callback reporting whether a play-page dialog is shown or hidden.
 */
package com.ximalaya.ting.android.host.manager

interface IXPlayPageDialogShowChangeListener{
    /**
     * @param isShow 弹窗是否显示
     */
    fun onDialogShowChange(isShow: Boolean)
}
