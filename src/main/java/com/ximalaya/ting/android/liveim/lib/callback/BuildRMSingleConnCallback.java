package com.ximalaya.ting.android.liveim.lib.callback;

import com.squareup.wire.Message;

public interface BuildRMSingleConnCallback {

    /**
     * Receives a generic Wire Message; the caller decides the concrete proto type.
     */
    void onSuccess(Message msg);

    /**
     *
     * @param code 错误码
     * @param msg 错误消息
     */
    void onFail(int code, String msg);

}
