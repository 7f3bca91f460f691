/*
 * Defines the manager contract for registering and removing room notification listeners, whose
 * callbacks come from the chat notify-receiver interface.
 */
package com.ximalaya.chitchat.fragment.room.net.receiver

import com.ximalaya.ting.android.live.common.component.base.IManager

interface IChitDispatcherMessageManager: IManager {

    interface  IChitReceiverNotifyListener: IChitNotifyReceiver

    fun addIChitReceiverNotifyListener(listener: IChitReceiverNotifyListener)

    fun removeIChitReceiverNotifyListener(listener: IChitReceiverNotifyListener)
}
