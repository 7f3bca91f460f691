/*
 * Contract for a follow view that is bound to a fragment and an optional data provider, then
 * driven by visibility, resume, refresh and load calls.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find

import com.ximalaya.ting.android.host.fragment.BaseFragment2

interface ISubscibeFollowView {
    fun setDataProvider(
        fragment: BaseFragment2,
        dataProvider: IFollowUserDataProvider?,
        gotoDetail: Boolean
    )

    fun onSetUserVisibleHint(userVisibleHint: Boolean)

    fun onPageResume()

    /**
     * 刷新数据
     */
    fun refreshData()

    /**
     * 加载数据
     */
    fun loadData()
}
