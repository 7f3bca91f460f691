package com.ximalaya.ting.android.im.xchat.manager.dispatcher;

public interface IMessageDispatcherManager {
}
