package com.ximalaya.ting.android.host.fragment.other.inter

/**
 * dialog 实现此接口，在 interceptBackEvent 中返回是否拦截外部的返回事件
 */
interface IDialogBackListener {
    /**
     * true means the dialog has consumed the back event and it must not be handled further.
     */
    fun interceptBackEvent(): Boolean
}
