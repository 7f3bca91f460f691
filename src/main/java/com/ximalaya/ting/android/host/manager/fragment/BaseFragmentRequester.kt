/*
 * Base for requesters bound to a fragment presenter. It forwards success data, or a failure code
 * and message, to a callback that may be null and is then skipped.
 */
package com.ximalaya.ting.android.host.manager.fragment

import com.ximalaya.ting.android.host.listener.IFragmentRequestResultCallBack

/**
 * 页面数据请求器。
 */
abstract class BaseFragmentRequester<FRAGMENT : IBaseFragmentPresenter<*>>
constructor(protected val presenter: FRAGMENT) {

    // 通知请求结果
    protected fun <DATA> notifySuccess(callBack: IFragmentRequestResultCallBack<DATA>?, data: DATA) {
        callBack?.onSuccess(data)
    }

    // 通知请求结果
    protected fun notifyFail(callBack: IFragmentRequestResultCallBack<*>?, code: Int, message: String?) {
        callBack?.onFail(code, message)
    }
}
