/*
 * Send callback with an extra hook for the message unique id, which does nothing unless
 * overridden.
 */
package com.ximalaya.ting.android.liveim.chatroom;

public interface ISendCallBack<T> extends ISendResultCallback<T> {

    /**
     * 消息相关id
     */
    default void onMsgUniqueId(long uniqueId) {
    }
}
