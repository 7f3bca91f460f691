package com.ximalaya.ting.android.host.socialModule

import com.ximalaya.ting.android.host.fragment.BaseFragment2

/**
 * @Description:       用于监听浮层界面的返回事件
 */
interface IFloatingFragmentDismissListener {

    /**
     * 隐藏消失
     * @param floatingFragment
     */
    fun onDismiss(floatingFragment: BaseFragment2)
}
