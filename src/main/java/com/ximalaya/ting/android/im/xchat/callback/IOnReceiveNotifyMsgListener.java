package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import java.util.List;

/**
 * Gets the strong-notify messages received (shown as in-app notices).
 */
public interface IOnReceiveNotifyMsgListener {

    void onReceiveStrongNotifyMessage(List<IMMessage> messages);
}
