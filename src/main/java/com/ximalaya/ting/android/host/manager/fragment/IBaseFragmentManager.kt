package com.ximalaya.ting.android.host.manager.fragment

import android.content.Context
import com.ximalaya.ting.android.host.fragment.BaseFragment2

/**
 * A component of a page: its context and fragment, told when the page comes back to the front
 * or goes to the background.
 */
interface IBaseFragmentManager<FRAGMENT : BaseFragment2> {
    fun getContext(): Context

    fun getFragment(): FRAGMENT?

    fun doOnResumeFragment()

    fun doOnPauseFragment()
}
