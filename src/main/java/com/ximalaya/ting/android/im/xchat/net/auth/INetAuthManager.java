package com.ximalaya.ting.android.im.xchat.net.auth;

public interface INetAuthManager {
}
