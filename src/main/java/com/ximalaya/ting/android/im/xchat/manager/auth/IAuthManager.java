package com.ximalaya.ting.android.im.xchat.manager.auth;

public interface IAuthManager {
}
