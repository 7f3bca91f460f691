/*
 * Joins the same three contracts as IOperateCenter: commands, notifications and role switching.
 */
package com.ximalaya.chitchat.fragment.room.core

interface IStatus : IInvokeAction, IReceiver ,ISwitchStatus{

}
