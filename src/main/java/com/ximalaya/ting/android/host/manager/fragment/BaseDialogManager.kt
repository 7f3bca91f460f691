/*
 * Extends the fragment manager with a weakly held dialog, so the manager never keeps the dialog
 * alive by itself.
 */
package com.ximalaya.ting.android.host.manager.fragment

import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment
import java.lang.ref.WeakReference

/**
 * Fragment组件分发器
 */
abstract class BaseDialogManager<FRAGMENT : BaseFragment2, DIALOG : BaseLoadDialogFragment>(
    presenter: BaseFragmentPresenter<FRAGMENT>,
    fragment: FRAGMENT,
    dialog: DIALOG) : BaseFragmentManager<FRAGMENT>(presenter, fragment), IBaseDialogManager<FRAGMENT, DIALOG> {

    // Dialog引用
    private val mDialogReference = WeakReference<DIALOG>(dialog)


    // 获取页面
    override fun getDialog(): DIALOG? {
        // Null is returned both when the dialog was collected and when canUpdateUi() is false, so
        // callers must check for null before touching it.
        mDialogReference.get()?.run {
            return if (canUpdateUi()) this else null
        }
        return null
    }
}
