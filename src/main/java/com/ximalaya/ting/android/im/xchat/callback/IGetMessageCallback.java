package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import java.util.List;

/**
 * Messages read from the local store or the server.
 */
public interface IGetMessageCallback {

    void onSuccess(List<IMMessage> messageList);

    void onError(int errCode, String errMsg);
}
