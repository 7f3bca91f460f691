/*
 * Combines the manager lifecycle contract with the room sender commands and exposes a constant
 * name string.
 */
package com.ximalaya.chitchat.fragment.room.net.sender

import com.ximalaya.ting.android.live.common.component.base.IManager

interface IChitSenderManager: IManager, IChitSender {

    companion object {
        const val NAME = "IChitSenderManager"
    }


}
