package com.ximalaya.ting.android.im.xchat.manager.session;

public interface ISessionManager {
}
