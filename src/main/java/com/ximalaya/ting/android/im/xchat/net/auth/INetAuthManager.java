package com.ximalaya.ting.android.im.xchat.net.auth;

import com.ximalaya.ting.android.im.xchat.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;

/**
 * Chat login against the IM service: asks the connect-server list over HTTP, then connects and
 * joins.
 */
public interface INetAuthManager {

    void login(IMLoginInfo loginInfo, boolean isFirst, ILoginCallback loginCallback);

    void logout();
}
