/*
 * Holds the production and test chitchat login endpoints, alongside the constants inherited from
 * ChitchatUrls.
 */
package com.ximalaya.ting.android.live.host.constant;

import com.calvotix.ting.android.host.constants.ChitchatUrls;

public class ChatRoomUrlConstants extends ChitchatUrls {

    public static final String CHITCHAT_LOGIN_URL_PRODUCT = "https://app.example/login-service/v4/login";
    public static final String CHITCHAT_LOGIN_URL_TEST = "https://test.app.example/login-service/v4/login";
}
