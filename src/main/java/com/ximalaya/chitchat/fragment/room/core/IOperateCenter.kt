/*
 * Joins commands, notification handling and role switching into one type for callers.
 */
package com.ximalaya.chitchat.fragment.room.core

interface IOperateCenter:IInvokeAction, IReceiver,ISwitchStatus {
}
