/*
 * Handler bound to a weakly held fragment. After normal dispatch, it passes each message's what
 * code to the subclass together with the fragment, or with null if the fragment is gone.
 */
package com.ximalaya.ting.android.host.manager.fragment

import android.os.Handler
import android.os.Message
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import java.lang.ref.WeakReference

abstract class BaseFragmentUiHandler<F : BaseFragment2>(fragment: F) : Handler() {

    // Fragment引用
    private val weakReference = WeakReference<F>(fragment)

    // 消息转发
    override fun dispatchMessage(msg: Message) {
        // Standard dispatch runs first, so message callbacks still execute before the two-argument
        // handleMessage.
        super.dispatchMessage(msg)

        // 处理消息
        handleMessage(getFragment(), msg.what)
    }

    // 获取Fragment
    protected fun getFragment(): F? {
        weakReference.get()?.run {
            return if(canUpdateUi()) this else null
        }
        return null
    }

    /**
     * 处理消息
     * @param fragment Fragment对象
     * @param what 消息码
     */
    abstract fun handleMessage(fragment: F?, what: Int)
}
