/*
 * A chat internal service that also receives unread-message counts and whether they are new.
 */
package com.ximalaya.ting.android.host.listener

import com.ximalaya.ting.android.host.manager.chat.IChatInternalService

interface IChatMessageCallback : IChatInternalService{
    fun onUnreadMessageAdd(count:Int, isNewMessage:Boolean)
}
