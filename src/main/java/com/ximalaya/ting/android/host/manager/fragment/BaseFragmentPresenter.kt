/*
 * Base presenter that holds its fragment weakly. Subclasses supply loadDataOnFirstTime, and
 * getContext falls back to the application context once the fragment is gone or cannot update its
 * UI.
 */
package com.ximalaya.ting.android.host.manager.fragment

import android.content.Context
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import java.lang.ref.WeakReference

/**
 * 页面业务分发器。
 */
abstract class BaseFragmentPresenter<FRAGMENT : BaseFragment2>(
    fragment: FRAGMENT) : IBaseFragmentPresenter<FRAGMENT> {

    // Fragment引用
    private val mFragmentReference = WeakReference<FRAGMENT>(fragment)


    // 获取上下文
    override fun getContext(): Context {
        return getFragment()?.run {
            return context!!
        } ?: BaseApplication.getMyApplicationContext()
    }


    // 获取Fragment
    override fun getFragment(): FRAGMENT? {
        // Returns null both for a collected fragment and for one whose canUpdateUi() is false.
        mFragmentReference.get()?.run {
            return if (canUpdateUi()) this else null
        }
        return null
    }


    // 首次加载数据
    abstract fun loadDataOnFirstTime()
}
