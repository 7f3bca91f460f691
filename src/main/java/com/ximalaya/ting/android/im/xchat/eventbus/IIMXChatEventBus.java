package com.ximalaya.ting.android.im.xchat.eventbus;

public interface IIMXChatEventBus {
}
