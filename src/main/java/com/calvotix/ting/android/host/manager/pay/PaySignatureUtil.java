/*
 * Produces a payment signature for a request parameter map by delegating to EncryptProxy.
 * getSignature returns null unless a context is given and a logged-in user with a positive uid
 * exists, while getSignatureNormal requires only a non-null context.
 */
package com.calvotix.ting.android.host.manager.pay;

import android.content.Context;

import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.util.EncryptProxy;

import java.util.Map;

public class PaySignatureUtil {

    public static String getSignature(Context context, Map<String, String> pMapValue) {
        // 用户未登录时 不返回签名
        if (context == null ||UserInfoManager.getInstance().getUser() == null || UserInfoManager.getInstance().getUser().getUid() <= 0) {
            return null;
        }

        return EncryptProxy.getPaySignature(pMapValue);
    }

    /**
     * 这里不校验用户登录状态
     */
    public static String getSignatureNormal(Context context, Map<String, String> pMapValue) {
        // The context is checked here but not otherwise used.
        if (context == null) {
            return null;
        }
        return EncryptProxy.getPaySignature(pMapValue);
    }
}
