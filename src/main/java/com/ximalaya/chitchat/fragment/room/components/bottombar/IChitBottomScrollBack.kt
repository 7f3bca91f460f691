/*
 * Declares one callback that takes no arguments, so the listener gets no details of the new state.
 */
package com.ximalaya.chitchat.fragment.room.components.bottombar

/**
 * 接收状态变更回调
 */
interface IChitBottomScrollBack {

    fun onScrollStateChanged()

}
