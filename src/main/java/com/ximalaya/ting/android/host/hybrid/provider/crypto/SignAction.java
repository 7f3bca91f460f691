/*
 * Computes a digest of a string sent by the hybrid page and replies with it. doAction runs the
 * base handling, then cryptoSign reads the type and data fields, hashes the data and returns the
 * digest through the callback as a success.
 */
package com.ximalaya.ting.android.host.hybrid.provider.crypto;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.hybridview.utils.EncryptUtil;

import java.util.Locale;

import org.json.JSONObject;

public class SignAction extends BaseAction {
    public static final String KEY_MD5 = "MD5";
    public static final String KEY_SHA1 = "SHA1";

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback,
                         Component component, String method) {
        super.doAction(hybridContainer, jsonObject, callback, component, method);
        cryptoSign(jsonObject, callback);
    }

    void cryptoSign(JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback){
        // The type defaults to MD5 and is upper-cased, so "md5" matches KEY_MD5. Any type without
        // a case below leaves resultData as the empty string, which is still sent as a success.
        String type = jsonObject.optString("type", KEY_MD5).toUpperCase(Locale.getDefault());
        // A missing data field reads as the empty string, so it is hashed rather than rejected.
        String data = jsonObject.optString("data");
        String resultData = "";
        switch (type){
            case KEY_MD5:
                resultData = doMD5Sign(data);
                break;
        }
        callback.callback(NativeResponse.success(resultData));
    }

    /**
     * Delegates the digest to EncryptUtil.encryptMD5 and returns its output unchanged.
     */
    private String doMD5Sign(String data){
        String result = EncryptUtil.encryptMD5(data);
        return result;

    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
