package com.ximalaya.ting.android.im.xchat.net.message;

public interface INetMessageManager {
}
