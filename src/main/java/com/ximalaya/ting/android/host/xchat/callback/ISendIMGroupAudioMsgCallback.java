package com.ximalaya.ting.android.host.xchat.callback;

import com.ximalaya.ting.android.host.xchat.model.message.GroupChatMessage;

/**
 * Progress and result of sending a voice message in a group chat.
 */
public interface ISendIMGroupAudioMsgCallback {

    void onPreProcessFail(int errCode, String errMsg);

    void onPreProcessDone(GroupChatMessage message);

    void onUploadSuccess(GroupChatMessage message);

    void onUploadFail(long uniqueId);

    void onSuccess(GroupChatMessage message);

    void onError(long uniqueId, int errCode, String errMsg);
}
