package com.ximalaya.ting.android.host.manager.fragment

import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment

/**
 * A presenter of a dialog shown over a page: also hands out the dialog (null once it is gone).
 */
interface IBaseDialogPresenter<FRAGMENT : BaseFragment2, DIALOG : BaseLoadDialogFragment> : IBaseFragmentPresenter<FRAGMENT> {
    fun getDialog(): DIALOG?
}
