/*
 * The single push-connection login call, with the device id passed beside the visitor login info.
 */
package com.ximalaya.ting.android.im.xpush.manager.auth;

import com.ximalaya.ting.android.im.xpush.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xpush.model.VisitorLoginInfo;

/**
 * Login of the push connection.
 */
public interface IAuthManager {

    void login(VisitorLoginInfo loginInfo, ILoginCallback loginCallback, String deviceId);
}
