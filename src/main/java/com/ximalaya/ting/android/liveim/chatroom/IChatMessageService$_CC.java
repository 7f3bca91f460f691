/*
 * Static helpers that cast an Object listener to IChatRoomMessageListener and forward it to the
 * service's register or unregister method; a wrong type throws ClassCastException.
 */
package com.ximalaya.ting.android.liveim.chatroom;

public final class IChatMessageService$_CC {
    public static void $default$registerChatMessageListener(IChatMessageService _this, Object lisenter) {
        _this.registerChatMessageListener((IChatRoomMessageListener) lisenter);
    }

    public static void $default$unregisterChatMessageListener(IChatMessageService _this, Object lisenter) {
        _this.unregisterChatMessageListener((IChatRoomMessageListener) lisenter);
    }
}
