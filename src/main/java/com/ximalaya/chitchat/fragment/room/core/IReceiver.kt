package com.ximalaya.chitchat.fragment.room.core

import com.ximalaya.chitchat.fragment.room.net.receiver.IChitNotifyReceiver

/**
 * 接收房间信令通知
 */
interface IReceiver : IChitNotifyReceiver
