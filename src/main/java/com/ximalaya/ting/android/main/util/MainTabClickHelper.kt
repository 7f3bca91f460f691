/*
 * Keeps one process-wide listener list; onMineClick calls listeners in registration order, once
 * per registration, and unRegister removes one occurrence.
 */
package com.ximalaya.ting.android.main.util

/// 分发底部“我的”Tab 的点击事件
object MainTabClickHelper {

    interface ITabClick {
        fun onMineTabClick()
    }

    private val list = ArrayList<ITabClick>()

    fun register(ik: ITabClick) {
        list.add(ik)
    }

    fun unRegister(ik: ITabClick) {
        list.remove(ik)
    }

    fun onMineClick() {
        for (click in list) {
            click.onMineTabClick()
        }
    }
}
