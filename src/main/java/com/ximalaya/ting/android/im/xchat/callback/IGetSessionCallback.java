package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.xchat.model.IMSession;
import java.util.List;

/**
 * Sessions read from the local store.
 */
public interface IGetSessionCallback {

    void onSuccess(List<IMSession> sessions);

    void onFail(int errorCode, String errorMsg);
}
