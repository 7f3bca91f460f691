package com.ximalaya.ting.android.im.xchat.manager.auth;

import com.ximalaya.ting.android.im.xchat.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;

/**
 * Checks the login info and runs the chat login and logout.
 */
public interface IAuthManager {

    void login(IMLoginInfo loginInfo, boolean accountRecycle, ILoginCallback loginCallback);

    void logout();
}
