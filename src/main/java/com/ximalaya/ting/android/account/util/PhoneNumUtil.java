/*
 * Phone-number helpers for login: one formats a number with its country code and the others wrap
 * login-service and server requests. The request wrappers adapt the service callback to
 * IDataCallBack. sendSms and checkCode report an unusable response as onError(0, "") instead of a
 * success. mappingMobileNumber sends the number Base64-encoded and decodes the server's Base64
 * reply back to plain text.
 */
package com.ximalaya.ting.android.account.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneNumUtil {

    /**
     * Code "86" returns the bare number, and any other code is joined with a hyphen, e.g. ("1",
     * "5551234") gives "1-5551234". A null code is not "86", so string concatenation yields
     * "null-5551234".
     */
    public static String getCountryCodePhoneNum(String countryCode, String phoneNum) {
        return TextUtils.equals("86", countryCode) ? phoneNum :
                (countryCode + "-" + phoneNum);
    }


    /**
     * mobile must be non-null because getBytes is called on it. If the reply has no "mobile"
     * field, optString gives "" and the decoded result is an empty string.
     */
    public static void mappingMobileNumber(String mobile, String code, IDataCallBack<String> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v2/mobile/mapping";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", BASE64Encoder.encode(mobile.getBytes()));
        params.put("code", code);
        CommonRequestM.baseGetRequest(url, params, callBack, new CommonRequestM.IRequestCallBack<String>() {
            @Override
            public String success(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                return new String(Base64.decode(object.optString("mobile"), Base64.DEFAULT));
            }
        });
    }

    /**
     * sendType is always "1", and type is passed through to LoginRequest. Any non-null response
     * counts as sent, so the response's own fields are not checked.
     */
    public static void sendSms(FragmentActivity activity, int type, String mobile, IDataCallBack<Boolean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sendType", "1");
        LoginRequest.sendSms(activity, type, LoginService.getInstance().getRquestData(), params, new IDataCallBackUseLogin<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(0, "");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callBack.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * The countryId argument is sent as the mobile value. Passing it through
     * getCountryCodePhoneNum with "86" leaves it unchanged, and a null or empty value is sent as
     * "".
     */
    public static void checkCode(String countryId, String code, IDataCallBack<VerifySmsResponse> dataCallBack) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(countryId)) {
            params.put("mobile", getCountryCodePhoneNum("86", countryId));
        } else {
            params.put("mobile", "");
        }
        params.put("code", code);
        LoginRequest.verifySms(LoginService.getInstance().getRquestData(), params, new IDataCallBackUseLogin<VerifySmsResponse>() {
            @Override
            public void onSuccess(VerifySmsResponse baseResponse) {
                // Success needs ret 0 and a non-empty bizKey, so a later step can rely on the key.
                // Anything else becomes onError(0, "").
                if (baseResponse == null || baseResponse.getRet() != 0 || TextUtils.isEmpty(baseResponse.getBizKey())) {
                    dataCallBack.onError(0, "");
                    return;
                }
                dataCallBack.onSuccess(baseResponse);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dataCallBack.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Sends both SMS keys and passes the response through unchecked, including a null one.
     */
    public static void changeBind(String oldSmsKey, String newSmsKey, IDataCallBack<BaseResponse> dataCallBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oldSmsKey", oldSmsKey);
        params.put("newSmsKey", newSmsKey);

        LoginRequest.changeBind(LoginService.getInstance().getRquestData(), params, new IDataCallBackUseLogin<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dataCallBack.onSuccess(baseResponse);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dataCallBack.onError(errorCode, errorMsg);
            }
        });
    }
}
