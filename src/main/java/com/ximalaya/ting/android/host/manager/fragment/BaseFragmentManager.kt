/*
 * Base for fragment managers that keep the presenter and a weak reference to the fragment, handing
 * the fragment out only while it can update its UI. The resume and pause hooks are empty defaults
 * for subclasses to override.
 */
package com.ximalaya.ting.android.host.manager.fragment

import android.content.Context
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import java.lang.ref.WeakReference

/**
 * Fragment组件分发器
 */
abstract class BaseFragmentManager<FRAGMENT : BaseFragment2>(
    private val mPresenter: IBaseFragmentPresenter<FRAGMENT>,
    fragment: FRAGMENT) : IBaseFragmentManager<FRAGMENT> {

    // Fragment引用
    private val mFragmentReference = WeakReference<FRAGMENT>(fragment)


    // 获取上下文
    override fun getContext(): Context {
        // The inner return exits getContext with the fragment's context. The application context
        // is used only when getFragment() gives null.
        return getFragment()?.run {
            return context!!
        } ?: BaseApplication.getMyApplicationContext()
    }


    // 获取Fragment
    override fun getFragment(): FRAGMENT? {
        mFragmentReference.get()?.run {
            return if (canUpdateUi()) this else null
        }
        return null
    }


    // 当Fragment被恢复时调用
    override fun doOnResumeFragment() {

    }


    // 当Fragment被推入后台时调用
    override fun doOnPauseFragment() {

    }
}
