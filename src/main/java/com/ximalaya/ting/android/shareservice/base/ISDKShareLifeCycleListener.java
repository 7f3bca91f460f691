package com.ximalaya.ting.android.shareservice.base;

import com.tencent.tauth.IUiListener;

/**
 * Kept on a ShareModel by the page that shares through the QQ SDK: it is handed the SDK listener
 * of the running share, so the page can pass its activity results on to the SDK.
 */
public interface ISDKShareLifeCycleListener {
    void setTencentIUIListener(IUiListener listener);
}
