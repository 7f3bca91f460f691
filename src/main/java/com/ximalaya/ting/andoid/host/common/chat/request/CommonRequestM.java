/*
 * Fetches the current user's invitation quota with a GET request that carries the uid, and passes
 * the callback only the response's data object.
 */
package com.ximalaya.ting.andoid.host.common.chat.request;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 公用的，任何时候都可以使用
 */
public class CommonRequestM {

    /**
     * 查询当前用户的邀请额度
     */
    public static void getInviteCount(IDataCallBack<JSONObject> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(UserInfoMannage.getUid()));
        com.ximalaya.ting.android.host.manager.request.CommonRequestM.baseGetRequest(
                ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v2/invitation/queryQuota",
                map, callback, jsonString -> {
                    // A malformed body throws JSONException from this converter. A missing or
                    // non-object data field gives the callback null.
                    JSONObject response = new JSONObject(jsonString);
                    JSONObject jsonObject = response.optJSONObject("data");
                    return jsonObject;
                });
    }
}
