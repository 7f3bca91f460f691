/*
 * Adds a weak reference to a dialog on top of the fragment presenter, and exposes the dialog only
 * while it can still update its UI.
 */
package com.ximalaya.ting.android.host.manager.fragment

import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment
import java.lang.ref.WeakReference

/**
 * Fragment组件分发器
 */
abstract class BaseDialogPresenter<FRAGMENT : BaseFragment2, DIALOG : BaseLoadDialogFragment>(
    fragment: FRAGMENT,
    dialog: DIALOG) : BaseFragmentPresenter<FRAGMENT>(fragment), IBaseDialogPresenter<FRAGMENT, DIALOG> {

    // Dialog引用
    private val mDialogReference = WeakReference<DIALOG>(dialog)

    // 获取页面
    override fun getDialog(): DIALOG? {
        // A collected dialog and one whose canUpdateUi() is false both give null.
        mDialogReference.get()?.run {
            return if (canUpdateUi()) this else null
        }
        return null
    }
}
