/*
 * Room session contract: join and leave a chat room with result callbacks, switch between the test
 * and release environments, set the login and test join URLs, and release the connection.
 */
package com.ximalaya.ting.android.liveim.base;

import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback;
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig;
import com.ximalaya.ting.android.liveim.lib.callback.LeaveChatRoomResultCallback;

public interface ILoginService {
    void joinChatRoom(JoinChatRoomConfig joinChatRoomConfig, final IJoinChatRoomCallback joinCallback);
    void leaveChatRoom(LeaveChatRoomResultCallback callback);
    void isTestEnvironment(boolean isTestEnvironment);
    void urlForLogin(String actualUrl, String joinChatRoomTestUrl);
    void release();
}
