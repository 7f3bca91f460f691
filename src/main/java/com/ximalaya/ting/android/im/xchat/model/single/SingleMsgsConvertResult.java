package com.ximalaya.ting.android.im.xchat.model.single;

import com.ximalaya.ting.android.im.xchat.model.IMMessage;

import java.util.List;

/**
 * Single-chat messages decoded from the wire, split into ordinary messages and strong-notify
 * messages (shown as in-app notices).
 */
public class SingleMsgsConvertResult {

    public List<IMMessage> commonMessageList;
    public List<IMMessage> notifyMessageList;

    public SingleMsgsConvertResult(List<IMMessage> commonMessageList, List<IMMessage> notifyMessageList) {
        this.commonMessageList = commonMessageList;
        this.notifyMessageList = notifyMessageList;
    }
}
