/*
 * Builds avatar query endpoints by appending a path to the chat mobile base URL inherited from the
 * parent class.
 */
package com.ximalaya.ting.android.live.common.lib.avatarcache;

import com.calvotix.ting.android.host.constants.ChitchatUrls;

public class LiveUserAvatarUrlConstants extends ChitchatUrls {

    public static String getUserAvatarByMultiUid() {
        // Resolves to the base mobile URL followed by /api/v1/head/query/batch.
        return getBaseChatAvatarUrl() + "/batch";
    }

    public static String getUserAvatarBySingleUid() {
        return getBaseChatAvatarUrl() + "/click";
    }

    private static String getBaseChatAvatarUrl() {
        return getChitChatBaseMobileUrl() + "/api/v1/head/query";
    }
}
