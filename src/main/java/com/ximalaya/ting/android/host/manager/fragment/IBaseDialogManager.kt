/*
 * Joins the fragment manager and dialog presenter contracts so one object can serve as both; it
 * adds no members.
 */
package com.ximalaya.ting.android.host.manager.fragment

import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment

interface IBaseDialogManager<FRAGMENT : BaseFragment2, DIALOG : BaseLoadDialogFragment> : IBaseFragmentManager<FRAGMENT>, IBaseDialogPresenter<FRAGMENT, DIALOG> {
}
