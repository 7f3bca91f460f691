/*
 * Wraps four chitchat endpoints as static calls built on CommonRequestM, all under the same
 * chitchat base URL. Each call supplies a parser that turns the raw response string into a
 * CommonResponse with Gson. Each also supplies an inner callback that forwards a ret of 0 as
 * success and turns any other outcome into onError on the caller's callback. The calls share no
 * state, and results arrive only through those callbacks.
 */
package com.ximalaya.ting.android.main.manager;

import com.calvotix.ting.android.host.constants.ChitchatUrls;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ximalaya.chitchat.model.RecommendUsers;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.myclub.model.user.UserFollowStatus;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMcRequest {
    /**
     * POSTs params to the multi-follow endpoint. A null parsed response reports code -1 with an
     * empty message, and a non-zero ret reports that ret with the server's msg.
     */
    public static void postBatchFollow(HashMap<String, String> params, IDataCallBack<CommonResponse> callBack) {
        CommonRequestM.basePostRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/fans/multi_follow", params, new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse object) {
                if (object != null && object.getRet() == 0) {
                    callBack.onSuccess(object);
                } else {
                    if (object == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(object.getRet(), object.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new CommonRequestM.IRequestCallBack<CommonResponse>() {
            @Override
            public CommonResponse success(String s) throws Exception {
                // Parsing into the raw CommonResponse class gives the data field no generic
                // element type.
                Gson gson = new Gson();
                return gson.fromJson(s, CommonResponse.class);
            }
        });
    }
    /**
     * uids is sent unchanged as the targetUids query value. Unlike the other calls, this one
     * tolerates a null callBack and treats missing data as failure; for example, ret 0 with null
     * data reaches onError with code 0.
     */
    public static void getFollowUserStatus(String uids, IDataCallBack<List<UserFollowStatus>> callBack) {
        String url = ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/fans/verify_follow_status";
        Map<String, String> map = new HashMap<>();
        map.put("targetUids", uids);
        CommonRequestM.baseGetRequest(url, map, new IDataCallBack<CommonResponse<List<UserFollowStatus>>>() {
            @Override
            public void onSuccess(CommonResponse<List<UserFollowStatus>> object) {
                if (object != null && object.getRet() == 0&&object.getData()!=null) {
                    if(callBack!=null){
                        callBack.onSuccess(object.getData());
                    }

                } else {
                    if (object == null) {
                        if(callBack!=null){
                            callBack.onError(-1, "");
                        }
                    } else {
                        if(callBack!=null){
                            callBack.onError(object.getRet(), object.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if(callBack!=null){
                    callBack.onError(code, message);
                }
            }
        }, response -> {
            // The TypeToken subclass captures the full generic type, so Gson builds
            // UserFollowStatus elements instead of generic maps.
            Type type = new TypeToken<CommonResponse<List<UserFollowStatus>>>() {
            }.getType();
            CommonResponse<List<UserFollowStatus>> result = new Gson().fromJson(response, type);
            return result;
        });
    }
    /**
     * roomId is appended to the URL directly, so the parameter map is empty. A null response or
     * non-zero ret becomes code -1 with a fixed message, and on success the whole response, not
     * just its data, is passed on.
     */
    public static void getRecommendedUsers(long roomId, IDataCallBack<CommonResponse<RecommendUsers>> callBack) {
        CommonRequestM.baseGetRequest(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/v1/sdk_chat/recommended_users?roomId="+roomId, new HashMap<>(), new IDataCallBack<CommonResponse<RecommendUsers>>() {
            @Override
            public void onSuccess(CommonResponse<RecommendUsers> recommendUsersCommonResponse) {
                if (recommendUsersCommonResponse != null && recommendUsersCommonResponse.getRet() == 0) {
                    callBack.onSuccess(recommendUsersCommonResponse);
                } else {
                    callBack.onError(-1, "获取推荐关注列表，请重试");
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new CommonRequestM.IRequestCallBack<CommonResponse<RecommendUsers>>() {
            @Override
            public CommonResponse<RecommendUsers> success(String s) throws Exception {
                Type type = new TypeToken<CommonResponse<RecommendUsers>>() {}.getType();
                CommonResponse<RecommendUsers> result = new Gson().fromJson(s, type);
                return result;
            }
        });
    }
    public static void postDelDongTai(JsonObject jsonObject, IDataCallBack<CommonResponse> callBack) {
        // The JsonObject is serialized into the request body, and the result handling then matches
        // postBatchFollow.
        CommonRequestM.basePostRequestJsonStr(ChitchatUrls.getChitChatBaseMobileUrl() + "/api/discovery/v1/delete", jsonObject.toString(), new IDataCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse object) {
                if (object != null && object.getRet() == 0) {
                    callBack.onSuccess(object);
                } else {
                    if (object == null) {
                        callBack.onError(-1, "");
                    } else {
                        callBack.onError(object.getRet(), object.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        }, new CommonRequestM.IRequestCallBack<CommonResponse>() {
            @Override
            public CommonResponse success(String s) throws Exception {
                Gson gson = new Gson();
                return gson.fromJson(s, CommonResponse.class);
            }
        });
    }
}
