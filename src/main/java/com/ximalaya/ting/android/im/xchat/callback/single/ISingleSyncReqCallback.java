package com.ximalaya.ting.android.im.xchat.callback.single;

import IMC.Chat.Model.SingleMessageData;
import java.util.List;

/**
 * Sessions with new single-chat messages found by a sync.
 */
public interface ISingleSyncReqCallback {

    void onSuccess(boolean isNeedToGetDiff, List<SingleMessageData> sessInfos);

    void onFail(int errCode, String errMsg);
}
