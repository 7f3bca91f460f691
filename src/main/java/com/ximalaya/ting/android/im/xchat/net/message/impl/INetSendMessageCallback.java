package com.ximalaya.ting.android.im.xchat.net.message.impl;

public interface INetSendMessageCallback {
}
