package com.ximalaya.ting.android.im.xchat.net.auth.http;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.xchat.net.groupinfo.http.XChatGroupUrlConstants;

/**
 * Addresses of the chat login (connect-server list) and user online checks. The login address is
 * a path on the app server chosen by the app (switchLoginCsUrl), or a whole url.
 */
public class XChatUrlConstants {

    private static volatile String sLoginReqCsInfoPath = "xmlymain-login-web/login";

    public static void setIMLoginReqCsInfoUrl(String csInfoUrl) {
        if (!TextUtils.isEmpty(csInfoUrl)) {
            sLoginReqCsInfoPath = csInfoUrl;
        }
    }

    public static String getIMLoginReqCsInfoUrl() {
        String path = sLoginReqCsInfoPath;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return XChatGroupUrlConstants.getServerNetAddressHost() + path;
    }

    public static String getSingleCheckUserOnlineUrl() {
        return XChatGroupUrlConstants.getImServerHost() + "imc-proxy-web/v1/proxy/checkUserOnline";
    }

    public static String getMultiCheckUserOnlineUrl() {
        return XChatGroupUrlConstants.getImServerHost() + "imc-proxy-web/v1/proxy/multiCheckUserOnline";
    }

    public static String getSingleUserOnlineStatusUrl() {
        return XChatGroupUrlConstants.getImServerHost() + "imc-proxy-web/v1/proxy/getUserOnlineStatus";
    }

    public static String getMultiUserOnlineStatusUrl() {
        return XChatGroupUrlConstants.getImServerHost() + "imc-proxy-web/v1/proxy/multiGetUserOnlineStatus";
    }
}
