package com.ximalaya.ting.android.host.manager.fragment

import android.content.Context
import com.ximalaya.ting.android.host.fragment.BaseFragment2

/**
 * A page's business dispatcher: its context and its fragment (null once the page can no longer
 * update its UI).
 */
interface IBaseFragmentPresenter<FRAGMENT : BaseFragment2> {
    fun getContext(): Context

    fun getFragment(): FRAGMENT?
}
