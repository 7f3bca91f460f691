package com.ximalaya.ting.android.wxcallback.wxsharelogin;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Waits in WXAuthCodeObservable, under its key (the WeChat request's transaction), for what the
 * WeChat entry activity receives: a result (success, code or reason, WeChat error code), a
 * request from WeChat, or the raw response.
 */
public interface IWXAuthObserver {
    String getKey();

    default void onResult(boolean isSuccess, String desc, int errorCode) {
    }

    default void onReq(BaseReq req) {
    }

    default void onResp(BaseResp resp) {
    }
}
