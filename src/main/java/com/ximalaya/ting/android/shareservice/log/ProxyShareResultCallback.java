/*
 * Wraps a share result callback. Each success or failure is first passed to the wrapped callback,
 * which may be null. It is then reported as one "share"/"thirdpart" event through the shared
 * UploadMessageHandler, tagged with the platform name given at construction.
 */
package com.ximalaya.ting.android.shareservice.log;

import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

import java.util.HashMap;
import java.util.Map;

public class ProxyShareResultCallback implements IShareResultCallBack {
    private final IShareResultCallBack callBack;
    private final String platformName;

    public ProxyShareResultCallback(String platformName, IShareResultCallBack callBack) {
        this.platformName = platformName;
        this.callBack = callBack;
    }

    @Override
    public void onShareSuccess() {
        if (callBack != null) {
            callBack.onShareSuccess();
        }
        Map<String, Object> param = new HashMap<>();
        // retCode 0 marks success; the failure path below uses only 1 or 2.
        param.put("retCode", 0);
        param.put("errorMsg", "");
        param.put("shareType", platformName);
        UploadMessageHandler.getInstance().upload("share", "thirdpart", param);
    }

    @Override
    public void onShareFail(ShareFailMsg msg) {
        if (callBack != null) {
            callBack.onShareFail(msg);
        }
        Map<String, Object> param = new HashMap<>();
        if (msg != null) {
            // Only error code 2 passes through as retCode 2; any other code, such as 5, is
            // reported as 1.
            if (msg.getErrorCode() == 2) {
                param.put("retCode", 2);
            } else {
                param.put("retCode", 1);
            }
            param.put("errorMsg", msg.getErrorMsg());
        } else {
            //失败
            param.put("retCode", 1);
            // A null message still produces an event, with retCode 1 and empty error text.
            param.put("errorMsg", "");
        }
        param.put("shareType", platformName);
        UploadMessageHandler.getInstance().upload("share", "thirdpart", param);
    }
}
