package com.ximalaya.ting.android.im.xpush.manager.auth;

public interface IAuthManager {
}
