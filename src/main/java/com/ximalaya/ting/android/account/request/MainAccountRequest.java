package com.ximalaya.ting.android.account.request;

import android.text.TextUtils;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.loginservice.ConstantsForLogin;
import com.ximalaya.ting.android.loginservice.LoginEncryptUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Account setup requests. Failures reach the caller only through onError, using code -1 and an
 * empty message when nothing better is known.
 */
public class MainAccountRequest extends CommonRequestM {

    /**
     * 绑定真实姓名
     *
     * @param realName
     * @param callBack
     */
    public static void createRealName(String realName, IDataCallBack<String> callBack) {
        // 获取验证nonce
        getNonce(new IDataCallBack<String>() {
            @Override
            public void onSuccess(String nonce) {
                // An empty or null nonce cannot be signed, so the request is dropped and the
                // caller gets -1 with an empty message.
                if (TextUtils.isEmpty(nonce)) {
                    callBack.onError(-1, "");
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("realName", realName);
                params.put("nonce", nonce);
                // The signature is computed from params as they stand here, so realName and nonce
                // must be put in first. The flag passed is true whenever environmentId is not 1.
                params.put("signature", LoginEncryptUtil.getInstance().
                        createLoginParamSign(BaseApplication.getMyApplicationContext(), 1 != ConstantsForLogin.environmentId, params));


                basePostRequestParmasToJson(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/passport/activate", params, callBack,
                        new IRequestCallBack<String>() {
                            @Override
                            public String success(String result) throws Exception {
                                // Returns data.token. If data or token is missing, JSONException
                                // is thrown out of success instead of returning a value.
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                return dataObject.getString("token");
                            }
                        });
            }

            @Override
            public void onError(int code, String message) {
                // A failure to get the nonce is passed to the caller unchanged.
                callBack.onError(code, message);
            }
        });
    }


    /**
     * 批量关注
     *
     * @param params
     * @param callBack
     */
    public static void postBatchFollow(HashMap<String, String> params, IDataCallBack<CommonResponse> callBack) {
        basePostRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/fans/multi_follow", params,
                new IDataCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        // Only ret 0 counts as success. A null response becomes -1 with an empty
                        // message, and any other ret passes on the server's ret and msg.
                        if (response == null || response.getRet() != 0) {
                            if (response == null) {
                                callBack.onError(-1, "");
                            } else {
                                callBack.onError(response.getRet(), response.getMsg());
                            }
                        } else {
                            callBack.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        callBack.onError(i, s);
                    }
                }, new IRequestCallBack<CommonResponse>() {
                    @Override
                    public CommonResponse success(String s) throws Exception {
                        // Gson returns null for an empty body, which reaches the null branch above
                        // as -1.
                        CommonResponse response = SHAREGSON.fromJson(s, CommonResponse.class);
                        return response;
                    }
                });
    }

    /**
     * 获取推荐联系人信息
     */
    public static void getRecommendUsersFromContact(IDataCallBack<List<UserModel>> callBack) {
        baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/contacts/getRecommendedUser",
                null, new IDataCallBack<CommonResponse<List<UserModel>>>() {
                    @Override
                    public void onSuccess(CommonResponse<List<UserModel>> response) {
                        // Unlike the other methods, callBack may be null here, and results are
                        // then dropped.
                        if (callBack == null) {
                            return;
                        }

                        // A ret-0 response without data is also an error, so the caller can
                        // receive onError with code 0 and the server message.
                        if (response == null || response.getRet() != 0 || response.getData() == null) {
                            if (response == null) {
                                callBack.onError(-1, "");
                            } else {
                                callBack.onError(response.getRet(), response.getMsg());
                            }
                        } else {
                            callBack.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callBack != null) {
                            callBack.onError(code, message);
                        }
                    }
                }, new IRequestCallBack<CommonResponse<List<UserModel>>>() {
                    @Override
                    public CommonResponse<List<UserModel>> success(String result) throws Exception {

                        // TypeToken keeps the List<UserModel> type argument that erasure would
                        // drop, so Gson builds UserModel elements rather than generic maps.
                        Type type = new TypeToken<CommonResponse<List<UserModel>>>(){}.getType();
                        return SHAREGSON.fromJson(result, type);
                    }
                });
    }
}
