package com.ximalaya.chitchat.mvp

import com.ximalaya.chitchat.fragment.room.net.sender.IChitSender

/**
 * Description: 自定义房间presenter的接口, 提供信令发送能力
 *
 */
interface IChitRoomBasePresenter : IChitSender {


}
