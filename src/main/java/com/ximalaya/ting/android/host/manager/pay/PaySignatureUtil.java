/*
 * Signs payment request parameters through EncryptProxy and returns null when no Context is given.
 * getSignature also requires a logged-in user with a positive uid, while getSignatureNormal signs
 * without that check.
 */
package com.ximalaya.ting.android.host.manager.pay;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.util.EncryptProxy;

import java.util.Map;

public class PaySignatureUtil {

    public static String getSignature(Context context, Map<String, String> params) {
        if (context != null) {
            // With no user, or a uid of 0 or below, the method returns null instead of a
            // signature.
            if (UserInfoMannage.getInstance().getUser() != null && UserInfoMannage.getInstance().getUser().getUid() > 0) {
                return EncryptProxy.getPaySignature(params);
            }
        }
        return null;
    }

    public static String getSignatureNormal(Context context, Map<String, String> params) {
        if (context != null) {
            return EncryptProxy.getPaySignature(params);
        }
        return null;
    }

}
